/*
 * Holds the SHA-1 helper that signs device IDs and payment queries.
 */
package tw.com.beltetia.libraries;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Libraries {
	
	// lower-case hex SHA-1 of the UTF-8 bytes
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			// For a Byte, %x adds 256 to a negative value, so -1 prints as ff, and %02 pads 10 to
			// 0a, giving two digits per byte.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
