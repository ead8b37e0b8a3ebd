package com.renvanex.passport;

/**
 * 获取短信验证码的回调。
 */
public interface OnGetSmsCaptchaListener extends IFailure {

	/**
	 * @param smsSessionKey 短信验证会话key
	 */
	public void onSuccess(String smsSessionKey);
}
