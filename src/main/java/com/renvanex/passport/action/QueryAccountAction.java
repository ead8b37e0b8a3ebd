/*
 * Looks up the accounts tied to a mobile number. putReqData sends the number, the SMS session key
 * that ReqSmsCaptchaAction stored for that same number string, and app, area and client IP values.
 * onSuccess turns the response's bfAccount array into a List of strings and leaves it in message.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//用手机号查询关联的账号
public class QueryAccountAction extends ActionSupport {

	public QueryAccountAction(Context context) {
		super(context, ACTION_ID_QUERY_ACCOUNT);
	}
	
	@Override
	public void putReqData(Object... datas) {
		String mobile = String.valueOf(datas[0]);
		gContent.put("mobile", mobile);
		// getKey is a HashMap lookup, so it gives null unless an SMS code was requested earlier
		// for this exact number text.
		gContent.put("smsSessionKey", ReqSmsCaptchaAction.getKey(mobile));
        gContent.put("appId", EntryInfo.getAppId());
        gContent.put("areaId", EntryInfo.getAreaId());
        gContent.put("clientIp", SystemUtil.getIpAddress());
		
        putBasicData(BASIC_DATA_MERCHANT_NAME);
	}

	@Override
	protected String getURL() {
		return "https://hps.passport.example/msc/info/querySndaIdByPhone";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		JSONObject data = obj.getJSONObject("data");
		JSONArray accounts = data.getJSONArray("bfAccount");
		List<String> list = new ArrayList<String>();
		final int len = accounts.length();
		// Entries are copied in array order, and an empty array gives an empty list; a missing
		// data or bfAccount field makes getJSONObject or getJSONArray throw instead.
		for (int i = 0; i < len; ++i) {
			list.add(accounts.getString(i));
		}
		message = list;
	}

}
