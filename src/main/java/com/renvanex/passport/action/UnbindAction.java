package com.renvanex.passport.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class UnbindAction extends BindAction {

	public UnbindAction(Context context) {
		super(context, 3);
	}

	@Override
	public void putReqData(Object... datas) {
		type = (Integer) datas[0];
		gContent.put("sndaId", String.valueOf(datas[1]));
		if (datas[2] != null) {
			gContent.put("comment", formatData(datas[2]));
		}
		gContent.put("clientIp", SystemUtil.getIpAddress());
		gContent.put("appId", EntryInfo.getAppId());
		gContent.put("areaId", EntryInfo.getAreaId());
		
		putBasicData(2);
	}

	@Override
	protected String getURL() {
		return (type == 0) ? 
					"https://hps.passport.example/msc/info/unbindPhone" : 
						"https://hps.passport.example/msc/info/unbindEmail";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		Log.i("ReqBindAction", "unbind " + typeKeys[type] + " success");
	}

}
