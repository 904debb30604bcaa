/*
 * Callbacks that report room changes to a listener. They cover whole-room snapshots, a player
 * kicked from a room, the listed rooms with a reason code, stream publish and pull results, stream
 * sound levels, an added device, and a changed player identified by srcid and msid with a code.
 */
package com.prinono.cloud.core.room;

import com.prinono.cloud.core.device.CloudDevice;

import java.util.List;

/**
 * 房间加入、离开、成员更新回调
 */
public interface RoomListener {

    /**
     * 房间内容更新，参见{@link RoomSnapshot}
     * */
    void onRoomUpdated(RoomSnapshot roomSnapshot);

    /**
     * 用户被踢
     * */
    void onPlayerKicked(String roomId, int playerId);

    /**
     * 我的房间列表
     * */
    void onRoomsListed(int reason, List<RoomSnapshot> rooms);

    void onStreamPublished(String code, String streamID, String streamInfo, boolean publishingStream);

    void onStreamPulled(String code, String streamID, String streamInfo, boolean publishingStream);

    void onStreamVolume(String roomID, String streamID, float soundLevel);

    void onStreamLevel(String streamID, String streamInfo, String extraInfo, float soundLevel);

    void onPlayerAdded(CloudDevice add);

    void onPlayerChanged(String srcid, int msid, int code);
}
