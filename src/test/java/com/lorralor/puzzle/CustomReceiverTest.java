/*
 * Checks that an INSTALL_REFERRER broadcast reaches a receiver that logs one LineFreeCoin line:
 * the action, then referrer=value.
 */
package com.lorralor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {
	@Test
	public void installReferrerBroadcastReachesTheLineReceiver() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
		// Delivery is posted to the main looper, so idle must run it before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, ShadowLog.getLogsForTag("LineFreeCoin").size());
		assertEquals("com.android.vending.INSTALL_REFERRER referrer=utm_source=store",
				ShadowLog.getLogsForTag("LineFreeCoin").get(0).msg);
	}
}
