/*
 * Base class for one remote passport call: a subclass fills the parameters in putReqData, picks
 * the endpoint in getURL, and reads the JSON reply in onSuccess. actionStart hands the request to
 * HttpHelper, whose worker thread calls back onComplete or onError. Both store the outcome and run
 * the parsing on the UI thread when the context is an Activity, and run then notifies observers
 * with SUCCESS, FAILURE or ERROR. putReqData must come before actionStart because getURL in
 * subclasses can depend on fields it sets.
 */
package com.renvanex.passport.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.passport.entry.PassportConfig;
import com.renvanex.passport.util.SecurityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Observable;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActionSupport extends Observable implements HttpListener,
        Runnable {
    private static final String TAG = "ActionSupport";
    public static final int ACTION_ID_VALIDATE_LOGIN_RESULT = 1;
    public static final int ACTION_ID_BIND = 2;
    public static final int ACTION_ID_UNBIND = 3;
    public static final int ACTION_ID_QUERY_BINDED = 4;
    public static final int ACTION_ID_REQ_SMS_CAPTCHA = 5;
    public static final int ACTION_ID_VALIDATE_SMS_CAPTCH = 6;
    public static final int ACTION_ID_REGISTER = 11;
    public static final int ACTION_ID_REQ_IMAGE_CAPTCHA = 12;
    public static final int ACTION_ID_EXISTENCE = 13;
    public static final int ACTION_ID_QUERY_ACCOUNT = 14;
    public static final int ACTION_ID_MODIFY_PASSWORD = 15;
    public static final int ACTION_ID_QUERY_MOBILE_TO_LOGIN = 16;
    public static final int ACTION_ID_SET_MOBILE_TO_LOGIN = 17;
    public static final int ACTION_ID_QUERY_EMAIL_TO_LOGIN = 18;
    public static final int ACTION_ID_SET_EMAIL_TO_LOGIN = 19;
    public static final int ACTION_ID_QUERY_REAL_NAME = 20;
    public static final int ACTION_ID_SET_REAL_NAME = 21;
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int ERROR = 2;
    protected static final int RESULT_KEY_RETURN_CODE = 0;
    protected static final int RESULT_KEY_STATUS = 1;
    protected static final int BASIC_DATA_NONE = 0;
    protected static final int BASIC_DATA_OSAP_USER = 1;
    protected static final int BASIC_DATA_MERCHANT_NAME = 2;
    protected Context context;
    protected int actionId;
    /**
     * Chooses which JSON keys run reads for the outcome code and the message; it is
     * RESULT_KEY_RETURN_CODE unless a subclass changes it.
     */
    protected int resultKey;
    protected HttpHelper httpHelper;
    /**
     * Holds the GET parameters. It is a TreeMap, so iteration is in ascending key order, which
     * both the query string and the signature rely on.
     */
    protected TreeMap<String, String> gContent;
    protected String pContent;
    protected String response;
    protected int errorCode;
    protected String errorMsg;
    /**
     * Payload handed to observers on success; subclasses set it in onSuccess, and otherwise it
     * stays null.
     */
    protected Object message;
    protected boolean ignoreSignature;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getActionCode() {
        // Offsets the id into the 600 range, for example ACTION_ID_MODIFY_PASSWORD 15 gives 615.
        return 600 + actionId;
    }

    public Context getContext() {
        return context;
    }

    public ActionSupport(Context context, int actionId) {
        this.context = context;
        this.actionId = actionId;
        // Each action owns its own HttpHelper, which keeps the client, response and error of a
        // single request in fields.
        this.httpHelper = new HttpHelper(context);
        this.httpHelper.setMethod(HttpHelper.HTTP_METHOD_GET);
        this.gContent = new TreeMap<String, String>();
        this.resultKey = RESULT_KEY_RETURN_CODE;
    }

    public void actionStart() {
        try {
            // Exceptions thrown while building the request are only printed, and in that case no
            // observer is notified.
            if (this.httpHelper.getMethod() == HttpHelper.HTTP_METHOD_POST) {
                this.doRequest(this.getURL(), pContent);
            } else {
                this.doRequest(this.getURL(), gContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 都要用到的
    protected void putBasicData(JSONObject jsonObj) throws JSONException {
    }

    // 都要用到的
    protected void putBasicData(int type) {
        // BASIC_DATA_NONE matches no case and adds nothing. The millisecond timestamp is among the
        // signed parameters, so each call yields a different signature.
        switch (type) {
            case BASIC_DATA_OSAP_USER:
                gContent.put("osap_user", "YOUR_MERCHANT_ID");
                gContent.put("signature_method", "MD5");
                gContent.put("timestamp",
                        String.valueOf(System.currentTimeMillis()));
                break;
            case BASIC_DATA_MERCHANT_NAME:
                gContent.put("merchant_name", "YOUR_MERCHANT_ID");
                gContent.put("signature_method", "MD5");
                gContent.put("timestamp",
                        String.valueOf(System.currentTimeMillis()));
                break;
        }
    }

    // 设置请求数据
    public abstract void putReqData(Object... datas);

    // 执行请求
    public void doRequest(String url, Object content)
            throws UnsupportedEncodingException {
        if (PassportConfig.isDebug()) {
            Log.d(TAG, "action request url is " + url);
        }

        HttpUriRequest request = null;
        // With no content the URL is requested as it is, with neither parameters nor a signature.
        if (null == content) {
            request = httpHelper.createHttpRequest(url);
            httpHelper.request(request, this);
            return;
        }

        if (HttpHelper.HTTP_METHOD_POST != httpHelper.getMethod()) {
            // 填充接口参数And 签名算法
            TreeMap<String, String> kvs = (TreeMap<String, String>) content;
            StringBuilder sb = new StringBuilder(url + "?");
            StringBuilder tp = new StringBuilder();
            Iterator<String> ks = kvs.keySet().iterator();
            while (ks.hasNext()) {
                String k = ks.next();
                String v = kvs.get(k);
                sb.append(k + "=" + v + "&");
                tp.append(k + "=" + v);
            }
            // add sign key
            tp.append("YOUR_SIGNATURE_SALT");

            if (ignoreSignature) {
                // Without a signature, the trailing '&' left by the loop is cut off; with an empty
                // map this removes the '?' instead.
                url = sb.toString().substring(0, sb.length() - 1);
            } else {
                //set sign
                sb.append("signature=" + SecurityUtil.md5(tp.toString()));
                url = sb.toString();
            }

            request = httpHelper.createHttpRequest(url);
        } else {
            request = httpHelper.createHttpRequest(url);
            HttpPost post = (HttpPost) request;
            // For POST the content must be the body string; anything else fails the cast.
            post.setEntity(new StringEntity((String) content));
        }

        httpHelper.request(request, this);
    }

    public void onComplete(String response) {
        if (PassportConfig.isDebug()) {
            Log.d(TAG, "action response json is " + response);
        }

        this.response = response;
        // onComplete runs on the HttpHelper worker thread. Posting run to the Activity's UI thread
        // lets observers touch views; otherwise observers run on the worker thread.
        if (context instanceof Activity) {
            // 回到UI线程分析json
            ((Activity) context).runOnUiThread(this);
        } else {
            run();
        }
    }

    public void onError(int code, String msg) {
        Log.e(TAG, "do action response error");

        this.errorCode = code;
        this.errorMsg = msg;
        // Clearing the response is what makes run report ERROR, carrying the code and message
        // stored here.
        this.response = null;

        if (context instanceof Activity) {
            // 回到UI线程分析json
            ((Activity) context).runOnUiThread(this);
        } else {
            run();
        }
    }

    // 获得服务URL
    protected abstract String getURL();

    public void run() {
        try {
            // setChanged must come before notifyObservers or Observable drops the notification. It
            // is set once here so that every branch below, including the catch, is delivered.
            this.setChanged();
            if (this.response == null) {
                this.notifyObservers(ERROR);
                return;
            }

            JSONObject obj = new JSONObject(this.response);
            // Starts at -1, so a reply that lacks the code key is reported as FAILURE with
            // errorCode -1.
            int code = -1;
            switch (resultKey) {
                case RESULT_KEY_RETURN_CODE:
                    if (obj.has("return_code")) {
                        code = obj.getInt("return_code");
                    }
                    if (obj.has("return_message")) {
                        errorMsg = obj.getString("return_message");
                    }
                    setDataMessage(obj);
                    break;
                case RESULT_KEY_STATUS:
                    if (obj.has("status")) {
                        code = obj.getInt("status");
                    }
                    if (obj.has("message")) {
                        errorMsg = obj.getString("message");
                    }
                    break;
            }

            if (code == 0) {
                // onSuccess runs before the notification so that any message a subclass sets is
                // ready when observers read it. If onSuccess throws, the catch reports ERROR
                // instead.
                onSuccess(obj);
                this.notifyObservers(SUCCESS);
            } else {
                this.errorCode = code;
                this.notifyObservers(FAILURE);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse json error on action run method");
            e.printStackTrace();
            errorMsg = "parse response json error";
            this.notifyObservers(ERROR);
        }

    }

    private void setDataMessage(JSONObject obj) {
        // Leaves a non-empty top-level message untouched. Otherwise it takes the first one present
        // of data.message, data.failReason and data.return_message.
        if (!TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // isNull is true both for a missing key and for a JSON null, so either case skips this
        // step. A data value that is not an object throws, and the exception is only printed.
        if (obj.isNull("data")) {
            return;
        }
        try {
            JSONObject data = obj.getJSONObject("data");
            if (data.has("message")) {
                errorMsg = data.getString("message");
            } else if (data.has("failReason")) {
                errorMsg = data.getString("failReason");
            } else if (data.has("return_message")) {
                errorMsg = data.getString("return_message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析json
    public abstract void onSuccess(JSONObject obj) throws Exception;

    public String formatData(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            // Returns an empty string for null input or on an encoding failure. For example, "a
            // b@c" encodes to "a+b%40c".
            return URLEncoder.encode(String.valueOf(obj), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
