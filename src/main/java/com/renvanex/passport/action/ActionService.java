/*
 * Maps an action id to a new, unstarted action bound to the given context; the caller then fills
 * its request data and starts it. Each call builds a fresh instance, so no state is shared between
 * calls.
 */
package com.renvanex.passport.action;

import android.content.Context;

public class ActionService {

    /**
     * The result is cast unchecked to whatever T the caller expects. A wrong T therefore fails
     * only with a ClassCastException at the point where the returned value is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getAction(Context context, int actionId) {
        // Each case passes only the context, and the constructors shown here fix their own action
        // id internally.
        switch (actionId) {
            case ActionSupport.ACTION_ID_VALIDATE_LOGIN_RESULT:
                return (T) new ValidateLoginResultAction(context);
            case ActionSupport.ACTION_ID_BIND:
                return (T) new BindAction(context);
            case ActionSupport.ACTION_ID_UNBIND:
                return (T) new UnbindAction(context);
            case ActionSupport.ACTION_ID_QUERY_BINDED:
                return (T) new QueryBindedAction(context);
            case ActionSupport.ACTION_ID_REQ_SMS_CAPTCHA:
                return (T) new ReqSmsCaptchaAction(context);
            case ActionSupport.ACTION_ID_VALIDATE_SMS_CAPTCH:
                return (T) new ValidateSmsCaptchAction(context);
            case ActionSupport.ACTION_ID_REGISTER:
                return (T) new RegisterAction(context);
            case ActionSupport.ACTION_ID_REQ_IMAGE_CAPTCHA:
                return (T) new ReqImageCaptchaAction(context);
            case ActionSupport.ACTION_ID_EXISTENCE:
                return (T) new ExistenceAction(context);
            case ActionSupport.ACTION_ID_QUERY_ACCOUNT:
                return (T) new QueryAccountAction(context);
            case ActionSupport.ACTION_ID_MODIFY_PASSWORD:
                return (T) new ModifyPasswordAction(context);
            case ActionSupport.ACTION_ID_QUERY_MOBILE_TO_LOGIN:
                return (T) new QueryMobileToLoginAction(context);
            case ActionSupport.ACTION_ID_SET_MOBILE_TO_LOGIN:
                return (T) new SetMobileToLoginAction(context);
            case ActionSupport.ACTION_ID_QUERY_EMAIL_TO_LOGIN:
                return (T) new QueryEmailToLoginAction(context);
            case ActionSupport.ACTION_ID_SET_EMAIL_TO_LOGIN:
                return (T) new SetEmailToLoginAction(context);
            case ActionSupport.ACTION_ID_QUERY_REAL_NAME:
                return (T) new QueryRealNameStausAction(context);
            case ActionSupport.ACTION_ID_SET_REAL_NAME:
                return (T) new SetRealNameAction(context);
        }
        // Ids with no case return null, for example 7 through 10, which have no constant. Callers
        // must check the result before calling putReqData.
        return null;
    }
}
