/*
 * Checks which manifest meta-data Passport.init exposes through EntryInfo, with integer values
 * read back as strings.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;

import com.renvanex.passport.entry.EntryInfo;

import org.junit.Test;

public class InitTest extends PassportCase {

	@Test
	public void initReadsTheManifestMetaData() {
		init("WOA_APP_ID", "woa-app", "TD_APP_ID", "td-app", "TD_CHANNEL_ID", 12);
		assertEquals("woa-app", EntryInfo.getAppId());
		assertEquals("12", EntryInfo.getChannelId());
		assertEquals("1", EntryInfo.getAreaId());

		// Without WOA_APP_ID, TD_APP_ID supplies the app id, and TD_AREA_ID replaces the default
		// area 1.
		init("TD_APP_ID", 100, "TD_AREA_ID", "3");
		assertEquals("100", EntryInfo.getAppId());
		assertEquals("3", EntryInfo.getAreaId());
	}
}
