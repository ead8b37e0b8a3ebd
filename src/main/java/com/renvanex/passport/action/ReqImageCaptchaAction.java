/*
 * Starts an image validation-code session. The constructor sets ignoreSignature and the status
 * result key. putReqData sends only the user IP and app ID. onSuccess returns {sessionKey,
 * isNeedValidateCode, imgSrc} as an Object array.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class ReqImageCaptchaAction extends ActionSupport {

	public ReqImageCaptchaAction(Context context) {
		super(context, ACTION_ID_REQ_IMAGE_CAPTCHA);
		ignoreSignature = true;
		resultKey = RESULT_KEY_STATUS;
	}

	@Override
	public void putReqData(Object... datas) {
		gContent.put("userIp", SystemUtil.getIpAddress());
		gContent.put("appId", EntryInfo.getAppId());
		putBasicData(BASIC_DATA_NONE);
	}

	@Override
	protected String getURL() {
		return "https://reguser.passport.example/user/validate-code.json";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		String sessionKey = obj.getString("sessionKey");
		boolean isNeedValidateCode = obj.getBoolean("isNeedValidateCode");
		// imgSrc stays null when the response lacks it, so the third element can be null.
		// sessionKey and the boolean flag are required, and getString or getBoolean throws without
		// them.
		String imgSrc = null;
		if (obj.has("imgSrc")) {
			imgSrc = obj.getString("imgSrc");
		}
		message = new Object[]{ sessionKey, isNeedValidateCode, imgSrc};
	}

}
