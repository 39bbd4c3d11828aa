/*
 * Checks that each QihooCallback method reaches Unity as one line under tag Unity. The line wraps
 * a JSON object in MGameSys.OnQihooGameSdkCallback(...); callbackType names the callback and data
 * holds its payload.
 */
package com.lorralor.puzzle360.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QihooCallbackTest {
	@Test
	public void callbacksReachMGameSysAsOneJsonString() throws Exception {
		QihooCallback.doLoginCallback("{\"code\":0}");
		QihooCallback.doSendTokenInfo("token-1", "app-key");

		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		assertEquals(2, sent.size());
		JSONObject login = message(sent.get(0).msg);
		assertEquals("Login", login.getString("callbackType"));
		assertEquals("{\"code\":0}", login.getString("data"));
		JSONObject token = message(sent.get(1).msg);
		assertEquals("SendTokenInfo", token.getString("callbackType"));
		// SendTokenInfo's data is itself a JSON string holding accessToken and appKey, hence the
		// second parse. Login's data is passed through as given.
		JSONObject data = new JSONObject(token.getString("data"));
		assertEquals("token-1", data.getString("accessToken"));
		assertEquals("app-key", data.getString("appKey"));
		// The token must not show up in any Unity3DCallback line.
		assertFalse(ShadowLog.getLogsForTag("Unity3DCallback").stream().anyMatch(item -> item.msg.contains("token-1")));
	}

	static JSONObject message(String line) throws Exception {
		String prefix = "MGameSys.OnQihooGameSdkCallback(";
		assertEquals(prefix, line.substring(0, prefix.length()));
		// Strips the prefix and the closing parenthesis. Checking the prefix first makes a wrong
		// wrapper fail as an assertion rather than as a JSON error.
		return new JSONObject(line.substring(prefix.length(), line.length() - 1));
	}
}
