/*
 * Encrypts text with an RSA public key and returns the ciphertext as uppercase hex. The
 * one-argument form uses the built-in key. Both forms encode the text as UTF-8 before handing it
 * to RsaCipher, and any exception passes straight to the caller.
 */
package com.ralmemex.android.crypto;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding），密文以大写十六进制字符串返回
 */
public class RsaUtils {

    /**
     * 服务端的公钥（Base64 编码的 X.509）
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB";

    public static String encrypt(String plain) throws Exception {
        return encrypt(plain, PUBLIC_KEY);
    }

    public static String encrypt(String plain, String publicKey) throws Exception {
        return RsaCipher.toHexUpper(RsaCipher.encryptWithPublicKey(plain.getBytes("UTF-8"), publicKey));
    }
}
