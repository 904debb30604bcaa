/*
 * Turns play requests for cloud devices into video stream sessions and tracks their whole
 * lifecycle. startPlay sends a contents request through the message channel, and handleContents
 * turns each successful content response into a StreamSession keyed by streamId. Each session then
 * logs into its room, starts broadcasting and subscribing if it is a preview, and pulls the
 * stream. Layout notifications arriving during the pull bind each request item to a preview
 * TextureRenderer or to the shared VideoRenderer, and report success once per item. Login and pull
 * timeouts run on the main-thread handler, and a background timer logs streams whose last layout
 * time is older than one second.
 */
package app.stream;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.cloud.core.LdMessage.Action;
import com.ld.cloud.core.LdMessage.CaptureGameReq;
import com.ld.cloud.core.LdMessage.ContentReq;
import com.ld.cloud.core.LdMessage.ContentType;
import com.ld.cloud.core.LdMessage.ContentsReq;
import com.ld.cloud.core.LdMessage.StreamConfig;
import com.ld.cloud.core.LdMessage.VideoCommon;
import com.ld.cloud.core.LdMessage.VideoComposite;
import com.ld.cloud.core.LdMessage.VideoGame;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MessageUtils;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;

import app.render2.FrameBuffer;
import app.render2.ImageFrame;
import app.render2.TileLayout;
import video.render.VideoRenderer;
import media.control.MediaRequest;
import video.render.TextureRenderer;

import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.ld.cloud.core.LdMessage.Action.Action_Delete;
import static com.ld.cloud.core.LdMessage.Action.Action_Get;
import static com.ld.cloud.core.LdMessage.ContentType.ContentType_Video_Common;
import static com.ld.cloud.core.LdMessage.ContentType.ContentType_Video_Composite;
import static com.ld.cloud.core.LdMessage.ContentType.ContentType_Video_Game;
import static com.ld.cloud.core.LdMessage.ErrorCode.ERR_DeviceNotExist;
import static com.ld.cloud.core.LdMessage.ErrorCode.ERR_DeviceOffline;
import static com.ld.cloud.core.LdMessage.ErrorCode.ERR_OutOfMaxChannelError;
import static com.ld.cloud.core.LdMessage.ErrorCode.ERR_PlayerDie;

public class StreamManager {

    public static final String TAG = "Stream--StreamMgr:";

    /**
     * Process-wide cache for getClientId, keyed by userId; it is static, so every StreamManager
     * instance shares it.
     */
    private static Map<String, String> clientIds = new HashMap<>();
    /**
     * Most recent preview renderer set up in applyLayout; it is passed to every startStream
     * callback, error callbacks included, and stays null until a preview layout has been applied.
     */
    private TextureRenderer lastRenderer;
    /**
     * Bound to the main looper, so the login and pull timeout runnables, layout handling and
     * renderer setup all run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every startCheckTimer call, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    private Timer checkTimer;

    // streamId ==> session
    private Map<String, StreamSession> streams = new ConcurrentHashMap<>();
    /**
     * Sessions created or reused since the last reset; handleContents treats any session in
     * streams but not in this list as unused once every pending device has answered.
     */
    private List<StreamSession> addedStreams = new ArrayList<>();
    /**
     * Devices that have been asked to play; freePlayAll sends each one an empty contents request
     * and then clears the set.
     */
    private Set<String> playingDevices = new HashSet<>();
    /**
     * Devices whose start response has not yet been handled; the unused-session sweep in
     * handleContents runs only when this set becomes empty.
     */
    private Set<String> pendingDevices = new HashSet<>();
    /**
     * Preview renderers keyed by the player's unique key, so a device shown again reuses its
     * renderer instead of creating a new one.
     */
    private Map<String, TextureRenderer> previewViews = new HashMap<>();
    /**
     * Pending pull timeouts keyed by streamId; doStartPull replaces the entry, and a completed
     * layout removes the callback from the handler.
     */
    private Map<String, Runnable> pullTimeouts = new ConcurrentHashMap<>();
    /**
     * Pending login timeouts keyed by streamId; onRoomEnter removes the callback, otherwise
     * onLoginTimeout fires after 6000 ms.
     */
    private Map<String, Runnable> loginTimeouts = new ConcurrentHashMap<>();
    /**
     * Latest request sequence number per device, used by onStreamCmdReply to drop replies to
     * requests that a newer one has replaced.
     */
    private Map<String, Integer> requestSeqs = new ConcurrentHashMap<>();
    /**
     * Last time, in epoch milliseconds, that each stream was started or got a layout notification;
     * only the check timer reads it.
     */
    private Map<String, Long> lastFrameTimes = new ConcurrentHashMap<>();

    private Engine engine;
    private VideoRenderer frameRenderer;

    /**
     * Starts the frame check timer straight away, so it runs even before any stream exists.
     */
    public StreamManager(Engine engine, VideoRenderer frameRenderer) {
        this.engine = engine;
        this.frameRenderer = frameRenderer;
        startCheckTimer();
    }

    /**
     * Returns without calling the listener when there are no sessions, and also when the engine
     * has no data manager for the room.
     */
    public void sendData(byte[] data, ResultCallback listener) {
        if (streams.isEmpty()) {
            return;
        }
        // ConcurrentHashMap does not keep insertion order, so the chosen session is simply the one
        // the map iterates first, not the oldest one.
        StreamSession stream = streams.values().toArray(new StreamSession[0])[0];
        // 取第一个session的roomId进行发送
        ZegoRealTimeSequentialDataManager mgr = engine.getDataManager(stream.getConfig().roomId + "");
        if (mgr != null) {
            Engine.SequentialDataSentCallback callback = new Engine.SequentialDataSentCallback();
            callback.setCallback(listener);
            // The data goes out on the session's control stream id; the engine's callback wrapper
            // passes the send result on to the listener.
            mgr.sendRealTimeSequentialData(data, stream.getConfig().controlStreamId + "", callback);
        }
    }

    /**
     * Releases and forgets every preview renderer, and resets the per-round bookkeeping so the
     * next startPlay begins a new sweep round. It does not touch streams, playingDevices or the
     * check timer.
     */
    public void reset() {
        for (TextureRenderer r : previewViews.values()) {
            r.release();
        }
        previewViews.clear();
        pendingDevices.clear();
        addedStreams.clear();
        // Both timeout maps are cleared after their runnables are taken off the handler, so no
        // login or pull timeout can fire for sessions from the previous round.
        cancelPullTimeouts();
        cancelLoginTimeouts();
    }

    /**
     * The device goes into both sets before the request is sent. Error paths in
     * handleStartResponse return before handleContents, so on failure the device stays in
     * pendingDevices until reset.
     */
    public void startPlay(MediaRequest request) {
        playingDevices.add(request.deviceId);
        pendingDevices.add(request.deviceId);
        AppLog.logWithTag(TAG, "--------------------------startPlay(%s)------------------------", request.deviceId);
        AppLog.logWithTag(TAG, "startRequestContents start request ==> " + request);
        // The reply passes through onStreamCmdReply first, so a reply replaced by a newer request
        // for the same device never reaches handleStartResponse.
        queryDeviceRequest(request, msg -> handleStartResponse(request, msg));
    }

    /**
     * Checks the reply from most specific to most general. Offline or missing device maps to
     * 10008, the channel limit to 10007, a dead player to 10009, any other protocol error code to
     * its own number, and a nonzero transport error to itself. Every one of these goes to every
     * request item.
     */
    private void handleStartResponse(MediaRequest request, MsgWrapper msg) {
        if (msg.getErrorCode() == ERR_DeviceOffline || msg.getErrorCode() == ERR_DeviceNotExist) {
            AppLog.logWithTag(TAG, "startRequestContents error: " + msg.getErrorCode());
            callbackAllError(request, 10008);
            return;
        }
        if (msg.getErrorCode() == ERR_OutOfMaxChannelError) {
            AppLog.logWithTag(TAG, "startRequestContents error：ERR_OutOfMaxChannelError1");
            callbackAllError(request, 10007);
            return;
        }
        if (msg.getErrorCode() == ERR_PlayerDie) {
            AppLog.logWithTag(TAG, "startRequestContents error：ERR_PlayerDie");
            callbackAllError(request, 10009);
            return;
        }
        if (msg.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            AppLog.logWithTag(TAG, "startPlay error code：" + msg.getErrorCode());
            callbackAllError(request, msg.getErrorCode().getNumber());
            return;
        }
        if (msg.error != 0) {
            AppLog.logWithTag(TAG, "startRequestContents error：%s", msg.error);
            callbackAllError(request, msg.error);
            return;
        }
        // Reached only when both error checks pass; each content response in the list is then
        // handled on its own.
        LdMessage.ContentsRsp contentsRsp = ((LdMessage.Msg) msg.msg).getContentsRsp();
        List<LdMessage.ContentRsp> contentsList = contentsRsp.getContentsList();
        AppLog.logWithTag(TAG, "startRequestContents end  rsp ==> " + contentsRsp);
        handleContents(request, contentsList);
    }

    public void freePlayAll() {
        for (String deviceId : playingDevices) {
            // Each device gets an empty contents request; the set is cleared afterwards without
            // waiting for the replies.
            freePlayRemote2(deviceId);
        }
        playingDevices.clear();
    }

    public void freePlayRemote2(String deviceId) {
        AppLog.logWithTag(TAG, "freePlayRemote(%s) start", deviceId);
        // An empty contents request carries only a timestamp; the reply is only logged.
        queryDevice(deviceId, msg -> logFreePlayResult(msg));
    }

    private static void logFreePlayResult(MsgWrapper msg) {
        AppLog.logWithTag(TAG, "freePlayRemote end. error：%s", msg.error);
    }

    public void stopPlayLocal() {
        AppLog.logWithTag(TAG, "stopPlayLocal");
        // Both lists are copies, so the streams map keeps its sessions; stopPlayAll clears it
        // separately.
        stopPullLocal(new ArrayList<>(streams.values()));
        // An empty updated list means no room is kept, so every session's room gets the stop
        // calls.
        stopBroadcastingSubscribing(new ArrayList(streams.values()), new ArrayList<>());
    }

    /**
     * 停止播放：向云机发送删除内容的请求
     */
    public void stopPlayRemote(MediaRequest request) {
        AppLog.logWithTag(TAG, "stopPlayRemote start");
        // deleteContents sets request.action to the delete number; later sends that reuse this
        // request object will also map to Action_Delete.
        deleteContents(request, msg -> logStopPlayResult(msg));
    }

    private static void logStopPlayResult(MsgWrapper msg) {
        AppLog.logWithTag(TAG, "stopPlayRemote end. code: " + msg.getErrorCode());
    }

    /**
     * 停止拉流
     */
    private void stopPullLocal(List<StreamSession> allList) {
        // Every session in the list is unsubscribed and then cleared, one after another in list
        // order.
        Map<Long, StreamSession> runningMap = new HashMap<>();
        for (StreamSession s : allList) {
            runningMap.put(s.getConfig().roomId, s);
            AppLog.logWithTag(TAG, "stopPullLocal：%s", s);
            s.unsubscribeStream();
            s.clear();
        }
    }

    /**
     * 停止播放
     *
     * @param precedList  要停止的列表
     * @param updatedList 仍在使用的列表，其中房间不会停止
     */
    private void stopBroadcastingSubscribing(List<StreamSession> precedList, List<StreamSession> updatedList) {
        // Sessions are keyed by roomId, so when several sessions share a room only the last one in
        // the list is used for that room. For example, sessions in rooms 5, 5 and 7 give two
        // entries, and room 5 maps to the second session.
        Map<Long, StreamSession> precedMap = new HashMap<>();
        for (StreamSession pre : precedList) {
            precedMap.put(pre.getConfig().roomId, pre);
        }

        Set<Long> updatedSet = new HashSet<>();
        for (StreamSession sess : updatedList) {
            updatedSet.add(sess.getConfig().roomId);
        }

        // A room that still appears in updatedList is skipped. For example, with precedList rooms
        // {5, 7} and updatedList rooms {7}, only room 5 gets the control and bind calls.
        for (Long roomId : precedMap.keySet()) {
            // 需要停止的player
            if (!updatedSet.contains(roomId)) {
                StreamSession session = precedMap.get(roomId);
                // 停止发送
                session.sendControl(roomId + "", session.getConfig().controlStreamId + "");
                // 取消订阅
                session.bindStream(roomId + "", session.getConfig().receiveStreamId + "");
                AppLog.logWithTag(TAG, "stopBroadcastingSubscribing ===> 取消订阅和发布 roomId: " + roomId);
            }
        }
    }

    /**
     * 开始订阅和发布
     */
    private void startBroadcastingSubscribing(StreamSession session) {
        // Only preview sessions broadcast and subscribe; other sessions are only pulled after
        // login.
        if (session.getConfig().preview) {
            AppLog.logWithTag(TAG, "startBroadcastingSubscribing ===> 开始订阅和发布");
            session.getRealTimeDataManager(session.getConfig().roomId + "");
            enableOperate(session);
            subscribeSei(session);
        }
    }

    /**
     * Reports the same error code to every item of the request, whatever its layout.
     */
    private void callbackAllError(MediaRequest request, int errorCode) {
        for (MediaRequest.MediaRequestItem item : request.mediaRequestItems) {
            callbackItemError(request.deviceId, item, errorCode);
        }
    }

    /**
     * Only items whose deviceCode appears among the response's layouts get the error. For example,
     * layouts with indexes {2, 3} and items with codes 1, 2 and 3 call back items 2 and 3 but not
     * item 1.
     */
    private void callbackLayoutError(MediaRequest request, LdMessage.ContentRsp rsp, int errorCode) {
        List<LdMessage.Layout> layoutListList = rsp.getLayoutListList();
        List<Integer> layoutDeviceCodes = new ArrayList<>();
        for (LdMessage.Layout layout : layoutListList) {
            layoutDeviceCodes.add(layout.getUniIndexEmu());
        }
        for (MediaRequest.MediaRequestItem item : request.mediaRequestItems) {
            if (layoutDeviceCodes.contains(item.player.deviceCode)) {
                callbackItemError(request.deviceId, item, errorCode);
            }
        }
    }

    private void callbackItemError(String deviceId, MediaRequest.MediaRequestItem mediaRequestItem, int errorCode) {
        AppLog.logWithTag(TAG, "callbackItemError error code：%s mediaRequestItem: %s", errorCode, mediaRequestItem);
        // Error callbacks pass an empty message, zero for both numeric arguments, and whatever
        // lastRenderer holds at that moment.
        mediaRequestItem.onMediaListener.startStream(errorCode, "", deviceId, mediaRequestItem.player.deviceCode, 0, 0, lastRenderer);
    }

    private void notifyError(StreamSession session, int errorCode) {
        // Unlike callbackItemError, this reports through the request's mediaRequestListener and
        // passes the session itself.
        session.getConfig().mediaRequest.mediaRequestListener.onMediaEvent(session, errorCode);
    }

    /**
     * 静音接口
     */
    public void setStreamAudioMuted(StreamSession session, boolean mute) {
        session.muteAudio(mute);
    }

    /**
     * Applies to every session in streams, whether or not it has finished logging in.
     */
    public void setAllAudioMuted(boolean mute) {
        for (StreamSession session : streams.values()) {
            session.muteAudio(mute);
        }
    }

    public void setStreamVideoMuted(StreamSession session, boolean mute) {
        session.muteVideo(mute);
    }

    public void setAllVideoMuted(boolean mute) {
        for (StreamSession session : streams.values()) {
            session.muteVideo(mute);
        }
    }

    public List<StreamSession> getStreams() {
        return new ArrayList<>(streams.values());
    }

    /**
     * Handles each content response on its own: errors go back to the matching layout items and
     * processing moves on, while successes reuse the session already stored under that streamId or
     * create one. Each success then gets a fresh config, is started, reported, recorded and logged
     * into its room.
     */
    private void handleContents(MediaRequest request, List<LdMessage.ContentRsp> contentsList) {
        for (LdMessage.ContentRsp rsp : contentsList) {
            AppLog.logWithTag(TAG, "startPlay response %s %s", rsp.getContentID(), rsp.getErrorCode());
            if (rsp.getErrorCode() == ERR_OutOfMaxChannelError) {
                AppLog.logWithTag(TAG, "startPlay error code：ERR_OutOfMaxChannelError2");
                callbackLayoutError(request, rsp, 10007);
                continue;
            }
            if (rsp.getErrorCode() == LdMessage.ErrorCode.ERR_PlayerDie) {
                AppLog.logWithTag(TAG, "startRequestContents error：ERR_PlayerDie");
                callbackLayoutError(request, rsp, 10009);
                continue;
            }
            if (rsp.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
                AppLog.logWithTag(TAG, "startPlay error code：" + rsp.getErrorCode());
                callbackLayoutError(request, rsp, rsp.getErrorCode().getNumber());
                continue;
            }

            String streamId = rsp.getStreamID();
            StreamSession session = streams.get(streamId);
            if (session == null) {
                session = new StreamSession(engine);
            }

            // A new config is built every time, so a reused session loses its retry counters,
            // started and stopped flags and layout count from earlier rounds.
            StreamSession.SessionConfig config = new StreamSession.SessionConfig();
            config.contentRsp = rsp;
            config.mediaRequest = request;
            config.contextId = rsp.getContentID();
            config.retryCount = 0;
            config.errorCode = 0;
            config.sequence.set(0);
            config.stopped = false;
            config.started = false;
            config.layoutCount = 0;
            // Preview is true for both live and replay preview requests; it later decides whether
            // the session broadcasts, subscribes to SEI and renders into its own TextureRenderer.
            config.preview = request.isLivePreview() || request.isReplayPreview();
            config.deviceId = request.deviceId;
            config.roomId = rsp.getRoomID();
            config.streamId = streamId;
            config.controlStreamId = request.controlStreamId;
            config.receiveStreamId = rsp.getBroadcastStreamID();
            config.contentRsp = rsp;
            session.start(config);

            request.mediaRequestListener.onMediaEvent(session);
            addedStreams.add(session);
            streams.put(streamId, session);
            // Seeds the frame timestamp so the check timer measures from session start until the
            // first layout notification arrives.
            lastFrameTimes.put(streamId, System.currentTimeMillis());

            loginRoom(session);
        }

        // Removed only after every content in this response has been handled, so the sweep below
        // sees all sessions added by this device.
        pendingDevices.remove(request.deviceId);
        // For example, with devices A and B pending, A's response leaves B in the set and nothing
        // is swept; B's response empties the set and the sweep runs once.
        if (pendingDevices.isEmpty()) {
            AppLog.logWithTag(TAG, "==>>页面所有请求完成<<==");
            // 删除多余的
            List<StreamSession> unusedList = new ArrayList<>(streams.values());
            // Sessions from earlier rounds that were not re-added here are unused; addedStreams is
            // cleared only by reset, so without a reset older sessions still count as added.
            unusedList.removeAll(addedStreams);
            Set<String> unusedDevices = new HashSet<>();
            Set<String> usingDevices = new HashSet<>();
            for (StreamSession unused : unusedList) {
                streams.remove(unused.getConfig().streamId);
                unusedDevices.add(unused.getConfig().deviceId);
            }
            for (StreamSession usingStream : streams.values()) {
                usingDevices.add(usingStream.getConfig().deviceId);
            }
            AppLog.logWithTag(TAG, "Using Devices ==> " + usingDevices);
            // A device is freed remotely only if none of the remaining sessions still uses it; a
            // device shared by a kept session keeps playing.
            unusedDevices.removeAll(usingDevices);
            for (String device : unusedDevices) {
                freePlayRemote2(device);
            }
            AppLog.logWithTag(TAG, "Unused devices ==> " + unusedDevices);
            stopPullLocal(unusedList);
            // Kept sessions go in as the updated list, so a room shared with a kept session is not
            // stopped.
            stopBroadcastingSubscribing(unusedList, new ArrayList<>(streams.values()));
        }
    }

    /**
     * start播放成功，登录房间
     */
    private void loginRoom(StreamSession session) {
        AppLog.logWithTag(TAG, "loginRoom start");
        // The timeout is armed before the login call so that a quick onRoomEnter can cancel it.
        startLoginTimeout(session);
        session.logInRoom(new StreamSession.RoomListener() {
            @Override
            public void onRoomEnter(long roomId) {
                AppLog.logWithTag(TAG, "loginRoom success(%s)", roomId);
                Runnable timeout = loginTimeouts.get(session.getConfig().streamId);
                // Cancels the timeout for this streamId; startLoginTimeout stored it under the
                // same key.
                uiHandler.removeCallbacks(timeout);
                // Preview sessions play audio and other sessions start muted; video is always
                // unmuted on entry.
                setStreamAudioMuted(session, !session.getConfig().preview);
                setStreamVideoMuted(session, false);

                // Broadcasting and SEI subscription are set up before pulling starts.
                startBroadcastingSubscribing(session);

                startPull(session);
            }

            @Override
            public void onRoomLeave(long roomId) {
                // A room leave is only logged; it arms no retry and sends no error callback.
                AppLog.logWithTag(TAG, "loginRoom fail(%s)", roomId);
            }
        });
    }

    /**
     * Any earlier timeout for this streamId is removed first, so logging in again restarts the
     * 6000 ms window instead of adding a second timer.
     */
    private void startLoginTimeout(StreamSession session) {
        Runnable timeout = loginTimeouts.get(session.getConfig().streamId);
        uiHandler.removeCallbacks(timeout);
        Runnable newTimeout = () -> onLoginTimeout(session);
        uiHandler.postDelayed(newTimeout, 6000);
        loginTimeouts.put(session.getConfig().streamId, newTimeout);
    }

    /**
     * Runs on the main thread 6000 ms after loginRoom unless onRoomEnter cancelled it. It sends
     * the control and bind calls, logs out of the room, then reports 10001 to every request item
     * and to the request listener. The session stays in streams.
     */
    private void onLoginTimeout(StreamSession session) {
        AppLog.logWithTag(TAG, "loginRoom checkLoginRoomTimeout --> 登录房间超时(%s)", session.getConfig().roomId);
        session.sendControl(session.getConfig().roomId + "", session.getConfig().controlStreamId + "");
        session.bindStream(session.getConfig().roomId + "", session.getConfig().controlStreamId + "");
        logoutStream(session);
        callbackAllError(session.getConfig().mediaRequest, 10001);
        notifyError(session, 10001);
    }

    private void logoutStream(StreamSession session) {
        session.logoutRoom();
    }

    /**
     * Sessions are grouped by roomId first, so each room is logged out once even when several
     * sessions share it.
     */
    private void logoutAllStreams() {
        Map<Long, StreamSession> map = new HashMap<>();
        for (StreamSession s : streams.values()) {
            map.put(s.getConfig().roomId, s);
        }
        for (StreamSession stream : map.values()) {
            logoutStream(stream);
        }
    }

    /**
     * Takes every pending pull timeout off the handler before clearing the map; clearing first
     * would leave the runnables queued with no way to find them.
     */
    private void cancelPullTimeouts() {
        for (Runnable r : pullTimeouts.values()) {
            uiHandler.removeCallbacks(r);
        }
        pullTimeouts.clear();
    }

    private void cancelLoginTimeouts() {
        for (Runnable r : loginTimeouts.values()) {
            uiHandler.removeCallbacks(r);
        }
        loginTimeouts.clear();
    }

    /**
     * 开始拉流
     */
    private void startPull(StreamSession pullSession) {
        AppLog.logWithTag(TAG, "startPull start %s", pullSession);
        pullSession.setListener(new StreamSession.SessionListener() {

            @Override
            public void onError(StreamSession session, int error) {
                AppLog.logWithTag(TAG, "startPull onError(%s) code:%s", session.getConfig().streamId, error);
                // An error restarts the subscription and rearms the 5000 ms pull timeout; it does
                // not touch layoutCount, so stream errors alone never end in retryPull's error
                // report.
                doStartPull(pullSession);
            }

            @Override
            public void onLayout(StreamSession session, LdMessage.Msg msg) {
                if (msg == null) {
                    return;
                }
                // Only layout-type notifications are handled; other message types are ignored here
                // and reach clients through onMessage.
                if (msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main thread because handleLayout may post
                            // applyLayoutNotify, which touches views and renderers.
                            handleLayout(session, msg);
                        }
                    });
                    if (msg.getLayoutTypeNotify().getWindInfoNotify() != null) {
                        for (MediaRequest.MediaRequestItem mediaRequestItem : session.getConfig().mediaRequest.mediaRequestItems) {
                            mediaRequestItem.onMediaListener.onMessageResponse(msg.getUniIndexEmu(), msg);
                        }
                    }
                }
            }

            // Decides whether a layout notification should be applied. A notification for the
            // session's own content id is accepted until the session has started or until the
            // retry count passes 120. Otherwise the notification must match the device, content
            // type, layout type and exact set of requested emulator indexes.
            private void handleLayout(StreamSession session, LdMessage.Msg msg) {
                lastFrameTimes.put(session.getConfig().streamId, System.currentTimeMillis());
                LdMessage.LayoutTypeNotify layoutNotify = msg.getLayoutTypeNotify();
                boolean invokeCheck = false;
                boolean needUpdateLayout = false;
                // Only the first ten notifications of each pull attempt are logged, to keep the
                // log short.
                if (session.getConfig().retryCount < 10) {
                    AppLog.logWithTag(TAG, "startPull onSEI seiFlagUsed: %s seiBack:%s contextId: [%s, %s]",
                            session.getConfig().stopped,
                            session.getConfig().started,
                            session.getConfig().contextId,
                            layoutNotify.getContentID());
                }

                if (session.getConfig() != null) {
                    if (session.getConfig().contextId == layoutNotify.getContentID() && !session.getConfig().stopped && !session.getConfig().started) {
                        // For example, the notification with retryCount 120 is still accepted, but
                        // at 121 the session is marked stopped and later notifications fall
                        // through to the full layout check below.
                        if (session.getConfig().retryCount <= 120) {
                            invokeCheck = true;
                        } else {
                            session.getConfig().stopped = true;
                        }
                    }
                }

                // Counts every notification, whether it was accepted or not; retryPull resets it
                // to zero for a new attempt.
                session.getConfig().retryCount++;

                // 验证layout
                if (!invokeCheck) {
                    if (session.getConfig() != null && !session.getConfig().started) {
                        long deviceIdLong = 0;
                        try {
                            // A deviceId that is not numeric leaves deviceIdLong at 0, so it
                            // matches only a notification whose device id is 0.
                            deviceIdLong = Long.valueOf(session.getConfig().deviceId);
                        } catch (Exception e) {
                        }
                        if (deviceIdLong == layoutNotify.getDeviceID()
                                && session.getConfig().mediaRequest.contentType == layoutNotify.getContentType().getNumber()
                                && session.getConfig().mediaRequest.layoutType == layoutNotify.getType().getNumber()) {
                            // Both index lists are sorted copies, so the same indexes in a
                            // different order still match. For example, a layout [3, 1] and
                            // request codes [1, 3] both become [1, 3].
                            List<Integer> layoutIndex = new ArrayList<>(layoutNotify.getUniIndexEmuList());
                            Collections.sort(layoutIndex);
                            List<Integer> configIndex = new ArrayList<>();
                            for (MediaRequest.MediaRequestItem mediaRequestItem : session.getConfig().mediaRequest.mediaRequestItems) {
                                configIndex.add(mediaRequestItem.player.deviceCode);
                            }
                            Collections.sort(configIndex);
                            if (StreamManager.sameElements(layoutIndex, configIndex)) {
                                needUpdateLayout = true;
                            }
                        }
                    }
                } else {
                    needUpdateLayout = true;
                }

                if (needUpdateLayout) {
                    // Posted again to the main thread; pullSession is passed separately so the
                    // pull timeout is looked up under the session that started this pull.
                    uiHandler.post(() -> applyLayoutNotify(session, layoutNotify, pullSession));
                }
            }

            // Marks the session started once every request item has had its success callback; from
            // then on the content-id path in handleLayout no longer accepts notifications. A
            // request with no items counts as all done at once.
            private void applyLayoutNotify(StreamSession theSession, LdMessage.LayoutTypeNotify layoutNotify, StreamSession session) {
                applyLayout(theSession, theSession.getConfig().mediaRequest, layoutNotify.getLayoutList(), layoutNotify.getType());
                if (!theSession.getConfig().started) {
                    boolean allDone = true;
                    for (MediaRequest.MediaRequestItem mediaRequestItem : theSession.getConfig().mediaRequest.mediaRequestItems) {
                        allDone &= mediaRequestItem.isCallback;
                    }
                    if (allDone) {
                        theSession.getConfig().started = true;
                        Runnable timeout = pullTimeouts.get(session.getConfig().streamId);
                        // Cancelling here is what stops retryPull from firing once layouts are in
                        // place.
                        uiHandler.removeCallbacks(timeout);
                    }
                }
            }

            @Override
            public void onConnected(StreamSession session) {
                AppLog.logWithTag(TAG, "doStartPull onStart --> 拉流成功 streamId: %s", session.getConfig().streamId);
            }

            @Override
            public void onFrame(StreamSession session, ImageFrame frame) {
                // Preview frames go to the renderer keyed by the first item's unique key, and are
                // dropped until applyLayout has created that renderer. Non-preview frames go to
                // the shared renderer under the streamId, and only after it is initialised.
                if (session.getConfig().preview
                        && session.getConfig().mediaRequest.firstMediaRequestItem.player.isValidCode()) {
                    String deviceIndexKey = session.getConfig().mediaRequest.firstMediaRequestItem.player.getUniqueKey();
                    if (previewViews.containsKey(deviceIndexKey)) {
                        TextureRenderer renderer = previewViews.get(deviceIndexKey);
                        renderer.setFrame(toFrameBuffer(frame));
                    }
                } else {
                    if (frameRenderer.isInit()) {
                        frameRenderer.setStreamFrame(session.getConfig().streamId, toFrameBuffer(frame));
                    }
                }
            }

            @Override
            public void onMessage(StreamSession session, int sequence, LdMessage.Msg msg) {
                // Every request item gets the message, tagged with the emulator index carried in
                // the message itself.
                for (MediaRequest.MediaRequestItem mediaRequestItem : session.getConfig().mediaRequest.mediaRequestItems) {
                    mediaRequestItem.onMediaListener.onMessage(msg.getUniIndexEmu(), msg);
                }
            }

            @Override
            public void onStats(StreamSession session, StreamStats stats) {
                for (MediaRequest.MediaRequestItem mediaRequestItem : session.getConfig().mediaRequest.mediaRequestItems) {
                    mediaRequestItem.onMediaListener.onStateChanged(stats);
                }
            }

        });
        doStartPull(pullSession);
    }

    /**
     * Each call resubscribes and replaces the pending pull timeout with a new 5000 ms one, so only
     * the latest attempt can fire retryPull.
     */
    private void doStartPull(StreamSession session) {
        AppLog.logWithTag(TAG, "doStartPull start");
        session.subscribeStream();
        Runnable pullTimeout = () -> retryPull(session);
        uiHandler.removeCallbacks(pullTimeouts.get(session.getConfig().streamId));
        uiHandler.postDelayed(pullTimeout, 5000);
        pullTimeouts.put(session.getConfig().streamId, pullTimeout);
    }

    /**
     * Allows exactly one retry. With layoutCount at 0, the counters reset and the pull starts
     * again; with layoutCount at 1, the second timeout reports the session's errorCode, or 10002
     * when it is 0, through the request listener.
     */
    private void retryPull(StreamSession session) {
        if (session.getConfig().layoutCount >= 1) {
            AppLog.logWithTag(TAG, "doStartPull onError (%s)", session.getConfig().layoutCount);
            notifyError(session,
                    session.getConfig().errorCode == 0 ?
                            10002 :
                            session.getConfig().errorCode);
        } else {
            session.getConfig().layoutCount++;
            AppLog.logWithTag(TAG, "doStartPull onError 重试-第%s次", session.getConfig().layoutCount);
            // Clears the start flags and the retry count so the content-id check in handleLayout
            // accepts notifications again for the new attempt.
            session.getConfig().stopped = false;
            session.getConfig().started = false;
            session.getConfig().retryCount = 0;
            doStartPull(session);
        }
    }

    /**
     * 订阅sei 消息
     */
    private void subscribeSei(StreamSession session) {
        // Only preview sessions listen for SEI data; the receive stream is bound first and the
        // subscriber then gets the raw payloads.
        if (session.getConfig().preview) {
            session.bindStream(session.getConfig().roomId + "", session.getConfig().receiveStreamId + "");
            session.addSubscriber(session.getConfig().roomId + "", session.getConfig().receiveStreamId + "",
                    (streamId, data) -> {
                        onSeiData(session, streamId, data);
                    });
        }
    }

    /**
     * Runs for each SEI payload on the receive stream. If parsing fails, the stack trace is
     * printed and every item is still called with a null message.
     */
    private static void onSeiData(StreamSession session, String streamId, byte[] data) {
        LdMessage.Msg msg = null;
        try {
            msg = LdMessage.Msg.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (MediaRequest.MediaRequestItem mediaRequestItem : session.getConfig().mediaRequest.mediaRequestItems) {
            // Unlike onMessage, the index passed here is each item's own deviceCode, not one taken
            // from the message.
            mediaRequestItem.onMediaListener.onMessage(mediaRequestItem.player.deviceCode, msg);
        }
    }

    /**
     * 开启操作
     */
    private void enableOperate(StreamSession session) {
        // Control is enabled only for preview sessions whose first player's owner allows
        // operation; for any other session this does nothing.
        if (session.getConfig().preview
                && session.getConfig().mediaRequest.firstMediaRequestItem.player.ownerUser.isEnableOperate) {
            session.sendControl(session.getConfig().roomId + "", session.getConfig().controlStreamId + "");
            session.unbindStream(session.getConfig().roomId + "", session.getConfig().controlStreamId + "");
        }
    }

    /**
     * Matches every request item against every layout by emulator index, for each match builds a
     * TileLayout with the grid size of the layout type, and looks up its flipped form. Each item
     * is bound to a renderer at most once, using isAdded, and gets at most one success callback,
     * using isCallback.
     */
    private void applyLayout(StreamSession session, MediaRequest mediaRequest, List<LdMessage.Layout> layoutList, LdMessage.LayoutType layoutType) {
        for (MediaRequest.MediaRequestItem mediaRequestItem : mediaRequest.mediaRequestItems) {
            for (LdMessage.Layout layout : layoutList) {
                if (mediaRequestItem.player.deviceCode == layout.getUniIndexEmu()) {
                    TileLayout tileLayout = new TileLayout(layout.getUniIndexEmu(), layoutTypeToCount(layoutType), layout.getX(),
                            layout.getY(), layout.getWidth(), layout.getHeight());
                    // Used only for the shared renderer and the log; the preview path ignores it.
                    TileLayout flippedLayout = TileLayout.FLIP_MAP.get(tileLayout);
                    // Preview items with a valid code get their own TextureRenderer; any other
                    // item, or one already added, drops to the branch below.
                    if (mediaRequestItem.player.isValidCode() && mediaRequest.isPreview() && !mediaRequestItem.isAdded) {
                        mediaRequestItem.isAdded = true;
                        String deviceIndexKey = mediaRequestItem.player.getUniqueKey();
                        TextureRenderer render;
                        if (previewViews.containsKey(deviceIndexKey)) {
                            render = previewViews.get(deviceIndexKey);
                        } else {
                            render = new TextureRenderer();
                            previewViews.put(deviceIndexKey, render);
                        }
                        render.setTextureView(mediaRequestItem.textureView);
                        render.setOrientation(mediaRequestItem.drawRotation);
                        // The renderer is paused right after being attached to its view.
                        render.onPause();
                        lastRenderer = render;
                    } else {
                        // Items for the shared renderer are skipped until it is initialised, and
                        // stay unadded so a later layout notification can add them.
                        if (frameRenderer.isInit() && !mediaRequestItem.isAdded) {
                            mediaRequestItem.isAdded = true;
                            // Frames buffered in the session are dropped before its view is
                            // registered.
                            session.clearFrames();
                            frameRenderer.addStreamView(session.getConfig().streamId, mediaRequestItem.player.deviceCode, mediaRequestItem.textureView, flippedLayout, mediaRequestItem.drawRotation);
                            if (mediaRequest.isPreview()) {
                                frameRenderer.startRendering();
                            }
                            AppLog.logWithTag(TAG, "renderer index playerIndex: %s playerName: %s textureView: %s", mediaRequestItem.player.deviceCode, mediaRequestItem.player.deviceName,
                                    mediaRequestItem.textureView.hashCode());
                        }
                    }
                    // The success callback fires once per item, even when that item is not bound
                    // to a renderer yet because the shared renderer was not initialised.
                    if (!mediaRequestItem.isCallback) {
                        mediaRequestItem.isCallback = true;
                        AppLog.logWithTag(TAG, "streamCallback(渲染坐标) %s %s layoutType: %s", mediaRequestItem.player.deviceName, flippedLayout, layoutTypeToCount(layoutType));
                        mediaRequestItem.onMediaListener.startStream(
                                0,
                                "",
                                mediaRequest.deviceId,
                                mediaRequestItem.player.deviceCode, 0, 0, lastRenderer);
                    }
                }
            }
        }
    }

    /**
     * 删除所有
     */
    public void stopPlayAll() {
        AppLog.logWithTag(TAG, "stopPlayAll %s", streams.values());
        freePlayAll();
        stopPlayLocal();
        setAllAudioMuted(true);
        logoutAllStreams();
        cancelPullTimeouts();
        cancelLoginTimeouts();
        cancelCheckTimer();
        streams.clear();
    }

    //--------------------------------------------------------------------------------------------------------------------------
    // 请求接口
    //--------------------------------------------------------------------------------------------------------------------------


    public void queryDeviceRequest(MediaRequest mediaRequest, OnMsgListener listener) {
        // When the first player already has a room id, an engine listener is registered for that
        // room, with a null callback, before the request is sent.
        if (mediaRequest.firstMediaRequestItem.player.linkInfo != null
            && mediaRequest.firstMediaRequestItem.player.linkInfo.roomId != null) {
            AppLog.logWithTag(TAG, "loginRoom pre --->"
                                   + " " + mediaRequest.firstMediaRequestItem.player.linkInfo.roomId);
            engine.addListener(mediaRequest.firstMediaRequestItem.player.linkInfo.roomId, null);
        }
        dispatchRequest(mediaRequest, listener);
    }

    public void deleteContents(MediaRequest request, OnMsgListener listener) {
        // Changes the request object itself, so the action value stays set after this call
        // returns.
        request.action = Action_Delete.getNumber();
        dispatchRequest(request, listener);
    }

    public void queryDevice(String deviceId, OnMsgListener listener) {
        sendEmptyContentsRequest(deviceId, listener);
    }


    /**
     * If any item's link info reports a room, the whole request takes the game/composite path;
     * otherwise it takes the plain contents path.
     */
    private void dispatchRequest(MediaRequest mediaRequest, OnMsgListener listener) {
        boolean game = false;
        for (MediaRequest.MediaRequestItem requestItem : mediaRequest.mediaRequestItems) {
            if (requestItem.player.linkInfo.isRoom()) {
                game = true;
                break;
            }
        }
        if (game) {
            sendGameOrCompositeRequest(mediaRequest, listener);
        } else {
            sendContentsRequest(mediaRequest, listener);
        }
    }

    /**
     * 发送请求
     */
    private void sendGameOrCompositeRequest(MediaRequest mediaRequest, OnMsgListener listener) {

        String deviceId = mediaRequest.deviceId;
        // contents
        List<LdMessage.ContentReq> reqList = new ArrayList<>();

        // 操作码
        Action action = mediaRequest.action == 0 ? Action_Get : Action_Delete;

        // 布局
        LdMessage.LayoutType layoutType = LdMessage.LayoutType.LayoutType_1;
        // Any value other than 4 or 9 falls back to LayoutType_1; for example, 2 gives
        // LayoutType_1.
        if (mediaRequest.layoutType == 4) {
            layoutType = LdMessage.LayoutType.LayoutType_4;
        } else if (mediaRequest.layoutType == 9) {
            layoutType = LdMessage.LayoutType.LayoutType_9;
        }

        // contentType
        ContentType contentType = ContentType_Video_Common;
        // 1 selects composite, 2 selects game, and any other value, including 0, stays common
        // video.
        if (mediaRequest.contentType == 1) {
            contentType = ContentType_Video_Composite;
        } else if (mediaRequest.contentType == 2) {
            contentType = ContentType_Video_Game;
        }

        // 分辨率
        StreamConfig streamConfig = StreamConfig.Stream_720P_30;
        // Compared against each enum's wire number; a value that matches none of them keeps
        // Stream_720P_30.
        if (mediaRequest.streamConfig == StreamConfig.Stream_480P_30.getNumber()) {
            streamConfig = StreamConfig.Stream_480P_30;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_1080P_30.getNumber()) {
            streamConfig = StreamConfig.Stream_1080P_30;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_1080P_60.getNumber()) {
            streamConfig = StreamConfig.Stream_1080P_60;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_720P_60.getNumber()) {
            streamConfig = StreamConfig.Stream_720P_60;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_416_30.getNumber()) {
            streamConfig = StreamConfig.Stream_416_30;
        }

        // 对联 VideoComposite
        VideoComposite.Builder videoCompositeBuilder = VideoComposite.newBuilder();
        videoCompositeBuilder.setLayoutType(layoutType);
        List<Integer> indexEmuList = new ArrayList<>();
        for (MediaRequest.MediaRequestItem requestItem : mediaRequest.mediaRequestItems) {
            indexEmuList.add(requestItem.player.deviceCode);
        }
        videoCompositeBuilder.addAllUniIndexEmuList(indexEmuList);
        videoCompositeBuilder.setExclusive(false);

        // 游戏 VideoGame
        VideoGame.Builder videoGameBuilder = VideoGame.newBuilder();
        // An empty channelId becomes 0; a channelId that is not numeric makes Long.parseLong throw
        // NumberFormatException.
        videoGameBuilder.setChannelID(TextUtils.isEmpty(mediaRequest.firstMediaRequestItem.player.channelId)
                                              ? 0L : Long.parseLong(mediaRequest.firstMediaRequestItem.player.channelId));
        videoGameBuilder.setUniIndexEmu(mediaRequest.firstMediaRequestItem.player.deviceCode);
        videoGameBuilder.setCaptureMode(mediaRequest.captureMode);
        videoGameBuilder.setCursorX(mediaRequest.cursorX);
        videoGameBuilder.setCursorY(mediaRequest.cursorY);
        videoGameBuilder.setHideSystemCursor(!mediaRequest.cursorCapture);
        // A wjRoomId of -1 means no room; any other value switches the game content to room type
        // with that id.
        if (mediaRequest.wjRoomId != -1) {
            videoGameBuilder.setType(LdMessage.VideoGame.Type.Room);
            videoGameBuilder.setId(mediaRequest.wjRoomId);
        }

        if (contentType == ContentType_Video_Game) {// 游戏
            ContentReq.Builder builder = ContentReq.newBuilder();
            builder.setAction(action)
                    .setType(contentType)
                    .setStreamConfig(streamConfig)
                    .setVideoGame(videoGameBuilder);
            // Game and composite set the control stream only when it is non-empty and the request
            // is a preview.
            if (!TextUtils.isEmpty(mediaRequest.controlStreamId) && mediaRequest.isPreview()) {
                builder.setControlStreamID(mediaRequest.controlStreamId);
            }
            reqList.add(builder.build());
        } else if (contentType == ContentType_Video_Composite) {// 对联
            ContentReq.Builder builder = ContentReq.newBuilder();
            builder.setAction(action)
                    .setType(contentType)
                    .setStreamConfig(streamConfig)
                    .setVideoComposite(videoCompositeBuilder);
            if (!TextUtils.isEmpty(mediaRequest.controlStreamId) && mediaRequest.isPreview()) {
                builder.setControlStreamID(mediaRequest.controlStreamId);
            }
            reqList.add(builder.build());
        } else {// 非游戏
            for (MediaRequest.MediaRequestItem item : mediaRequest.mediaRequestItems) {
                VideoCommon.Builder videoCommon = VideoCommon.newBuilder();
                // The channel id is set first, and a room id other than -1 overwrites it below.
                videoCommon.setId(TextUtils.isEmpty(item.player.channelId) ? 0L : Long.parseLong(item.player.channelId));
                videoCommon.setUniIndexEmu(item.player.deviceCode);
                if (mediaRequest.wjRoomId != -1) {
                    videoCommon.setType(LdMessage.VideoCommon.Type.Room);
                    videoCommon.setId(mediaRequest.wjRoomId);
                }
                ContentReq.Builder builder = ContentReq.newBuilder();
                builder.setAction(action)
                        .setType(contentType)
                        .setStreamConfig(streamConfig)
                        .setVideoCommon(videoCommon);
                // The common path uses OR, so a preview request sets the control stream id even
                // when it is empty.
                if (!TextUtils.isEmpty(mediaRequest.controlStreamId) || mediaRequest.isPreview()) {
                    builder.setControlStreamID(mediaRequest.controlStreamId);
                }
                reqList.add(builder.build());
            }
        }

        LdMessage.ContentsReq.Builder contentsReq = LdMessage.ContentsReq.newBuilder()
                                                            .setTimeStamp(System.currentTimeMillis());
        // With no items, reqList is already empty; the request is then sent with only a timestamp.
        if (!mediaRequest.mediaRequestItems.isEmpty()) {
            contentsReq.addAllContents(reqList);
        }

        sendStreamCmd(deviceId, LdMessage.Msg.newBuilder()
                                       .setUid(AccountHelper.getUserId())
                                       .setType(LdMessage.Msg.Type.ContentReq)
                                       .setContentsReq(contentsReq.build()).build(), listener);
    }

    /**
     * Builds the request for players not linked to a room. Composite content becomes one request
     * with every item's index. Common and game content become one request per item covering the
     * whole frame; game requests also carry capture settings, and every request carries version 1
     * and the user's member info.
     */
    private void sendContentsRequest(MediaRequest mediaRequest, OnMsgListener listener) {
        // deviceId
        String deviceId = mediaRequest.deviceId;
        // contents
        List<ContentReq> reqList = new ArrayList<>();

        // 操作码
        Action action = mediaRequest.action == 0 ? Action_Get : Action_Delete;

        // 布局
        LdMessage.LayoutType layoutType = LdMessage.LayoutType.LayoutType_1;
        if (mediaRequest.layoutType == 4) {
            layoutType = LdMessage.LayoutType.LayoutType_4;
        } else if (mediaRequest.layoutType == 9) {
            layoutType = LdMessage.LayoutType.LayoutType_9;
        }

        // contentType
        ContentType contentType = ContentType_Video_Common;
        if (mediaRequest.contentType == 1) {
            contentType = ContentType_Video_Composite;
        } else if (mediaRequest.contentType == 2) {
            contentType = ContentType_Video_Game;
        }

        // 分辨率
        StreamConfig streamConfig = StreamConfig.Stream_720P_30;
        if (mediaRequest.streamConfig == StreamConfig.Stream_480P_30.getNumber()) {
            streamConfig = StreamConfig.Stream_480P_30;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_1080P_30.getNumber()) {
            streamConfig = StreamConfig.Stream_1080P_30;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_1080P_60.getNumber()) {
            streamConfig = StreamConfig.Stream_1080P_60;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_720P_60.getNumber()) {
            streamConfig = StreamConfig.Stream_720P_60;
        } else if (mediaRequest.streamConfig == StreamConfig.Stream_416_30.getNumber()) {
            streamConfig = StreamConfig.Stream_416_30;
        }

        // 对联 VideoComposite
        VideoComposite.Builder videoCompositeBuilder = VideoComposite.newBuilder();
        videoCompositeBuilder.setLayoutType(layoutType);
        List<Integer> indexEmuList = new ArrayList<>();
        for (MediaRequest.MediaRequestItem requestItem : mediaRequest.mediaRequestItems) {
            indexEmuList.add(requestItem.player.deviceCode);
        }
        videoCompositeBuilder.addAllUniIndexEmuList(indexEmuList);
        videoCompositeBuilder.setExclusive(false);

        if (contentType == ContentType_Video_Composite) {// 对联
            ContentReq.Builder builder = ContentReq.newBuilder();
            builder.setAction(action)
                    .setType(contentType)
                    .setStreamConfig(streamConfig)
                    .setVersion(1)
                    .setVideoComposite(videoCompositeBuilder);
            if (!TextUtils.isEmpty(mediaRequest.controlStreamId) && mediaRequest.isPreview()) {
                builder.setControlStreamID(mediaRequest.controlStreamId);
            }
            reqList.add(builder.build());
        } else {// 非游戏
            for (MediaRequest.MediaRequestItem item : mediaRequest.mediaRequestItems) {
                VideoCommon.Builder videoCommon = VideoCommon.newBuilder();
                videoCommon.setId(TextUtils.isEmpty(item.player.channelId) ? 0L : Long.parseLong(item.player.channelId));
                videoCommon.setUniIndexEmu(item.player.deviceCode);
                if (mediaRequest.wjRoomId != -1) {
                    videoCommon.setType(LdMessage.VideoCommon.Type.Room);
                    videoCommon.setId(mediaRequest.wjRoomId);
                }
                ContentReq.Builder builder = ContentReq.newBuilder();
                if (contentType == ContentType_Video_Game) {
                    CaptureGameReq.Builder captureGameReq = CaptureGameReq.newBuilder();
                    CloudDevice cloudDevice = mediaRequest.firstMediaRequestItem.player;
                    // The game id is taken only when the first player is an AppInfo; otherwise it
                    // stays unset.
                    if (cloudDevice != null && cloudDevice instanceof AppInfo) {
                        captureGameReq.setGameID(((AppInfo) cloudDevice).category);
                    }
                    captureGameReq.setCaptureMode(mediaRequest.captureMode);
                    captureGameReq.setCursorX(mediaRequest.cursorX);
                    captureGameReq.setCursorY(mediaRequest.cursorY);
                    captureGameReq.setHideSystemCursor(!mediaRequest.cursorCapture);
                    builder.setGameInfo(captureGameReq);
                }

                // 拉流区域大小：整个画面
                LdMessage.RectInfo.Builder rect = LdMessage.RectInfo.newBuilder();
                rect.setTop(0);
                rect.setLeft(0);
                // The rectangle spans 0 to 1 on both axes, so the values are fractions of the
                // frame.
                rect.setRight(1);
                rect.setBottom(1);
                builder.setRectReq(rect);

                builder.setAction(action)
                        .setType(contentType)
                        .setVersion(1)
                        .setStreamConfig(streamConfig)
                        .setVideoCommon(videoCommon);
                // Same OR rule as the other common path: a preview request sets the control stream
                // id even when it is empty.
                if (!TextUtils.isEmpty(mediaRequest.controlStreamId) || mediaRequest.isPreview()) {
                    builder.setControlStreamID(mediaRequest.controlStreamId);
                }
                reqList.add(builder.build());
            }
        }

        // Only this builder attaches member info built from the current user's info.
        ContentsReq.Builder contentsReq = ContentsReq.newBuilder()
                                                  .setMemberInfo(PlayerOperations.toMemberInfo(AccountHelper.getUserInfo(), false))
                                                  .setTimeStamp(System.currentTimeMillis());
        if (!mediaRequest.mediaRequestItems.isEmpty()) {
            contentsReq.addAllContents(reqList);
        }

        sendStreamCmd(deviceId, LdMessage.Msg.newBuilder()
                                       .setUid(AccountHelper.getUserId())
                                       .setType(LdMessage.Msg.Type.ContentReq)
                                       .setContentsReq(contentsReq.build()).build(), listener);

    }

    /**
     * Sends a contents request with no contents at all; freePlayRemote2 uses this to release a
     * device.
     */
    private void sendEmptyContentsRequest(String deviceId, OnMsgListener listener) {
        LdMessage.ContentsReq.Builder contentsReq = LdMessage.ContentsReq.newBuilder()
                                                            .setTimeStamp(System.currentTimeMillis());
        sendStreamCmd(deviceId, LdMessage.Msg.newBuilder()
                                       .setUid(AccountHelper.getUserId())
                                       .setType(LdMessage.Msg.Type.ContentReq)
                                       .setContentsReq(contentsReq.build()).build(), listener);
    }

    public void cancelCheckTimer() {
        // Safe to call before any timer exists; the field keeps the cancelled timer until
        // startCheckTimer replaces it.
        if (checkTimer != null) {
            checkTimer.cancel();
        }
    }

    /**
     * Runs every 1000 ms, starting at once, on the timer's own thread. For each stream with a
     * recorded time, it logs how long ago that time was whenever the gap is over 1000 ms; for
     * example, a stream last touched 2500 ms ago logs 2500. It only logs and never changes any
     * session.
     */
    public void startCheckTimer() {
        cancelCheckTimer();
        checkTimer = new Timer("timer-check-timeout");
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Iterating a ConcurrentHashMap key view from this thread does not throw
                // ConcurrentModificationException while the main thread adds or removes streams.
                for (String streamId : streams.keySet()) {
                    Long accessRecord = lastFrameTimes.get(streamId);
                    if (accessRecord == null) {
                        continue;
                    }
                    long lastTime = System.currentTimeMillis() - accessRecord;
                    if (lastTime > 1000) {
                        AppLog.logWithTag(TAG, "检查帧超时--> time: %s streamId: %s", lastTime, streamId);
                    }
                }
            }
        }, 0, 1000);
    }

    private void sendStreamCmd(String deviceId, LdMessage.Msg msg, OnMsgListener listener) {
        // The sequence is recorded per device before sending, so a later request to the same
        // device raises the bar that onStreamCmdReply compares against.
        int reqId = MessageUtils.getNextSeq();
        requestSeqs.put(deviceId, reqId);
        AppLog.logWithTag(TAG, "sendStreamCmdMsg start deviceId: %s reqId: %s", deviceId, reqId);
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.reqId = reqId;
        msgRequest.channelId = deviceId;
        msgRequest.msgBody = msg;
        // Each request waits up to 15000 ms and is not retried by the channel.
        msgRequest.timeout = 15000;
        msgRequest.retryCount = 0;
        msgRequest.listener = msg1 -> onStreamCmdReply(deviceId, listener, msg1);
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }

    /**
     * Looks up the current sequence using the reply's channelId; the request set channelId to the
     * deviceId. For example, if requests 7 and 8 go to the same device, the reply to 7 is dropped
     * because 7 is less than 8, and only the reply to 8 reaches the listener.
     */
    private void onStreamCmdReply(String deviceId, OnMsgListener listener, MsgWrapper msg) {
        Integer currentId = requestSeqs.get(msg.channelId);
        AppLog.logWithTag(TAG, "sendStreamCmdMsg end deviceId: %s reqId: %s currentId: %s", deviceId, msg.reqId, currentId);
        if (msg.reqId < currentId) {
            AppLog.logWithTag(TAG, "sendStreamCmdMsg 已经有新的请求了，丢弃");
            return;
        }

        listener.onReceive(msg);
    }

    /**
     * Converts the layout type to its grid tile count, so 1, 4 and 9 pass through; any other type
     * counts as 1.
     */
    private int layoutTypeToCount(LdMessage.LayoutType layoutType) {
        if (layoutType == LdMessage.LayoutType.LayoutType_1) {
            return 1;
        }
        if (layoutType == LdMessage.LayoutType.LayoutType_4) {
            return 4;
        }
        if (layoutType == LdMessage.LayoutType.LayoutType_9) {
            return 9;
        }
        return 1;
    }

    /**
     * 渲染器按 FrameBuffer 取帧，平面与步长数组直接共用
     */
    private static FrameBuffer toFrameBuffer(ImageFrame frame) {
        // Width and height are copied as values, while the plane and stride arrays are the frame's
        // own.
        FrameBuffer frameBuffer = new FrameBuffer();
        frameBuffer.planes = frame.planes;
        frameBuffer.height = frame.height;
        frameBuffer.width = frame.width;
        frameBuffer.strides = frame.strides;
        return frameBuffer;
    }

    /**
     * One id per userId, cached for the life of the process. The static map is guarded only by
     * this synchronized method. The id is "and-c-" followed by the lower-cased result of EncryptUtils.encryptMD5ToString
     * applied to a random UUID.
     */
    public static synchronized String getClientId(String userId) {
        String value = clientIds.get(userId);
        if (value == null) {
            value = generateUuid();
            value = "and-c-" + EncryptUtils.encryptMD5ToString(value).toLowerCase();
            clientIds.put(userId, value);
        }
        return value;
    }

    /**
     * Random UUID in its standard 36-character text form; getClientId hashes it, so only its
     * randomness matters.
     */
    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reports true for the same reference, or when one list is null and the other is empty.
     * Otherwise it requires equal sizes and that toCheck contains every element of expected. Order
     * is ignored, and so are repeat counts: [3, 5] and [5, 3] match, and so do [1, 2, 2] and [1,
     * 1, 2].
     */
    public static <E> boolean sameElements(List<E> toCheck, List<E> expected) {
        if (toCheck == expected) {
            return true;
        }
        if ((toCheck == null && expected != null && expected.size() == 0) || (expected == null && toCheck != null && toCheck.size() == 0)) {
            return true;
        }
        if (toCheck.size() != expected.size()) {
            return false;
        }
        if (!toCheck.containsAll(expected)) {
            return false;
        }
        return true;
    }
}
