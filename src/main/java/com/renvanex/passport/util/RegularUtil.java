/*
 * Checks a string against two fixed patterns: an e-mail address, and eleven digits starting 13, 15
 * or 18.
 */
package com.renvanex.passport.util;

import java.util.regex.Pattern;

public class RegularUtil {

	public static boolean validateEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean validateMobile(String mobile) {
		return Pattern.matches("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$", mobile);
	}
}
