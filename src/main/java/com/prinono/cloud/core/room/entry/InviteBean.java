/*
 * Serializable holder for a room invite message: its code, title, content and type, the room id
 * and its owner, the sender, and an item status.
 */
package com.prinono.cloud.core.room.entry;

import java.io.Serializable;

public class InviteBean implements Serializable {
    /**
     * Fixed at 1, so the serialized form stays readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public long id;//id
    public int msgcode;//消息code
    public String msgcontent;//消息内容
    public String msgtitle;//消息标题
    public String msgtype;//消息类型
    public String ownername;//房间拥有者名字
    public String owneruid;//房间拥有者id
    public long wjroomid;//房间id
    public String senderuid;//发送者userID
    public String sendername;//发送者昵称
    public int status;//item消息状态

    /**
     * Lists all eleven fields in declaration order.
     */
    @Override
    public String toString() {
        return "InviteBean{" +
                "id=" + id +
                ", msgcode=" + msgcode +
                ", msgcontent='" + msgcontent + '\'' +
                ", msgtitle='" + msgtitle + '\'' +
                ", msgtype='" + msgtype + '\'' +
                ", ownername='" + ownername + '\'' +
                ", owneruid='" + owneruid + '\'' +
                ", wjroomid=" + wjroomid +
                ", senderuid='" + senderuid + '\'' +
                ", sendername='" + sendername + '\'' +
                ", status=" + status +
                '}';
    }
}
