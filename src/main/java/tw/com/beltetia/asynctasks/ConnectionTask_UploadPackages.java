/*
 * Reports which apps from a server-supplied list are installed on the device. On a background
 * thread it first asks the server for the list of package names. It checks each name against the
 * installed applications and builds a JSON string by hand. The string holds MyGame_ID, the device
 * ID and the matching app labels. It then signs that string and uploads it with the signature.
 * When the upload returns, Reload is called on the UI thread. Both SOAP services share the domain
 * picked in the constructor.
 */
package tw.com.beltetia.asynctasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.libraries.Libraries;
import tw.com.beltetia.soap.Caller;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

public class ConnectionTask_UploadPackages 
extends AsyncTask<String, String, Void>{
	Context context;
	DeviceInformation device;
	Connection connection;
	String MyGameID, domain;
	MySoapService service_uploadPackages, service_getMissions;
	MySoapObject myObject;
	
	Boolean isTestServer = false;
	MyCardSDK_Reload_Interface myInterface;
	
	public ConnectionTask_UploadPackages(Context c, Connection n, String MyGameID, DeviceInformation d, MyCardSDK_Reload_Interface i){
		context = c;
		this.MyGameID = MyGameID;
		this.connection = n;
		device = d;
		myInterface = i;
		
		// The domain has to be set before setupServices, which appends the endpoint path to it.
		if(connection.isTestServer)
			domain = "http://devservices.vendor.example/";
		else if(!connection.isTestServer)
			domain = "https://services.vendor.example/";
		
		setupServices();
	}
	
	public void setupServices(){
		service_uploadPackages = new MySoapService(
				"http://tempuri.org/InstalledApplications_2",
				"InstalledApplications_2",
				"http://tempuri.org/",
				domain + "Pay2GO/MobileStatus.asmx");
		
		service_getMissions = new MySoapService(
				"http://tempuri.org/GetPackageNameList",
				"GetPackageNameList",
				"http://tempuri.org/",
				domain + "Pay2GO/MobileStatus.asmx");
	}
	
	public void uploadPackages(){
		// get the current packages on device
		String uploadedPackages = get_P2G_Installed_New();
		// create the soap object
		MySoapObject myObject = new MySoapObject("JsonDATA", uploadedPackages);

		// sign the lowercased payload with the security key
		String SecurityKey = "SECURITY_KEY_PLACEHOLDER";
		String AuthCode = "";
		try {
			// Lowercasing with Locale.ENGLISH keeps the signed text the same on every device
			// locale. If hashing throws, AuthCode stays "" and is still sent.
			AuthCode = Libraries.SHA1(uploadedPackages.toLowerCase(Locale.ENGLISH) + SecurityKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// then make the call
		ArrayList<MySoapObject> myObjects = new ArrayList<MySoapObject>();
		myObjects.add(myObject);
		myObjects.add(new MySoapObject("AuthCode", AuthCode));

		// send the uploaded packages to the server
		new Caller(service_uploadPackages, myObjects).Call();
		
	}
	
	public String get_P2G_Installed_New(){
		
		// get the missions file.
		MySoapObject myObj = new MySoapObject("timestamp", ""+(System.currentTimeMillis()/1000));
		String missions = new Caller(service_getMissions, myObj).Call();
		
		// log the response in chunks of maxLogStringSize characters
		Log.v("Catalog", "============================================================");
		int maxLogStringSize = 1000;
		// Splits the reply into 1000-character pieces for logging. For a length of 2500, i runs
		// from 0 to 2 and logs [0,1000), [1000,2000) and [2000,2500).
		for(int i = 0; i <= missions.length() / maxLogStringSize; i++) {
			int start = i * maxLogStringSize;
			int end = (i + 1) * maxLogStringSize;
			end = end > missions.length() ? missions.length() : end;
			Log.v("Catalog", missions.substring(start, end));
		}
		Log.v("Catalog", "============================================================");
		
		// those that match, we need to get the "Package_Name_List", and check it.
		String returnData = "{\"MyGame_ID\":\"" + MyGameID + "\", ";
		returnData = returnData + "\"IMEI\":\"" + device.getDeviceID() + "\", ";
		returnData = returnData + "\"installedApplications\": [";
		// filler
		returnData = returnData + "{ \"applicationName\":\"dummy\",\"packageName\":\"dummy.package\"}";
				
		try {
			JSONArray mission_block = new JSONArray(missions);
			// Reads the element at index 1, not the first one, and takes its Package_Name_List.
			JSONObject row = mission_block.getJSONObject(1);
			JSONArray packages = row.getJSONArray("Package_Name_List");
			
			// the filler entry is already in the list, so every found package needs a leading comma
			int foundAll = 0;
			foundAll++;
			
			// loop on each package id in the "Package_Name_List"
			for(int i = 0; i < packages.length(); i++){
				JSONObject p = packages.getJSONObject(i);
				String package_name = p.getString("Package_Name");
				// if the package is found, then add it to the string.
				if(doesPackageExist(package_name)){
					if(foundAll != 0){
						returnData = returnData + ",";
					}
					PackageManager pm = context.getPackageManager();
					ApplicationInfo ai = null;
					try {
						ai = pm.getApplicationInfo(package_name, 0);
					} catch (PackageManager.NameNotFoundException e) {
						// do nothing!
					}
					// Falls back to "???" when the package is not found. JSONObject.quote adds
					// quotes and escapes the label.
					String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "???");
					returnData = returnData + "{ \"applicationName\":" + JSONObject.quote(applicationName) + ",\"packageName\":\"" + package_name + "\"}";
					foundAll++;
				}
			}
			Log.v("Catalog", "Sending Installed: " + returnData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Closes the array and the object, e.g. {"MyGame_ID":"42", "IMEI":"x",
		// "installedApplications": [{dummy}] }.
		returnData = returnData + "] }";
		
		return returnData;
	}
	
	@Override
	protected Void doInBackground(String... arg0) {
		uploadPackages();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after the upload, whatever its outcome.
		myInterface.Reload();
	}
	
	public Boolean doesPackageExist(String package_name){
	    PackageManager pm = this.context.getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);

	    for (ApplicationInfo packageInfo : packages) {
	        if(packageInfo.packageName.equals(package_name)) return true;
	    }
	    return false;
	}
}
