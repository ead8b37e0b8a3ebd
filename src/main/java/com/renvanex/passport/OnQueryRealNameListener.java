package com.renvanex.passport;

/**
 * 查询实名制状态的回调。
 */
public interface OnQueryRealNameListener extends IFailure {

	/**
	 * @param roleID 角色账号
	 * @param idCard 身份证
	 */
	public void onSuccess(String roleID, String idCard);
}
