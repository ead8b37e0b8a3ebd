package com.renvanex.passport.action;

/**
 * HTTP请求结果的回调。
 */
public interface HttpListener {

	/**
	 * @param response 响应内容
	 */
	public void onComplete(String response);

	/**
	 * @param code 错误码
	 * @param msg 错误描述
	 */
	public void onError(int code, String msg);
}
