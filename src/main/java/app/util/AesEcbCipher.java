/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 without line wraps. Both directions build their key with getSecretKey, so
 * the same key string always yields the same key. Any failure is printed and reported as null
 * rather than thrown.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEcbCipher {

    /**
     * Target key length in characters; with single-byte characters this gives a 32-byte AES-256
     * key.
     */
    public static final int KEY_LENGTH = 32;
    private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";
    private static final String PAD_CHAR = "0";

    private static final String TAG = AesEcbCipher.class.getSimpleName() + " --> ";
    private static final Charset CHARSET = StandardCharsets.UTF_8;


    public static String encrypt(String origText, String keyStr) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            SecretKeySpec secretKey = getSecretKey(keyStr);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(origText.getBytes(CHARSET));
            return base64Encode(bytes);
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    public static String decrypt(String encryptText, String keyStr) {
        try {
            byte[] bytes = base64Decode(encryptText);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            SecretKeySpec secretKey = getSecretKey(keyStr);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            bytes = cipher.doFinal(bytes);
            return new String(bytes, CHARSET);
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    public static SecretKeySpec getSecretKey(String keyStr) {
        // Padding counts characters but the key counts bytes. "abc" gains 29 '0' characters and
        // gives 32 bytes. A key of 32 or more characters is left as it is, and non-ASCII
        // characters add extra bytes, so the result must still be 16, 24 or 32 bytes or init
        // throws and the caller gets null.
        keyStr = padKey(keyStr, KEY_LENGTH, PAD_CHAR);
        byte[] bytes = keyStr.getBytes(CHARSET);
        return new SecretKeySpec(bytes, KEY_ALGORITHM);
    }

    private static String padKey(String origKey, int newKeyLength, String padChar) {
        int currentKeyLength = origKey.length();
        if (currentKeyLength < newKeyLength) {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(origKey);
            for (int i = 0; i < newKeyLength - currentKeyLength; i++) {
                keyBuilder.append(padChar);
            }
            return keyBuilder.toString();
        }
        return origKey;
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
    private static void logError(Exception e) {
        e.printStackTrace();
    }
}
