package com.prinono.cloud.core.server.bean;

public class UserDeviceListReqBean {
    /**
     * uid:
     * token: 3we4f5y5f5
     * groupid:
     * channelid:
     * deviceid:
     * clienttype:
     * grouptype:
     * gameid:
     * mnqsid:
     * rcmac:
     */

    public String uid;
    public String token;
    public String deviceid;
    public String clienttype;
    public String grouptype;
    public String gameid;
    /**
     * The numeric ids stay 0 and the strings stay null when left unset.
     */
    public int groupid;
    public long channelid;
    public int mnqsid;
    public String rcmac;

}
