package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * Handshake request (messageId 1), sent as JSON: {"token":"..."} with the token of the gateway reply.
 */
public class ConfirmRequestBody implements Serializable {

    private static final long serialVersionUID = 1L;

    public String token;

    public ConfirmRequestBody(String token) {
        this.token = token;
    }
}
