/*
 * Executes one HTTP request on a new background thread with Apache HttpClient and reports either
 * the body or an error code to an HttpListener. openUrl runs the request and records the response,
 * or an error code and message, in instance fields. getHttpResponse then reads those fields, so
 * the two must run in that order on one instance, as request does. Each call creates its own
 * client and later shuts it down.
 */
package com.renvanex.passport.action;

import android.content.Context;

import com.renvanex.passport.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {
    public static final String SECURITY_HOST = "https://security-center.example/";// 手机安全中心
    public static final String REGIST_HOST = "https://account-register.example/";// 注册
    public static final String NAME_AUTH_HOST = "http://203.0.113.10:8081/index.php/v1/ext/Woa/";// 实名认证

    public static final String URL_VALIDATE_LOGIN_RESULT = SECURITY_HOST + "cas/validate.signature";// 验证签名
    public static final String URL_BIND_MOBILE = SECURITY_HOST + "msc/info/bindPhoneNew";// 绑定安全手机
    public static final String URL_BIND_EMAIL = SECURITY_HOST + "msc/info/bindEmailNew";// 绑定邮箱
    public static final String URL_UNBIND_MOBILE = SECURITY_HOST + "msc/info/unbindPhone";// 解绑安全手机
    public static final String URL_UNBIND_EMAIL = SECURITY_HOST + "msc/info/unbindEmail";// 解绑邮箱
    public static final String URL_QUERY_BINDED_MOBILE = SECURITY_HOST + "authen/realInfoPhone/query";// 查询用户绑定的安全手机信息
    public static final String URL_QUERY_BINDED_EMAIL = SECURITY_HOST + "authen/realInfoEmail/query";// 查询用户绑定的邮箱信息
    public static final String URL_REQ_SMS_CAPTCHA = SECURITY_HOST + "msc/info/sendCode";// 获取动态密码
    public static final String URL_VALIDATE_SMS_CAPTCHA = SECURITY_HOST + "msc/info/validCode";// 验证动态密码
    public static final String URL_QUERY_ACCOUNT = SECURITY_HOST + "msc/info/querySndaIdByPhone";// 根据手机号码查询通行证账号
    public static final String URL_MODIFY_PWD = SECURITY_HOST + "msc/user/newModifyPwd";// 修改通行证密码
    public static final String URL_QUERY_MOBILE_TO_LOGIN = SECURITY_HOST + "msc/user/querybindLoginPhoneStatus";// 查询手机登录绑定状态
    public static final String URL_SET_MOBILE_TO_LOGIN = SECURITY_HOST + "msc/user/bindLoginPhone";// 设置手机为登录账号
    public static final String URL_QUERY_EMAIL_TO_LOGIN = SECURITY_HOST + "msc/user/querybindLoginEmailStatus";// 查询邮箱登录绑定状态
    public static final String URL_SET_EMAIL_TO_LOGIN = SECURITY_HOST + "msc/user/bindLoginEmail";// 设置邮箱为登录账号

    public static final String URL_QUERY_REAL_NAME = NAME_AUTH_HOST + "queryRealNameInfo";// 查询认证结果
    public static final String URL_SET_REAL_NAME = NAME_AUTH_HOST + "setRealNameInfo";// 提交校验实名身份信息
    
    public static final String URL_REQ_IMAGE_CAPTCHA = REGIST_HOST + "user/validate-code.json";// 获取图片验证码
    public static final String URL_QUICK_REGIST = REGIST_HOST + "user/register/quick.json";// 手机快速注册
    public static final String URL_NORMAL_REGIST = REGIST_HOST + "user/register/username.json";// 正常注册
    public static final String URL_EXISTENCE_USERNAME = REGIST_HOST + "user/existence/username";// 查询用户名是否已存在
    public static final String URL_EXISTENCE_MOBILE = REGIST_HOST + "user/existence/mobile";// 查询手机号是否已存在
    public static final String URL_EXISTENCE_EMAIL = REGIST_HOST + "user/existence/email";// 查询Email是否已存在

    public static final int HTTP_METHOD_GET = 1;
    public static final int HTTP_METHOD_POST = 2;

    /**
     * In milliseconds: 15 s to connect and 25 s of waiting for data before a timeout.
     */
    public static final int HTTP_REQ_LIMIT_TIME = 15000;
    public static final int HTTP_RES_LIMIT_TIME = 25000;

    public static final int RES_CODE_SUCCESS = 0;
    public static final int RES_CODE_ERROR = 1;
    public static final int RES_CODE_FAIL = 2;

    /**
     * Reported to listeners in the same errorCode field that otherwise carries HTTP statuses such
     * as 404.
     */
    public static final int ERROR_CODE_TIME_OUT = 600;
    public static final int ERROR_CODE_UNKNOW = 601;

    /**
     * Stays 0 until set; ActionSupport sets GET in its constructor.
     */
    private int method;
    private Context context;
    /**
     * The client and response are kept between openUrl and getHttpResponse so that the body can be
     * read after the status check.
     */
    private HttpClient client;
    private HttpResponse response;
    private int errorCode;
    private String errorMsg;

    public HttpHelper(Context context) {
        this.context = context;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public HttpClient createHttpClient() {
        // 设置请求参数
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_REQ_LIMIT_TIME);
        HttpConnectionParams.setSoTimeout(params, HTTP_RES_LIMIT_TIME);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // 使用系统代理
        HttpHost proxy = SystemUtil.getProxy(context);
        if (proxy != null) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        return new DefaultHttpClient(params);
    }
    
    public HttpUriRequest createHttpRequest(String url) {
        HttpUriRequest request = null;
        // Only HTTP_METHOD_GET yields a GET; every other value, including the unset 0, yields a
        // POST.
        if (method == HTTP_METHOD_GET) {
            request = new HttpGet(url);
        } else {
            request = new HttpPost(url);
        }

        // Disabling Expect: 100-continue makes a POST send its body at once instead of waiting for
        // an interim reply.
        request.getParams().setBooleanParameter(
                CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        return request;
    }

    public boolean openUrl(HttpUriRequest request) {
        client = createHttpClient();
        try {
            response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            // A missing status line is treated as success, which leaves body handling to
            // getHttpResponse.
            if (statusLine == null) {
                return true;
            }
            int code = statusLine.getStatusCode();
            if (code == HttpStatus.SC_OK) {
                return true;
            }
            // Non-200 statuses become the error; for example, 404 gives errorCode 404 with the
            // reason phrase as the message.
            this.errorCode = code;
            this.errorMsg = statusLine.getReasonPhrase();
        } catch (ConnectTimeoutException cte) {
            // Connect and socket timeouts are caught ahead of the generic handler, so both map to
            // ERROR_CODE_TIME_OUT, each with its own message.
            this.errorCode = ERROR_CODE_TIME_OUT;
            this.errorMsg = "connect timeout";
        } catch (SocketTimeoutException e) {
            this.errorCode = ERROR_CODE_TIME_OUT;
            this.errorMsg = "socket timeout";
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCode = ERROR_CODE_UNKNOW;
            this.errorMsg = "request data error " + e.getMessage();
        }
        // Reached only on failure. On success the connection stays open until getHttpResponse has
        // read the body and shuts it down.
        client.getConnectionManager().shutdown();
        return false;
    }

    public String getHttpResponse() {
        try {
            if (response == null) {
                return null;
            }

            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            ByteArrayOutputStream content = new ByteArrayOutputStream();

            int readBytes = 0;
            byte[] sBuffer = new byte[512];
            // Reads the whole body in 512-byte chunks until the end of the stream.
            while ((readBytes = is.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }

            // Bytes are decoded with the platform default charset, then the whole text is
            // URL-decoded as UTF-8, so "a%20b+c" becomes "a b c". A malformed % sequence throws,
            // and the method returns null.
            String result = new String(content.toByteArray());
            return URLDecoder.decode(result, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        // Null results from a missing response or any read error, and ActionSupport treats a null
        // body as ERROR.
        return null;
    }

    public void request(final HttpUriRequest request,
            final HttpListener listener) {
        // A new thread is started for each call, and both listener callbacks run on it rather than
        // on the caller's thread.
        new Thread() {
            public void run() {
                boolean ret = openUrl(request);
                if (!ret) {
                    listener.onError(errorCode, errorMsg);
                } else {
                    listener.onComplete(getHttpResponse());
                }
            }
        }.start();
    }
}
