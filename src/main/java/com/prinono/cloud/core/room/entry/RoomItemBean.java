/*
 * Room record whose @SerializedName annotations map the JSON keys onto Java field names for Gson.
 * RoomSnapshot.update copies the room fields, owner details, member list and device list into a
 * snapshot.
 */
package com.prinono.cloud.core.room.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("wjroomid")
    public long wjroomid;
    @SerializedName("roomname")
    public String roomName;
    @SerializedName("roomlock")
    public int roomLock;//房间是否上锁
    @SerializedName("usernum")
    public int userCount;//房间用户数量
    @SerializedName("devicenum")
    public int playerCount;//房间游戏设备数量
    @SerializedName("zgylroomid")
    public String zgylroomid;

    @SerializedName("headportraiturl")
    public String userAvatar;//房主头像
    @SerializedName("owneruid")
    public String uid;
    @SerializedName("ownername")
    public String userName;

    /**
     * Gson leaves these lists null when the key is absent, and RoomSnapshot.update iterates both
     * without a null check.
     */
    @SerializedName("rcRoomUserLists")
    public List<RoomUserBean> roomUsers;
    @SerializedName("rcRoomDeviceLists")
    public List<RoomPlayerBean> roomPlayers;


}
