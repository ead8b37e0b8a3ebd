/*
 * Checks storing and querying real-name records. The in-process server keeps one record per user
 * name and stores a card only if it is 17 digits followed by a digit or X.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RealNameTest extends PassportCase {

	private Answer setRealName(String userName, String idCard) {
		Answer answer = new Answer();
		// The sdid and role are fixed; the query test expects role-7 back as the first value.
		Passport.setRealName(context, answer, userName, "100001", "role-7", idCard);
		return answer;
	}

	@Test
	public void queryRealNameStausGivesTheStoredRecord() {
		setRealName("dave", "11010519491231002X").ok();
		Answer answer = new Answer();
		Passport.queryRealNameStaus(context, answer, "dave");
		assertEquals("role-7", answer.value(0));
		assertEquals("11010519491231002X", answer.value(1));

		Answer none = new Answer();
		Passport.queryRealNameStaus(context, none, "nobody");
		assertEquals(52, none.failure());
		assertEquals("未实名认证", none.message);
	}

	@Test
	public void setRealNameStoresAValidIdCardOnly() {
		setRealName("erin", "110105194912310021").ok();
		// Sixteen characters, two short of the 18 the format needs, so the server answers 51.
		Answer wrong = setRealName("frank", "1101051949123100");
		assertEquals(51, wrong.failure());
	}

	@Test
	public void setRealNameWhoseConfirmingQueryFailsSaysTheIdentityIsWrong() {
		// Re-initialising with only TD_CHANNEL_ID leaves no app id in the meta-data. The test
		// expects code 1 and a wrong-identity message rather than a stored record.
		init("TD_CHANNEL_ID", "web");
		Answer answer = setRealName("grace", "110105194912310021");
		assertEquals(1, answer.failure());
		assertEquals("身份信息有误", answer.message);
	}
}
