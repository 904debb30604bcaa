/*
 * Tracks voice rooms: it keeps the known room snapshots, the current room and the latest sound
 * level per user or stream, and passes events on to registered RoomListener objects. enterRoom
 * adds a sound-level listener to the audio engine, starts level monitoring and logs into the room.
 * The engine callbacks set up in loginRoom then pull or drop remote streams and update the room's
 * online users, and exitRoom takes these down again. Publishing turns microphone capture on or off
 * and caches one monitor listener per stream ID. The remaining methods handle invitations, user
 * removal, disbanding and unlocking by calling CloudApiClient and showing dialogs and toasts.
 */
package com.prinono.cloud.core.room;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.tcp.message.PushResponseBody;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.entry.InviteBean;
import com.prinono.cloud.core.room.entry.RoomInvitationCodeBean;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.room.RoomActivity;
import com.prinono.cloud.view.room.RoomInviteFragment;
import com.prinono.cloud.view.room.RoomRemoveUserView;
import com.prinono.cloud.view.room.RoomUtils;
import com.yanzhenjie.permission.RequestExecutor;

import app.stream.AudioEngine;
import app.stream.Engine;
import app.render2.ImageFrame;
import app.util.AppContext;
import app.util.Callbacks;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;

import rx.SchedulerProvider;

import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomController {
    private static final String TAG = "Room--RoomController:";
    public static final String ridPrefix = "RID-";
    /**
     * Because this is a HashSet, a listener that is added twice is notified only once, and the
     * order in which listeners are notified is not defined.
     */
    private Set<RoomListener> listeners = new HashSet<>();
    /**
     * Keyed by roomId. Because it is a LinkedHashMap, getRoomList returns rooms in the order they
     * were first added; adding a snapshot again under the same id replaces it but keeps its
     * original position.
     */
    private Map<Long, RoomSnapshot> rooms = new LinkedHashMap<>();
    /**
     * Latest level for each key. Captured audio is stored under the local user ID and remote audio
     * under each pulled stream ID. An entry is removed when its stream stops, so the
     * loudest-speaker scan only sees active audio. This is the only concurrent collection in the
     * class.
     */
    private Map<String, Float> soundLevels = new ConcurrentHashMap<>();
    /**
     * Holds one monitor listener per published stream ID. It is created on the first publish and
     * removed on stop, so removeStreamListener gets back the same instance that addStreamListener
     * was given.
     */
    private Map<String, AudioEngine.AudioMonitorListener> publishListeners = new HashMap<>();
    /**
     * Set only through setCurrentRoom. The sound-level callbacks compare against it, and
     * startPullStream/stopPullStream record pulled streams only when its tag equals the roomId
     * argument.
     */
    private RoomSnapshot currentRoom;
    /**
     * Invite IDs whose dialog is currently showing. It stops the push-message path and the
     * InviteBean path from opening a second dialog for the same ID, and it is cleared on dismiss.
     */
    private List<String> shownInvites = new ArrayList<>();
    /**
     * The listener created by the latest enterRoom. exitRoom removes only this instance, so
     * calling enterRoom twice without exitRoom replaces the reference to the earlier one.
     */
    private Engine.SoundLevelListener soundLevelListener;
    private AudioEngine engine;

    /**
     * Calls getEngine, so it also performs the lazy fetch. This is why methods use the engine
     * field directly once this check has passed.
     */
    private boolean isEngineReady() {
        return getEngine() != null;
    }

    public AudioEngine getEngine() {
        // Fetched only while the field is null. A null result is tried again on the next call, and
        // the first non-null engine is kept for the lifetime of this controller.
        if (engine == null) {
            engine = LinkCoreManager.getInstance().getMediaController().getStreamClient();
        }
        return engine;
    }

    public void init() {
    }

    public void clearListeners() {
        listeners.clear();
    }

    public RoomSnapshot getRoom(long id) {
        return rooms.get(id);
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes to it change this controller's
     * state.
     */
    public Map<Long, RoomSnapshot> getRooms() {
        return rooms;
    }

    public List<RoomSnapshot> getRoomList() {
        // A copy in insertion order, so callers can change the list without touching the map.
        List<RoomSnapshot> list = new ArrayList<>(rooms.values());
        return list;
    }

    public void addListener(RoomListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(RoomListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Despite its name, this forwards rid and the list to each listener's onRoomsListed.
     */
    public void notifyUsersChanged(int rid, List<RoomSnapshot> roomList) {
        for (RoomListener listener : listeners) {
            listener.onRoomsListed(rid, roomList);
        }
    }

    public void notifyRoomUpdated(RoomSnapshot room) {
        for (RoomListener listener : listeners) {
            listener.onRoomUpdated(room);
        }
    }

    /**
     * Called through refreshDevice; forwards the device to onPlayerAdded.
     */
    public void notifyDeviceChanged(CloudDevice user) {
        for (RoomListener listener : listeners) {
            listener.onPlayerAdded(user);
        }
    }

    /**
     * Called from onRemoteUserUpdate and forwarded to onStreamPublished with the same four
     * arguments.
     */
    public void notifyUserChanged(String roomId, String streamId, String uid, boolean isLogin) {
        for (RoomListener listener : listeners) {
            listener.onStreamPublished(roomId, streamId, uid, isLogin);
        }
    }

    /**
     * Called from onRemoteStreamUpdate and forwarded to onStreamPulled.
     */
    public void notifyStreamChanged(String roomId, String streamId, String uid, boolean isStart) {
        for (RoomListener listener : listeners) {
            listener.onStreamPulled(roomId, streamId, uid, isStart);
        }
    }

    /**
     * Forwards to onPlayerChanged. The code argument is one of the fixed values chosen in the
     * publish monitor listener, and state is the engine's own value.
     */
    public void notifyPublishState(String streamId, int code, int state) {
        for (RoomListener listener : listeners) {
            listener.onPlayerChanged(streamId, code, state);
        }
    }

    /**
     * Forwards to onPlayerKicked: 0 when the room connects and -1 when the engine reports a kick.
     */
    public void notifyLoginState(String roomId, int code) {
        for (RoomListener listener : listeners) {
            listener.onPlayerKicked(roomId, code);
        }
    }

    /**
     * Forwards each individual level to onStreamVolume. notifyStreamSoundLevel below instead
     * reports the current loudest entry.
     */
    public void notifySoundLevel(String roomId, String uid, float level) {
        for (RoomListener listener : listeners) {
            listener.onStreamVolume(roomId, uid, level);
        }
    }

    public void notifyStreamSoundLevel(String roomId, String uid, String stream, float level) {
        for (RoomListener listener : listeners) {
            listener.onStreamLevel(roomId, uid, stream, level);
        }
    }

    /**
     * 获取当前房间的snapshot
     */
    public RoomSnapshot getCurrentRoom() {
        return currentRoom;
    }

    /**
     * 设置当前的Room
     */
    public void setCurrentRoom(RoomSnapshot snapshot) {
        currentRoom = snapshot;
    }

    /**
     * Returns the same key as getLocalUserId. This one is used as the publish stream ID and as the
     * soundLevels key; getLocalUserId is used for onlineUsers.
     */
    public String getUserId() {
        return AccountHelper.getUserKey();
    }
    public String getLocalUserId() {
        return AccountHelper.getUserKey();
    }


    /**
     * Finds the entry with the strictly highest level above 0, so on a tie the first one in map
     * iteration order wins. It returns the part of the key before the first '-', or null when the
     * map is empty or every level is 0. Example: {"u1-a":0.3, "u2":0.7} gives "u2", and
     * {"u1-a":0.9} gives "u1".
     */
    public String getLoudestUserId() {
        float max = 0.f;
        String maxUserId = "";
        for (String userId : soundLevels.keySet()) {
            float soundLevel = soundLevels.get(userId);
            if (soundLevel > max) {
                maxUserId = userId;
                max = soundLevel;
            }
        }
        if (!TextUtils.isEmpty(maxUserId)) {
            // Keys without '-' come back whole, because split then returns a single element.
            String streamId = maxUserId.split("-")[0];
            return streamId;
        }
        return null;
    }

    /**
     * 进入房间：注册音量监听，开启音量监测并登录房间
     */
    public void enterRoom(RoomSnapshot room) {
        if (!isEngineReady()) {
            return;
        }

        // The listener captures the room argument, so its callbacks compare that room with
        // whichever room is current when a level arrives.
        soundLevelListener = new Engine.SoundLevelListener() {
            /**
             * 自己发布的流收到
             */
            @Override
            public void onCapturedSoundLevelUpdate(float soundLevel) {
                if (room == null)
                    return;
                // Captured levels are reported only while the captured room is current, and the
                // two rooms are compared by room tag.
                if (getCurrentRoom() != null && room.getRoomTag().equals(getCurrentRoom().getRoomTag())) {
                    // The local level counts only while a stream with the user's own ID is
                    // published, which is the ID toggleAudioPublish uses. Otherwise listeners
                    // receive 0 and soundLevels is left unchanged.
                    if (room.publishStreams.contains(getUserId())) {
                        notifySoundLevel(room.getRoomTag(), getUserId(), soundLevel);
                        AppLog.logWithTag(TAG, "onCapturedSoundLevelUpdate -> [%s %s]", getUserId(), soundLevel);
                        soundLevels.put(getUserId(), soundLevel);
                        updateLoudestSpeaker();
                    } else {
                        notifySoundLevel(room.getRoomTag(), getUserId(), 0);
                    }
                }
            }

            /**
             * 拉取的流收到
             */
            @Override
            public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
                if (room == null)
                    return;
                // The soundLevels parameter hides the field of the same name, which is why the
                // write below uses RoomController.this.
                for (String streamId : soundLevels.keySet()) {
                    // Skips IDs that start with "win" and any stream not in this room's
                    // pullStreams, so those never reach listeners or the loudest-speaker scan.
                    if (streamId.startsWith("win") || !room.pullStreams.contains(streamId)) {
                        continue;
                    }
                    float soundLevel = soundLevels.get(streamId);
                    notifySoundLevel(room.getRoomTag(), streamId, soundLevels.get(streamId));
                    AppLog.logWithTag(TAG, "onRemoteSoundLevelUpdate -> [%s %s]", streamId, soundLevel);
                    RoomController.this.soundLevels.put(streamId, soundLevel);
                    // The loudest speaker is recomputed after each stream, so listeners may
                    // receive several loudest-level updates for one batch.
                    updateLoudestSpeaker();
                }
            }
        };
        // The listener is attached before monitoring starts and before login, so the first level
        // callbacks already have a handler.
        engine.addRoomListener(soundLevelListener);

        startSoundLevelMonitor();

        loginRoom(room);
    }

    /**
     * Uses the same strict-maximum scan as getLoudestUserId, but passes the whole key as the
     * stream ID and the part before '-' as the user ID. Example: "abc-2" at 0.5 gives user "abc"
     * and stream "abc-2". If every level is 0, both are "" and max is 0. It dereferences
     * getCurrentRoom(), so a current room must be set.
     */
    private void updateLoudestSpeaker() {
        float max = 0.f;
        String maxUserId = "";
        for (String userId : soundLevels.keySet()) {
            float soundLevel = soundLevels.get(userId);
            if (soundLevel > max) {
                maxUserId = userId;
                max = soundLevel;
            }
        }
        String streamId = maxUserId;
        String userId = streamId.split("-")[0];
        AppLog.logWithTag(TAG, "onSoundLevelUpdate -> [%s %s %s %s]", getCurrentRoom().getRoomTag(), userId,
                streamId, max);
        notifyStreamSoundLevel(getCurrentRoom().getRoomTag(), userId, streamId, max);
    }

    /**
     * Teardown order: level callbacks are stopped first, then publishing and pulling are stopped
     * while room.publishStreams and room.pullStreams can still be read, then room.reset() runs and
     * logout comes last.
     */
    public void exitRoom(RoomSnapshot room) {
        if (!isEngineReady()) {
            return;
        }

        engine.removeRoomListener(soundLevelListener);
        stopSoundLevelMonitor();

        stopAllPublishing(room);
        stopAllPulling(room);
        room.reset();
        logoutRoom(room);
    }

    private void stopAllPublishing(RoomSnapshot room) {
        // Iterates over a copy because stopPublishingStream removes each ID from
        // room.publishStreams during the loop.
        for (String streamId : new ArrayList<>(room.publishStreams)) {
            stopPublishingStream(room, streamId);
        }
    }

    private void stopAllPulling(RoomSnapshot room) {
        // Iterates over a copy for the same reason. Note that stopPullStream removes entries only
        // from currentRoom's pullStreams, and only when currentRoom's tag matches.
        for (String streamId : new ArrayList<>(room.pullStreams)) {
            stopPullStream(room.getRoomTag(), streamId);
        }
    }

    /**
     * 登录房间
     */
    public void loginRoom(RoomSnapshot room) {
        AppLog.logWithTag(TAG, "loginRoom room:%s", room);
        if (!isEngineReady()) {
            return;
        }

        // The tag is captured once, and every callback of this listener reports against it.
        String roomTag = room.getRoomTag();
        Engine.RoomListener listener = new Engine.RoomListener() {

            @Override
            public void onConnect() {
                AppLog.logWithTag(TAG, "loginRoom onConnect: %s", roomTag);
                notifyLoginState(roomTag, 0);
            }

            @Override
            public void onDisconnect() {
                // A disconnect is only logged; listeners are not notified.
                AppLog.logWithTag(TAG, "loginRoom onDisConnect: %s", roomTag);
            }

            @Override
            public void onKicked() {
                AppLog.logWithTag(TAG, "loginRoom onError: %s", roomTag);
                notifyLoginState(roomTag, -1);
            }

            /**
             * 当有远端用户上下麦时
             */
            @Override
            public void onRemoteStreamUpdate(String roomId, String streamId, String uid, boolean isAdded) {
                AppLog.logWithTag(TAG, "onStreamChange roomID:%s userId:%s streamID:%s add:%s", roomId, streamId, uid,
                        isAdded);
                // Events are handled only while the room's tag still equals the tag captured at
                // login.
                if (room != null && room.getRoomTag().equals(roomTag)) {
                    // On add, the stream named by uid is pulled, unmuted and set to volume 100. On
                    // removal it is stopped, muted and set to volume 0. Listeners are told in both
                    // cases.
                    if (isAdded) {
                        startPullStream(roomId, uid);
                        mutePlayStreamAudio(uid, false);
                        setPlayVolume(uid, 100);
                    } else {
                        stopPullStream(roomId, uid);
                        mutePlayStreamAudio(uid, true);
                        setPlayVolume(uid, 0);
                    }
                    notifyStreamChanged(roomId, streamId, uid, isAdded);
                }
            }

            @Override
            public void onRemoteUserUpdate(String roomId, String streamId, String uid, boolean isAdded) {
                if (room != null && room.getRoomTag().equals(roomTag)) {
                    if (isAdded) {
                        // onlineUsers is updated with the streamId argument of this callback.
                        room.onlineUsers.add(streamId);
                    } else {
                        room.onlineUsers.remove(streamId);
                    }
                    AppLog.logWithTag(TAG, "onUserChange roomID:%s userId:%s streamID:%s add:%s onlineUsers: %s",
                            room.roomId, getLocalUserId(), getLocalUserId(), true, room.onlineUsers);
                    notifyUserChanged(roomId, streamId, uid, isAdded);
                }
            }
        };

        //当自己进入房间后，自己也放到onlineusers里
        room.onlineUsers.add(getLocalUserId());
        AppLog.logWithTag(TAG, "onUserChange roomID:%s userId:%s streamID:%s add:%s onlineUsers: %s", room.roomId,
                getLocalUserId(), getLocalUserId(), true, room.onlineUsers);
        // The engine listener is registered under the room tag, and only after the local user has
        // been added to onlineUsers.
        engine.addListener(roomTag, listener);
    }

    /**
     * 登出房间
     */
    public void logoutRoom(RoomSnapshot room) {
        AppLog.logWithTag(TAG, "logoutRoom roomId:%s", room);
        // Unlike exitRoom, this accepts a null room and simply returns.
        if (!isEngineReady() || room == null)
            return;
        room.onlineUsers.remove(getLocalUserId());
        AppLog.logWithTag(TAG, "onUserChange roomID:%s userId:%s streamID:%s add:%s onlineUsers: %s", room.roomId,
                getLocalUserId(), getLocalUserId(), false, room.onlineUsers);
        // The listener argument is null, so only the room tag identifies what is removed.
        engine.removeListener(room.getRoomTag(), null);
    }

    /**
     * 上麦设置：
     * 将音量设置为最高音量，
     * 发布本地流，实现上麦
     */
    public void startPublishingStream(RoomSnapshot room, String streamId) {
        AppLog.logWithTag(TAG, "startPublishStream roomId:%s streamId:%s", room, streamId);
        if (!isEngineReady()) {
            return;
        }
        // The microphone is unmuted, capture volume set to 100 and the capture device enabled, all
        // before the stream is attached.
        muteMicrophone(false);
        setCaptureVolume(100);
        enableAudioCaptureDevice(true);
        AudioEngine.AudioMonitorListener listener = publishListeners.get(streamId);
        if (listener == null) {
            // Each callback passes its own fixed code (300, 200 or 400) together with the engine's
            // value as the state. All three reach listeners through notifyPublishState.
            listener = new AudioEngine.AudioMonitorListener() {
                @Override
                public void onSpectrum(String streamId, int code) {
                    AppLog.logWithTag(TAG, "onPublish code:%s", code);
                    notifyPublishState(streamId, 300, code);
                }

                @Override
                public void onSoundLevel(String streamId, int code) {
                    AppLog.logWithTag(TAG, "onPublishing code:%s", code);
                    notifyPublishState(streamId, 200, code);
                }

                @Override
                public void onVolume(String streamId, int code) {
                    AppLog.logWithTag(TAG, "onNoPublish code:%s", code);
                    notifyPublishState(streamId, 400, code);
                }
            };
            publishListeners.put(streamId, listener);
        }

        // The ID is added to room.publishStreams before the engine attaches the stream, so
        // togglePublish and the captured-level check see it as published.
        room.publishStreams.add(streamId);
        engine.addStreamListener(room.getRoomTag(), streamId, listener);
    }

    /**
     * 下麦设置：
     * 将音量设置为最低音量
     * 停止发布本地流
     */
    public void stopPublishingStream(RoomSnapshot room, String streamId) {
        if (!isEngineReady()) {
            return;
        }
        // This mirrors startPublishingStream in reverse: the device is disabled, then the
        // microphone is muted and the capture volume set to 0.
        enableAudioCaptureDevice(false);
        muteMicrophone(true);
        setCaptureVolume(0);
        // removeStreamListener is called only when a cached listener exists. publishStreams and
        // soundLevels are cleared for the ID in either case. When the stream ID is the user ID, as
        // toggleAudioPublish uses, this also drops the captured level stored under getUserId().
        AudioEngine.AudioMonitorListener listener = publishListeners.remove(streamId);
        if (listener != null) {
            AppLog.logWithTag(TAG, "stopPublishingStream roomId:%s streamId:%s", room, streamId);
            engine.removeStreamListener(room.getRoomTag(), streamId, listener);
        }
        room.publishStreams.remove(streamId);
        soundLevels.remove(streamId);
    }

    /**
     * 实现麦克风开启和屏蔽
     *
     * @param mute 麦克风的开闭状态
     */
    public void muteMicrophone(boolean mute) {
        if (!isEngineReady()) {
            return;
        }
        AppLog.logWithTag(TAG, "muteMicrophone %s", mute);
        engine.muteMicrophone(mute);
    }

    public void muteSpeaker(boolean mute) {
        if (!isEngineReady()) {
            return;
        }
        engine.muteSpeaker(mute);
    }

    /**
     * 实现是否开启音频
     *
     * @param enable 音频的打开状态
     */
    public void enableAudioCaptureDevice(boolean enable) {
        if (!isEngineReady()) {
            return;
        }
        AppLog.logWithTag(TAG, "enableAudioCaptureDevice %s", enable);
        engine.enableAudioCaptureDevice(enable);

    }

    /**
     * 设置采集音量大小
     *
     * @param volume 音量大小
     */
    public void setCaptureVolume(int volume) {
        if (!isEngineReady()) {
            return;
        }
        engine.setCaptureVolume(volume);
    }

    /**
     * 拉取多人连线中的远端流
     */
    public void startPullStream(String roomId, String streamId) {
        AppLog.logWithTag(TAG, "startPullSteam");
        if (!isEngineReady()) {
            return;
        }
        // Every callback of this play listener is empty. Pulled audio is tracked here only through
        // pullStreams and the engine's level callbacks.
        engine.addFrameListener(roomId, streamId, new Engine.PlayStreamListener() {
            @Override
            public void onVideoFrame(ImageFrame frame) {

            }

            @Override
            public void onSeiReceived(byte[] seiData) {

            }

            @Override
            public void onStreamExtraInfo(String extraInfo) {

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onQualityUpdate(ZegoPlayStreamQuality streamQuality) {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnect() {

            }

            @Override
            public void onDisconnect() {

            }
        });
        // The stream is recorded only in currentRoom, and only when its tag equals roomId. Pulls
        // for other rooms are not added to any snapshot.
        if (currentRoom != null && currentRoom.getRoomTag().equals(roomId)) {
            currentRoom.pullStreams.add(streamId);
        }
    }

    /**
     * StopPlayingStream
     */
    public void stopPullStream(String roomId, String streamId) {
        AppLog.logWithTag(TAG, "startPublishingStream %s", streamId);
        if (!isEngineReady()) {
            return;
        }
        // The listener argument is null, so the stream is identified only by roomId and streamId.
        engine.removeFrameListener(roomId, streamId, null);
        // The matching soundLevels entry is removed only under the same current-room condition.
        if (currentRoom != null && currentRoom.getRoomTag().equals(roomId)) {
            currentRoom.pullStreams.remove(streamId);
            soundLevels.remove(streamId);
        }
    }

    /**
     * 开启音频频谱监听
     */
    public void startAudioSpectrumMonitor() {
        if (!isEngineReady()) {
            return;
        }
        engine.startAudioSpectrumMonitor();
    }

    /**
     * 停止监听
     */
    public void stopAudioSpectrumMonitor() {
        if (!isEngineReady()) {
            return;
        }
        engine.stopAudioSpectrumMonitor();
    }

    public void startSoundLevelMonitor() {
        if (!isEngineReady()) {
            return;
        }
        engine.startSoundLevelMonitor();
    }

    public void stopSoundLevelMonitor() {
        if (!isEngineReady()) {
            return;
        }
        engine.stopSoundLevelMonitor();
    }

    public void setPlayVolume(String streamId, int volume) {
        if (!isEngineReady()) {
            return;
        }
        engine.setPlayVolume(streamId, volume);
    }

    public void mutePlayStreamAudio(String streamId, boolean mute) {
        if (!isEngineReady()) {
            return;
        }
        engine.mutePlayStreamAudio(streamId, mute);
    }

    public void togglePublish(RoomSnapshot room, String StreamId) {
        // Chooses by whether the room already publishes this ID, so each call flips between
        // publishing and not publishing.
        if (room.hasPublishStream(StreamId)) {
            stopPublishingStream(room, StreamId);
        } else {
            startPublishingStream(room, StreamId);
        }
    }

    /**
     * 实现上、下麦操作，结合音频权限。
     */
    public void toggleAudioPublish(Activity activity) {
        // If RECORD_AUDIO is missing, AndPermission asks for it: the rationale dialog is shown,
        // toggling happens only after it is granted, and a denial does nothing. If the permission
        // is already held, the toggle runs at once using the current room and the user ID as the
        // stream ID, so a current room must be set.
        if (!com.yanzhenjie.permission.AndPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
            com.yanzhenjie.permission.AndPermission.with(activity)
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO")
                    .rationale((context, permissions, rationale) -> showPermissionRationale(activity, context, permissions, rationale))
                    .onGranted(permissions -> onAudioPermissionGranted(permissions))
                    .onDenied(permissions -> onPermissionDenied(permissions))
                    .start();
        } else {
            togglePublish(getCurrentRoom(), getUserId());
        }
    }


    private static void onPermissionDenied(List permissions) {

    }

    private void showPermissionRationale(Activity activity, Context context, List permissions, RequestExecutor rationale) {
        // Cancel aborts the permission request and Confirm continues it, through the
        // RequestExecutor passed to the rationale.
        CommonDialogs.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.microphone_permissions_are_required),
                ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                    @Override
                    public void onCancel() {
                        rationale.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        rationale.execute();
                    }
                });
    }


    private void onAudioPermissionGranted(List permissions) {
        togglePublish(getCurrentRoom(), getUserId());
    }

    public void onInviteMessage(MsgWrapper msg) {
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // Nothing happens when there is no top activity or it is finishing or destroyed.
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed())
            return;
        PushResponseBody p = (PushResponseBody) msg.msg;
        // Only msgType 2 with type 1 opens an invite dialog; all other pushes are ignored.
        if (p.msgType == 2) {
            if (p.type == 1) {
                String uname = "";
                String roomname = "";
                try {
                    // If contentjson is malformed, uname and roomname stay empty and the dialog is
                    // still shown.
                    JSONObject jObject = new JSONObject(p.contentjson);
                    uname = jObject.optString("uname");
                    roomname = jObject.optString("roomname");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // msgid is turned into a string so it can serve as the shownInvites key.
                showInviteDialog("" + p.msgid, uname, roomname);
            }
        }
    }


    public void onMessageReceived(MsgWrapper msg) {

    }


    public Map<String, List<CloudDevice>> groupDevicesById() {
        // Every player of every room is put in a bucket by deviceId. A device that appears in
        // several rooms gets several entries, and rooms without players add nothing. The returned
        // map is new on each call.
        List<RoomSnapshot> list = getRoomList();
        Map<String, List<CloudDevice>> map = new HashMap<>();
        for (RoomSnapshot snapshot : list) {
            for (CloudDevice user : snapshot.players.values()) {
                List<CloudDevice> existList = map.get(user.deviceId);
                if (existList == null) {
                    existList = new ArrayList<>();
                    map.put(user.deviceId, existList);
                }
                existList.add(user);
            }
        }
        return map;
    }

    private void showInviteDialog(final String id, String uname, String roomname) {
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed())
            return;
        // Invites are not shown while PreviewActivity is on top.
        if (topActivity instanceof PreviewActivity) {
            return;
        }
        if (shownInvites.contains(id)) {
            return;
        }
        // The ID is recorded before the dialog opens and removed in onDismiss, so the same invite
        // can be shown again after it is dismissed.
        shownInvites.add(id);
        CommonDialogs.showConfirmDialog(topActivity, "",
                AppContext.context.getString(R.string.invite_user_to_room, uname, roomname),
                AppContext.context.getString(R.string.reject),
                AppContext.context.getString(R.string.agree), true,
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Accepting sends handleRoomInvite(id, true). On success it leaves a top
                        // RoomActivity and opens the main activity by explicit class name with
                        // extra "tab" set to 1. On a server failure it shows the server's message.
                        CloudApiClient.getInstance()
                                .handleRoomInvite(id, true)
                                .compose(SchedulerProvider.applySchedulers())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(ApiResponse response) {
                                        if (response.isSuccess()) {
                                            ToastUtils.show(AppContext.context.getString(R.string.join_success));
                                            if (topActivity instanceof RoomActivity) {
                                                ((RoomActivity) topActivity).quit();
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("tab", 1);
                                            intent.setComponent(new ComponentName(topActivity.getPackageName(), "com.bralavan.connect.main.MainActivity"));
                                            topActivity.startActivity(intent);
                                        } else {
                                            ToastUtils.show(response.message);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex) {
                                        ToastUtils.show(AppContext.context.getString(R.string.join_fail));
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        // Rejecting sends handleRoomInvite(id, false) and ignores both the result
                        // and any error.
                        CloudApiClient.getInstance()
                                .handleRoomInvite(id, false)
                                .compose(SchedulerProvider.applySchedulers())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(ApiResponse response) {
                                    }

                                    @Override
                                    public void onError(Throwable ex) {
                                    }
                                });
                    }

                    @Override
                    public void onDismiss() {
                        shownInvites.remove(id);
                    }
                });
    }

    public void handleInvite(InviteBean bean) {
        // Only status 1 with msgcode 1 opens a dialog. The JSON handling matches onInviteMessage,
        // but the dedup key here comes from bean.id.
        if (bean.status == 1 && bean.msgcode == 1) {
            String uname = "";
            String roomname = "";
            try {
                JSONObject jObject = new JSONObject(bean.msgcontent);
                uname = jObject.optString("uname");
                roomname = jObject.optString("roomname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showInviteDialog("" + bean.id, uname, roomname);
        }
    }

    public void clearRooms() {
        rooms.clear();
    }

    public void addRoom(RoomSnapshot snapshot, RoomItemBean room) {
        // The snapshot is stored under its roomId first, then updated from the bean.
        rooms.put(snapshot.roomId, snapshot);
        snapshot.update(room);
    }

    public void refreshDevice(CloudDevice user) {
        notifyDeviceChanged(user);
    }

    public void handleRoomKicked(String userId, String content) {
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // Acts only when RoomActivity is on top. Non-empty content is shown as a toast and closes
        // the activity; empty content calls onRoomDisbanded(userId) instead.
        if (topActivity instanceof RoomActivity) {
            RoomActivity roomActivity = (RoomActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (!TextUtils.isEmpty(content)) {
                ToastUtils.show(content);
                roomActivity.finish();
            } else
                roomActivity.onRoomDisbanded(userId);
        }
    }

    public void showInviteCode(Context context, RoomSnapshot room) {
        CloudApiClient.getInstance()
                .getRoomInviteCode(room.roomId)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<RoomInvitationCodeBean>>() {
                    @Override
                    public void onNext(ApiResponse<RoomInvitationCodeBean> data) {
                        super.onNext(data);
                        // On success the dialog shows the room name, the code and its validity in
                        // hours. Confirm builds the share text, copies it to the clipboard, shows
                        // a toast and then opens the share dialog. Both a failed response and an
                        // error show the same toast.
                        if (data.isSuccess()) {
                            CommonDialogs.showInviteCodeDialog(context,
                                    room.roomName,
                                    data.data.invitationCode,
                                    data.data.codevalidhour,
                                    new CommonDialogs.DialogCallback() {
                                        @Override
                                        public void onCancel() {
                                            super.onCancel();
                                        }

                                        @Override
                                        public void onConfirm() {
                                            super.onConfirm();
                                            String text = RoomUtils.buildShareText(room.roomName, data.data.invitationCode, data.data.codevalidhour);
                                            com.blankj.utilcode.util.ClipboardUtils.copyText(text);
                                            ToastUtils.show(context.getString(R.string.copy_has_been_copied_automatically));
                                            CommonDialogs.showShareDialog(context, text, new CommonDialogs.DialogCallback() {
                                            });
                                        }
                                    });
                        } else {
                            ToastUtils.show(context.getString(R.string.get_invite_code_error));
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.show(context.getString(R.string.get_invite_code_error));
                    }
                });
    }

    public void confirmRemoveUser(Context context, RoomSnapshot room, String userId, String userName, RoomRemoveUserView view) {
        if (room == null)
            return;
        String text = "";
        // When room.isSelf() is true, a prompt is set only for a user other than room.user.uid.
        // Otherwise it is set only when userId is the account's own ID, which means the user is
        // leaving. An empty text means no dialog and no request.
        if (room.isSelf()) {
            if (!userId.equals(room.user.uid))
                text = ResourceUtils.getString(R.string.sure_to_remove_from_room,
                        userName);
        } else {
            if (userId.equals(AccountHelper.getUserId()))
                text = ResourceUtils.getString(R.string.sure_to_quit_room);
        }
        if (TextUtils.isEmpty(text))
            return;
        CommonDialogs.showTwoButtonDialog(context,
                text,
                ResourceUtils.getString(R.string.cancel),
                ResourceUtils.getString(R.string.sure),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The same kickRoomUser request is used both to remove someone else and to
                        // leave the room yourself.
                        CloudApiClient.getInstance()
                                .kickRoomUser(room.roomId, userId)
                                .compose(SchedulerProvider.applySchedulers())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(ApiResponse response) {
                                        if (response.isSuccess()) {
                                            ToastUtils.show(ResourceUtils.getString(R.string.operate_successfully));
                                            if (view != null)
                                                view.dismiss();
                                            if (room.isSelf()) {
                                                userId.equals(room.user.uid);
                                            } else if (userId.equals(AccountHelper.getUserId())) {
                                                // After a successful self-removal, the local streams
                                                // and room login are torn down through exitRoom.
                                                exitRoom(room);
                                            }
                                        } else
                                            ToastUtils.show(ResourceUtils.getString(R.string.operate_fail));
                                    }

                                    @Override
                                    public void onError(Throwable ex) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.operate_fail));
                                    }
                                });
                    }
                });
    }

    public void disbandRoom(Activity activity, boolean finish,
                            RoomSnapshot room, Callbacks.Action1<Boolean> callback) {
        CommonDialogs.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.sure_to_disband_room),
                ResourceUtils.getString(R.string.cancel),
                ResourceUtils.getString(R.string.sure),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The room ID is sent as a string, and applyCommonTransformer is applied
                        // before the scheduler transformer.
                        CloudApiClient.getInstance()
                                .deleteRoom(room.roomId + "")
                                .compose(SchedulerProvider.applyCommonTransformer())
                                .compose(SchedulerProvider.applySchedulers())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onError(Throwable ex) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.failure));
                                        if (callback != null)
                                            callback.invoke(false);
                                    }

                                    @Override
                                    public void onNext(ApiResponse response) {
                                        if (response.isSuccess()) {
                                            // exitRoom and finishing the activity happen only when
                                            // an activity is given and finish is true. The
                                            // optional callback gets true on success and false on
                                            // failure or error.
                                            if (activity != null && finish) {
                                                exitRoom(room);
                                                activity.finish();
                                            }
                                            ToastUtils.show(ResourceUtils.getString(R.string.succeed));
                                            if (callback != null) {
                                                callback.invoke(true);
                                            }
                                        } else {
                                            ToastUtils.show(ResourceUtils.getString(R.string.failure));
                                            if (callback != null)
                                                callback.invoke(false);
                                        }
                                    }
                                });
                    }
                });
    }

    public void inviteUser(LDActivity activity, RoomSnapshot room) {
        // Only rooms where isSelf() is true may invite; everyone else gets a toast instead.
        if (!room.isSelf()) {
            ToastUtils.show(ResourceUtils.getString(R.string.room_owner_can_invite));
            return;
        }
        CommonDialogs.showInviteOptionDialog(activity, (option, data) -> {
            // Option 1 shows the invite code. A locked room is unlocked first, and the code is
            // shown only when the unlock reports "success".
            if (option == 1) {
                if (room.locked) {
                    unlockRoom(activity, room,
                            result -> {
                                if (result.equals("success")) {
                                    showInviteCode(activity, room);
                                }
                            });
                } else {
                    showInviteCode(activity, room);
                }
            } else if (option == 2) {
                // Option 2 opens RoomInviteFragment with the roomId, unless the room already has
                // 10 or more users. Any other option does nothing.
                if (room.roomUsers.size() >= 10) {
                    ToastUtils.show(ResourceUtils.getString(R.string.room_users_limit));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("roomId", room.roomId);
                activity.start(RoomInviteFragment.class, bundle, (resultCode, resultData) -> {

                });
            }
        });
    }

    public void unlockRoom(Activity activity, RoomSnapshot room,
                           Callbacks.Action1<String> resultCallback) {
        // The callback runs only after Confirm: "success" after setRoomAuth(roomId, false)
        // succeeds and the snapshot is marked unlocked, otherwise "fail" with a toast. Dismissing
        // the dialog invokes nothing. resultCallback is called without a null check, so it must
        // not be null.
        CommonDialogs.showSimpleConfirmDialog(activity, ResourceUtils.getString(R.string.sure_to_unlock_room),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        CloudApiClient.getInstance()
                                .setRoomAuth(room.roomId, false)
                                .compose(SchedulerProvider.applySchedulers())
                                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(ApiResponse response) {
                                        if (response.isSuccess()) {
                                            room.setLocked(false);
                                            resultCallback.invoke("success");
                                        } else {
                                            ToastUtils.show(ResourceUtils.getString(R.string.room_unlock_fail));
                                            resultCallback.invoke("fail");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.room_unlock_fail));
                                        resultCallback.invoke("fail");
                                    }
                                });
                    }
                });
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(int error, Throwable t);
    }
}
