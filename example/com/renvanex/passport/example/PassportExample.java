/*
 * The library's example: an app's Activity, run under Robolectric (this library's host here),
 * against the stand-in servers of stubs/. Run it alone with: mvn -q test -Dtest=PassportExample
 */
package com.renvanex.passport.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.renvanex.passport.OnBindListener;
import com.renvanex.passport.OnCheckAccountExistListener;
import com.renvanex.passport.OnGetSmsCaptchaListener;
import com.renvanex.passport.OnQueryBindedListener;
import com.renvanex.passport.OnRegisterListener;
import com.renvanex.passport.OnValidateSmsCaptchListener;
import com.renvanex.passport.Passport;
import com.renvanex.passport.SecurityInfo;
import com.renvanex.passport.stubs.PassportStandIn;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs ExampleActivity under Robolectric until the activity finishes. Each Passport callback
 * starts the next call, and the chain always ends in stop(), which calls finish().
 */
@RunWith(RobolectricTestRunner.class)
public class PassportExample {
	private static final String USER_NAME = "example-user";
	private static final String MOBILE = "13800138000";

	@Test
	public void run() throws InterruptedException {
		// setup() runs onCreate, which starts the chain. Nothing happens after that until the loop
		// below runs the main looper.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Callbacks posted to the main thread reach the activity only when the main looper is
		// idled here, and the sleep gives other threads time to answer. After 3000 rounds, about
		// 30 seconds of sleeping, the test returns without failing.
		for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static class ExampleActivity extends Activity {
		/**
		 * Started in onCreate and stopped in stop(). Its outbox supplies the SMS code that the
		 * example would otherwise read from the phone.
		 */
		private PassportStandIn standIn;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// What an app declares in its manifest as <meta-data>.
			Bundle metaData = new Bundle();
			// The meta-data must be in place before Passport.init, which reads it. TD_CHANNEL_ID
			// is stored as an int; InitTest shows such a value read back as a string.
			metaData.putString("WOA_APP_ID", "example-app");
			metaData.putInt("TD_CHANNEL_ID", 12);
			shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = metaData;
			try {
				// start() points http.proxyHost and http.proxyPort at the in-process server, which
				// SystemUtil.getProxy reads. So it has to run before the first request.
				standIn = PassportStandIn.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Passport.init(this);
			// First step of the chain. A fresh server has no accounts, so the user name is free
			// and register() can follow.
			Passport.checkAccountExist(this, new OnCheckAccountExistListener() {
				public void onSuccess(boolean existing, String recommendNames) {
					print("checkAccountExist(" + USER_NAME + ")", "existing=" + existing);
					register();
				}

				public void onFailure(int code, String message) {
					stop("checkAccountExist", "onFailure " + code + " " + message);
				}
			}, USER_NAME);
		}

		private void register() {
			Passport.register(this, new OnRegisterListener() {
				public void onSuccess(String sndaId, String userName, String password) {
					print("register", "sndaId=" + sndaId + " userName=" + userName);
					getSmsCaptcha(sndaId);
				}

				public void onFailure(int code, String message) {
					stop("register", "onFailure " + code + " " + message);
				}
			}, USER_NAME, "example-pwd1");
		}

		private void getSmsCaptcha(final String sndaId) {
			Passport.getSmsCaptcha(this, new OnGetSmsCaptchaListener() {
				public void onSuccess(String smsSessionKey) {
					print("getSmsCaptcha(" + MOBILE + ")", "smsSessionKey=" + smsSessionKey);
					tryWrongCode(sndaId);
				}

				public void onFailure(int code, String message) {
					stop("getSmsCaptcha", "onFailure " + code + " " + message);
				}
			}, MOBILE);
		}

		private void tryWrongCode(final String sndaId) {
			// Sends a code that cannot match the one sent: "111111" if the outbox holds "000000",
			// otherwise "000000". Here failure is the expected path and continues to bindMobile,
			// while success ends the run.
			Passport.validateSmsCaptch(this, new OnValidateSmsCaptchListener() {
				public void onSuccess() {
					stop("validateSmsCaptch(wrong code)", "onSuccess");
				}

				public void onFailure(int code, String message) {
					print("validateSmsCaptch(wrong code)", "onFailure " + code + " " + message);
					bindMobile(sndaId);
				}
			}, MOBILE, "000000".equals(standIn.outbox.get(MOBILE)) ? "111111" : "000000");
		}

		private void bindMobile(final String sndaId) {
			// The outbox keeps only the latest message per recipient, so this is the code that
			// getSmsCaptcha sent to MOBILE.
			String code = standIn.outbox.get(MOBILE);
			Passport.bindMobile(this, new OnBindListener() {
				public void onSuccess() {
					print("bindMobile(code from the SMS)", "onSuccess");
					queryBindedMobile(sndaId);
				}

				public void onFailure(int code, String message) {
					stop("bindMobile", "onFailure " + code + " " + message);
				}
			}, sndaId, MOBILE, code);
		}

		private void queryBindedMobile(String sndaId) {
			Passport.queryBindedMobile(this, new OnQueryBindedListener() {
				public void onSuccess(SecurityInfo info) {
					// Last step: both outcomes end the run.
					stop("queryBindedMobile", "binded=" + info.isBinded() + " mobile=" + info.getBindedElement().getTarget());
				}

				public void onFailure(int code, String message) {
					stop("queryBindedMobile", "onFailure " + code + " " + message);
				}
			}, sndaId);
		}

		private void print(String call, String answer) {
			// Tags each line with the thread the callback came on, so the output shows whether
			// answers reach the main thread.
			boolean main = Looper.myLooper() == Looper.getMainLooper();
			System.out.println(call + " -> " + answer + (main ? "  [main thread]" : "  [other thread]"));
		}

		private void stop(String call, String answer) {
			print(call, answer);
			// stop() clears the proxy properties and stops the server. finish() then makes
			// isFinishing() true, which ends the loop in run().
			standIn.stop();
			finish();
		}
	}
}
