package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * Handshake reply (messageId 1): the session key, RSA-encrypted with the client's public key and
 * Base64-encoded; its last 16 characters are the AES key of the channel.
 */
public class ConfirmResponseBody implements Serializable {

    private static final long serialVersionUID = 1L;

    public String secretKey;
}
