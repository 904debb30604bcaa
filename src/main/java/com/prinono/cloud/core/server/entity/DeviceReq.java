package com.prinono.cloud.core.server.entity;

/**
 * One instance of a computer: renamed (rcmnq/modify) or shared to another account (rcmnq/share).
 */
public class DeviceReq {
    public String uid;
    public String token;
    public String deviceid;
    public String rcmac;
    public int mnqsid;
    public String mnqname;
    public String devicename;
    public int isshare;
    public String shareaccount;
    public int shareapp;
    public int shareplayer;
}
