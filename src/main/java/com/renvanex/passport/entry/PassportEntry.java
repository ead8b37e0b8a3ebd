/*
 * Offers a static API for passport requests: captcha, registration, login-ticket validation,
 * binding, unbinding, account queries, password change and real-name checks. Each call fetches an
 * action from ActionService by its ACTION_ID, loads request arguments with putReqData, attaches an
 * ActionObserver whose onSuccess turns the raw message into the listener's typed callback, and
 * then calls actionStart. Observers are always attached before actionStart. Some calls chain
 * requests: password registration first checks whether an image captcha is needed, mobile binding
 * and account lookup first validate an SMS code, and setRealName confirms by querying status
 * afterwards. init should be called first, because queryRealNameStaus sends the app id held by
 * EntryInfo.
 */
package com.renvanex.passport.entry;

import android.content.Context;
import android.text.TextUtils;

import com.renvanex.passport.IResult;
import com.renvanex.passport.OnBindListener;
import com.renvanex.passport.OnChangePasswordListener;
import com.renvanex.passport.OnCheckAccountExistListener;
import com.renvanex.passport.OnGetImageCaptchaListener;
import com.renvanex.passport.OnGetSmsCaptchaListener;
import com.renvanex.passport.OnQueryAccountListener;
import com.renvanex.passport.OnQueryBindedListener;
import com.renvanex.passport.OnQueryRealNameListener;
import com.renvanex.passport.OnQueryStatusListener;
import com.renvanex.passport.OnRegisterListener;
import com.renvanex.passport.OnUnbindListener;
import com.renvanex.passport.OnValidateLoginResultListener;
import com.renvanex.passport.OnValidateSmsCaptchListener;
import com.renvanex.passport.SecurityInfo;
import com.renvanex.passport.UserInfo;
import com.renvanex.passport.action.ActionObserver;
import com.renvanex.passport.action.ActionService;
import com.renvanex.passport.action.ActionSupport;
import com.renvanex.passport.action.BindAction;
import com.renvanex.passport.action.RegisterAction;

import java.util.List;

public class PassportEntry {
	public static void init(Context context) {
		EntryInfo.init(context);
	}

	/* ----------------------------------------getImageCaptcha---------------------------------------------------- */
	/**
	 * 获取图片验证码
	 * 
	 * @param listener
	 */
	public static void getImageCaptcha(final Context context, final OnGetImageCaptchaListener listener) {
		// The success message is treated as a three-element Object array, passed in order as the
		// session key, the need-captcha flag and the image source. The session key is what the
		// captcha overload of register expects as captchaSessionKey.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_REQ_IMAGE_CAPTCHA);
		action.putReqData();
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				if (null == listener)
					return;
				Object[] result = (Object[]) message;
				listener.onSuccess(formatS(result[0]), formatB(result[1]), formatS(result[2]));
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/* ----------------------------------------checkAccountExist---------------------------------------------------- */
	/**
	 * 检测账户是否存在
	 * 
	 * @param listener
	 */
	public static void checkAccountExist(final Context context, final OnCheckAccountExistListener listener,
			String account) {
		// The success message is an Object array: element 0 is converted to the existence flag and
		// element 1 to a string, both passed to the listener.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_EXISTENCE);
		action.putReqData(account);
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				if (null == listener)
					return;
				Object[] result = (Object[]) message;
				listener.onSuccess(formatB(result[0]), formatS(result[1]));
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/* ----------------------------------------register---------------------------------------------------- */
	/**
	 * 注册(无需用户名和密码)
	 * 
	 * @param listener
	 */
	public static void register(final Context context, final OnRegisterListener listener) {
		// Quick registration sends only the quick-register type. The three strings of the success
		// array are passed to the listener unchanged and in order.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_REGISTER);
		action.putReqData(RegisterAction.TYPE_QUICK_REGISTER);
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				String[] result = (String[]) message;
				listener.onSuccess(result[0], result[1], result[2]);
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/**
	 * 注册(需要图片验证码时返回 code = 800,此时请使用带验证码参数的方法)
	 * 
	 * @param context
	 * @param listener
	 * @param userName
	 * @param pwd
	 */
	public static void register(final Context context, final OnRegisterListener listener, final String userName,
			final String pwd) {
		// Runs as two requests. The image-captcha request decides the path: if the server wants a
		// captcha, the listener gets code 800 and must retry with the six-argument overload.
		// Otherwise that request's session key is reused with null captcha text. A failure of the
		// captcha request is forwarded with its own code and message.
		getImageCaptcha(context, new OnGetImageCaptchaListener() {

			@Override
			public void onSuccess(String sessionKey, boolean isNeedValidateCode, String imgSrc) {
				if (isNeedValidateCode) {
					listener.onFailure(800, "regist need validateCode, please use the other method");
					return;
				}
				// 不需要验证码
				register(context, listener, userName, pwd, sessionKey, null);
			}

			@Override
			public void onFailure(int code, String message) {
				listener.onFailure(code, message);
			}
		});
	}

	/**
	 * 注册(带图片验证码)
	 * 
	 * @param listener
	 * @param userName
	 * @param pwd
	 * @param captchaSessionKey
	 * @param captchaText
	 */
	public static void register(final Context context, final OnRegisterListener listener, final String userName,
			final String pwd, String captchaSessionKey, String captchaText) {
		// Normal registration sends the type, credentials and captcha fields in this order.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_REGISTER);
		action.putReqData(RegisterAction.TYPE_NORMAL_REGISTER, userName, pwd, captchaSessionKey, captchaText);
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				if (null == listener)
					return;
				String[] result = (String[]) message;
				// Only the first element of the server's array is used. The user name and password
				// reported back are the caller's own arguments, not values from the response.
				listener.onSuccess(result[0], userName, pwd);
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/* ----------------------------------------validateLoginResult---------------------------------------------------- */
	/**
	 * 验证登陆Ticket的合法性
	 * 
	 * @param listener
	 * @param ticket
	 * @param customSecurityLevel
	 */
	public static void validateLoginResult(final Context context, final OnValidateLoginResultListener listener,
			String ticket, int customSecurityLevel) {
		// The ticket and the caller's security level are sent together, and a successful message
		// is cast to UserInfo.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_VALIDATE_LOGIN_RESULT);
		action.putReqData(ticket, customSecurityLevel);
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				if (null == listener)
					return;
				listener.onSuccess((UserInfo) message);
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/* ----------------------------------------Mobile---------------------------------------------------- */
	/**
	 * 获取短信验证码
	 * 
	 * @param listener
	 * @param mobile
	 * @param mobileOnly
	 */
	public static void getSmsCaptcha(final Context context, final OnGetSmsCaptchaListener listener, String mobile,
			Boolean mobileOnly) {
		// mobileOnly is a boxed Boolean and is passed as given, including null. A successful
		// message is cast to String.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_REQ_SMS_CAPTCHA);
		action.putReqData(mobile, mobileOnly);
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				listener.onSuccess((String) message);
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param listener
	 * @param mobile
	 * @param smsCaptch
	 */
	public static void validateSmsCaptch(final Context context, final OnValidateSmsCaptchListener listener,
			final String mobile, String smsCaptch) {
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_VALIDATE_SMS_CAPTCH);
		action.putReqData(mobile, smsCaptch);
		// This observer is built without a listener, so both callbacks are overridden here to
		// reach the listener. Success also requires the returned message to equal the requested
		// mobile. For example, a request for one number that comes back with another is reported
		// as a failure with the action's code and a mismatch message.
		ActionObserver observer = new ActionObserver(action) {
			@Override
			public void onSuccess(Object message) {
				if (message.equals(mobile)) {
					listener.onSuccess();
				} else {
					// 返回的手机号与请求的手机号不一致
					listener.onFailure(action.getActionCode(), "手机号码不一致");
				}
			}

			@Override
			public void onFailure(int code, String message) {
				// An empty or null failure message is replaced by a default text saying the
				// captcha has expired, so the listener always gets some text.
				if (TextUtils.isEmpty(message)) {
					message = "验证码已失效";
				}
				listener.onFailure(code, message);
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/**
	 * 绑定手机
	 * 
	 * @param listener
	 * @param sndaId
	 * @param mobile
	 * @param smsCaptch
	 * @param comment
	 */
	public static void bindMobile(final Context context, final OnBindListener listener, final String sndaId,
			final String mobile, String smsCaptch, final String comment) {
		// Binding starts only after the SMS code is validated for the same mobile. Any validation
		// failure, including a mismatched number, goes straight to the listener, and no bind
		// request is sent.
		validateSmsCaptch(context, new OnValidateSmsCaptchListener() {

			@Override
			public void onSuccess() {
				bind(context, listener, sndaId, mobile, comment, BindAction.TYPE_MOBILE);
			}

			@Override
			public void onFailure(int code, String message) {
				listener.onFailure(code, message);
			}
		}, mobile, smsCaptch);
	}

	/* ----------------------------------------Email---------------------------------------------------- */
	/**
	 * 绑定Email
	 * 
	 * @param listener
	 * @param sndaId
	 * @param email
	 * @param comment
	 */
	public static void bindEmail(final Context context, final OnBindListener listener, final String sndaId,
			final String email, final String comment) {
		// Email binding needs no captcha step and goes directly to the shared bind request.
		bind(context, listener, sndaId, email, comment, BindAction.TYPE_EMAIL);
	}

	/**
	 * 
	 * @param listener
	 * @param sndaId
	 * @param target
	 *            手机号或邮箱
	 * @param comment
	 * @param bindType
	 *            0:手机 , 1:邮箱
	 */
	private static void bind(final Context context, final OnBindListener listener, final String sndaId, String target,
			String comment, int bindType) {
		// The same bind action serves mobile and email. bindType chooses which one, and target
		// carries the number or address. The plain observer gets no override here, so result
		// handling is left to ActionObserver itself.
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_BIND);
		ActionObserver observer = new ActionObserver(action, listener);
		action.addObserver(observer);
		action.putReqData(bindType, sndaId, target, comment);
		action.actionStart();
	}

	/* ----------------------------------------unbind---------------------------------------------------- */
	/**
	 * 解绑手机
	 * 
	 * @param listener
	 * @param sndaId
	 */
	public static void unbindMobile(Context context, OnUnbindListener listener, String sndaId, String comment) {
		unbind(context, listener, sndaId, comment, BindAction.TYPE_MOBILE);
	}

	/**
	 * 解绑邮箱
	 * 
	 * @param listener
	 * @param sndaId
	 */
	public static void unbindEmail(Context context, OnUnbindListener listener, String sndaId, String comment) {
		unbind(context, listener, sndaId, comment, BindAction.TYPE_EMAIL);
	}

	/**
	 * Like bind, but the request carries no target, only the type, sndaId and comment.
	 */
	private static void unbind(Context context, OnUnbindListener listener, String sndaId, String comment, int bindType) {
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_UNBIND);
		ActionObserver observer = new ActionObserver(action, listener);
		action.addObserver(observer);
		action.putReqData(bindType, sndaId, comment);
		action.actionStart();
	}

	/* ----------------------------------------queryBinded---------------------------------------------------- */
	/**
	 * 查询是否绑定手机
	 * 
	 * @param listener
	 * @param sndaId
	 */
	public static void queryBindedMobile(Context context, OnQueryBindedListener listener, String sndaId) {
		queryBinded(context, listener, sndaId, BindAction.TYPE_MOBILE);
	}

	/**
	 * 查询是否绑定邮箱
	 * 
	 * @param listener
	 * @param sndaId
	 */
	public static void queryBindedEmail(Context context, OnQueryBindedListener listener, String sndaId) {
		queryBinded(context, listener, sndaId, BindAction.TYPE_EMAIL);
	}

	/**
	 * type selects mobile or email on the same query action, and a successful message is cast to
	 * SecurityInfo.
	 */
	private static void queryBinded(final Context context, final OnQueryBindedListener listener, final String sndaId,
			final int type) {
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_QUERY_BINDED);
		action.putReqData(type, sndaId);
		ActionObserver observer = new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				if (null == listener)
					return;
				listener.onSuccess((SecurityInfo) message);
			}
		};
		action.addObserver(observer);
		action.actionStart();
	}

	/* ----------------------------------------queryAccountsByMobile---------------------------------------------------- */
	/**
	 * 查询手机号码所绑定的帐号列表
	 * 
	 * @param listener
	 * @param mobile
	 * @param smsCaptch
	 */
	public static void queryAccountsByMobile(final Context context, final OnQueryAccountListener listener,
			final String mobile, String smsCaptch) {
		// The account-query action is created and started only inside the validation success
		// callback, so no query is sent when the SMS code is invalid or belongs to another number.
		validateSmsCaptch(context, new OnValidateSmsCaptchListener() {
			@Override
			public void onSuccess() {
				ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_QUERY_ACCOUNT);
				action.putReqData(mobile);
				action.addObserver(new ActionObserver(action, listener) {
					@Override
					public void onSuccess(Object message) {
						// The message is cast to a raw List and passed through without checking
						// its element types.
						listener.onSuccess((List) message);
					}
				});
				action.actionStart();
			}

			@Override
			public void onFailure(int code, String message) {
				listener.onFailure(code, message);
			}
		}, mobile, smsCaptch);
	}

	/**
	 * Sends the user name, old password and new password in that order. A successful message is
	 * ignored, and the listener gets a bare onSuccess.
	 */
	public static void changePassword(final Context context, final OnChangePasswordListener listener, String userName,
			String oldPassword, String newPassword) {
		ActionSupport action = ActionService.getAction(context, ActionSupport.ACTION_ID_MODIFY_PASSWORD);
		action.putReqData(userName, oldPassword, newPassword);

		action.addObserver(new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				listener.onSuccess();
			}
		});
		action.actionStart();
	}

	/* ----------------------------MobileToLogin---------------------------------------------------- */
	/**
	 * 查询手机号是否可以作为账户登陆
	 * 
	 * @param listener
	 * @param mobile
	 * @param sndaId
	 */
	public static void queryMobileToLogin(Context context, final OnQueryStatusListener listener, String mobile,
			String sndaId) {
		// String.valueOf turns any status type into text, so a non-string message still reaches
		// the listener, and a null message arrives as "null".
		ActionSupport action = ActionService
				.getAction(context, ActionSupport.ACTION_ID_QUERY_MOBILE_TO_LOGIN);
		action.putReqData(mobile, sndaId);
		action.addObserver(new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				listener.onSuccess(String.valueOf(message));
			}
		});
		action.actionStart();
	}

	/**
	 * 查询Email是否可以作为账户登陆
	 * 
	 * @param listener
	 * @param email
	 * @param sndaId
	 */
	public static void queryEmailToLogin(Context context, final OnQueryStatusListener listener, String email,
			String sndaId) {
		// Same as the mobile query but uses the email action. The status is converted to text in
		// the same way.
		ActionSupport action = ActionService
				.getAction(context, ActionSupport.ACTION_ID_QUERY_EMAIL_TO_LOGIN);
		action.putReqData(email, sndaId);
		action.addObserver(new ActionObserver(action, listener) {

			@Override
			public void onSuccess(Object message) {
				listener.onSuccess(String.valueOf(message));
			}
		});
		action.actionStart();
	}

	/**
	 * 设置手机号可用于登陆
	 * 
	 * @param listener
	 * @param mobile
	 * @param sndaId
	 * @param key
	 * @param smsSessionKey
	 */
	public static void setMobileToLogin(Context context, final IResult listener, String mobile, String sndaId,
			String key, String smsSessionKey) {
		// The key and the SMS session key are sent after the mobile and sndaId. The response body
		// is not used.
		ActionSupport action = ActionService
				.getAction(context, ActionSupport.ACTION_ID_SET_MOBILE_TO_LOGIN);
		action.putReqData(mobile, sndaId, key, smsSessionKey);
		action.addObserver(new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				listener.onSuccess();
			}
		});
		action.actionStart();
	}

	/**
	 * 设置邮箱可用于登陆
	 * 
	 * @param listener
	 * @param email
	 * @param sndaId
	 * @param key
	 * @param emailSessionKey
	 */
	public static void setEmailToLogin(Context context, final IResult listener, String email, String sndaId,
			String key, String emailSessionKey) {
		// Mirrors setMobileToLogin with the email action and an email session key.
		ActionSupport action = ActionService.getAction(context,
				ActionSupport.ACTION_ID_SET_EMAIL_TO_LOGIN);
		action.putReqData(email, sndaId, key, emailSessionKey);
		action.addObserver(new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				listener.onSuccess();
			}
		});
		action.actionStart();
	}

	/**
	 * 查询实名认证状态
	 * @param listener
	 * @param userName
	 */
	public static void queryRealNameStaus(Context context, final OnQueryRealNameListener listener,
			String userName) {
		ActionSupport action = ActionService.getAction(context,
				ActionSupport.ACTION_ID_QUERY_REAL_NAME);
		// The app id comes from EntryInfo, so it is null if init was never called or the manifest
		// has neither app-id key.
		action.putReqData(EntryInfo.getAppId(), userName);
		action.addObserver(new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				// The message is a String array, and its first two elements are passed as the two
				// status values.
				listener.onSuccess(((String[]) message)[0], ((String[]) message)[1]);
			}
		});
		action.actionStart();
	}

	/**
	 * 设置实名认证信息,成功后再查询实名认证状态进行确认
	 * @param listener
	 * @param userName
	 * @param userSdid
	 * @param roleID
	 * @param idCard
	 */
	public static void setRealName(final Context context, final IResult listener, final String userName,
			String userSdid, String roleID, String idCard) {
		// Sends the user name, user sdid, role id and id card in that order.
		ActionSupport action = ActionService.getAction(context,
				ActionSupport.ACTION_ID_SET_REAL_NAME);
		action.putReqData(userName, userSdid, roleID, idCard);
		action.addObserver(new ActionObserver(action, listener) {
			@Override
			public void onSuccess(Object message) {
				// Success of the set request is not reported directly. A follow-up status query
				// for the same user must also succeed before the listener's onSuccess runs. If
				// that query fails, its code is kept but the message is replaced by a fixed text
				// saying the identity information is wrong.
				queryRealNameStaus(context, new OnQueryRealNameListener() {
					@Override
					public void onSuccess(String roleID, String idCard) {
						listener.onSuccess();
					}

					@Override
					public void onFailure(int code, String message) {
						listener.onFailure(code, "身份信息有误");
					}
				}, userName);
			}
		});
		action.actionStart();
	}
}
