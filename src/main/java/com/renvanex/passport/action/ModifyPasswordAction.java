/*
 * Changes an account password with a signed GET on the security host. It sends the username, old
 * password and new password URL-encoded, in that order from datas, together with fixed flags and
 * merchant data.
 */
package com.renvanex.passport.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class ModifyPasswordAction extends ActionSupport {
	private static final String TAG = "ModifyPasswordAction";

	public ModifyPasswordAction(Context context) {
		super(context, ACTION_ID_MODIFY_PASSWORD);
		this.resultKey = RESULT_KEY_RETURN_CODE;
	}

	public void putReqData(Object... datas) {
		gContent.put("username", formatData(datas[0]));
		gContent.put("appId", EntryInfo.getAppId());
		gContent.put("oldPwd", formatData(datas[1]));
		gContent.put("newPwd", formatData(datas[2]));
		gContent.put("clientIp", SystemUtil.getIpAddress());
		gContent.put("isAsynUnbind", "0");
		gContent.put("isAsyncSendNotify", "0");
		
		this.putBasicData(BASIC_DATA_MERCHANT_NAME);
	}

	protected String getURL() {
		return HttpHelper.URL_MODIFY_PWD;
	}

	public void onSuccess(JSONObject obj) throws Exception {
		// Only logs, so message stays null and observers receive null on success.
		Log.i(TAG, "modify password success");
	}

}
