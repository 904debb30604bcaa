/*
 * Holds six public request fields, from token to rcmac, with no logic and no Parcel support.
 */
package com.prinono.cloud.core.server.entity;

public class DeleteComputerReq {
    public String token;
    public String uid;
    public String devicename;
    public String deviceid;
    public int pcid;
    public String rcmac;
}
