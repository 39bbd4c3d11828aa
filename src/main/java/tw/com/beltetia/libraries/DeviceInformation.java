/*
 * Reads the device's Android ID through the given context and turns it, together with a key and
 * salt, into a Libraries.SHA1 hex digest.
 */
package tw.com.beltetia.libraries;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class DeviceInformation {
	Context context;
	
	public DeviceInformation(Context c){
		context = c;
	}
	
	public String getDeviceID(){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * SHA-1 of the device ID, key and salt. If hashing throws, "" is returned.
	 */
	public String getSHA1Hash(String key, String salt){
		try {
			// The three parts are joined with no separator, so key "ab" with salt "c" hashes the
			// same as key "a" with salt "bc".
			return Libraries.SHA1(getDeviceID() + key + salt);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
