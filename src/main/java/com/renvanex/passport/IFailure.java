package com.renvanex.passport;

/**
 * 回调接口，当通行证发起的请求失败时回调此接口。
 */
public interface IFailure {

	/**
	 * 错误代码
	 */
	public final int ERROR_CODE_TIME_OUT = 600; // 请求超时
	/**
	 * These numbers are the errorCode values passed to onFailure. Callers compare against them, so
	 * keep each value fixed.
	 */
	public final int ERROR_CODE_UNKNOW = 601; // 未知错误
	public final int ERROR_CODE_PLUGIN_NOT_LOADED = 702; // 插件未加载
	public final int ERROR_CODE_USER_NOT_LOGGED = 801; // 用户未登录
	public final int ERROR_CODE_USER_CANCEL = 900; // 用户取消

	/**
	 * 请求失败
	 * 
	 * @param errorCode 错误码
	 * @param errorDescription
	 *            错误描述
	 */
	public void onFailure(int errorCode, String errorDescription);

}
