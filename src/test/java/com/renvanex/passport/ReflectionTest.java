/*
 * Runs quick registration, an SMS code and a mobile binding through a PassportInstance built from
 * the PassportEntry class, then checks that the bound number is read back.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;

import com.renvanex.passport.entry.PassportEntry;

import org.junit.Test;

public class ReflectionTest extends PassportCase {

	@Test
	public void passportInstanceCallsTheEntryByReflection() {
		PassportInstance passport = new PassportInstance(PassportEntry.class);
		passport.init(context);
		Answer account = new Answer();
		passport.register(context, account);
		String sndaId = account.value(0);
		Answer sms = new Answer();
		passport.getSmsCaptcha(context, sms, "13800000011", true);
		sms.ok();
		Answer bind = new Answer();
		// The code is taken from the outbox, where the server put it when getSmsCaptcha sent it.
		passport.bindMobile(context, bind, sndaId, "13800000011", standIn.outbox.get("13800000011"), "by reflection");
		bind.ok();
		Answer query = new Answer();
		passport.queryBindedMobile(context, query, sndaId);
		assertEquals("13800000011", query.<SecurityInfo>value(0).getBindedElement().getTarget());
	}
}
