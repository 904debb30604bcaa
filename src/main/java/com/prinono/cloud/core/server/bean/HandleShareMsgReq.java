package com.prinono.cloud.core.server.bean;

public class HandleShareMsgReq {
    /*
       "uid":用户ID
       "token":用户令牌 String
       "msgid":消息流水号
       "deviceid":设备ID String
       "isaccept":"1同意共享  2拒绝共享"
     */
    public String uid;
    public String token;
    public String deviceid;
    /**
     * 1 accepts the share and 2 rejects it.
     */
    public int isaccept;
    public int msgid;
}
