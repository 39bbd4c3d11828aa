/*
 * Checks that starting puzzle3's activity initializes InMobi and FreeMyCard, and that
 * FreeMyCardSubmit passes the mission key on and gets back the failure answer.
 */
package com.lorralor.puzzle3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.freemycard.FreeMyCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExtendUnityPlayerActivityTest {
	/**
	 * JUnit builds a new instance per test, so each test gets a freshly started activity along
	 * with its start-up logs.
	 */
	ExtendUnityPlayerActivity activity = Robolectric.buildActivity(ExtendUnityPlayerActivity.class).setup().get();

	@Test
	public void startInitializesInMobiAndFreeMyCard() {
		assertEquals("initialize YOUR_INMOBI_APP_ID", ShadowLog.getLogsForTag("InMobi").get(0).msg);
		assertSame(activity, FreeMyCard.activity);
		assertTrue(FreeMyCard.firstFlag);
		assertFalse(FreeMyCard.secondFlag);
	}

	@Test
	public void submitHandsTheMissionKeyToFreeMyCardWhichAnswersTheNotifier() {
		activity.FreeMyCardSubmit("mission-7", "secret");

		// Index 1, because index 0 is the Initialize line FreeMyCard logged at start-up.
		assertEquals("SubmitMissionComplete mission-7: no reward service, connectFailure",
				ShadowLog.getLogsForTag("FreeMyCard").get(1).msg);
	}
}
