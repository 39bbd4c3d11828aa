/*
 * Drives, in one run, the calls the host game makes into each plugin and prints what they log.
 * AsyncTasks go to a paused executor and main-thread posts wait on the paused main looper, so the
 * script decides when each runs. It calls LsNd* on puzzle91's activity, FreeMyCardSubmit on
 * puzzle3's, and a purchase through MainActivity.StartWebView, then sends an install-referrer
 * broadcast.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tw.com.beltetia.mycardsdk_unity.MainActivity;
import tw.com.beltetia.mycardsdk_unity.MyCardActivity;
import vendor.VendorServer;

/**
 * The Unity game's part, and no more: Robolectric plays Android, this plays the game's scripts.
 * It asserts nothing; run it with `mvn -q test -Dtest=UnityHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playTheGamesPart() throws Exception {
		VendorServer.start();
		PausedExecutorService background = new PausedExecutorService();
		// Set before any activity is built, so every later execute() queues on background instead
		// of running.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

		com.lorralor.puzzle91.ExtendUnityPlayerActivity puzzle91 =
				Robolectric.buildActivity(com.lorralor.puzzle91.ExtendUnityPlayerActivity.class).setup().get();
		puzzle91.LsNdInit(100010, "example-app-key");
		puzzle91.LsNdLogin();
		puzzle91.LsNdShowToolBar();
		puzzle91.LsNdCoinPay("order-1001", 60, "60 gems");
		puzzle91.LsNdExit();
		// The LsNd* calls post their work to the main thread, and idle runs it.
		mainLooper.idle();

		Robolectric.buildActivity(com.lorralor.puzzle3.ExtendUnityPlayerActivity.class).setup().get()
				.FreeMyCardSubmit("mission-key", "mission-security-key");

		// Set before MyCardActivity exists, because its lookup reads ANDROID_ID through
		// DeviceInformation.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.StartWebView("TX-1001", "60 gems", "60", "GAME7", "R1", "Realm One", "C1", "Hero",
				"company-key", "true", "true");
		// The intent StartWebView started is taken from the game activity and used to build
		// MyCardActivity, which reads its extras.
		MyCardActivity myCard = Robolectric.buildActivity(MyCardActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		for (int step = 0; step < 2; step++) { // the MyGameID lookup, then the upload
			// runAll runs the queued background work and idle delivers the results on the main
			// thread. The first round's Finish queues the upload for the second round.
			background.runAll();
			mainLooper.idle();
		}

		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=example"));
		mainLooper.idle();

		List<String> tags = Arrays.asList("Unity", "NdCommplatform", "InMobi", "FreeMyCard", "LineFreeCoin");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (tags.contains(item.tag)) System.out.println(item.tag + ": " + item.msg);
		}
		// The page is found as the first child of the content view, where MyCardActivity placed
		// it.
		WebView page = (WebView) ((ViewGroup) myCard.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("MyCard page: " + shadowOf(page).getLastLoadedUrl()
				+ " (reloaded " + shadowOf(page).getReloadInvocations() + " time after the upload)");
	}
}
