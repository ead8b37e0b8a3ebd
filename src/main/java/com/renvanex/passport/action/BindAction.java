/*
 * Binds a mobile number or an email address to an account with a signed GET. The type given to
 * putReqData selects both the parameter name and the endpoint, and a successful mobile bind
 * removes the SMS session key kept for that number.
 */
package com.renvanex.passport.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.passport.util.SystemUtil;

import org.json.JSONObject;

public class BindAction extends ActionSupport {
    protected static final String TAG = "ReqBindAction";
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_EMAIL = 1;
    protected static final String[] typeKeys = {
            "mobile",
            "email"
    };
    protected int type;
    protected String info;

    public BindAction(Context context) {
        super(context, ACTION_ID_BIND);
    }

    /**
     * Lets subclasses reuse this parameter building under their own action id.
     */
    protected BindAction(Context context, int actionId) {
        super(context, actionId);
    }

    public void putReqData(Object... datas) {
        // Expects datas[0] to be an Integer, 0 for mobile or 1 for email, followed by the account
        // id and the address. Any other type value fails the typeKeys lookup; info keeps the
        // address unencoded.
        type = (Integer) datas[0];
        gContent.put("sndaId", String.valueOf(datas[1]));
        gContent.put(typeKeys[type], info = String.valueOf(datas[2]));
        // For mobile, the SMS session key is looked up by the number just stored in info.
        if (type == TYPE_MOBILE)
            gContent.put("smsSessionKey", ReqSmsCaptchaAction.getKey(info));
        else
            gContent.put("emailSessionKey", "empty");

        gContent.put("periodDays", "0");
        gContent.put("clientIp", SystemUtil.getIpAddress());
        gContent.put("appId", EntryInfo.getAppId());
        gContent.put("areaId", EntryInfo.getAreaId());

        this.putBasicData(BASIC_DATA_MERCHANT_NAME);
    }

    protected String getURL() {
        // Until putReqData runs, type is 0, so the mobile URL is returned.
        return type == TYPE_MOBILE ? HttpHelper.URL_BIND_MOBILE
                : HttpHelper.URL_BIND_EMAIL;
    }

    public void onSuccess(JSONObject obj) throws Exception {
        Log.i(TAG, "bind " + typeKeys[type] + " success");
        if (type == TYPE_MOBILE) ReqSmsCaptchaAction.removeKey(info);
    }

}
