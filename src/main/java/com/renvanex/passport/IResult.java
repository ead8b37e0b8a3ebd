package com.renvanex.passport;

/**
 * 回调接口，请求成功时回调 onSuccess，失败时回调 onFailure。
 */
public interface IResult extends IFailure {

	/**
	 * 请求成功
	 */
	public void onSuccess();
}
