/*
 * Device entry within a group: channel, group id, share flag, mnqid, name, msid, owner and rcmac,
 * plus three display fields.
 */
package com.prinono.cloud.core.server.bean;

public class GroupPlayerItemRsp {
    /**
     * "channelid":"11111",
     * "groupid":7,
     * "isshare":1,
     * "mnqid":1,
     * "mnqname":"测试设备",
     * "msid":0,
     * "rcmac":"S-00000012"
     */

    public String channelid;
    public int groupid;
    public int isshare;
    public int mnqid;
    public String mnqname;
    public int msid;
    public String owneruid;
    public String rcmac;

    //---独立字段---
    public String deviceUID ="";
    /**
     * These extra fields start as empty strings, so an unset value shows as '' rather than null.
     */
    public String nickname = "";
    public String headportraiturl = "";

    /**
     * Lists all eleven fields, including the three display ones.
     */
    @Override
    public String toString() {
        return "GroupPlayerItemRsp{" +
                "channelid='" + channelid + '\'' +
                ", groupid=" + groupid +
                ", isshare=" + isshare +
                ", mnqid=" + mnqid +
                ", mnqname='" + mnqname + '\'' +
                ", msid=" + msid +
                ", owneruid='" + owneruid + '\'' +
                ", rcmac='" + rcmac + '\'' +
                ", deviceUID='" + deviceUID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headportraiturl='" + headportraiturl + '\'' +
                '}';
    }
}
