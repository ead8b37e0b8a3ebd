/*
 * Asks whether an email can be used to log in for a passport ID. The email comes from datas[0] and
 * the ID from datas[1]. onSuccess keeps the returned querySessionKey, the value
 * SetEmailToLoginAction sends from its datas[2].
 */
package com.renvanex.passport.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class QueryEmailToLoginAction extends ActionSupport {
	private static final String TAG = "QueryEmailToLoginAction";

	public QueryEmailToLoginAction(Context context) {
		super(context, ACTION_ID_QUERY_EMAIL_TO_LOGIN);
	}

	@Override
	public void putReqData(Object... datas) {
//	    appId	应用id
//	    areaId	区域ID
//	    clientIp	客户端用户所在ip
//	    email	邮箱
//	    sndaId	通行证ID
		
		gContent.put("appId", EntryInfo.getAppId());
		// areaId is left out entirely when it is null or empty, rather than being sent as an empty
		// value.
		if (!TextUtils.isEmpty(EntryInfo.getAreaId())) {
			gContent.put("areaId", EntryInfo.getAreaId());
		}
		gContent.put("clientIp", SystemUtil.getIpAddress());
		gContent.put("email", String.valueOf(datas[0]));
		gContent.put("sndaId", String.valueOf(datas[1]));
		
		putBasicData(BASIC_DATA_MERCHANT_NAME);
	}

	@Override
	protected String getURL() {
		return "https://hps.passport.example/msc/user/querybindLoginEmailStatus";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		Log.i(TAG, "query email to login success");
		// getString throws JSONException when the reply has no querySessionKey, so message is not
		// set in that case.
		message = obj.getString("querySessionKey");
	}

}
