/*
 * Stand-in for the FreeMyCard reward SDK (a reward service, not rebuilt here): it keeps and logs
 * its settings, and as no reward service is here, every mission submitted fails.
 */
package com.freemycard;

import android.app.Activity;
import android.util.Log;

public class FreeMyCard {
	private static final String TAG = "FreeMyCard";

	public static Activity activity;
	public static boolean firstFlag, secondFlag;

	public static void Initialize(Activity activity, boolean firstFlag, boolean secondFlag) {
		FreeMyCard.activity = activity;
		FreeMyCard.firstFlag = firstFlag;
		FreeMyCard.secondFlag = secondFlag;
		Log.i(TAG, "Initialize " + firstFlag + " " + secondFlag);
	}

	public static class Connect {
		public static void SubmitMissionComplete(Activity activity, String missionKey, String securityKey, FreeMyCardNotifier notifier) {
			Log.i(TAG, "SubmitMissionComplete " + missionKey + ": no reward service, connectFailure");
			notifier.connectFailure();
		}
	}
}
