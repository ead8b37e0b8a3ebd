package com.renvanex.passport;

/**
 * 注册通行证的回调。
 */
public interface OnRegisterListener extends IFailure {

	/**
	 * @param sndaId 通行证ID
	 * @param userName 账号
	 * @param password 密码
	 */
	public void onSuccess(String sndaId, String userName, String password);
}
