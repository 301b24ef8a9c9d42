package com.ralmemex.android.crypto;

public class StringBytes {

	public static byte[] toBytes(String source) {
		return StreamUtils.readAllBytes(source.getBytes());
	}

}
