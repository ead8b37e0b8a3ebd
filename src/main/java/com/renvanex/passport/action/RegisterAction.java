/*
 * Registers a new passport account in quick or username mode. putReqData stores the mode in type,
 * and getURL and onSuccess both switch on it, so putReqData must run before either. Quick mode
 * sends only the user IP and app ID. Normal mode also sends the user name, the password, a session
 * key and an optional validation code. onSuccess returns the new credentials as a String array
 * whose layout depends on the mode.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class RegisterAction extends ActionSupport {
	
	// TODO: 添加其他类型的注册
	public static final int TYPE_QUICK_REGISTER  = 0;	//快速注册
	public static final int TYPE_NORMAL_REGISTER = 1;	//标准注册（只支持用户名）

	private int type;

	public RegisterAction(Context context) {
		super(context, ACTION_ID_REGISTER);
		resultKey = RESULT_KEY_STATUS;
	}

	@Override
	public void putReqData(Object... datas) {
		// A type other than the two constants sends no mode-specific fields, gets a null URL from
		// getURL and leaves message unset in onSuccess.
		type = (Integer) datas[0];
		switch (type) {
		case TYPE_QUICK_REGISTER:
			break;
		case TYPE_NORMAL_REGISTER:
			gContent.put("userName", formatData(datas[1]));
			gContent.put("password", formatData(datas[2]));
			// datas[3] goes through String.valueOf without formatData, so a null becomes the text
			// "null". validateCode at datas[4] is sent only when it is non-null.
			gContent.put("sessionKey", String.valueOf(datas[3]));
			if (datas[4] != null) {
				gContent.put("validateCode", String.valueOf(datas[4]));
			}
			break;
		}
		
		gContent.put("userIp", SystemUtil.getIpAddress());
		gContent.put("appId", EntryInfo.getAppId());
		
		putBasicData(BASIC_DATA_NONE);
	}

	@Override
	protected String getURL() {
		switch (type) {
		case TYPE_QUICK_REGISTER:		//快速注册
			return "https://reguser.passport.example/user/register/quick.json";
		case TYPE_NORMAL_REGISTER:		//标准注册
			return "https://reguser.passport.example/user/register/username.json";
		default:
			return null;
		}
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		switch (type) {
		case TYPE_QUICK_REGISTER: {
			String bfAccount = obj.getString("bfAccount");
			String password = obj.getString("password");
			String sndaId = obj.getString("sndaId");
			String ptId = obj.getString("ptId");
			// The array order is sndaId, bfAccount, password, ptId, which differs from the order
			// the fields are read; readers must index by this layout.
			message = new String[]{sndaId, bfAccount, password, ptId};
			break;
		}
		case TYPE_NORMAL_REGISTER: {
			String sndaId = obj.getString("sndaId");
			String username = obj.getString("username");
			// Normal mode yields the two elements {sndaId, username} instead of four.
			message = new String[] { sndaId, username };
			break;
		}
		}
	}

}
