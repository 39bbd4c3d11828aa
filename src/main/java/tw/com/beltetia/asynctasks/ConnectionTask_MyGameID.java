/*
 * Fetches a game ID with one SOAP call on a background thread, then reports back on the UI thread.
 * The progress bar is shown first. The result is kept in the MyGameID field, which the background
 * step writes and onPostExecute reads. An empty string marks failure and leads to Retry; any other
 * value hides the bar and is passed to Finish.
 */
package tw.com.beltetia.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.beltetia.interfaces.MyCardSDK_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.mycardsdk_unity.MyCardActivity;
import tw.com.beltetia.soap.Caller;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

public class ConnectionTask_MyGameID 
extends AsyncTask<String, String, Void>{
	Context context;
	DeviceInformation device;
	String MyGameID;
	MyCardSDK_Interface my_interface;
	MySoapService getMyGameID;
	
	Boolean isTestServer = false;
	String domain, domainnos, servicedomain, servicedomainnos;
	JSONObject row, response;

	/**
	 * MyGameID starts empty, so it still means failure if the call or the parsing never sets it.
	 */
	public ConnectionTask_MyGameID(MyCardActivity c, DeviceInformation device, Connection cn){
		context = c;
		this.device = device;
		MyGameID = "";
		
		isTestServer = cn.isTestServer;
		// Test mode uses the development hosts; otherwise both domain pairs use the same
		// production host.
		if(isTestServer){
			domain = "https://devb2b.vendor.example/";
			domainnos = "http://devb2b.vendor.example/";
			
			servicedomain = "https://devservices.vendor.example/";
			servicedomainnos = "http://devservices.vendor.example/";
		}
		else if(!isTestServer){
			domain = "https://services.vendor.example/";
			domainnos = "http://services.vendor.example/";
			
			servicedomain = "https://services.vendor.example/";
			servicedomainnos = "http://services.vendor.example/";
		}
		
		my_interface = c;
		// Must follow the domain choice, because the service URL is built from domain.
		setupServices();
	}
	
	public void setupServices(){
		getMyGameID = new MySoapService(
				"http://tempuri.org/Get_MyGameId",
				"Get_MyGameId",
				"http://tempuri.org/",
				domain + "PlatformWebService/PlatformWebService.asmx");
	}

	public void download_MyCardID(){
		ArrayList<MySoapObject> objects = new ArrayList<MySoapObject>();
		objects.add(new MySoapObject("DEVICE_ID", device.getDeviceID()));
		// The verify code is a hash that getSHA1Hash computes from two fixed strings.
		objects.add(new MySoapObject("VerifyCode", device.getSHA1Hash("VERIFY_KEY_PLACEHOLDER", "VERIFY_SALT_PLACEHOLDER")));
		String resultJSON = new Caller(getMyGameID, objects).Call();
		System.out.println("Result JSON: " + resultJSON);
		
		// 取出MyGameID
		try {
			
			response = new JSONObject(resultJSON);
	    	
			// Only the first ServData row is read, e.g.
			// {"ServData":[{"ReturnMsg":"Success","MyGameId":"42"}]} yields "42"; any other
			// ReturnMsg leaves MyGameID empty.
			row = response.getJSONArray("ServData").getJSONObject(0);
	    	if(row.getString("ReturnMsg").equals("Success")){
	    		MyGameID = row.getString("MyGameId");
	    		System.out.println("MyGameID: " + MyGameID);
	    	}
	    	else{
	    		System.out.println("Error! Could not Obtain MyGameID");
	    	}
    	    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.out.println("MyGame ID = " + MyGameID);
	
		if(MyGameID.equals(""))
			System.out.println("No MyGameID!!");
		
		
	}
	
	@Override
	protected void onPreExecute() {
		my_interface.ShowProgressBar();
	}
	
	@Override
	protected Void doInBackground(String... arg0) {
		download_MyCardID();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground, so it sees the value written there.
		if(MyGameID.equals("")){
			my_interface.Retry();
		}else{
			my_interface.HideProgressBar();
			my_interface.Finish(MyGameID);	
		}
	}
}
