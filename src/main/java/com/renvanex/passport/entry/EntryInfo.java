/*
 * Loads the app id, channel id and area id from the application's manifest meta-data into static
 * fields that the getters return. init must run before the getters are useful: until then, or if
 * the lookup throws, the fields keep their previous values, which start as null. An exception is
 * only printed, never rethrown.
 */
package com.renvanex.passport.entry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class EntryInfo {
	private static String appId;
	private static String channelId;
	private static String areaId; // 地域ID,未配置时默认为"1"
	private static final String KEY_APP_ID = "TD_APP_ID";
	private static final String KEY_CHANNEL_ID = "TD_CHANNEL_ID";
	private static final String KEY_AREA_ID = "TD_AREA_ID";

	public static String getAppId() {
		return appId;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static String getAreaId() {
		return areaId;
	}

	public static void init(Context context) {
		try {
			String pkgName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;

			// The "WOA_APP_ID" key takes priority; TD_APP_ID is read only when that value is null
			// or empty.
			appId = getMetaDataValue(metaData, "WOA_APP_ID");
			if (TextUtils.isEmpty(appId)) {
				appId = getMetaDataValue(metaData, KEY_APP_ID);
			}
			channelId = getMetaDataValue(metaData, KEY_CHANNEL_ID);
			areaId = getMetaDataValue(metaData, KEY_AREA_ID);
			if(TextUtils.isEmpty(areaId)){
				areaId = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when there is no meta-data or the key is absent. Any present value goes through
	 * String.valueOf, so a numeric meta-data entry such as 3 comes back as "3".
	 */
	private static String getMetaDataValue(Bundle metaData, String key) {
		if (metaData != null && metaData.containsKey(key)) {
			return String.valueOf(metaData.get(key));
		}
		return null;
	}
}
