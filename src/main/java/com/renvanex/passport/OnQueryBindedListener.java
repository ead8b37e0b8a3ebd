package com.renvanex.passport;

/**
 * 查询绑定信息的回调。
 */
public interface OnQueryBindedListener extends IFailure {

	/**
	 * @param info 安全信息
	 */
	public void onSuccess(SecurityInfo info);
}
