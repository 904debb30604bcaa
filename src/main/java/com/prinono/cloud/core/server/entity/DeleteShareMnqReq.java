package com.prinono.cloud.core.server.entity;

/**
 * Gives back an instance that was shared to this user (rcmnq/delShareMnq).
 */
public class DeleteShareMnqReq {
    public String uid;
    public String token;
    public String deviceid;
    public int mnqid;
    public String rcmac;
    public int mnqsid;
    public String owneruid;
}
