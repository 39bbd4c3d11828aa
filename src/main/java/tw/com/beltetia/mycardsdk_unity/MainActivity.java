/*
 * A Unity player activity whose static StartWebView launches MyCardActivity. It passes the payment
 * and character details as string intent extras. The launch is posted to the UI thread of the
 * current Unity activity.
 */
package tw.com.beltetia.mycardsdk_unity;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Every argument is a String, so showDebug and isTestServer reach the intent as text, not
	 * booleans. The parameters are final so the Runnable can capture them.
	 */
	public static void StartWebView(final String CP_TxID, final String Product_Desc, final String NTD, final String GameID, final String Realm_ID, final String Realm_Name, final String Character_ID, final String Character_Name, final String CompanySecurityKey, final String showDebug, final String isTestServer){
		// The intent is built and the activity started on the UI thread, whichever thread called
		// this method.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Intent myIntent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), MyCardActivity.class);
            	
            	myIntent.putExtra("CP_TxID", CP_TxID);
            	myIntent.putExtra("Product_Desc", Product_Desc);
            	myIntent.putExtra("NTD", NTD);
            	myIntent.putExtra("GameID", GameID);
            	myIntent.putExtra("Realm_ID", Realm_ID);
            	myIntent.putExtra("Realm_Name", Realm_Name);
            	myIntent.putExtra("Character_ID", Character_ID);
            	myIntent.putExtra("Character_Name", Character_Name);
            	myIntent.putExtra("CompanySecurityKey", CompanySecurityKey);
            	// The extra key is "showDebugger" although the parameter is named showDebug.
            	myIntent.putExtra("showDebugger", showDebug);
            	myIntent.putExtra("isTestServer", isTestServer);
            	
                UnityPlayer.currentActivity.startActivity(myIntent);
                
            }
		});
	}


	
	
}
