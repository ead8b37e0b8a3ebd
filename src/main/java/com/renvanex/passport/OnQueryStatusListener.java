package com.renvanex.passport;

/**
 * 查询手机或邮箱是否可以登录的回调。
 */
public interface OnQueryStatusListener extends IFailure {

	/**
	 * @param querySessionKey 查询会话key
	 */
	public void onSuccess(String querySessionKey);
}
