/*
 * Tests puzzle91's Unity activity against NdCommplatform: settings handed to the platform, init
 * and account-switch events, login answers, page calls, the toolbar and exit. The activity posts
 * its work to the main thread, which runPosted runs. Results are read from logs: tag Unity carries
 * the NdConnector events sent to the game, and tag NdCommplatform the platform's own records.
 * platform is the same singleton the activity uses.
 */
package com.lorralor.puzzle91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExtendUnityPlayerActivityTest {
	/**
	 * The controller is kept so a test can drive pause, stop and destroy.
	 */
	ActivityController<ExtendUnityPlayerActivity> controller = Robolectric.buildActivity(ExtendUnityPlayerActivity.class).setup();
	ExtendUnityPlayerActivity activity = controller.get();
	NdCommplatform platform = NdCommplatform.getInstance();

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static void runPosted() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsReachThePlatform() {
		activity.LsNdSetDebugMode();
		assertEquals(0, platform.debugMode);
		// The activity passes 2 for true and 0 for false.
		activity.LsNdSetAutoRotation(true);
		assertEquals(2, platform.screenOrientation);
		activity.LsNdSetAutoRotation(false);
		assertEquals(0, platform.screenOrientation);
	}

	@Test
	public void initReportsFlagZeroOnlyAndDestroyReleasesTheListener() throws Exception {
		activity.LsNdInit(1234, "app-key");
		// Nothing is sent until posted work runs, because init itself is posted.
		assertEquals(Arrays.asList(), logs("Unity"));
		runPosted();
		assertEquals(Arrays.asList("ndInit appId=1234"), logs("NdCommplatform"));
		assertEquals(Arrays.asList("NdConnector.InitializeResultEvent()"), logs("Unity"));
		// Init also turns off restart on account switch.
		assertFalse(platform.restartWhenSwitchAccount);

		// Reflection with setAccessible lets the test call onComplete directly, whatever its
		// access.
		Method onComplete = OnInitCompleteListener.class.getDeclaredMethod("onComplete", int.class);
		onComplete.setAccessible(true);
		onComplete.invoke(activity.mOnInitCompleteListener, -1);
		// Init code -1 sends nothing, and switch code -50 sends a LoginFailedEvent with empty
		// parentheses. After a platform login as 7770001, switch code 0 sends that uin.
		platform.switchAccountListener.onSwitchAccount(-50);
		platform.setLoginAnswer(0, "7770001");
		platform.ndLogin(activity, code -> { });
		platform.switchAccountListener.onSwitchAccount(0);
		assertEquals(Arrays.asList("NdConnector.InitializeResultEvent()", "NdConnector.LoginFailedEvent()",
				"NdConnector.LoginResultEvent(7770001)"), logs("Unity"));

		// Destroy marks the listener destroyed, and ndInit here skips a destroyed listener.
		controller.pause().stop().destroy();
		assertTrue(activity.mOnInitCompleteListener.isDestroyed());
	}

	@Test
	public void loginSendsTheUinOrTheTipForItsCode() {
		platform.setLoginAnswer(0, "5550123");
		activity.LsNdLogin();
		runPosted();
		platform.setLoginAnswer(-12, null);
		activity.LsNdLogin();
		runPosted();
		platform.setLoginAnswer(-5, null);
		activity.LsNdLogin();
		runPosted();

		// Code 0 sends the uin and -12 a fixed cancel message. Any other code, such as -5, sends a
		// failure message carrying that code.
		assertEquals(Arrays.asList("NdConnector.LoginResultEvent(5550123)",
				"NdConnector.LoginFailedEvent(取消账号登录)",
				"NdConnector.LoginFailedEvent(登录失败，错误代码：-5)"), logs("Unity"));
	}

	@Test
	public void logoutPlatformAndFeedbackReachThePlatform() {
		activity.LsNdLogout();
		activity.LsNdEnterPlatform();
		activity.LsNdUserFeedback();
		runPosted();

		// The activity logs out with type 1 and enters platform page 0.
		assertEquals(Arrays.asList("ndLogout 1", "ndEnterPlatform 0", "ndUserFeedback"), logs("NdCommplatform"));
	}

	@Test
	public void toolBarIsMadeOnceShownAndHidden() {
		activity.LsNdHideToolBar();
		runPosted();
		// Hiding before any show creates no toolbar.
		assertNull(activity.toolBar);

		activity.LsNdShowToolBar();
		runPosted();
		NdToolBar toolBar = activity.toolBar;
		assertTrue(toolBar.showing);
		activity.LsNdHideToolBar();
		runPosted();
		assertFalse(toolBar.showing);
		activity.LsNdShowToolBar();
		runPosted();
		// Showing again reuses the first toolbar rather than making another.
		assertSame(toolBar, activity.toolBar);
		assertTrue(toolBar.showing);
	}

	@Test
	public void exitSendsExitEventAndPauseSendsNothing() {
		activity.LsNdPause();
		runPosted();
		// Pause completes but sends the game nothing.
		assertEquals(Arrays.asList(), logs("Unity"));
		activity.LsNdExit();
		runPosted();
		assertEquals(Arrays.asList("NdConnector.ExitEvent()"), logs("Unity"));
	}

	@Test
	public void coinPayHandsTheOrderToThePlatform() {
		activity.LsNdCoinPay("order-9", 30, "30 gems");
		runPosted();

		// Only checks that the arguments pass through, since the platform here takes no payment.
		assertEquals(Arrays.asList("ndUniPayForCoin order=order-9 coin=30 info=30 gems: unpaid"), logs("NdCommplatform"));
	}
}
