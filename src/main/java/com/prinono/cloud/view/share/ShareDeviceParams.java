/*
 * Ten public fields and no methods; callers set and read them directly, with no checks on any
 * value.
 */
package com.prinono.cloud.view.share;

public class ShareDeviceParams {
    public String mnqsid;
    public String mnqname;
    public String optype;
    public int optionauth;
    public String rcmac;
    public String shareuname;
    public String deviceid;
    public String devicename;
    public String uid;
    public String token;

}
