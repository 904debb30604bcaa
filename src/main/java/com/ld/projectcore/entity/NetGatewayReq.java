package com.ld.projectcore.entity;

public class NetGatewayReq {
    /*存储服务器数据请求的uid*/
    public String uid;
    /*token数据字段*/
    public String token;
    /*登录的客户端类型*/
    public String clienttype;
    /*设备 id*/
    public String deviceid;
    /*用于源渠道的信息*/
    public String sourceid;
    public String rcmac;
}
