/*
 * Computes the MD5 digest of a string's default-charset bytes and renders it as lowercase hex, two
 * digits per byte, giving 32 characters.
 */
package com.ralmemex.android.crypto;

import java.security.MessageDigest;

public class Md5Util {

	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public static String toHex(byte[] b) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			stringBuffer.append(byteToHex(b[i]));
		}
		return stringBuffer.toString();
	}

	private static String byteToHex(byte b) {
		int n = b;
		// Shifts a negative byte into 0..255, so -1 becomes 255; that splits into digits 15 and
		// 15, giving ff.
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	public static String md5(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = toHex(md.digest(resultString.getBytes()));
		} catch (Exception ex) {
		}
		return resultString;
	}
}
