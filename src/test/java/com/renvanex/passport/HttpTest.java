/*
 * Checks how calls end when the transport misbehaves. Answers and errors must reach an Activity's
 * listener on the main looper's thread, and an HTTP error status or a reply that is not JSON must
 * come back as a failure.
 */
package com.renvanex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HttpTest extends PassportCase {

	@Test
	public void anActivityGetsAnswersAndErrorsOnItsMainThread() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Answer answer = new Answer();
		Passport.register(activity, answer);
		answer.ok();
		assertSame(Looper.getMainLooper().getThread(), answer.thread);

		// The port is read before stop(), which clears both properties. Pointing the proxy back at
		// that now-closed port makes the next request fail to connect, which the test expects as
		// code 601.
		String closedPort = System.getProperty("http.proxyPort");
		standIn.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", closedPort);
		Answer error = new Answer();
		Passport.register(activity, error);
		assertEquals(601, error.failure());
		assertSame(Looper.getMainLooper().getThread(), error.thread);
	}

	@Test
	public void httpErrorsAndRepliesThatAreNotJsonFail() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request gets an HTML page. A path containing quick gets status 500 and any other
		// path gets 200, so one call sees an error status and the other sees a body that is not
		// JSON.
		server.createContext("/", exchange -> {
			byte[] page = "<html>busy</html>".getBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("quick") ? 500 : 200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Answer status = new Answer();
			Passport.register(context, status);
			assertEquals(500, status.failure());
			Answer page = new Answer();
			Passport.getImageCaptcha(context, page);
			page.failure();
			assertEquals("parse response json error", page.message);
		} finally {
			server.stop(0);
		}
	}
}
