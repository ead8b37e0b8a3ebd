package com.renvanex.passport;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.renvanex.passport.stubs.PassportStandIn;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in servers and initialises the library as an app with meta-data would. */
@RunWith(RobolectricTestRunner.class)
public abstract class PassportCase {
	protected final Context context = RuntimeEnvironment.getApplication();
	protected PassportStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		standIn = PassportStandIn.start();
		init("WOA_APP_ID", "woa-app", "TD_CHANNEL_ID", "web");
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	/** Sets the app's meta-data from key, value pairs and calls Passport.init. */
	protected void init(Object... pairs) {
		Bundle metaData = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Integer) {
				metaData.putInt((String) pairs[i], (Integer) pairs[i + 1]);
			} else {
				metaData.putString((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = metaData;
		Passport.init(context);
	}

	/** Quick registration: sndaId, account name, password. */
	protected String[] newAccount() {
		Answer answer = new Answer();
		Passport.register(context, answer);
		return new String[] { answer.value(0), answer.value(1), answer.value(2) };
	}

	/** Sends an SMS code to the mobile and returns its smsSessionKey; the code is in the outbox. */
	protected String sendCode(String mobile) {
		Answer answer = new Answer();
		Passport.getSmsCaptcha(context, answer, mobile);
		return answer.value(0);
	}

	/** Binds the mobile to the account and returns the SMS session key it used. */
	protected String bindMobile(String sndaId, String mobile) {
		String key = sendCode(mobile);
		Answer answer = new Answer();
		Passport.bindMobile(context, answer, sndaId, mobile, standIn.outbox.get(mobile));
		answer.ok();
		return key;
	}

	protected void bindEmail(String sndaId, String email) {
		Answer answer = new Answer();
		Passport.bindEmail(context, answer, sndaId, email);
		answer.ok();
	}

	/** Whatever reaches a listener; waits for it while the main looper runs. */
	public static class Answer implements OnBindListener, OnUnbindListener, OnChangePasswordListener,
			OnValidateSmsCaptchListener, OnGetImageCaptchaListener, OnCheckAccountExistListener, OnRegisterListener,
			OnGetSmsCaptchaListener, OnQueryBindedListener, OnQueryAccountListener, OnQueryStatusListener,
			OnQueryRealNameListener, OnValidateLoginResultListener {
		private final CountDownLatch done = new CountDownLatch(1);
		private Object[] values;
		private boolean failed;
		public String message;
		public Thread thread;

		private void set(Object... values) {
			this.values = values;
			thread = Thread.currentThread();
			done.countDown();
		}

		public void onSuccess() { set(); }
		public void onSuccess(String value) { set(value); }
		public void onSuccess(String first, String second) { set(first, second); }
		public void onSuccess(String sndaId, String userName, String password) { set(sndaId, userName, password); }
		public void onSuccess(String key, boolean needed, String imgSrc) { set(key, needed, imgSrc); }
		public void onSuccess(boolean existing, String names) { set(existing, names); }
		public void onSuccess(SecurityInfo info) { set(info); }
		public void onSuccess(List<String> accounts) { set(accounts); }
		public void onSuccess(UserInfo info) { set(info); }

		public void onFailure(int code, String message) {
			failed = true;
			this.message = message;
			set(code);
		}

		private void await() {
			try {
				for (int i = 0; i < 2000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
					shadowOf(Looper.getMainLooper()).idle();
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			assertTrue("no answer reached the listener", done.getCount() == 0);
		}

		/** The success's value at index i. */
		@SuppressWarnings("unchecked")
		public <T> T value(int i) {
			ok();
			return (T) values[i];
		}

		public void ok() {
			await();
			if (failed) {
				fail("failed: " + values[0] + " " + message);
			}
		}

		/** The failure's code; its message is in message. */
		public int failure() {
			await();
			assertTrue("did not fail", failed);
			return (Integer) values[0];
		}
	}
}
