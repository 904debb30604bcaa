/*
 * Static helper; each call creates its own Cipher from the key string, so calls share nothing.
 */
package com.prinono.cloud.core.channel.tcp.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts frame bodies written by AESUtils.encode (AES/ECB/PKCS5Padding, 16-character key).
 */
public class AesUtil {

    public static byte[] decode(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // A wrong key or corrupted data typically fails here with BadPaddingException, which
        // passes to the caller.
        return cipher.doFinal(data);
    }
}
