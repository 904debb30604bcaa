package util;

import app.util.AesCipher;

/**
 * Hashing and password encryption of the account API: md5 signs the requests, encrypt hides passwords on the wire.
 */
public class EncryptUtils {

    /** Lower-case hex MD5 of the data. */
    public static String md5(byte[] data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(data).toLowerCase();
    }

    /** The password as sent to the account server (AES, Base64); null stays null. */
    public static String encrypt(String password) {
        return password == null ? null : AesCipher.encrypt(password);
    }
}
