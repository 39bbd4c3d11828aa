/*
 * Stand-in for the 91 platform SDK's NdCommplatform, a sign-in and billing service that is not
 * rebuilt here. It keeps the settings it is given, completes init, exit and pause at once, logs
 * the pages it is asked for under tag "NdCommplatform", and takes no payment. Nobody can sign in
 * here: a login is cancelled (-12) unless a test's own call to setLoginAnswer says otherwise.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdLoginStatus;

public class NdCommplatform {
	private static final String TAG = "NdCommplatform";
	private static final NdCommplatform instance = new NdCommplatform();

	public int debugMode = -1;
	public boolean restartWhenSwitchAccount = true;
	public int screenOrientation = -1;
	public NdMiscCallbackListener.OnSwitchAccountListener switchAccountListener;
	private int loginAnswer = -12;
	private String answerUin;
	private NdLoginStatus loginStatus = NdLoginStatus.NotLogin;
	private String loginUin;

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void ndSetDebugMode(int mode) {
		debugMode = mode;
	}

	public void setRestartWhenSwitchAccount(boolean restart) {
		restartWhenSwitchAccount = restart;
	}

	public void ndSetScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
		switchAccountListener = listener;
	}

	public void ndInit(Activity activity, NdAppInfo appInfo, OnInitCompleteListener listener) {
		Log.i(TAG, "ndInit appId=" + appInfo.getAppId());
		if (!listener.isDestroyed()) {
			listener.onComplete(0);
		}
	}

	/** For tests only: the answer the next logins get, and for code 0 the account's uin. */
	public void setLoginAnswer(int code, String uin) {
		loginAnswer = code;
		answerUin = uin;
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (loginAnswer == 0) {
			loginStatus = NdLoginStatus.AccountLogin;
			loginUin = answerUin;
		}
		listener.finishLoginProcess(loginAnswer);
	}

	public NdLoginStatus ndGetLoginStatus() {
		return loginStatus;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public void ndLogout(int type, Context context) {
		loginStatus = NdLoginStatus.NotLogin;
		loginUin = null;
		Log.i(TAG, "ndLogout " + type);
	}

	public void ndEnterPlatform(int page, Context context) {
		Log.i(TAG, "ndEnterPlatform " + page);
	}

	public void ndUserFeedback(Context context) {
		Log.i(TAG, "ndUserFeedback");
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void ndUniPayForCoin(String orderId, int coin, String info, Context context) {
		Log.i(TAG, "ndUniPayForCoin order=" + orderId + " coin=" + coin + " info=" + info + ": unpaid");
	}
}
