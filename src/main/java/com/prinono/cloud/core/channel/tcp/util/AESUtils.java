/*
 * Static helper; each call builds a fresh Cipher, so calls share no state.
 */
package com.prinono.cloud.core.channel.tcp.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts frame bodies: AES/ECB/PKCS5Padding with the 16-character session key (AES-128).
 */
public class AESUtils {

    public static byte[] encode(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
