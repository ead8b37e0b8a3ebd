/*
 * Forwards each passport operation to a static method of the same name on the class given at
 * construction, found by reflection at call time. Every method looks the target up with
 * getDeclaredMethod using an exact parameter-type list, makes it accessible, and invokes it with a
 * null receiver. The target must therefore be a static method declared directly on that class with
 * exactly matching types. Results can travel only through the listener argument, since the methods
 * return nothing and print, rather than rethrow, any Exception. No state is kept besides the class
 * reference, so nothing here imposes an order on the calls.
 */
package com.renvanex.passport;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射调用通行证实现类的静态方法。
 */
public class PassportInstance {
    /**
     * Class whose static methods receive every call; nothing in this class reassigns it after
     * construction, so a null here makes each lookup throw NullPointerException, which the catch
     * blocks print.
     */
    private Class<?> apiCls;

    public PassportInstance(Class<?> apiCls) {
        this.apiCls = apiCls;
    }

    public void init(Context context) {
        try {
            // The lookup runs again on every call with no caching; getDeclaredMethod sees only
            // methods declared on apiCls itself, not inherited ones, and the types must match
            // exactly, e.g. an init declared as taking Activity would not be found for
            // Context.class.
            Method method = apiCls.getDeclaredMethod("init", new Class<?>[]{Context.class});
            // Lets a private or package-private static target be called; without it invoke throws
            // IllegalAccessException for such a target.
            method.setAccessible(true);
            // The null receiver is ignored for a static target; if the matched method is an
            // instance method, invoke throws NullPointerException instead.
            method.invoke(null, new Object[]{context});
        } catch (Exception e) {
            // Catches NoSuchMethodException, IllegalAccessException and InvocationTargetException
            // alike, the last wrapping whatever the target itself threw; nothing is rethrown, so
            // the caller sees the same silent return either way, while Errors still propagate.
            e.printStackTrace();
        }
    }

    public void getImageCaptcha(Context context, OnGetImageCaptchaListener listener) {
        try {
            Method method = apiCls.getDeclaredMethod("getImageCaptcha", new Class<?>[]{Context.class, OnGetImageCaptchaListener.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAccountExist(Context context, OnCheckAccountExistListener listener, String account) {
        try {
            Method method = apiCls.getDeclaredMethod("checkAccountExist", new Class<?>[]{Context.class, OnCheckAccountExistListener.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, account});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Context context, OnRegisterListener listener) {
        try {
            // The three register overloads are told apart only by this parameter array: two, four
            // or six entries select different static overloads on apiCls.
            Method method = apiCls.getDeclaredMethod("register", new Class<?>[]{Context.class, OnRegisterListener.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Context context, OnRegisterListener listener, String userName, String pwd) {
        try {
            Method method = apiCls.getDeclaredMethod("register", new Class<?>[]{Context.class, OnRegisterListener.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, userName, pwd});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Context context, OnRegisterListener listener, String userName, String pwd, String sessionKey, String validateCode) {
        try {
            Method method = apiCls.getDeclaredMethod("register", new Class<?>[]{Context.class, OnRegisterListener.class, String.class, String.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, userName, pwd, sessionKey, validateCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSmsCaptcha(Context context, OnGetSmsCaptchaListener listener, String mobile, Boolean isMobile) {
        try {
            // Boolean.class is the boxed type, so the target must declare a Boolean parameter; a
            // target declared with primitive boolean would not be matched.
            Method method = apiCls.getDeclaredMethod("getSmsCaptcha", new Class<?>[]{Context.class, OnGetSmsCaptchaListener.class, String.class, Boolean.class});
            method.setAccessible(true);
            // isMobile may be null because the parameter is boxed; what null means is left to the
            // target.
            method.invoke(null, new Object[]{context, listener, mobile, isMobile});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindMobile(Context context, OnBindListener listener, String sndaId,
            String mobile, String smsCaptch, String comment) {
        try {
            // The trailing comment String is part of the lookup, so a target bindMobile with only
            // five parameters is not matched even if comment is null.
            Method method = apiCls.getDeclaredMethod("bindMobile", new Class<?>[]{Context.class, OnBindListener.class, String.class, String.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, sndaId, mobile, smsCaptch, comment});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindEmail(Context context, OnBindListener listener, String sndaId,
            String email, String comment) {
        try {
            // Five entries, again including the trailing comment String, so the target's signature
            // must carry it too.
            Method method = apiCls.getDeclaredMethod("bindEmail", new Class<?>[]{Context.class, OnBindListener.class, String.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, sndaId, email, comment});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryBindedMobile(Context context, OnQueryBindedListener listener, String sndaId) {
        try {
            Method method = apiCls.getDeclaredMethod("queryBindedMobile", new Class<?>[]{Context.class, OnQueryBindedListener.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, sndaId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryBindedEmail(Context context, OnQueryBindedListener listener, String sndaId) {
        try {
            Method method = apiCls.getDeclaredMethod("queryBindedEmail", new Class<?>[]{Context.class, OnQueryBindedListener.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, sndaId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryAccountsByMobile(Context context, OnQueryAccountListener listener, String mobile, String smsCaptch) {
        try {
            Method method = apiCls.getDeclaredMethod("queryAccountsByMobile", new Class<?>[]{Context.class, OnQueryAccountListener.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, mobile, smsCaptch});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void validateSmsCaptch(Context context, OnValidateSmsCaptchListener listener, String mobile, String smsCaptch) {
        try {
            // Same shape as queryAccountsByMobile apart from name and listener class, so the
            // method name and listener type together are what select the target.
            Method method = apiCls.getDeclaredMethod("validateSmsCaptch", new Class<?>[]{Context.class, OnValidateSmsCaptchListener.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, mobile, smsCaptch});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changePassword(Context context, OnChangePasswordListener listener, String userName,
            String oldPwd, String newPwd) {
        try {
            // Both passwords are passed through unchanged; no check here that they are non-empty
            // or differ.
            Method method = apiCls.getDeclaredMethod("changePassword", new Class<?>[]{Context.class, OnChangePasswordListener.class, String.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, userName, oldPwd, newPwd});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryMobileToLogin(Context context, OnQueryStatusListener listener, String mobile, String sndaId) {
        try {
            // mobile and sndaId are both positional Strings, so a target declaring them in the
            // other order still matches and would receive the values swapped.
            Method method = apiCls.getDeclaredMethod("queryMobileToLogin", new Class<?>[]{Context.class, OnQueryStatusListener.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, mobile, sndaId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryEmailToLogin(Context context, OnQueryStatusListener listener, String email, String sndaId) {
        try {
            Method method = apiCls.getDeclaredMethod("queryEmailToLogin", new Class<?>[]{Context.class, OnQueryStatusListener.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, email, sndaId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMobileToLogin(Context context, IResult listener, String mobile, String sndaId, String querySessionKey, String smsSessionKey) {
        try {
            // Uses the general IResult listener rather than a dedicated listener type, so the
            // target's second parameter must be declared as IResult exactly.
            Method method = apiCls.getDeclaredMethod("setMobileToLogin", new Class<?>[]{Context.class, IResult.class, String.class, String.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, mobile, sndaId, querySessionKey, smsSessionKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEmailToLogin(Context context, IResult listener, String email, String sndaId, String querySessionKey, String emailSessionKey) {
        try {
            // Six entries as for setMobileToLogin; the last two keys are forwarded as given, so
            // their order must follow the target's declaration.
            Method method = apiCls.getDeclaredMethod("setEmailToLogin", new Class<?>[]{Context.class, IResult.class, String.class, String.class, String.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, listener, email, sndaId, querySessionKey, emailSessionKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
