package com.prinono.cloud.core.server.bean;

public class ModifyDeviceNameBean {

    /**
     * 单模拟器或者主机重命名
     * Request:
     * “deviceid”：随机设备id
     * "uid":用户Id
     * "mnqsid" ：消息ID
     * "devicename" : 设备名
     * "token":用户令牌 String
     * "optype":”手机号码"
     * 	固定  1
     * "rcmac":秘钥ID
     */

    public String uid;
    public String token;
    public String deviceid;
    public String mnqname;
    public String devicename;
    public String rcmac;
    public int mnqsid;
    /**
     * Kept as a String, though the format above fixes its value at 1.
     */
    public String optype;

}
