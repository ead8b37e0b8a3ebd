/*
 * Asks the registration host whether a username, mobile number or email already exists. It uses an
 * unsigned GET and reads the outcome from status and message.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.util.RegularUtil;

import org.json.JSONObject;

public class ExistenceAction extends ActionSupport {
    private String input;

    public ExistenceAction(Context context) {
        super(context, ACTION_ID_EXISTENCE);
        this.ignoreSignature = true;
        this.resultKey = RESULT_KEY_STATUS;
    }

    public void putReqData(Object... datas) {
        // The raw input is kept for choosing the endpoint, while only the encoded form goes into
        // the query; BASIC_DATA_NONE adds nothing.
        input = String.valueOf(datas[0]);
        gContent.put("username", formatData(input));
        this.putBasicData(BASIC_DATA_NONE);
    }

    protected String getURL() {
        // Email is tested before mobile, and anything matching neither is treated as a username.
        if (RegularUtil.validateEmail(input))
            return HttpHelper.URL_EXISTENCE_EMAIL;
        else if (RegularUtil.validateMobile(input))
            return HttpHelper.URL_EXISTENCE_MOBILE;
        else
            return HttpHelper.URL_EXISTENCE_USERNAME;
    }

    public void onSuccess(JSONObject obj) throws Exception {
        // A missing existing key throws, which run reports as ERROR. recommendNames stays null
        // when absent, and observers receive this two-element array.
        boolean existing = obj.getBoolean("existing");
        String recommendNames = null;
        if (obj.has("recommendNames"))
            recommendNames = obj.getString("recommendNames");
        this.message = new Object[] {
                existing,
                recommendNames
        };
    }
}
