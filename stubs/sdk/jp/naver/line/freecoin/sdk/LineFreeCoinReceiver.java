/* Stand-in for the LINE free-coin reward SDK's receiver (not rebuilt here): it logs each broadcast's action and referrer. */
package jp.naver.line.freecoin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LineFreeCoinReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("LineFreeCoin", intent.getAction() + " referrer=" + intent.getStringExtra("referrer"));
	}
}
