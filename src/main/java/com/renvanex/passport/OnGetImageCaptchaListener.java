package com.renvanex.passport;

/**
 * 获取图片验证码的回调。
 */
public interface OnGetImageCaptchaListener extends IFailure {

	/**
	 * @param sessionKey 注册会话key
	 * @param isNeedValidateCode 是否需要图片验证码
	 * @param imgSrc 验证码图片地址
	 */
	public void onSuccess(String sessionKey, boolean isNeedValidateCode, String imgSrc);
}
