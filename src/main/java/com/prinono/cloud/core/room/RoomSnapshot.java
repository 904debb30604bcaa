/*
 * Keeps one room's state as a Device subclass. update() refreshes it in place from a server
 * RoomItemBean: it rebuilds the per-player alias, room-device-id and authorization maps, and
 * prunes members and players the bean no longer lists. Members and players still present keep
 * their existing objects. The stream and online-user sets are never written by update(); reset()
 * empties them. getSortedPlayers combines members and players, ordering players by their owner's
 * join time and then by room device id.
 */
package com.prinono.cloud.core.room;

import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.core.room.entry.RoomPlayerBean;
import com.prinono.cloud.core.room.entry.RoomUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 房间内容快照
 */
public class RoomSnapshot extends Device {

    /**
     * The only field that equals and hashCode look at, so two snapshots of the same room are equal
     * whatever their other contents.
     */
    public long roomId;
    //房间号
    public String roomName;
    //房间名
    public int userCount;
    //成员数量
    public int onlineUserCount;
    //在线用户
    public int playerCount;
    //游戏实例数量
    public String zegoRoomId;
    //即构频道号
    public boolean ready = false;
    //准备就绪
    public Set<String> pullStreams = new HashSet<>();
    //正在拉取的流
    public Set<String> publishStreams = new HashSet<>();
    //正在推送的流
    public Set<String> onlineUsers = new HashSet<>();
    //在线成员
    public Map<String, RoomUser> roomUsers = new LinkedHashMap<>();
    //房间成员列表
    public Map<CloudDevice, String> playerNames = new LinkedHashMap<>();
    //在房间内设备的别名
    public Map<CloudDevice, Integer> playerDeviceIds = new LinkedHashMap<>();
    //在房间内设备的房间设备id
    public Map<CloudDevice, Integer> playerAuthorized = new LinkedHashMap<>();
    //设备是否授权,0,禁止；1，授权
    public boolean locked;

    /**
     * Pull and publish entries are checked together, and only the part before the first '-' is
     * compared. For example, entry "abc-1" matches streamId "abc", but a streamId that itself
     * contains '-' can never match.
     */
    public boolean hasStream(String streamId) {
        List<String> list = new ArrayList<>(pullStreams);
        list.addAll(publishStreams);

        for (String stream : list) {
            String[] split = stream.split("-");
            if (split[0].equals(streamId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same prefix rule as hasStream: "u7-2" in onlineUsers matches uid "u7".
     */
    public boolean hasOnlineUser(String uid) {
        for (String stream : onlineUsers) {
            String[] split = stream.split("-");
            if (split[0].equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact match, unlike hasStream, so an entry "abc-1" is not found by "abc".
     */
    public boolean hasPullStream(String streamId) {
        return pullStreams.contains(streamId);
    }

    public boolean hasPublishStream(String streamId) {
        return publishStreams.contains(streamId);
    }

    /**
     * Clears only the stream and online-user sets; room fields, members and the player maps are
     * kept.
     */
    public void reset() {
        this.pullStreams.clear();
        this.publishStreams.clear();
        this.onlineUsers.clear();
    }

    /**
     * Yields 0 for a player with no recorded room device id, so such players sort before those
     * with positive ids in comparePlayers.
     */
    public int getPlayerDeviceId(CloudDevice player) {
        Integer integer = playerDeviceIds.get(player);
        return integer == null ? 0 : integer;
    }

    /**
     * Plain concatenation, so a null zegoRoomId gives "RID-null".
     */
    public String getRoomTag() {
        return "RID-" + zegoRoomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getPlayerName(CloudDevice player) {
        return playerNames.get(player);
    }

    /**
     * Returns the alias it replaced, or null if the player had none.
     */
    public String setPlayerName(CloudDevice player, String playerName) {
        return playerNames.put(player, playerName);
    }

    /**
     * Only a stored 1 counts as authorized. A player with no entry makes the unboxing of null
     * throw NullPointerException.
     */
    public boolean isPlayerAuthorized(CloudDevice player) {
        return playerAuthorized.get(player) == 1;
    }

    /**
     * Stores 1 or 0 and returns the previous flag, with 0 when none was stored, so a missing entry
     * and a denied one look the same to the caller.
     */
    public int setPlayerAuthorized(CloudDevice player, boolean authorized) {
        Integer previous = playerAuthorized.put(player, authorized ? 1 : 0);
        return previous == null ? 0 : previous;
    }


    /**
     * Compares the current account's user id with the owner uid that update() copied from the
     * bean's owneruid.
     */
    public boolean isSelf() {
        return AccountHelper.getUserId().equals(user.uid);
    }

    /**
     * Returns a new list in insertion order, so sorting it leaves roomUsers untouched.
     */
    public List<RoomUser> getUserList() {
        return new ArrayList<>(roomUsers.values());
    }

    public RoomUser getUser(String uid) {
        return roomUsers.get(uid);
    }

    /**
     * The three per-player maps are emptied first, so only players in this bean end up with alias,
     * id and authorization entries. bean.roomUsers and bean.roomPlayers must be non-null, because
     * both are iterated directly.
     */
    public void update(RoomItemBean bean) {
        playerNames.clear();
        playerDeviceIds.clear();
        playerAuthorized.clear();

        roomId = bean.wjroomid;
        roomName = bean.roomName;
        userCount = bean.userCount;
        playerCount = bean.playerCount;
        zegoRoomId = bean.zgylroomid;

        // Owner details go into the inherited user, and the room name is also copied into the
        // inherited name.
        user.avatar = bean.userAvatar;
        user.uid = bean.uid;
        user.name = bean.userName;
        name = bean.roomName;
        // Any roomLock value other than 1 reads as unlocked.
        locked = bean.roomLock == 1;

        Set<String> foundUsers = new HashSet<>();

        // getOrCreateUser appends unknown uids to the LinkedHashMap, so existing members keep
        // their position and newcomers follow in bean order. If a uid appears twice, the same
        // object is overwritten and the last entry wins.
        for (RoomUserBean roomUserBean : bean.roomUsers) {
            RoomUser roomUser = getOrCreateUser(roomUserBean.useruid);

            // json组字段
            roomUser.uid = roomUserBean.useruid;
            roomUser.name = roomUserBean.username;
            roomUser.nickname = roomUserBean.nickname;
            roomUser.avatar = roomUserBean.headportraiturl;
            //独立字段
            roomUser.roomId = roomUserBean.wjroomid;
            roomUser.jointime = roomUserBean.jointime;

            roomUsers.put(roomUserBean.useruid, roomUser);
            foundUsers.add(roomUser.uid);
        }

        // Removal goes through the iterator, because removing from the map while looping over it
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, RoomUser>> userIterator = roomUsers.entrySet().iterator();

        while (userIterator.hasNext()) {
            Map.Entry<String, RoomUser> userEntry = userIterator.next();
            if (!foundUsers.contains(userEntry.getKey())) {
                userIterator.remove();
            }
        }

        Set<String> foundPlayers = new HashSet<>();

        for (RoomPlayerBean roomPlayerBean : bean.roomPlayers) {
            // The found set is keyed with CloudDevice.joinKeyWithId so it can be checked against
            // the keys of the inherited players map during pruning below.
            String key = CloudDevice.joinKeyWithId(roomPlayerBean.sourceid, roomPlayerBean.msid);

            CloudDevice player = getOrCreatePlayer(roomPlayerBean.sourceid, roomPlayerBean.msid);
            playerNames.put(player, roomPlayerBean.mnqname);
            playerDeviceIds.put(player, roomPlayerBean.roomdeviceid);
            // optionauth is stored as given, so any value other than 1 is treated as unauthorized
            // by isPlayerAuthorized.
            playerAuthorized.put(player, roomPlayerBean.optionauth);
            player.applyRoomBean(roomPlayerBean);

            foundPlayers.add(key);
        }

        // Drops players whose key was not in this bean; their map entries were already cleared at
        // the start.
        Iterator<Map.Entry<String, CloudDevice>> playerIterator = players.entrySet().iterator();

        while (playerIterator.hasNext()) {
            Map.Entry<String, CloudDevice> playerEntry = playerIterator.next();
            if (!foundPlayers.contains(playerEntry.getKey())) {
                playerIterator.remove();
            }
        }
    }

    /**
     * On a miss, inserts a RoomUser carrying only the uid, so the caller just fills in the other
     * fields.
     */
    public RoomUser getOrCreateUser(String useruid) {
        RoomUser roomUser;

        if (roomUsers.containsKey(useruid)) {
            roomUser = roomUsers.get(useruid);
        } else {
            roomUser = new RoomUser();
            roomUser.uid = useruid;
            roomUsers.put(useruid, roomUser);
        }
        return roomUser;
    }

    public void setLocked(boolean roomLock) {
        this.locked = roomLock;
    }

    /**
     * Groups players by owner uid, then walks members sorted by join time and appends each owner's
     * players sorted by room device id. Players whose owner is not in roomUsers are left out.
     * Example: member A joined at 5 with players of ids 3 and 1, and member B joined at 2 with id
     * 7, which gives B's 7, then A's 1 and 3.
     */
    public List<CloudDevice> getSortedPlayers() {
        List<RoomUser> userList = getUserList();
        Collections.sort(userList, (o1, o2) -> RoomSnapshot.compareUsers(o1, o2));
        List<CloudDevice> orderedList = new ArrayList<>();
        List<CloudDevice> playerList = getPlayerList();
        Map<String, List<CloudDevice>> userPlayerMap = new LinkedHashMap<>();
        for (CloudDevice player : playerList) {
            List<CloudDevice> userPlayers = userPlayerMap.get(player.ownerUser.uid);
            if (userPlayers == null) {
                userPlayers = new ArrayList<>();
                userPlayerMap.put(player.ownerUser.uid, userPlayers);
            }
            userPlayers.add(player);
        }
        if (userList != null) {
            for (RoomUser user : userList) {
                List<CloudDevice> copyList = userPlayerMap.get(user.uid);
                if (copyList != null) {
                    Collections.sort(copyList, (p1, p2) -> comparePlayers(p1, p2));
                    orderedList.addAll(copyList);
                }
            }
        }

        return orderedList;
    }

    /**
     * Orders members by join time, earliest first. It returns the sign of the long difference
     * rather than casting it to int, so large gaps are not truncated.
     */
    private static int compareUsers(RoomUser o1, RoomUser o2) {
        long offset = o1.jointime - o2.jointime;
        return offset > 0 ? 1 : offset < 0 ? -1 : 0;
    }

    /**
     * Orders players by room device id ascending, with missing ids counted as 0.
     */
    private int comparePlayers(CloudDevice o1, CloudDevice o2) {
        long offset = getPlayerDeviceId(o1) - getPlayerDeviceId(o2);
        return offset > 0 ? 1 : offset < 0 ? -1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        RoomSnapshot room = (RoomSnapshot) o;

        if (roomId != room.roomId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(roomId);
    }

    /**
     * Leaves out the member and player maps and the ready and locked flags.
     */
    @Override
    public String toString() {
        return "Room{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", userCount=" + userCount +
                ", onlineUserCount=" + onlineUserCount +
                ", playerCount=" + playerCount +
                ", zegoRoomId='" + zegoRoomId + '\'' +
                ", pullStreams=" + pullStreams +
                ", publishStreams=" + publishStreams +
                ", onlineUsers=" + onlineUsers +
                '}';
    }
}
