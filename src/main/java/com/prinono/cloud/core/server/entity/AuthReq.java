package com.prinono.cloud.core.server.entity;

/**
 * Asks for the streaming credentials (rcmnq/auth).
 */
public class AuthReq {
    public String uid;
    public String token;
    public String deviceid;
}
