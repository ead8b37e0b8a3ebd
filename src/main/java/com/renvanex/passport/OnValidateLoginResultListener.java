package com.renvanex.passport;

/**
 * 验证登录Ticket的回调。
 */
public interface OnValidateLoginResultListener extends IFailure {

	/**
	 * @param info 用户信息
	 */
	public void onSuccess(UserInfo info);
}
