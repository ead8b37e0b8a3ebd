/*
 * Checks registration against the in-process server: image captchas, existence checks by name,
 * mobile or e-mail, quick registration, and registration by name with and without captcha text.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegisterTest extends PassportCase {

	@Test
	public void imageCaptchaNamesItsSessionImage() {
		// The server fixes a session's captcha policy when the session is created, so the flag
		// must be set before getImageCaptcha.
		standIn.captchaRequired = true;
		Answer answer = new Answer();
		Passport.getImageCaptcha(context, answer);
		String sessionKey = answer.value(0);
		assertEquals(true, answer.value(1));
		// The image address the server returns embeds the session key.
		assertTrue(answer.<String>value(2).contains(sessionKey));
	}

	@Test
	public void checkAccountExistAsksByNameMobileOrEmail() {
		String[] account = newAccount();
		bindMobile(account[0], "13912345678");
		bindEmail(account[0], "exist@example.com");
		// The mobile and e-mail count as taken only once bound. The server suggests the input
		// followed by 1, 2, 3, skipping taken ones, so "13912345678" first suggests
		// "139123456781".
		for (String taken : new String[] { account[1], "13912345678", "exist@example.com" }) {
			Answer answer = new Answer();
			Passport.checkAccountExist(context, answer, taken);
			assertEquals(taken, true, answer.value(0));
			assertTrue(answer.<String>value(1).startsWith(taken + "1"));
		}
		Answer free = new Answer();
		Passport.checkAccountExist(context, free, "free-name");
		assertEquals(false, free.value(0));
	}

	@Test
	public void quickRegisterGivesAnAccountThatLogsIn() {
		String[] account = newAccount();
		assertNotNull(account[0]);
		// ticket() gives null for an unknown login or wrong password, so a ticket proves the
		// returned name and password log in.
		assertNotNull(standIn.ticket(account[1], account[2]));
	}

	@Test
	public void registerWithNameAndPasswordOnceOnly() {
		Answer answer = new Answer();
		Passport.register(context, answer, "alice", "secret1");
		assertNotNull(answer.value(0));
		assertEquals("alice", answer.value(1));
		assertNotNull(standIn.ticket("alice", "secret1"));

		Answer again = new Answer();
		Passport.register(context, again, "alice", "secret2");
		// The second registration reuses the name, which the server refuses with code 4 and its
		// message.
		assertEquals(4, again.failure());
		assertEquals("用户名已存在", again.message);
	}

	@Test
	public void registerWithoutCaptchaTextFailsWith800WhenOneIsNeeded() {
		standIn.captchaRequired = true;
		Answer answer = new Answer();
		Passport.register(context, answer, "bob", "secret1");
		assertEquals(800, answer.failure());
	}

	@Test
	public void registerWithTheCaptchaText() {
		standIn.captchaRequired = true;
		Answer captcha = new Answer();
		Passport.getImageCaptcha(context, captcha);
		String sessionKey = captcha.value(0);
		Answer answer = new Answer();
		// The captcha text the server filed in the outbox under the session key.
		Passport.register(context, answer, "carol", "secret1", sessionKey, standIn.outbox.get(sessionKey));
		assertEquals("carol", answer.value(1));
		assertNotNull(standIn.ticket("carol", "secret1"));
	}
}
