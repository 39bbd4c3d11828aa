/*
 * Runs a payment page for the game. onCreate copies the order and character from its intent into
 * fields and a Connection, then starts a background MyGameID lookup for this device. The lookup
 * calls back through the implemented interfaces: progress on and off, Retry on refusal, and Finish
 * with the ID. Finish loads the signed page from paymentUrl and starts the upload task, whose
 * result calls Reload.
 */
package tw.com.beltetia.mycardsdk_unity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import tw.com.beltetia.asynctasks.ConnectionTask_MyGameID;
import tw.com.beltetia.asynctasks.ConnectionTask_UploadPackages;
import tw.com.beltetia.interfaces.MyCardSDK_Interface;
import tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.libraries.Libraries;

public class MyCardActivity extends Activity implements MyCardSDK_Interface, MyCardSDK_Reload_Interface {
	Connection connection;
	DeviceInformation device;
	String Product_Desc, NTD;
	WebView webView;
	/**
	 * ShowProgressBar creates this on first use and reuses it afterwards. HideProgressBar
	 * dereferences it with no check, so a ShowProgressBar must come first.
	 */
	ProgressDialog progressDialog;

	/**
	 * Reads the extras under the keys StartWebView writes; the two flags arrive as the strings
	 * "true" or "false".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Product_Desc = intent.getStringExtra("Product_Desc");
		NTD = intent.getStringExtra("NTD");
		// Boolean.valueOf gives true only for "true" in any case, so null, "yes" or "1" all give
		// false.
		connection = new Connection(intent.getStringExtra("GameID"),
				intent.getStringExtra("Realm_ID"), intent.getStringExtra("Realm_Name"),
				intent.getStringExtra("Character_ID"), intent.getStringExtra("Character_Name"),
				intent.getStringExtra("CompanySecurityKey"),
				Boolean.valueOf(intent.getStringExtra("showDebugger")),
				Boolean.valueOf(intent.getStringExtra("isTestServer")));
		connection.Set_CP_TxID(intent.getStringExtra("CP_TxID"));
		
		// The WebView is built in code and is the whole content view, so tests find it as the
		// first child of android.R.id.content.
		webView = new WebView(this);
		setContentView(webView);
		
		device = new DeviceInformation(this);
		// Started last, once webView exists, because Finish loads the page into it.
		new ConnectionTask_MyGameID(this, device, connection).execute();
	}

	@Override
	public void ShowProgressBar() {
		if(progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.show();
	}

	@Override
	public void HideProgressBar() {
		progressDialog.dismiss();
	}

	// an AsyncTask runs only once, so the lookup runs again in a new task
	@Override
	public void Retry() {
		new ConnectionTask_MyGameID(this, device, connection).execute();
	}

	@Override
	public void Finish(String MyGameID) {
		// The page loads before the upload task starts, and that task later calls Reload, which
		// reloads this same page.
		webView.loadUrl(paymentUrl(MyGameID));
		new ConnectionTask_UploadPackages(this, connection, MyGameID, device, this).execute();
	}

	@Override
	public void Reload() {
		webView.reload();
	}

	/**
	 * The payment page on the domain ConnectionTask_UploadPackages uses, signed the way it signs
	 * its payload: AuthCode is the SHA-1 of the lowercased query plus the company's security key,
	 * and "" if hashing throws.
	 */
	String paymentUrl(String MyGameID){
		String domain = connection.isTestServer ? "http://devservices.vendor.example/" : "https://services.vendor.example/";
		// getEncodedQuery gives the parameters percent-encoded and in this fixed order, so "Realm
		// & One" becomes Realm%20%26%20One. The AuthCode covers this exact string, so reordering
		// the parameters changes it.
		String query = new Uri.Builder()
				.appendQueryParameter("CP_TxID", connection.CP_TxID)
				.appendQueryParameter("Product_Desc", Product_Desc)
				.appendQueryParameter("NTD", NTD)
				.appendQueryParameter("Game_ID", connection.Game_ID)
				.appendQueryParameter("Realm_ID", connection.Realm_ID)
				.appendQueryParameter("Realm_Name", connection.Realm_Name)
				.appendQueryParameter("Character_ID", connection.Character_ID)
				.appendQueryParameter("Character_Name", connection.Character_Name)
				.appendQueryParameter("MyGameID", MyGameID)
				.build().getEncodedQuery();
		String AuthCode = "";
		try {
			// Only the hashed copy is lowercased, escapes included (%2F hashes as %2f), while the
			// URL keeps the original case. Locale.ENGLISH stops locale rules such as the Turkish
			// dotted i from changing the signature.
			AuthCode = Libraries.SHA1(query.toLowerCase(Locale.ENGLISH) + connection.CompanySecurityKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return domain + "Pay2GO/Payment.aspx?" + query + "&AuthCode=" + AuthCode;
	}
}
