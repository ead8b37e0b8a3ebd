/*
 * Reads two facts about the host: a local IPv4 address from the network interfaces, and an HTTP
 * proxy from the http.proxyHost and http.proxyPort system properties. In the tests,
 * PassportStandIn.start sets those properties.
 */
package com.renvanex.passport.util;

import android.content.Context;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.http.HttpHost;

public class SystemUtil {

	/**
	 * @return 本机第一个非回环的IPv4地址，没有时为null
	 */
	public static String getIpAddress() {
		try {
			// Interfaces and addresses are walked in the order the platform lists them, and the
			// first match wins. An exception is printed and gives null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 系统HTTP代理，由 http.proxyHost 和 http.proxyPort 发布。
	 * 
	 * @return 没有代理时为null
	 */
	public static HttpHost getProxy(Context context) {
		String host = System.getProperty("http.proxyHost");
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		String port = System.getProperty("http.proxyPort");
		// A host without a port gets port 80. A port that is not a number throws
		// NumberFormatException.
		return new HttpHost(host, TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port));
	}
}
