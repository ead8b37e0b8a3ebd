/*
 * Sends an SMS verification code and remembers its session key. onSuccess stores the returned
 * smsSessionKey in the static keyMap under the string given as datas[0]. QueryAccountAction and
 * ValidateSmsCaptchAction read it back through getKey, which matches only when they pass the
 * identical string.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.RegularUtil;
import com.renvanex.passport.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReqSmsCaptchaAction extends ActionSupport {
	
	/**
	 * The map is shared by all instances and loses entries only through removeKey. A later
	 * successful request for the same text replaces the earlier key.
	 */
	private static Map<String, String> keyMap = new HashMap<String, String>();
	
	public static String getKey(String mobile) {
		return keyMap.get(mobile);
	}
	
	public static void removeKey(String mobile) {
		keyMap.remove(mobile);
	}
	
	private String mobile;

	public ReqSmsCaptchaAction(Context context) {
		super(context, ACTION_ID_REQ_SMS_CAPTCHA);
	}

	@Override
	public void putReqData(Object... datas) {
		mobile = String.valueOf(datas[0]);
		boolean isMobile = isMobile(mobile);
		// An optional second argument overrides the pattern check. TRUE sends the value as mobile,
		// FALSE sends it as loginAccount, and null keeps the RegularUtil result.
		if (datas.length > 1 && datas[1] != null) {
			isMobile = (Boolean) datas[1];
		}
		if (isMobile) {
			gContent.put("mobile", mobile);
		} else {
			gContent.put("loginAccount", mobile);
		}
        gContent.put("appId", EntryInfo.getAppId());
        gContent.put("areaId", EntryInfo.getAreaId());
        gContent.put("clientIp", SystemUtil.getIpAddress());
        gContent.put("businessId", "-303");		//业务类型编号
        
        putBasicData(BASIC_DATA_MERCHANT_NAME);
	}
	
	private boolean isMobile(String mobile) {
        return RegularUtil.validateMobile(mobile);
    }

	@Override
	protected String getURL() {
		return "https://hps.passport.example/msc/info/sendCode";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		JSONObject data = obj.getJSONObject("data");
		message = data.getString("smsSessionKey");
		// mobile is set by putReqData on this same instance, so putReqData must run before
		// onSuccess or the key is stored under null.
		keyMap.put(mobile, (String) message);
	}

}
