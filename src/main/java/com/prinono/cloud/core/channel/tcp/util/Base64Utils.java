package com.prinono.cloud.core.channel.tcp.util;

import java.util.Base64;

public class Base64Utils {

    /**
     * Standard Base64; line breaks (as in PEM-style keys) are skipped.
     */
    public static byte[] decodeFromString(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
