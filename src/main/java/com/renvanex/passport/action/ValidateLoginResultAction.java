/*
 * Exchanges a login ticket for the signed-in user's details. putReqData sends the ticket,
 * customSecurityLevel, protocol version, app and area, and uses BASIC_DATA_OSAP_USER instead of
 * the merchant setting. onSuccess reads nine required fields into a UserInfo held in message.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.UserInfo;
import com.renvanex.passport.entry.EntryInfo;

import org.json.JSONObject;

public class ValidateLoginResultAction extends ActionSupport {
	
	/**
	 * Sent as the string "21" in the version field.
	 */
	private static final int PROTOCOL_VERSION = 21;

	public ValidateLoginResultAction(Context context) {
		super(context, ACTION_ID_VALIDATE_LOGIN_RESULT);
	}

	@Override
	public void putReqData(Object... datas) {
		gContent.put("ticket", String.valueOf(datas[0]));
		gContent.put("customSecurityLevel", String.valueOf(datas[1]));
		gContent.put("version", String.valueOf(PROTOCOL_VERSION));
		
		gContent.put("appId", EntryInfo.getAppId());
		gContent.put("areaId", EntryInfo.getAreaId());
		
		putBasicData(BASIC_DATA_OSAP_USER);
	}

	@Override
	protected String getURL() {
		return "https://hps.passport.example/cas/validate.signature";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		String sndaId = obj.getString("sndaId");
		String displayAccount = obj.getString("displayAccount");
		String inputUserId = obj.getString("inputUserId");
		int userIdType = obj.getInt("userIdType");
		// getInt throws when a field is missing or not numeric, so all nine fields must be
		// present.
		int ekeyBindFlag = obj.getInt("ekeyBindFlag");
		int ecardBindFlag = obj.getInt("ecardBindFlag");
		int loginType = obj.getInt("loginType");
		
		int emailBindFlag = obj.getInt("emailBindFlag");
		int mobileBindFlag = obj.getInt("mobileBindFlag");
		
		UserInfo info = new UserInfo();
		info.setSndaId(sndaId);
		info.setDisplayAccount(displayAccount);
		info.setInputUserId(inputUserId);
		info.setUserIdType(userIdType);
		info.setLoginType(loginType);
		// A bind flag counts as bound only when it is exactly 1. So 0, 2 or any other number gives
		// false.
		info.setBindedEcard(ecardBindFlag == 1);
		info.setBindedEkey(ekeyBindFlag == 1);
		info.setBindedEmail(emailBindFlag == 1);
		info.setBindedMobile(mobileBindFlag == 1);
		
		message = info;
	}

}
