/*
 * Checks the security-centre calls end to end against the in-process server. The calls are sending
 * and validating SMS codes; binding, querying and unbinding a mobile or e-mail; listing accounts
 * by mobile; changing a password; making a bound mobile or e-mail a login name; and validating a
 * login ticket. Most tests start from a fresh quick-registered account, and codes and mailed keys
 * are read from the server's outbox.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvanex.passport.entry.PassportEntry;

import java.util.Arrays;

import org.junit.Test;

public class SecurityTest extends PassportCase {

	@Test
	public void smsCaptchaGoesToAMobileOrToAnAccountsMobile() {
		assertNotNull(sendCode("13800000001"));
		String[] account = newAccount();
		bindMobile(account[0], "13800000002");
		// Clearing the entry means any code found there afterwards came from the request made with
		// the account name, which reaches the account's bound mobile.
		standIn.outbox.remove("13800000002");
		Answer answer = new Answer();
		Passport.getSmsCaptcha(context, answer, account[1]);
		answer.ok();
		Answer valid = new Answer();
		// The account name goes where a number usually goes, with the code from the bound mobile's
		// entry.
		Passport.validateSmsCaptch(context, valid, account[1], standIn.outbox.get("13800000002"));
		valid.ok();
	}

	@Test
	public void validateSmsCaptchAcceptsTheCodeTheSmsCarried() {
		sendCode("13800000003");
		Answer answer = new Answer();
		Passport.validateSmsCaptch(context, answer, "13800000003", standIn.outbox.get("13800000003"));
		answer.ok();
	}

	@Test
	public void wrongOrExpiredSmsCodesFail() {
		sendCode("13800000004");
		Answer wrong = new Answer();
		// Prefixing x makes the code differ from the one sent, which the server answers with 23.
		Passport.validateSmsCaptch(context, wrong, "13800000004", "x" + standIn.outbox.get("13800000004"));
		assertEquals(23, wrong.failure());
		assertEquals("短信验证码错误", wrong.message);

		String[] account = newAccount();
		Answer bind = new Answer();
		// No code was ever sent to this number, and the test expects that to fail as expired, code
		// 22.
		Passport.bindMobile(context, bind, account[0], "13800000005", "123456");
		assertEquals(22, bind.failure());
		assertEquals("验证码已失效", bind.message);
	}

	@Test
	public void bindMobileThenQueryIt() {
		String[] account = newAccount();
		bindMobile(account[0], "13800000006");
		Answer answer = new Answer();
		Passport.queryBindedMobile(context, answer, account[0]);
		SecurityInfo info = answer.value(0);
		assertTrue(info.isBinded());
		assertEquals("13800000006", info.getBindedElement().getTarget());
		// fromId is the app id sent with the binding, which is woa-app from PassportCase's
		// meta-data.
		assertEquals("woa-app", info.getBindedElement().getFromID());
		assertFalse(info.isBinding());
	}

	@Test
	public void bindEmailMailsItsKey() {
		String[] account = newAccount();
		bindEmail(account[0], "bind@example.com");
		// Binding an e-mail makes the server mail a key to that address.
		assertNotNull(standIn.outbox.get("bind@example.com"));
	}

	@Test
	public void queryBindedEmailTellsBoundFromUnbound() {
		String[] account = newAccount();
		Answer before = new Answer();
		Passport.queryBindedEmail(context, before, account[0]);
		// Before any binding, the server's reply carries only the sndaId, which must read as
		// unbound.
		assertFalse(before.<SecurityInfo>value(0).isBinded());
		bindEmail(account[0], "query@example.com");
		Answer after = new Answer();
		Passport.queryBindedEmail(context, after, account[0]);
		assertEquals("query@example.com", after.<SecurityInfo>value(0).getBindedElement().getTarget());
	}

	@Test
	public void queryAccountsByMobileListsEveryBoundAccount() {
		String[] first = newAccount(), second = newAccount();
		bindMobile(first[0], "13800000007");
		// The server lets several accounts bind the same number, one binding per account.
		bindMobile(second[0], "13800000007");
		// A fresh code for the query: the server lists accounts only for an SMS session validated
		// for that same mobile.
		sendCode("13800000007");
		Answer answer = new Answer();
		Passport.queryAccountsByMobile(context, answer, "13800000007", standIn.outbox.get("13800000007"));
		// The server keeps accounts in creation order, so first comes before second.
		assertEquals(Arrays.asList(first[1], second[1]), answer.value(0));
	}

	@Test
	public void changePasswordReplacesTheOldOne() {
		String[] account = newAccount();
		Answer answer = new Answer();
		// The new password holds a space and an &, which need URL encoding on the way. Afterwards
		// the old password must no longer log in.
		Passport.changePassword(context, answer, account[1], account[2], "new pass&1");
		answer.ok();
		assertNull(standIn.ticket(account[1], account[2]));
		assertNotNull(standIn.ticket(account[1], "new pass&1"));
	}

	@Test
	public void boundMobileBecomesALoginName() {
		String[] account = newAccount();
		String smsSessionKey = bindMobile(account[0], "13800000008");
		Answer query = new Answer();
		// The query gives a querySessionKey tied to this account and number. setMobileToLogin
		// needs it together with the SMS session validated during the bind.
		new Passport().queryMobileToLogin(context, query, "13800000008", account[0]);
		Answer answer = new Answer();
		new Passport().setMobileToLogin(context, answer, "13800000008", account[0], query.value(0), smsSessionKey);
		answer.ok();
		// The bound mobile now works as a login name with the account's password.
		assertNotNull(standIn.ticket("13800000008", account[2]));
	}

	@Test
	public void boundEmailBecomesALoginName() {
		String[] account = newAccount();
		bindEmail(account[0], "login@example.com");
		Answer query = new Answer();
		new Passport().queryEmailToLogin(context, query, "login@example.com", account[0]);
		Answer answer = new Answer();
		// For e-mail, the proof is the key mailed when the address was bound, read from the
		// outbox.
		new Passport().setEmailToLogin(context, answer, "login@example.com", account[0], query.value(0),
				standIn.outbox.get("login@example.com"));
		answer.ok();
		assertNotNull(standIn.ticket("login@example.com", account[2]));
	}

	@Test
	public void validateLoginResultDescribesTheTicketsAccount() {
		String[] account = newAccount();
		bindMobile(account[0], "13800000009");
		Answer answer = new Answer();
		// The ticket is made for the account name. The server forgets a ticket once it has been
		// validated.
		PassportEntry.validateLoginResult(context, answer, standIn.ticket(account[1], account[2]), 0);
		UserInfo info = answer.value(0);
		assertEquals(account[0], info.getSndaId());
		assertEquals(account[1], info.getDisplayAccount());
		assertTrue(info.isBindedMobile());
		assertFalse(info.isBindedEmail());
	}

	@Test
	public void unbindRemovesMobileAndEmail() {
		String[] account = newAccount();
		bindMobile(account[0], "13800000010");
		bindEmail(account[0], "unbind@example.com");
		Answer mobile = new Answer(), email = new Answer(), query = new Answer();
		// The mobile is unbound without a reason, the e-mail with one.
		PassportEntry.unbindMobile(context, mobile, account[0], null);
		mobile.ok();
		PassportEntry.unbindEmail(context, email, account[0], "moved abroad");
		email.ok();
		Passport.queryBindedMobile(context, query, account[0]);
		// After unbinding, the server answers the query as unbound.
		assertFalse(query.<SecurityInfo>value(0).isBinded());
	}
}
