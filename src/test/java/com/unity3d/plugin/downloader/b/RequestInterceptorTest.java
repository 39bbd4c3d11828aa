/*
 * Sends a real GET through client a to a loopback server and checks what the request interceptor
 * logs under tag Downloader for each e setting put in f.
 */
package com.unity3d.plugin.downloader.b;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {
	HttpServer server;
	String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Length -1 sends the 204 with no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/main.obb";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	List<String> sendWith(e setting) throws Exception {
		a client = new a();
		// f is set after construction and the interceptor still sees it, so f is read per request.
		client.f = setting;
		assertEquals(204, client.execute(new HttpGet(url)).getStatusLine().getStatusCode());
		return ShadowLog.getLogsForTag("Downloader").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void requestIsLoggedWhenItsSettingLogs() throws Exception {
		// The line holds the method and path, not the host or port.
		assertEquals(Arrays.asList("GET /main.obb"), sendWith(new e("Downloader", Log.INFO)));
	}

	@Test
	public void requestIsNotLoggedWhenLoggingIsOffOrBelowItsLevel() throws Exception {
		assertEquals(Arrays.asList(), sendWith(null));
		// Robolectric's default isLoggable passes INFO but not DEBUG, so a DEBUG setting stays
		// silent, like a null one.
		assertEquals(Arrays.asList(), sendWith(new e("Downloader", Log.DEBUG)));
	}
}
