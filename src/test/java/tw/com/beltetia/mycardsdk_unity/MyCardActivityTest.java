/*
 * Tests StartWebView and the MyCardActivity it starts against VendorServer. It covers the intent's
 * extras, progress around the MyGameID lookup, retry for a refused device, the upload of installed
 * mission apps followed by a reload, the signed payment URL, and the test or production domain.
 * Background AsyncTask work is held on a paused executor and runs only when a test calls runTasks.
 */
package tw.com.beltetia.mycardsdk_unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tw.com.beltetia.libraries.Libraries;
import vendor.VendorServer;

/** The MyCard jobs as the game runs them, against the vendor services' replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {
	/**
	 * JUnit makes a new instance per test, so each test starts with an empty executor.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		VendorServer.start();
		// Overridden before any activity is built, so every execute() queues here.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** The game's call, and the intent that it starts. */
	static Intent startWebView(String isTestServer) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// "Realm & One" carries a space and an ampersand, which the URL test expects as %20 and
		// %26.
		MainActivity.StartWebView("TX-1", "100 gems", "150", "GAME7", "R1", "Realm & One", "C9", "Hero",
				"company-key", "true", isTestServer);
		return shadowOf(main).getNextStartedActivity();
	}

	static MyCardActivity myCardOnDevice(String deviceId, String isTestServer) {
		// Written before the activity is built, because the lookup reads ANDROID_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		return Robolectric.buildActivity(MyCardActivity.class, startWebView(isTestServer)).setup().get();
	}

	void runTasks() {
		background.runAll();
		// Background work runs first, then idle delivers each task's result on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startWebViewStartsMyCardActivityWithTheOrder() {
		Intent intent = startWebView("true");

		assertEquals(MyCardActivity.class.getName(), intent.getComponent().getClassName());
		String[] keys = {"CP_TxID", "Product_Desc", "NTD", "GameID", "Realm_ID", "Realm_Name", "Character_ID",
				"Character_Name", "CompanySecurityKey", "showDebugger", "isTestServer"};
		String[] values = {"TX-1", "100 gems", "150", "GAME7", "R1", "Realm & One", "C9", "Hero", "company-key", "true", "true"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], intent.getStringExtra(keys[i]));
		}
	}

	@Test
	public void lookupShowsProgressThenFinishesWithTheServersMyGameID() {
		MyCardActivity activity = myCardOnDevice("device-13", "true");
		Dialog progress = ShadowDialog.getLatestDialog();
		// Progress is already showing after setup, before any task has run.
		assertTrue(progress.isShowing());

		runTasks();
		assertFalse(progress.isShowing());
		assertTrue(Uri.parse(shadowOf(activity.webView).getLastLoadedUrl()).getQueryParameter("MyGameID").matches("\\d+"));
	}

	@Test
	public void refusedDeviceRetriesWithProgressShowing() {
		// An empty device ID is refused. After one round the dialog still shows, no page has
		// loaded, and the retry's task waits in the queue.
		MyCardActivity activity = myCardOnDevice("", "true");
		runTasks();

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(background.hasQueuedTasks());
	}

	@Test
	public void installedMissionAppsAreUploadedThenThePageReloads() throws Exception {
		PackageInfo mission = new PackageInfo();
		mission.packageName = "com.example.mission.cards";
		mission.applicationInfo = new ApplicationInfo();
		mission.applicationInfo.packageName = mission.packageName;
		mission.applicationInfo.nonLocalizedLabel = "Cards & <Co>";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mission);

		MyCardActivity activity = myCardOnDevice("device-14", "true");
		runTasks();
		// The first round loads the page and queues the upload. The reload only comes when the
		// second round delivers the upload's result.
		assertEquals(0, shadowOf(activity.webView).getReloadInvocations());
		runTasks();
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

		String page;
		// The page at the loaded URL comes from VendorServer and lists the uploaded packages.
		try (InputStream in = new URL(shadowOf(activity.webView).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("<li>com.example.mission.cards</li>"));
		// A mission package that is not installed here must not be listed.
		assertFalse(page, page.contains("com.example.mission.puzzle"));
	}

	@Test
	public void paymentPageIsSignedForTheOrderAndMyGameID() throws Exception {
		MyCardActivity activity = myCardOnDevice("device-15", "true");
		runTasks();

		String url = shadowOf(activity.webView).getLastLoadedUrl();
		// The expected query follows paymentUrl's order, with spaces as %20 and & as %26. MyGameID
		// is read back from the URL because the server picks it.
		String query = "CP_TxID=TX-1&Product_Desc=100%20gems&NTD=150&Game_ID=GAME7&Realm_ID=R1&Realm_Name=Realm%20%26%20One"
				+ "&Character_ID=C9&Character_Name=Hero&MyGameID=" + Uri.parse(url).getQueryParameter("MyGameID");
		assertEquals("http://devservices.vendor.example/Pay2GO/Payment.aspx?" + query
				+ "&AuthCode=" + Libraries.SHA1(query.toLowerCase() + "company-key"), url);
	}

	@Test
	public void productionServerIsUsedWhenNotTesting() {
		MyCardActivity activity = myCardOnDevice("device-16", "false");
		runTasks();

		// isTestServer "false" gives the https production domain.
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("https://services.vendor.example/Pay2GO/Payment.aspx?"));
	}
}
