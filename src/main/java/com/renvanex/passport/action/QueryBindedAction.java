/*
 * Reads which mobile or email a passport ID has bound, and which one is pending binding.
 * putReqData must run first because it sets type and sndaId. getURL uses type to choose the phone
 * or email endpoint, and onSuccess uses it to pick field names. The result is a SecurityInfo with
 * both elements null when nothing is bound. Otherwise it holds a bound element built from
 * p-prefixed fields and a pending element built from v-prefixed fields.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.SecurityInfo;

import org.json.JSONObject;

public class QueryBindedAction extends BindAction {
	
	/**
	 * Kept from the request so the SecurityInfo can carry the ID, since none of the response
	 * fields read here supply it.
	 */
	private String sndaId;
	
	public QueryBindedAction(Context context) {
		super(context, ACTION_ID_QUERY_BINDED);
	}

	@Override
	public void putReqData(Object... datas) {
		// datas[0] must be an Integer, because the cast throws on other types and unboxing throws
		// on null. Only TYPE_MOBILE selects phone; any other value is treated as email.
		type = (Integer)datas[0];
		sndaId = String.valueOf(datas[1]);
		gContent.put("sndaId", sndaId);
		putBasicData(BASIC_DATA_MERCHANT_NAME);
	}

	@Override
	protected String getURL() {
		return (type == TYPE_MOBILE) ? 
				"https://hps.passport.example/authen/realInfoPhone/query" : 
					"https://hps.passport.example/authen/realInfoEmail/query";
	}

	@Override
	public void onSuccess(JSONObject src) throws Exception {
		JSONObject obj = src.getJSONObject("data");
		// Only the presence of pphone or pemail decides the branch. When it is present, every p
		// and v field read below must also be present, because getString throws on a missing key.
		if (!obj.has((type == TYPE_MOBILE) ? "pphone" : "pemail")) {  //未绑定手机或邮箱
			SecurityInfo info = new SecurityInfo();
			info.setSndaId(sndaId);
			info.setBindedElement(null);
			info.setBingingElement(null);
			message = info;
			return;
		}
		// 已绑定
		String pTarget = obj.getString((type == TYPE_MOBILE) ? "pphone" : "pemail");
		String pFromID = obj.getString("pfromId");
		String pVerifyType = obj.getString("pverifyType");
		// The key spellings pvaliDateTime and vvalidateTime differ in case and are read exactly as
		// the response names them.
		String pValidateTime = obj.getString("pvaliDateTime");
		String pEffectTime = obj.getString("peffectTime");
		String pLastUpdateIP = obj.getString("plastUpdateIp");
		
		SecurityInfo.Element pElement = new SecurityInfo.Element();
		pElement.setTarget(pTarget);
		pElement.setFromID(pFromID);
		pElement.setVerifyType(pVerifyType);
		pElement.setValidateTime(pValidateTime);
		pElement.setEffectTime(pEffectTime);
		pElement.setLastUpdateIP(pLastUpdateIP);
		
		String vTarget = obj.getString((type == TYPE_MOBILE) ? 
				"vphone" : "vemail");	//待绑定的手机或邮箱
		String vFromID = obj.getString("vfromId");
		String vVerifyType = obj.getString("vverifyType");
		String vValidateTime = obj.getString("vvalidateTime");
		String vEffectTime = obj.getString("veffectTime");
		String vLastUpdateIP = obj.getString("vlastUpdateIp");
		
		SecurityInfo.Element vElement = new SecurityInfo.Element();
		vElement.setTarget(vTarget);
		vElement.setFromID(vFromID);
		vElement.setVerifyType(vVerifyType);
		vElement.setValidateTime(vValidateTime);
		vElement.setEffectTime(vEffectTime);
		vElement.setLastUpdateIP(vLastUpdateIP);
		
		SecurityInfo info = new SecurityInfo();
		info.setSndaId(sndaId);
		info.setBindedElement(pElement);
		info.setBingingElement(vElement);
		message = info;
	}

}
