package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class ValidateSmsCaptchAction extends ActionSupport {
	private String mobile;

	public ValidateSmsCaptchAction(Context context) {
		super(context, 6);
	}

	@Override
	public void putReqData(Object... datas) {
		mobile = String.valueOf(datas[0]);
		gContent.put("vcode", String.valueOf(datas[1]));	//短信验证码
		gContent.put("smsSessionKey", ReqSmsCaptchaAction.getKey(mobile));
        gContent.put("appId", EntryInfo.getAppId());
        gContent.put("areaId", EntryInfo.getAreaId());
        gContent.put("clientIp", SystemUtil.getIpAddress());
        
        putBasicData(2);
	}

	@Override
	protected String getURL() {
		return "https://hps.passport.example/msc/info/validCode";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		meesage = mobile;
	}

}
