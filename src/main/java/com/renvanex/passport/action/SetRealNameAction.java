/*
 * Submits real-name details over POST. putReqData wraps name, passport ID, role, ID card and
 * client IP in a {"data":{...}} JSON body stored in pContent. onSuccess logs the whole reply and
 * puts the JSONObject itself in message, so fields such as info and code are read from it later.
 */
package com.renvanex.passport.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.passport.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRealNameAction extends ActionSupport {
	
	private static final String TAG = "SetRealNameAction";

	public SetRealNameAction(Context context) {
		super(context, ACTION_ID_SET_REAL_NAME);
		httpHelper.setMethod(HttpHelper.HTTP_METHOD_POST);
	}
	
	@Override
	public void putReqData(Object... datas) {
		// On JSONException only the stack trace is printed, and pContent is not assigned here.
		try {
			JSONObject data = new JSONObject();
			data.put("UserName", formatData(datas[0]));	//真实姓名
			data.put("UserSdid", formatData(datas[1]));	//通行证ID
			data.put("RoleID", formatData(datas[2]));	//角色账号
			data.put("IDCard", formatData(datas[3]));	//身份证
			data.put("IPAddr", SystemUtil.getIpAddress());
			
			JSONObject json = new JSONObject();
			json.put("data", data);
			pContent = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getURL() {
		return "http://203.0.113.10:8081/index.php/v1/ext/Woa/setRealNameInfo";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		Log.i(TAG, obj.toString());
		//{"info":"repeatuser","code":"000","status":"success","msg":"","data":null}
		message = obj;
	}

}
