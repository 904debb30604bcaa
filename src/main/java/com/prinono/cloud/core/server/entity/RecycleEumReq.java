package com.prinono.cloud.core.server.entity;

/**
 * Takes a shared instance back from a user (rcmnq/recovery).
 */
public class RecycleEumReq {
    public String uid;
    public String token;
    public String deviceid;
    public int mnqid;
    public String rcmac;
    public int mnqsid;
    public String recycleuid;
    public int keepdata;
}
