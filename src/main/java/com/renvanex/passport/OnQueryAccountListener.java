package com.renvanex.passport;

import java.util.List;

/**
 * 根据手机号码查询通行证账号的回调。
 */
public interface OnQueryAccountListener extends IFailure {

	/**
	 * @param accounts 手机号码所绑定的账号
	 */
	public void onSuccess(List<String> accounts);
}
