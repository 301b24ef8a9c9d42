/*
 * Encrypts bytes with an RSA public key given as a Base64 X.509 string, using PKCS#1 v1.5 padding,
 * and can render bytes as uppercase hex. Input longer than one block is split into chunks that are
 * encrypted separately and concatenated.
 */
package com.ralmemex.android.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {

	
	public static String toHexUpper(byte[] b) {
		String[] table = new String[256];
		for (int i = 0; i < 256; i++) {
			// The byte cast makes values 128 to 255 negative, but the sign-extended shift masked
			// with 0xF still gives the right high nibble, so 255 maps to FF.
			char hi = Character.forDigit((byte) i >> 4 & 0xF, 16);
			char lo = Character.forDigit((byte) i & 0xF, 16);
			table[i] = new StringBuilder(2).append(Character.toUpperCase(hi))
					.append(Character.toUpperCase(lo)).toString();
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte anB : b) {
			// Masking with 0xFF turns the signed byte into a table index in 0..255.
			sb.append(table[(anB & 0xFF)]);
		}
		return sb.toString();
	}

	/**
	 * 使用公钥加密
	 * 
	 * @param Content
	 * @param rsaPublicKey
	 * @return
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encryptWithPublicKey(byte[] Content,
			String rsaPublicKey) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		byte[] bts = Base64Utils.decode(rsaPublicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bts);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		PublicKey publickey = kf.generatePublic(keySpec);

		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, publickey);
		// 117 is the most PKCS#1 v1.5 padding can carry in one block of a 1024-bit key: 128 bytes
		// minus 11 bytes of padding.
		int MAX_ENCRYPT_BLOCK = 117;

		int inputLen = Content.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				cache = c.doFinal(Content, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				cache = c.doFinal(Content, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// The offset is recomputed from the chunk count, so a 300-byte input gives chunks of
			// 117, 117 and 66, each adding one full ciphertext block to out.
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}
}
