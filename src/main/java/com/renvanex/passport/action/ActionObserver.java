/*
 * Turns the integer status that an ActionSupport broadcasts into callback calls, forwarding
 * failures and errors to an optional IFailure and passing successes on only when that object is
 * also an IResult. The action's fields are read when the notification arrives, so run must have
 * filled them before notifying.
 */
package com.renvanex.passport.action;

import com.renvanex.passport.IFailure;
import com.renvanex.passport.IResult;

import java.util.Observable;
import java.util.Observer;

public class ActionObserver implements Observer {

    private ActionSupport action;
    private IFailure result;

    public ActionObserver(ActionSupport action) {
        this(action, null);
    }

    public ActionObserver(ActionSupport action, IFailure result) {
        this.action = action;
        this.result = result;
    }

    /**
     * These helpers unpack message values for subclasses that override the callbacks. formatS
     * turns null into "null", while formatB and formatI throw on null or on a value of the wrong
     * type.
     */
    protected String formatS(Object obj) {
        return String.valueOf(obj);
    }

    protected boolean formatB(Object obj) {
        return (Boolean) obj;
    }

    protected int formatI(Object obj) {
        return (Integer) obj;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The argument is unboxed as an Integer. Values other than SUCCESS, FAILURE and ERROR
        // match no case and call nothing.
        switch ((Integer) data) {
            case ActionSupport.SUCCESS:
                this.onSuccess(action.message);
                break;
            case ActionSupport.FAILURE:
                this.onFailure(action.errorCode, action.errorMsg);
                break;
            case ActionSupport.ERROR:
                this.onError(action.errorCode, action.errorMsg);
                break;
        }
    }

    public void onSuccess(Object message) {
        if (result != null && result instanceof IResult) {
            ((IResult) result).onSuccess();
        }
    }

    public void onFailure(int code, String msg) {
        if (result != null) {
            result.onFailure(code, msg);
        }
    }

    public void onError(int code, String msg) {
        // Errors reach the same IFailure callback as failures, so a transport code such as
        // HttpHelper's timeout code 600 arrives there too.
        this.onFailure(code, msg);
    }

}
