/*
 * Share message record: sender and owner ids and names, creation and update times, a long channel
 * id, title, type, content, a JSON content string, and an int status.
 */
package com.prinono.cloud.core.server.bean;

public class ShareMsgBean {
    public static final int STATE_NOT_AVAILABLE = 0;
    public static final int STATE_HAS_BEEN_SENT = 1;
    public static final int STATE_ACCEPTED = 2;
    public static final int STATE_REJECTED = 3;

    /**
     * id":80,
     *    "updatetime":"2021-04-06 17:02:30",
     *    "createtime":"2021-04-06 17:02:30",
     *    "channelid":2,
     *    "msgTitle":"共享",
     *    "msgType":"1",
     *    "msgContent":"共享2个云手机",
     *    "status":0,
     *    "msgContentjson":"[{'sourceid':'-1','mnqid':0,'mnqname':'XRTY_2969552665076666','msid':10000,"
     */

    public int id;
    public String senderuid;
    public String sendername;
    public String owneruid;
    public String ownername;
    public String updatetime;
    public String createtime;
    public long channelid;
    public String msgTitle;
    public String msgType;
    public String msgContent;
    //状态，0未读，1已读，2同意 3拒绝
    public int status;
    /**
     * Holds JSON as plain text; nothing in this class parses it.
     */
    public String msgContentjson;

}
