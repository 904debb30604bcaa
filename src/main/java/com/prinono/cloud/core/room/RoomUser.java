/*
 * Room member: a User plus room id, a join time that orders members in RoomSnapshot, and an
 * optional nickname.
 */
package com.prinono.cloud.core.room;

import android.text.TextUtils;

import com.prinono.cloud.core.device.User;

public class RoomUser extends User {
    public int roomId = 0;//房间id
    public long jointime = 0;//加入时间，用于给用户list排序。最早在前，最晚在后。
    public String nickname;

    public static class InviteRoomUser extends RoomUser{
    }

    /**
     * Uses name when nickname is null or empty.
     */
    public String displayNameInRoom() {
        return TextUtils.isEmpty(nickname)?name:nickname;
    }
}
