/*
 * Checks an SMS code entered by the user against the session key that ReqSmsCaptchaAction stored
 * for the same number. On success message is just that number string.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class ValidateSmsCaptchAction extends ActionSupport {
	private String mobile;

	public ValidateSmsCaptchAction(Context context) {
		super(context, ACTION_ID_VALIDATE_SMS_CAPTCH);
	}

	@Override
	public void putReqData(Object... datas) {
		mobile = String.valueOf(datas[0]);
		gContent.put("vcode", String.valueOf(datas[1]));	//短信验证码
		// This is null when no code was requested for this exact number text.
		gContent.put("smsSessionKey", ReqSmsCaptchaAction.getKey(mobile));
        gContent.put("appId", EntryInfo.getAppId());
        gContent.put("areaId", EntryInfo.getAreaId());
        gContent.put("clientIp", SystemUtil.getIpAddress());
        
        putBasicData(BASIC_DATA_MERCHANT_NAME);
	}

	@Override
	protected String getURL() {
		return "https://hps.passport.example/msc/info/validCode";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		message = mobile;
	}

}
