/*
 * Hashes the UTF-8 bytes of text with MD5, and turns any failure into an IllegalStateException.
 */
package com.renvanex.passport.util;

import java.security.MessageDigest;

public class SecurityUtil {

	/**
	 * @return 小写十六进制的MD5摘要
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff
				// rather than ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
