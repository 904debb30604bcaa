/*
 * Holds one entry of the user's device list: a personal device, a shared device, a group or a
 * shared group, told apart by type. It caches emulator players and games in two insertion-ordered
 * maps keyed by a composite of device id and msId. Entries are fetched or created through
 * DeviceController and then cached locally. updateFromUserDevice or updateFromGroup fills user and
 * link, which the message parsers then copy into every player and game they build.
 * updatePlayersFromMsg and updateGamesFromMsg rebuild whole maps from LdMessage replies, while the
 * start, stop and delete handlers change single games. Equality and hashing use deviceId alone.
 */
package com.prinono.cloud.core.device;

import android.util.Log;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.bean.GroupingRsp;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.core.server.entity.EumResp;

import app.util.AppContext;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

//用户在线设备信息（含分享设备）
public class Device {
    public static final int DEVICE_TYPE_UNKNOWN = -1;
    public static final String SHARE_DEVICE_ID_KEY = "share_device_id";
    public static final String USER_KEY = "user";
    public static final String GROUP_LIST_KEY = "grouplist";
    public static final int TYPE_NONE = -1;
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_GROUP = 3;      //分组
    public static final int TYPE_SHARED_GROUP = 4;

    /**
     * Set from the bean's channel in updateFromUserDevice; equals and hashCode compare only this
     * field.
     */
    public String deviceId;
    /**
     * Holds one of the TYPE_ constants; the is* checks and resetPlayersOffline test it, and
     * DevicePlayerSelector saves it with the selection.
     */
    public int type;
    public boolean online;
    /**
     * Filled by updateFromUserDevice and copied into each player and game the parsers touch, so it
     * should be set before those run.
     */
    public final LinkInfo link = new LinkInfo();
    public final User user = new User();
    //所有设备
    public LinkedHashMap<String, CloudDevice> players = new LinkedHashMap<>();
    public String name;
    /**
     * Emulator count from the last non-empty player reply, or the member count from
     * updateFromGroup; DevicePlayerSelector skips a share device whose size is 0.
     */
    public int size;

    public boolean loaded;

    /**
     * Keyed by AppInfo.joinKeyWithId(deviceId, msId), with the same insertion order as players.
     */
    public LinkedHashMap<String, AppInfo> games = new LinkedHashMap<>();

    /**
     * Returns a new list each call, so changes to it do not touch the map.
     */
    public List<CloudDevice> getPlayerList() {
        return new ArrayList<>(players.values());
    }

    //获取设备号，默认是获取自己还有别人的
    public Set<String> getDeviceIds() {
        return collectDeviceIds(true);
    }

    //获取设备号，isShared表示是否要获取自己还有别人的，否则只获取别人的
    public Set<String> collectDeviceIds(boolean isShared) {
        Set<String> ids = new HashSet<>();
        for (CloudDevice p : players.values()) {
            if (isShared) {
                ids.add(p.deviceId);
            } else {
                if (!p.isOwnedByMe()) {
                    ids.add(p.deviceId);
                }
            }
        }
        return ids;
    }

    //找到设备号为deviceId的ClouDevice，includeAll为false时只取别人的
    public List<CloudDevice> findPlayers(String deviceId, boolean includeAll) {
        List<CloudDevice> list = new ArrayList<>();
        for (CloudDevice p : players.values()) {
            if (p.deviceId.equals(deviceId)) {
                if (includeAll) {
                    list.add(p);
                } else {
                    if (!p.isOwnedByMe()) {
                        list.add(p);
                    }
                }
            }
        }
        return list;
    }

    public List<AppInfo> getGameList() {
        return new ArrayList<>(games.values());
    }

    //获取或者创建的过程就是这里是用deviceId和msId去取，取不到就创建，然后把创建的ClouDevice添加到list中。
    public CloudDevice getOrCreatePlayer(String deviceId, int msId) {
        CloudDevice player;
        String key = CloudDevice.joinKeyWithId(deviceId, msId);
        if (players.containsKey(key)) {
            player = players.get(key);
        } else {
            player = DeviceController.getOrCreatePlayer(deviceId, msId);
            players.put(key, player);
        }
        return player;
    }

    /**
     * Each list keeps the insertion order of players; a device with no players gets no key.
     */
    public Map<String, List<CloudDevice>> groupPlayersByDevice() {
        Map<String, List<CloudDevice>> map = new HashMap<>();
        for (CloudDevice p : players.values()) {
            List<CloudDevice> list = map.get(p.deviceId);
            if (list == null) {
                list = new ArrayList<>();
                map.put(p.deviceId, list);
            }
            list.add(p);
        }
        return map;
    }

    public boolean containsPlayer(String deviceId, int msId) {
        String key = CloudDevice.joinKeyWithId(deviceId, msId);
        if (players.containsKey(key)) {
            return true;
        }
        return false;
    }

    public boolean containsDeviceId(String deviceId) {
        for (CloudDevice p : players.values()) {
            if (p.deviceId.equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the whole map each call; returns -1 when the player is absent.
     */
    public int indexOfPlayer(CloudDevice cloudDevice) {
        return getPlayerList().indexOf(cloudDevice);
    }

    /**
     * Removes the local entry if present, then always asks DeviceController to drop the same pair
     * as well.
     */
    public void removePlayer(String deviceId, int msId) {
        String key = AppInfo.joinKeyWithId(deviceId, msId);
        if (players.containsKey(key)) {
            players.remove(key);
        }
        DeviceController.removePlayer(deviceId, msId);
    }

    public AppInfo getOrCreateGame(String deviceId, int msId) {
        //手动添加游戏项使用固定的id
        if (msId == 99999) {
            msId = 1711276032;
        }
        AppInfo game;
        String key = AppInfo.joinKeyWithId(deviceId, msId);
        if (games.containsKey(key)) {
            game = games.get(key);
        } else {
            // The cast relies on DeviceController handing back an AppInfo for game ids.
            game = (AppInfo) DeviceController.getOrCreateGamePlayer(deviceId, msId);
            games.put(key, game);
        }
        return game;
    }

    public void removeGame(String deviceId, int msId) {
        String key = AppInfo.joinKeyWithId(deviceId, msId);
        if (games.containsKey(key)) {
            AppInfo game = games.remove(key);
        }
        // Removes the same device and msId pair from DeviceController as well as from the local
        // map.
        DeviceController.removePlayer(deviceId, msId);
    }

    /**
     * 重置所有玩家为离线状态
     */
    public void resetPlayersOffline() {
        // Only personal devices are reset; other types keep their online flag and player states.
        if (type == Device.TYPE_PERSONAL) {
            online = false;
            for (CloudDevice p : players.values()) {
                // -1 is the status this class writes for an offline player.
                p.status = -1;
            }
        }
    }

    //把具有相同的deviceId的ClouDevice重置为离线状态
    public void resetPlayersStatus(String deviceId) {
        for (CloudDevice p : players.values()) {
            if (p.deviceId.equals(deviceId)) {
                p.status = -1;
            }
        }
    }

    public boolean isShare() {
        return type == TYPE_SHARE;
    }

    public boolean isPersonal() {
        return type == TYPE_PERSONAL;
    }

    public boolean isGroup() {
        return type == TYPE_GROUP;
    }

    public boolean isSharedGroup() {
        return type == TYPE_SHARED_GROUP;
    }

    public CloudDevice getPlayer(String deviceId) {
        return players.get(deviceId);
    }

    @Override
    public String toString() {
        return "{" +
                "deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", isOnline=" + online +
                ", link=" + link +
                ", user=" + user +
                ", player=" + players.values() +
                '}';
    }

    /**
     * Copies the server bean into name, user and link, stamps link.createTime with now, and always
     * returns true. The control stream id gets the channel as a prefix, so channel "abc" with
     * controlStreamId "7" gives "abc-7". Players for each mnqsharelist entry are updated through
     * DeviceController but are not added to players here.
     */
    public boolean updateFromUserDevice(UserDeviceBean userDevice, String fileUrl) {
        deviceId = userDevice.channel;
        name = userDevice.devicename;
        user.name = userDevice.username;
        user.avatar = fileUrl;
        user.uid = userDevice.deviceUID;
        link.roomId = userDevice.roomId;
        link.smallStreamId = userDevice.smallStreamId;
        link.bigStreamId = userDevice.bigStreamId;
        link.controlStreamId = deviceId + "-" + userDevice.controlStreamId;                                 //控制流
        link.macAddress = userDevice.rcmac;
        link.deviceName = userDevice.devicename;
        link.linkState = userDevice.pcid;
        link.createTime = System.currentTimeMillis();
        user.isEnableOperate = true;
        if (userDevice.mnqsharelist != null) {
            for (EumResp eumResp : userDevice.mnqsharelist) {
                CloudDevice player = DeviceController.getOrCreatePlayer(this.deviceId, eumResp.msid);
                player.ownerUser.copy(user);
                player.linkInfo.copyFrom(link);
                player.emulatorId = eumResp.mnqid;
                player.channelId = this.deviceId;
                player.isShared = false;
                // True whenever the list has at least one entry, not only when it has several.
                player.hasMultipleShares = eumResp.userShareList != null && eumResp.userShareList.size() > 0;
                if (eumResp.userShareList != null) {
                    // shareUsers is rebuilt only when a list is present; a null list leaves
                    // earlier share users in place.
                    player.shareUsers.clear();
                    for (EumResp.userShareBean shareBean : eumResp.userShareList) {
                        User shareUser = User.createShareUser(shareBean);
                        player.shareUsers.add(shareUser);
                    }
                }
            }
        }
        return true;
    }

    /**
     * A null response returns false and leaves every field untouched.
     */
    public boolean updateFromGroup(GroupingRsp groupingRsp) {
        if (groupingRsp == null)
            return false;
        this.online = true;
        this.name = groupingRsp.groupname;
        this.size = groupingRsp.num;
        return true;
    }

    /**
     * On success it marks the device online and rebuilds players from the reply's emulator list.
     * An empty list leaves the map empty and size at its old value. On failure, only
     * ERR_PlayerInstalling changes anything: it sets every cached player to -3.
     */
    public void updatePlayersFromMsg(MsgWrapper msgWrapper) {
        LdMessage.Msg msg = msgWrapper.msg instanceof LdMessage.Msg ? (LdMessage.Msg) msgWrapper.msg : null;
        if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
            online = true;
            // Clearing first drops emulators missing from this reply; the ones still present come
            // back as the same DeviceController instances through getOrCreatePlayer.
            players.clear();
            link.createTime = System.currentTimeMillis();
            LdMessage.CmdList3 cmdList3 = msg.getCommandRsp().getCmdList3();
            if (cmdList3.getEmulatorList() == null || cmdList3.getEmulatorList().isEmpty()) {
                return;
            }
            size = cmdList3.getEmulatorList().size();
            for (int i = 0; i < size; i++) {
                LdMessage.Emulator emulator = cmdList3.getEmulatorList().get(i);
                //获取或创建
                CloudDevice player = getOrCreatePlayer(msgWrapper.channelId, emulator.getUniIndexEmu());
                player.channelId = msgWrapper.channelId;
                player.ownerUser.copy(user);
                player.linkInfo.copyFrom(link);
                player.status = CloudDevice.parseStatus(emulator);
                player.deviceName = emulator.getName();
                player.hardwareInfo.rotation = emulator.getRotation();
                player.hardwareInfo.width = emulator.getWidth();
                player.hardwareInfo.height = emulator.getHeight();
                player.hardwareInfo.dpi = emulator.getDpi();
                player.hardwareInfo.monitorCount = emulator.getMonitors();
                // smallStreamIndex is filled from the emulator's api level field.
                player.smallStreamIndex = emulator.getApilevel();
            }
        } else {
            if (msg != null && msg.getErrorCode() == LdMessage.ErrorCode.ERR_PlayerInstalling) {
                for (CloudDevice p : players.values()) {
                    p.status = -3;
                }
            }
        }
    }

    /**
     * On a successful reply it clears games, rebuilds them from GameLocalItem entries keyed by
     * game id, and then appends the manual-add entry. If GameInfoRsp is null it logs and returns
     * with games left empty. A payload that is not an LdMessage.Msg, or a failed message, leaves
     * games unchanged.
     */
    public void updateGamesFromMsg(MsgWrapper msgWrapper) {
        if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
            LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
            if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
                games.clear();
                LdMessage.GameInfoRsp gameInfoRsp = msg.getGameInfoRsp();
                if (gameInfoRsp == null) {
                    Log.e("Device::", "parsePersonalGamePlayersData() getGameInfoRsp return null.");
                    return;
                }
                List<LdMessage.GameLocalItem> gameLocalItemList = gameInfoRsp.getGameLocalItemList();
                for (LdMessage.GameLocalItem localItem : gameLocalItemList) {
                    int gameId = localItem.getInfo().getGameId();
                    AppInfo gameInfo = getOrCreateGame(msgWrapper.channelId, gameId);
                    gameInfo.channelId = msgWrapper.channelId;
                    gameInfo.ownerUser.copy(user);
                    gameInfo.linkInfo.copyFrom(link);
                    ((CloudDevice) gameInfo).status = 1;
                    gameInfo.deviceCode = localItem.getInfo().getGameId();
                    gameInfo.category = localItem.getInfo().getGameId();
                    gameInfo.priority = localItem.getInfo().getPriority();
                    gameInfo.captureMode = localItem.getInfo().getCaptureMode();
                    gameInfo.name = localItem.getInfo().getName();
                    gameInfo.icon = localItem.getInfo().getIcon();
                    gameInfo.cmd = localItem.getInfo().getCmd();
                    gameInfo.windowName = localItem.getInfo().getWindowName();
                    gameInfo.runAsAdmin = localItem.getInfo().getRunAsAdmin();
                    gameInfo.runState = localItem.getInfo().getGameKeySupportMode();
                    gameInfo.status = localItem.getStatus();
                    gameInfo.path = localItem.getPath();
                    gameInfo.version = localItem.getVersion();
                    gameInfo.isFavorite = localItem.getInfo().getIsKnow();
                }

                //手动添加游戏的入口
                AppInfo gameInfo = getOrCreateGame(msgWrapper.channelId, 1711276032);
                gameInfo.channelId = msgWrapper.channelId;
                gameInfo.ownerUser.copy(user);
                gameInfo.linkInfo.copyFrom(link);
                ((CloudDevice) gameInfo).status = 1;
                gameInfo.deviceCode = 1711276032;
                gameInfo.category = 1711276032;
                gameInfo.priority = 0;
                gameInfo.captureMode = 2;
                gameInfo.name = AppContext.context.getString(R.string.add_game_manually);
                gameInfo.icon = "";
                gameInfo.cmd = "";
                gameInfo.windowName = "";
                gameInfo.runAsAdmin = false;
                gameInfo.runState = 3;
                gameInfo.status = 0;
                gameInfo.path = "";
                gameInfo.version = "";
                gameInfo.isFavorite = false;

                // The manual entry takes its hardware info from the player stored under this
                // device's id with msId 99999, if there is one.
                String key = CloudDevice.joinKeyWithId(deviceId, 99999);
                if (players.containsKey(key)) {
                    final CloudDevice dev = players.get(key);
                    if (dev != null) {
                        gameInfo.hardwareInfo.copyFrom(dev.hardwareInfo);
                    }
                }
                ((CloudDevice) gameInfo).status = 1;
            }
        }
    }

    //开始游戏
    public boolean handleStartGameResult(MsgWrapper msgWrapper) {
        // Returns false only when a successful reply has no StartGameRsp or reports failure.
        // Otherwise, including non-Msg payloads and failed messages, it returns true. An unknown
        // game id creates a new entry through getOrCreateGame.
        boolean bSuccess = true;
        if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
            LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
            if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
                LdMessage.StartGameRsp startGameRsp = msg.getStartGameRsp();
                if (startGameRsp == null) {
                    Log.e("Device::", "parseGameStatusData() false.");
                    bSuccess = false;
                    return false;
                } else {
                    bSuccess = startGameRsp.getSuccess();
                }
                // Success sets the game to 1 (running here) and failure sets it to 0.
                int gameId = startGameRsp.getGameId();
                AppInfo game = getOrCreateGame(msgWrapper.channelId, gameId);
                if (bSuccess) {
                    if (game != null) {
                        game.status = 1;
                    }
                } else {
                    if (game != null) {
                        game.status = 0;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    //停止游戏
    public void handleStopGameResult(MsgWrapper msgWrapper) {
        // Mirrors the start handler with the states reversed: success sets the game to 0, and
        // failure sets it back to 1 and shows a toast. A missing StopGameRsp only logs.
        boolean bSuccess = true;
        if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
            LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
            if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
                LdMessage.StopGameRsp stopGameRsp = msg.getStopGameRsp();
                if (stopGameRsp == null) {
                    Log.e("Device::", "parseGameStatusData() false.");
                    bSuccess = false;
                    return;
                } else {
                    bSuccess = stopGameRsp.getSuccess();
                }
                int gameId = stopGameRsp.getGameId();
                AppInfo game = getOrCreateGame(msgWrapper.channelId, gameId);
                if (bSuccess) {
                    if (game != null) {
                        game.status = 0;
                    }
                } else {
                    if (game != null) {
                        game.status = 1;
                    }
                    ToastUtils.show(AppContext.context.getString(R.string.stop_game_fail));
                }
            }
        }
    }

    //删除游戏
    public void handleDeleteGameResult(MsgWrapper msgWrapper) {
        // On success it removes the game from the map and from DeviceController, using the device
        // and game ids carried in the reply, then shows a toast. A null DeleteGameNotifyRsp falls
        // through to the failure toast.
        boolean bSuccess = true;
        if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
            LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
            if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
                LdMessage.DeleteGameNotifyRsp deleteGameRsp = msg.getDeleteGameNotifyRsp();
                if (deleteGameRsp == null) {
                    Log.e("Device::", "parseGameStatusData() false.");
                    bSuccess = false;
                } else {
                    bSuccess = deleteGameRsp.getSuccess();
                }
                if (bSuccess) {
                    removeGame(deleteGameRsp.getDeviceId(), deleteGameRsp.getGameId());
                    ToastUtils.show(AppContext.context.getString(R.string.succeed));
                } else {
                    ToastUtils.show(AppContext.context.getString(R.string.del_game_fail));
                }
            }
        }
    }

    //添加游戏
    public void addGamesFromMsg(LdMessage.Msg msg) {
        if (msg != null && msg.getErrorCode() == LdMessage.ErrorCode.ERR_NoError) {
            LdMessage.GameInfoRsp gameInfoRsp = msg.getGameInfoRsp();
            if (gameInfoRsp == null) {
                Log.e("Device::", "parseAddGamePlayersData() getAddGameNotify return null.");
                return;
            }
            List<LdMessage.GameLocalItem> gameLocalItemList = gameInfoRsp.getGameLocalItemList();
            for (LdMessage.GameLocalItem localItem : gameLocalItemList) {
                int gameId = localItem.getInfo().getGameId();
                AppInfo game = getOrCreateGame(gameInfoRsp.getDeviceId(), gameId);
                game.channelId = gameInfoRsp.getDeviceId();
                game.ownerUser.copy(user);
                game.linkInfo.copyFrom(link);
                game.category = localItem.getInfo().getGameId();
                game.priority = localItem.getInfo().getPriority();
                game.captureMode = localItem.getInfo().getCaptureMode();
                game.name = localItem.getInfo().getName();
                game.icon = localItem.getInfo().getIcon();
                game.cmd = localItem.getInfo().getCmd();
                game.windowName = localItem.getInfo().getWindowName();
                game.runAsAdmin = localItem.getInfo().getRunAsAdmin();
                game.runState = localItem.getInfo().getGameKeySupportMode();
                game.status = localItem.getStatus();
                game.path = localItem.getPath();
                game.version = localItem.getVersion();
                game.isFavorite = true;
            }
        }
    }

    /**
     * Gets or creates the player before reading the reply, so a player object is always returned,
     * even on failure. A successful reply with no emulators sets -4. Otherwise only the first
     * emulator is read. ERR_PlayerInstalling sets -3, and other errors only log.
     */
    public CloudDevice updatePlayerFromMsg(MsgWrapper msgWrapper, int msId) {
        CloudDevice player = getOrCreatePlayer(msgWrapper.channelId, msId);
        LdMessage.Msg msg = msgWrapper.msg instanceof LdMessage.Msg ? (LdMessage.Msg) msgWrapper.msg : null;
        if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
            LdMessage.CmdList3 cmdList3 = msg.getCommandRsp().getCmdList3();
            if (cmdList3 == null || cmdList3.getEmulatorList() == null || cmdList3.getEmulatorList().isEmpty()) {
                player.status = -4;
                AppLog.logWithTag("Device--", "parseSharePlayersData error: %s getErrorCode: %s PLAYER_STATUS_NOT_EXIST", msgWrapper.error, msgWrapper.getErrorCode());
                return player;
            }
            LdMessage.Emulator emulator = cmdList3.getEmulator(0);

            player.status = CloudDevice.parseStatus(emulator);
            player.deviceName = emulator.getName();
            player.hardwareInfo.rotation = emulator.getRotation();
            player.hardwareInfo.width = emulator.getWidth();
            player.hardwareInfo.height = emulator.getHeight();
            player.hardwareInfo.dpi = emulator.getDpi();
            // Refreshes only this player's linkInfo timestamp; the device's own link is not
            // changed.
            long currentTime = System.currentTimeMillis();
            player.linkInfo.createTime = currentTime;
            player.smallStreamIndex = emulator.getApilevel();

        } else {
            if (msg != null && msg.getErrorCode() == LdMessage.ErrorCode.ERR_PlayerInstalling) {
                AppLog.logWithTag("Device--", "parsePersonalPlayersData error: %s getErrorCode: %s", msgWrapper.error, msgWrapper.getErrorCode());
                player.status = -3;
            } else {
                AppLog.logWithTag("Device--", "parseSharePlayersData error: %s getErrorCode: %s", msgWrapper.error, msgWrapper.getErrorCode());
            }
        }
        return player;
    }

    /**
     * Type, players and games are ignored, so two objects of the same class with equal deviceId
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Device device = (Device) o;
        return Objects.equals(deviceId, device.deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId);
    }
}
