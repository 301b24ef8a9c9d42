/*
 * Decodes a Base64 string by converting it to bytes with the platform default charset and passing
 * them to Base64Decoder.
 */
package com.ralmemex.android.crypto;

public class Base64Utils {

	public static byte[] decode(String source) {
		return Base64Decoder.decode(source.getBytes());
	}

}
