/*
 * Sends per-player control commands to a device over the shared message channel and applies the
 * results to the local Device and CloudDevice objects. Most operations build a CommandReq whose
 * parameter is a text command line such as "launch --index 3 --mini". They send it with
 * sendMessage3 and, in the reply listener, update local state on success before calling back with
 * 0. On failure they pass on the code from MsgWrapper.getMsgError. Replies whose body is not an
 * LdMessage.Msg are dropped with no callback at all. Renaming goes through the HTTP API first and
 * then, for non-shared players only, through a device command. uploadLog and notifyMemberLimit are
 * send-only notifications.
 */
package com.prinono.cloud.core.device;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MessageUtils;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;
import com.prinono.cloud.core.log.AppLog;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.AppContext;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;

import org.json.JSONObject;

/**
 * 向设备发送实例控制指令
 */
public class PlayerOperations {
    /**
     * 创建实例
     */
    public static boolean addPlayer(final Device device, int brandOption, final AppInfoCallback callback) {
        // Rejected unless the device is personal. A false return means nothing was sent and the
        // callback will not be called; true means only that the request was queued.
        if (device == null || callback == null || !device.isPersonal())
            return false;
        AppLog.logWithTag("Device--", "addPlayer start, deviceId:%s, playerType:%s", device.deviceId, brandOption);
        // Uses this class's own getCommand with index -1, because no player exists yet. The other
        // commands use MessageUtils.getCommand with the player's own index.
        LdMessage.Msg msg = getCommand(-1, "add " + brandOption);
        sendMessage3(device.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        // The new player's index comes from the reply's uniIndexEmu. A placeholder
                        // player is created or reused under that index, named with the "creating"
                        // string until a later refresh brings the real name.
                        int uniIndex = msg.getUniIndexEmu();
                        CloudDevice tempPlayer = device.getOrCreatePlayer(device.deviceId, uniIndex);
                        tempPlayer.deviceName = AppContext.context.getString(R.string.creating);
                        LinkCoreManager.getInstance().getDeviceController().notifyDeviceChanged(device);
                        callback.callback(device, 0);
                    } else {
                        callback.callback(device, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
        return true;
    }

    /**
     * 复制实例
     */
    public static boolean copyPlayer(final Device device, CloudDevice player, final AppInfoCallback callback) {
        // The command goes to the player's device, but the placeholder is created on the given
        // device, so both are expected to be the same device.
        if (player == null || callback == null)
            return false;
        // 标签与格式串合并为第一个参数
        AppLog.logWithTag("Device--copyPlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "copy --from " + player.deviceCode);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        // As in addPlayer, the copy's index is read from the reply and a
                        // placeholder named with the "copying" string is added before listeners
                        // are told the device changed.
                        int uniIndex = msg.getUniIndexEmu();
                        CloudDevice tempPlayer = device.getOrCreatePlayer(device.deviceId, uniIndex);
                        tempPlayer.deviceName = AppContext.context.getString(R.string.copying);
                        LinkCoreManager.getInstance().getDeviceController().notifyDeviceChanged(device);
                        callback.callback(device, 0);
                    } else {
                        callback.callback(device, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
        return true;
    }

    /**
     * 启动实例
     */
    public static boolean launchPlayer(final CloudDevice player, final DeviceStatusCallback callback) {
        // The --mini flag is passed along in the command line. On success the player is given
        // status 2 and its bigStreamIndex is reset to 0 locally, before any status update from the
        // device arrives.
        if (player == null || callback == null)
            return false;
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "launch --index " + player.deviceCode + " --mini");
        AppLog.logWithTag("Device--", "launchPlayer start, deviceId:%s, player:%s msg:%s", player.deviceId, player, msg);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        player.bigStreamIndex = 0;
                        player.status = 2;
                        callback.callback(player, 0);
                    } else {
                        callback.callback(player, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
        return true;
    }

    /**
     * 关闭实例
     */
    public static boolean quitPlayer(final CloudDevice player, final DeviceStatusCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--quitPlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        // Goes through sendCommand, so success changes no local state and only reports 0.
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "quit --index " + player.deviceCode);
        sendCommand(player, msg, callback);
        return true;
    }

    /**
     * 删除实例
     */
    public static boolean removePlayer(final Device device, final CloudDevice player, final AppInfoCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--removePlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "remove --index " + player.deviceCode);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        // The player is dropped from the device's map under the same joinKeyWithId
                        // key only after the device confirms. A failed remove leaves the local
                        // list unchanged.
                        String key = CloudDevice.joinKeyWithId(player.deviceId, player.deviceCode);
                        device.players.remove(key);
                        LinkCoreManager.getInstance().getDeviceController().notifyDeviceChanged(device);
                        callback.callback(device, 0);
                    } else {
                        callback.callback(device, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
        return true;
    }

    /**
     * 重启实例
     */
    public static boolean rebootPlayer(final CloudDevice player, final DeviceStatusCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--removePlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "reboot --index " + player.deviceCode);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        // The local status is set to -2 on success; the device's later status
                        // reports are what move it on from there.
                        player.status = -2;
                        callback.callback(player, 0);
                    } else {
                        callback.callback(player, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
        return true;
    }

    /**
     * 获取复制实例时间
     */
    public static boolean getCopyPlayerTime(final CloudDevice player, final DeviceStatusCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--getCopyPlayerTime start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "copytime --index " + player.deviceCode);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        // The total copy time is read from the reply's CommandRsp.cmdCopyTime and
                        // stored on the player before the callback, so callers read
                        // player.copyTime inside the callback.
                        player.copyTime = msg.getCommandRsp().getCmdCopyTime().getTotalTime();
                        callback.callback(player, 0);
                    } else {
                        callback.callback(player, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
        return true;
    }

    /**
     * 重命名实例接口
     */
    public static boolean renamePlayerServer(final CloudDevice player, final String playerName, final DeviceStatusCallback callback) {
        // Unlike the other operations, callback is not checked here, yet it is used on every
        // outcome below.
        if (player == null || playerName == null)
            return false;
        AppLog.logWithTag("Device--", "renamePlayerServer start");
        // The server call runs on the io scheduler and the result is delivered on the main thread,
        // so the callbacks and the follow-up device command start from the main thread.
        CloudApiClient.getInstance()
                .renamePlayer(playerName, player.deviceCode, player.linkInfo.macAddress, player.linkInfo.deviceName, player.isShared)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.errorWithTag("Device--", "renamePlayerServer: Error: " + e.toString());
                        // A transport error and an unsuccessful or empty response both report code
                        // 2, so callers cannot tell them apart.
                        callback.callback(player, 2);
                    }

                    @Override
                    public void onNext(ApiResponse<String> result) {
                        AppLog.logWithTag("Device--", "renamePlayerServer return");
                        if (result != null && result.isSuccess() && result.data != null) {
                            // For a shared player only sharedName changes locally and no device
                            // command is sent. For an owned player the server rename is followed
                            // by renamePlayer, which sends the rename to the device and calls back
                            // only after the device replies.
                            if (player.isShared) {
                                player.sharedName = playerName;
                                LinkCoreManager.getInstance().getDeviceController().notifyPlayerChanged(player);
                                callback.callback(player, 0);
                            } else {
                                renamePlayer(player, playerName, callback);
                            }
                        } else {
                            AppLog.logWithTag("Device--", "renamePlayerServer end, empty!");
                            callback.callback(player, 2);
                        }
                    }
                });
        return true;
    }

    /**
     * 重命名实例
     */
    private static boolean renamePlayer(final CloudDevice player, final String playerName, final DeviceStatusCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--renamePlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        // The name is appended after --title as it is, with no quoting.
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "rename --index " + player.deviceCode + " --title " + playerName);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg == null || !(msgAll.msg instanceof LdMessage.Msg))
                    return;
                final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                    // deviceName is updated only after the device confirms, and
                    // notifyPlayerChanged runs before the callback.
                    player.deviceName = playerName;
                    LinkCoreManager.getInstance().getDeviceController().notifyPlayerChanged(player);
                    callback.callback(player, 0);
                } else {
                    callback.callback(player, MsgWrapper.getMsgError(msgAll.error, msg));
                }
            }
        });
        return true;
    }

    /**
     * 获取实例硬件设置
     */
    public static boolean getPlayerSetting(final CloudDevice player, final DeviceHardwareCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--renamePlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "setting --index " + player.deviceCode);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg == null || !(msgAll.msg instanceof LdMessage.Msg))
                    return;
                final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                    try {
                        // The command output is expected to be JSON with the keys cpu, memory,
                        // root, width, height and dpi. Invalid JSON, a missing key or a wrong type
                        // throws and is reported as code 3 with null info.
                        JSONObject json = new JSONObject(msg.getCommandRsp().getOutput());
                        HardwareInfo info = new HardwareInfo();
                        info.cpu = json.getString("cpu");
                        info.memory = json.getString("memory");
                        info.isRoot = json.getBoolean("root");
                        info.width = json.getInt("width");
                        info.height = json.getInt("height");
                        info.dpi = json.getInt("dpi");
                        callback.callback(player, info, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.callback(player, null, 3);
                    }
                } else {
                    callback.callback(player, null, MsgWrapper.getMsgError(msgAll.error, msg));
                }
            }
        });
        return true;
    }

    /**
     * 修改实例硬件设置
     */
    public static boolean modifyPlayerSetting(final CloudDevice player, final HardwareInfo info, final DeviceStatusCallback callback) {
        if (player == null || callback == null)
            return false;
        AppLog.logWithTag("Device--renamePlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        // Example: width 1280, height 720, dpi 320 gives "--resolution 1280,720,320". Root is sent
        // as 1 or 0.
        String resolution = info.width + "," + info.height + "," + info.dpi;
        String method = "modify --index " + player.deviceCode + " --resolution " + resolution
                + " --cpu " + info.cpu + " --memory " + info.memory + " --root " + (info.isRoot ? 1 : 0);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, method);
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg == null || !(msgAll.msg instanceof LdMessage.Msg))
                    return;
                final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                    // The new settings are copied into the player's existing hardwareInfo only
                    // after the device confirms. On failure the local settings stay as they were.
                    player.hardwareInfo.copyFrom(info);
                    callback.callback(player, 0);
                } else {
                    callback.callback(player, MsgWrapper.getMsgError(msgAll.error, msg));
                }
            }
        });
        return true;
    }


    /**
     * 设置实例音量减
     */
    public static boolean setPlayerVolumeDown(final CloudDevice player, final DeviceStatusCallback callback) {
        if (player == null || callback == null) {
            return false;
        }
        AppLog.logWithTag("Device--setPlayerVolumeDown start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        // Volume and shake commands change no local state; sendCommand only reports the result.
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "action --index " + player.deviceCode + " --key call.keyboard --value volumedown");
        sendCommand(player, msg, callback);
        return true;
    }

    /**
     * 设置实例音量加
     */
    public static boolean setPlayerVolumeUp(final CloudDevice player, final DeviceStatusCallback callback) {
        if (player == null || callback == null) {
            return false;
        }
        AppLog.logWithTag("Device--setPlayerVolumeUp start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "action --index " + player.deviceCode + " --key call.keyboard --value volumeup");
        sendCommand(player, msg, callback);
        return true;
    }

    /**
     * 摇一摇
     */
    public static boolean shakePlayer(final CloudDevice player, final DeviceStatusCallback callback) {
        if (player == null || callback == null) {
            return false;
        }
        AppLog.logWithTag("Device--shakePlayer start, deviceId:%s, playerIndex:%d", player.deviceId, player.deviceCode);
        LdMessage.Msg msg = MessageUtils.getCommand(player.deviceCode, "rock --index " + player.deviceCode);
        sendCommand(player, msg, callback);
        return true;
    }

    /**
     * Builds a CommandReq for the current user. uniIndexEmu selects the player on the device, and
     * -1 is used when no single player is meant.
     */
    public static LdMessage.Msg getCommand(int uniIndexEmu, String parameter) {
        return LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.CommandReq)
                .setUniIndexEmu(uniIndexEmu)
                .setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build()).build();
    }

    /**
     * Shared reply handling for commands that need no local update: 0 on success, otherwise the
     * code from MsgWrapper.getMsgError.
     */
    private static void sendCommand(final CloudDevice player, LdMessage.Msg msg, final DeviceStatusCallback callback) {
        sendMessage3(player.deviceId, msg, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                if (msgAll.msg != null && msgAll.msg instanceof LdMessage.Msg) {
                    final LdMessage.Msg msg = (LdMessage.Msg) msgAll.msg;
                    if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                        callback.callback(player, 0);
                    } else {
                        callback.callback(player, MsgWrapper.getMsgError(msgAll.error, msg));
                    }
                }
            }
        });
    }

    /**
     * Sends on the channel whose id is the device id. msgId and timeout are left at 0 for the
     * channel to handle, and the listener receives the reply.
     */
    public static void sendMessage3(String channelId, LdMessage.Msg msgBody, OnMsgListener listener) {
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.channelId = channelId;
        msgRequest.msgBody = msgBody;
        msgRequest.timeout = 0;
        msgRequest.listener = listener;
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }

    //日志上传请求
    public static void uploadLog(String channelId, boolean isAuto) {
        // Tells the device the app's platform, its version code and the minimum version given by
        // AppConfig.getSupportVersion().
        LdMessage.AppVersion.Builder versionBuild = LdMessage.AppVersion.newBuilder();
        versionBuild.setType(LdMessage.AppVersion.Type.Android);
        versionBuild.setVersion(com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        versionBuild.setMinVersion(AppConfig.getSupportVersion());
        // The request type records whether the upload was triggered automatically or by the user,
        // and uniIndexEmu -1 addresses the device rather than a player.
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId()).setType(LdMessage.Msg.Type.UploadLogfileReq)
                .setUploadLogfileReq(LdMessage.UploadLogfileReq.newBuilder().setType(isAuto ? LdMessage.UploadLogfileReq.Type.auto : LdMessage.UploadLogfileReq.Type.manual))
                .setAppVersion(versionBuild).setUniIndexEmu(-1).build();
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.channelId = channelId;
        msgRequest.msgBody = msg;
        msgRequest.timeout = 0;
        msgRequest.sendOnly = true;//部分消息只需要发送，不需要回调
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }

    /**
     * Copies the user's membership fields one to one into the protocol message and adds the
     * isLimit flag.
     */
    public static LdMessage.MemberInfo toMemberInfo(UserInfo userInfo, boolean isLimit) {
        return LdMessage.MemberInfo.newBuilder()
                .setAstrict(userInfo.astrict)
                .setCutofftime(userInfo.cutofftime)
                .setRegtime(userInfo.regtime)
                .setResiduetime(userInfo.residuetime)
                .setViptype(userInfo.viptype)
                .setIsLimit(isLimit)
                .build();
    }

    /**
     * Pushes the user's current membership info and limit flag to the device as a
     * MemberLimitNotify addressed with index -1. It is send-only, so no reply or result reaches
     * the caller.
     */
    public static void notifyMemberLimit(String deviceId, UserInfo userInfo, boolean isLimit) {
        LdMessage.MemberInfo memberInfo = PlayerOperations.toMemberInfo(userInfo, isLimit);
        LdMessage.MemberLimitNotify memberLimitNotify = LdMessage.MemberLimitNotify.newBuilder()
                .setMemberInfo(memberInfo)
                .build();
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.MemberLimitNotify)
                .setMemberLimitNotify(memberLimitNotify)
                .setUniIndexEmu(-1)
                .build();
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.channelId = deviceId;
        msgRequest.msgBody = msg;
        msgRequest.timeout = 0;
        msgRequest.sendOnly = true;//部分消息只需要发送，不需要回调
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }
}
