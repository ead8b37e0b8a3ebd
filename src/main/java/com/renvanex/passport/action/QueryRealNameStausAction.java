/*
 * Queries real-name status. The constructor switches httpHelper to POST. putReqData builds a JSON
 * body of the form {"data":{appid, UserName, IPAddr, area_id}} and stores it as the string
 * pContent. onSuccess splits the returned Content text on the pipe character.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRealNameStausAction extends ActionSupport {
	
	public QueryRealNameStausAction(Context context) {
		super(context, ACTION_ID_QUERY_REAL_NAME);
		httpHelper.setMethod(HttpHelper.HTTP_METHOD_POST);
	}

	@Override
	public void putReqData(Object... datas) {
		// If building the JSON throws, the stack trace is printed and pContent is not assigned
		// here.
		try {
			JSONObject data = new JSONObject();
			data.put("appid", formatData(datas[0]));
			data.put("UserName", formatData(datas[1]));
			data.put("IPAddr", SystemUtil.getIpAddress());
			data.put("area_id", EntryInfo.getAreaId());
			
			JSONObject json = new JSONObject();
			json.put("data", data);
			pContent = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getURL() {
		return "http://203.0.113.10:8081/index.php/v1/ext/Woa/queryRealNameInfo";
	}

	@Override
	public void onSuccess(JSONObject obj) throws Exception {
		//{"status":"success","data":{"Content":"成功|0"},"msg":""}
		String content = obj.optJSONObject("data").optString("Content");
		// With the sample reply, "成功|0" becomes the two-element array {"成功", "0"}. An absent
		// Content gives "" from optString, which splits to a one-element array holding an empty
		// string.
		message = content.split("\\|");
	}

}
