/*
 * Removes a bound mobile number or email from a passport ID. datas[0] is the type, which makes
 * getURL choose unbindPhone for TYPE_MOBILE and unbindEmail otherwise. datas[1] is the ID, and
 * datas[2] is an optional comment.
 */
package com.renvanex.passport.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class UnbindAction extends BindAction {

	public UnbindAction(Context context) {
		super(context, ACTION_ID_UNBIND);
	}

	@Override
	public void putReqData(Object... datas) {
		type = (Integer) datas[0];
		gContent.put("sndaId", String.valueOf(datas[1]));
		// datas needs at least three elements even without a comment, or indexing throws
		// ArrayIndexOutOfBoundsException. The comment is sent only when it is non-null.
		if (datas[2] != null) {
			gContent.put("comment", formatData(datas[2]));
		}
		gContent.put("clientIp", SystemUtil.getIpAddress());
		gContent.put("appId", EntryInfo.getAppId());
		gContent.put("areaId", EntryInfo.getAreaId());
		
		putBasicData(BASIC_DATA_MERCHANT_NAME);
	}

	@Override
	protected String getURL() {
		return (type == TYPE_MOBILE) ? 
					"https://hps.passport.example/msc/info/unbindPhone" : 
						"https://hps.passport.example/msc/info/unbindEmail";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		Log.i(TAG, "unbind " + typeKeys[type] + " success");
	}

}
