package com.renvanex.passport.entry;

import android.util.Log;

/**
 * 通行证配置。
 */
public class PassportConfig {
	private static final String TAG = "Passport";

	/**
	 * 是否输出调试日志，由 "setprop log.tag.Passport DEBUG" 打开。
	 */
	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}
}
