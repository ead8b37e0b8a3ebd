package com.renvanex.passport;

/**
 * 检查账号是否存在的回调。
 */
public interface OnCheckAccountExistListener extends IFailure {

	/**
	 * @param existing 账号是否已存在
	 * @param recommendNames 推荐的用户名
	 */
	public void onSuccess(boolean existing, String recommendNames);
}
