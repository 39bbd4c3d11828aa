/*
 * Starts the InMobi and FreeMyCard SDKs when the Unity player activity is created, and lets
 * callers report a completed FreeMyCard mission.
 */
package com.lorralor.puzzle3;

import android.content.Context;
import android.os.Bundle;

import com.freemycard.FreeMyCard;
import com.freemycard.FreeMyCardNotifier;
import com.inmobi.commons.InMobi;
import com.prime31.UnityPlayerActivity;

public class ExtendUnityPlayerActivity extends UnityPlayerActivity {
	Context mContext = null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		
		InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
		
		//Initialize FreeMyCard Service
		FreeMyCard.Initialize(this, true, false);
	}
	

  /**
   * Sends both keys with this activity as context; the notifier's success and failure callbacks
   * take no action.
   */
  public void FreeMyCardSubmit(String iMissionKey, String iSecurityKey) {
	  FreeMyCard.Connect.SubmitMissionComplete(this, iMissionKey,
		      iSecurityKey, new FreeMyCardNotifier() {
			        @Override
			        public void connectSuccess() {
			        }

			        @Override
			        public void connectFailure() {
			        }
	  });
  }
}
