package com.prinono.cloud.core.server.bean;

import java.util.List;

public class OpLogReqBean {

    /**
     * uid : 阿斯顿发斯蒂芬撒地方撒地方
     * token : 3we4f5y5f5
     * deviceid : 7D9727DF-F3F1-E518-3ADD-EDF4CB0AD8F9
     * rcmnqlist : [{"rcmac":"PLAY-d17ce6ca9b","msid":1}]
     */

    public String uid;
    public String token;
    public String deviceid;
    /**
     * Each entry pairs an rcmac with an msid, one per device.
     */
    public List<OpLogInfo> rcmnqlist;

}
