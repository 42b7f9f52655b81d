/*
 * Checks HTTPCaller through the controllers and directly. Activation and a refused login both
 * reach AppServer carrying the common fields pf, code and lang, and the refusal's error and reason
 * are parsed from the reply. A local HttpServer that answers with HTML, and then the same address
 * after it stops, both make the callback receive null. Callbacks may arrive on another thread, so
 * each call resets shared flags and waits for the callback to set them.
 */
package com.app.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.AppControllerImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.galbeto.main.StandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * RuntimeData.init points HTTPCaller at the server saved as "surl"; every request carries the
 * common fields and its reply is parsed; no server and a bad reply give the callback null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class HTTPCallerTest {
	/**
	 * These are one-slot arrays so the anonymous callbacks can write into them; waitDone reads
	 * `done` until the callback flips it.
	 */
	private final Object[] result = new Object[1];
	private final boolean[] done = new boolean[1];

	@Test
	public void activationReachesServerWithCommonFields() throws Exception {
		AppControllerImpl.getInstance().ACT(new RequestDataCallback<Boolean>() {
			@Override
			public void dataCallback(Boolean ok) {
				result[0] = ok;
				done[0] = true;
			}
		});
		waitDone();
		assertEquals(Boolean.TRUE, result[0]);
		Map<String, String> sent = StandIn.server().lastRequest.get("/api/users/active");
		assertEquals("android", sent.get("pf"));
		assertEquals("dating", sent.get("code"));
		assertEquals(RuntimeData.getInstance().getConfigData().language_code, sent.get("lang"));
		// Activation leaves a non-empty SID in the config data, which later requests carry.
		assertFalse(RuntimeData.getInstance().getConfigData().getSID().isEmpty());

		// a POST carries them in its form, and a refusal is parsed with its reason
		LoginB login = new LoginB();
		login.userName = "nobody@example.com";
		login.password = "wrong";
		// The flag is reset before each call, or waitDone would return at once on the earlier
		// callback's flag.
		done[0] = false;
		UserControllerImpl.getInstance().login(login, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				result[0] = obj;
				done[0] = true;
			}
		});
		waitDone();
		UserDetailP refused = (UserDetailP) result[0];
		assertTrue(refused.getError() != BaseProtocol.ErrorNone);
		// A refused login still calls back with a UserDetailP, not null. The error code and the
		// server's reason are copied from the reply.
		assertEquals("Wrong account or password", refused.getError_reason());
		assertEquals("android", StandIn.server().lastRequest.get("/api/users/login").get("pf"));

		// a reply that is not JSON
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = "<html>busy</html>".getBytes();
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		bad.start();
		String badUrl = "http://127.0.0.1:" + bad.getAddress().getPort() + "/api/ping";
		assertNull(get(badUrl));
		// After the stop, the same URL has nothing listening, which covers the failed-connection
		// case.
		bad.stop(0);
		// no server at all
		assertNull(get(badUrl));
	}

	private GeneralResultP get(String url) throws Exception {
		done[0] = false;
		// A non-null marker stands in `result` so a later null can only come from the callback
		// itself.
		result[0] = "unset";
		HTTPCaller.Instance().get(GeneralResultP.class, "ping", url, null, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				result[0] = obj;
				done[0] = true;
			}
		});
		waitDone();
		return (GeneralResultP) result[0];
	}

	/**
	 * The Callable reads the shared flag each time it is called, so waitFor can see the callback's
	 * write.
	 */
	private void waitDone() throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}
}
