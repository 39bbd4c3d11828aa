/*
 * Hands each received broadcast, unchanged, to the LINE free coin SDK's receiver.
 */
package com.lorralor.puzzle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.naver.line.freecoin.sdk.LineFreeCoinReceiver;

public class CustomReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Created per broadcast and never stored here.
		LineFreeCoinReceiver receiver = new LineFreeCoinReceiver();
		receiver.onReceive(context, intent);
	}
}
