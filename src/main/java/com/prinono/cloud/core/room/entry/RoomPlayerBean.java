/*
 * One device entry of a room record. RoomSnapshot.update keys it by sourceid and msid, and copies
 * mnqname, roomdeviceid and optionauth.
 */
package com.prinono.cloud.core.room.entry;

import java.io.Serializable;

public class RoomPlayerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String roomId;
    public int roomdeviceid;
    public int wjroomid; //房间id
    public String rcmac;
    public int mnqid;//mnqid
    public String mnqname;//设备昵称
    public String sharername;//分享人昵称
    public String channelid;
    public int msid;//msid
    public String shareruid;//分享人uid
    public int optionauth;//授权操作，1：授权
    public String sourceid;//源id （秘钥id）
}
