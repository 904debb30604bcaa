/*
 * Encrypts and decrypts strings with AES in CBC mode without padding, turning ciphertext into
 * Base64 text. encrypt and decrypt call the keyed methods with the class key and return the input
 * unchanged if an exception reaches them. Both keyed methods read the public static iv on every
 * call, so both sides must hold the same value.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Android AES加密解密
 */
public class AesCipher {

    private static final String key = "YOUR_AES_KEY_16B";

    /**
     * Public and mutable, and turned into IV bytes with the platform default charset on each call,
     * so reassigning it changes every later result.
     */
    public static String iv = "1234567890123456";

    public static String decrypt(String str) {
        try {
            return decryptWithKey(str, key);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String encrypt(String str) {
        try {
            return encryptWithKey(str, key);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String encryptWithKey(String str, String secretKey) throws Exception {
        if (secretKey == null) {
            return null;
        }
        byte[] raw = secretKey.getBytes();

        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        IvParameterSpec iv = new IvParameterSpec(AesCipher.iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        byte[] bytes = str.getBytes();
        int bytesLength = bytes.length;

        // 补齐到16字节的整数倍
        while (bytesLength % 16 != 0) {
            bytesLength += 1;
        }

        byte[] fillBytes = new byte[bytesLength];

        for (int i = 0; i < fillBytes.length; i++) {
            if (i < bytes.length) {
                fillBytes[i] = bytes[i];
            } else {
                // The zero tail is removed by trim() in decryptWithKey, which also strips any
                // leading or trailing whitespace of the original text.
                fillBytes[i] = 0x00;
            }
        }

        byte[] encrypted = cipher.doFinal(fillBytes);

        String base64String = Base64.encodeToString(encrypted, Base64.NO_WRAP);

        return base64String;
    }

    public static String decryptWithKey(String str, String secretKey) throws Exception {
        if (secretKey == null) {
            return null;
        }

        try {
            // Only 16-character keys get through here, while encryptWithKey has no length check
            // and relies on cipher.init to reject bad key sizes.
            if (secretKey.length() != 16) {
                return null;
            }

            byte[] raw = secretKey.getBytes("ASCII");
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(AesCipher.iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] encrypted1 = Base64.decode(str, Base64.NO_WRAP);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original);
                return originalString.trim();
            } catch (Exception e) {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
