/*
 * Wraps a pair of JCE DES ciphers, one for encryption and one for decryption, both built from the
 * same key taken from a string's first eight bytes. getInstance lazily creates a shared instance
 * from the built-in default key. encryptToHex runs a string's bytes through encryptBytes and
 * renders the result with toHex.
 */
package com.ralmemex.android.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	private static DesCipher instance;

	private static String defaultKey = "DES_KEY_PLACEHOLDER";
	public static String secondaryKey = "SECONDARY_KEY_PLACEHOLDER";
	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	public DesCipher(String rawKey) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		// getBytes uses the platform default charset, so for non-ASCII keys the key bytes depend
		// on it.
		Key key = toDesKey(rawKey.getBytes());
		this.encryptCipher = Cipher.getInstance("DES");
		this.encryptCipher.init(Cipher.ENCRYPT_MODE, key);

		this.decryptCipher = Cipher.getInstance("DES");
		this.decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public static DesCipher getInstance() {
		try {
			if (instance == null) {
				// If construction throws, the stack trace is printed and null is returned; a later
				// call tries again.
				instance = new DesCipher();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		this(defaultKey);
	}

	public byte[] encryptBytes(byte[] data) throws BadPaddingException,
			IllegalBlockSizeException {
		// doFinal leaves the cipher ready for the next call, so one instance can encrypt
		// repeatedly.
		return this.encryptCipher.doFinal(data);
	}

	public static String toHex(byte[] data) {

		int n = data.length;

		StringBuffer hex = new StringBuffer(2 * n);
		for (int i = 0; i < n; i++) {

			int value = data[i];
			// Maps a signed byte to 0..255: for example -6 becomes 250, written as fa. Values
			// below 16 get a leading zero, so 5 becomes 05.
			while (value < 0)
				value += 256;
			if (value < 16) {
				hex.append("0");
			}
			hex.append(Integer.toString(value, 16));

		}
		return hex.toString();

	}

	public String encryptToHex(String input) throws BadPaddingException,
			IllegalBlockSizeException {
		byte[] b = encryptBytes(input.getBytes());
		return toHex(b);

	}

	// DES uses the first 8 bytes of the key, zero-padded if shorter
	private Key toDesKey(byte[] rawKey) {
		byte temp[] = new byte[8];
		for (int i = 0; i < rawKey.length && i < temp.length; i++)
			temp[i] = rawKey[i];
		return new SecretKeySpec(temp, "DES");
	}

}
