/*
 * Carries one change notice as public fields: changeType is compared with the TYPE_ constants, and
 * operate is tested by the four is* checks.
 */
package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * 变更通知消息的消息体：变更/新增/删除/接受 一个信息列表中的信息条目。
 * 具体消息, 由以下body决定
 */
public class ChangeResponseBody implements Serializable {
    public static final int TYPE_SHARE_CHANGE = 1;
    public static final int TYPE_PERSONAL_CHANGE = 2;
    public static final int TYPE_GROUP_CHANGE = 3;

    public static final int TYPE_GROUP_CHANGE_ITEM = 4;
    public static final int TYPE_MOBILE_INFO_CHANGE = 5;
    public static final int TYPE_ROOM_INFO_CHANGE = 6;

    public static final int TYPE_ROOM_USER_CHANGE = 7;
    public static final int TYPE_ROOM_DEVICE_CHANGE = 8;
    private static final long serialVersionUID = 1L;
    public long serverTime;     //服务器变更时间
    /**
     * Nothing here limits the value to the listed constants.
     */
    public int changeType;    //变更类型, 见TYPE_*常量
    public String operate; //操作符: update append delete acceptee
    public String listId;
    public String replenish;

    /**
     * Each check uses an exact, case-sensitive equals on the literal, so a null or differently
     * cased operate makes every check false.
     */
    public boolean isUpdate() {
        return "update".equals(operate);
    }
    public boolean isAppend() {
        return "append".equals(operate);
    }
    public boolean isDelete() {
        return "delete".equals(operate);
    }
    /**
     * Matches the literal acceptee, spelled that way, not accepted.
     */
    public boolean isAccepted() {
        return "acceptee".equals(operate);
    }

    @Override
    public String toString() {
        // Leaves replenish out of the printed text.
        return "ChangeResponseBody{" +
                "serverTime=" + serverTime +
                ", changeType=" + changeType +
                ", operate='" + operate + '\'' +
                ", listId='" + listId + '\'' +
                '}';
    }
}
