package com.prinono.cloud.core.server.bean;

public class IDReq {
    /*
       "uid":用户ID
       "token":用户令牌 String
       "sfnum":实例个数
     */
    public String uid;
    public String token;
    /**
     * Number of instances requested.
     */
    public int sfnum;
    // 设备ID
    public String deviceid;


}
