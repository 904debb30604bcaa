/*
 * Wraps one ZegoExpressEngine for an Android app. init creates it with the camera off, the
 * microphone muted and capture disabled, and with custom rendering, so raw YUV frames go to
 * VideoRenderHandler rather than to a view. Rooms are joined through addListener and tracked in
 * rooms; remote streams are played through addFrameListener and tracked in streams.
 * ZegoEventHandler updates both maps from SDK callbacks and passes events on to RoomListener and
 * PlayStreamListener. Each room has one real-time sequential data manager, shared by dataManagers
 * and RoomInfo.dataManager, for subscribing, broadcasting and sending. The room, stream,
 * publishing and audio calls return early until init completes, and playing or sending also needs
 * the room to be CONNECTED.
 */
package app.stream;

import android.app.Application;

import app.render2.ImageFrame;
import com.prinono.cloud.core.log.AppLog;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataSentCallback;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoAudioConfigPreset;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomMode;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamEvent;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormatSeries;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoRoomExtraInfo;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class Engine implements AudioEngine {
    private static final String TAG = "Stream--ZegoStreamSdk:";

    /**
     * Countdown read by throttleLog. Because it is static, every Engine and every
     * SequentialDataSentCallback draws from the same counter, so each call site logs about one in
     * twenty of all throttled calls together, not one in twenty of its own.
     */
    private static int logCounter = 20;

    /**
     * One cap applied twice: to the number of entries in rooms (in addListener) and to
     * managerCount (in getOrCreateRoomMessaging).
     */
    private static final int MAX_ROOM_COUNT = 18;

    /**
     * Set only as the last step of init and cleared by uninit, so isInit stays false while init is
     * still configuring the engine.
     */
    private boolean initialized;

    private ZegoExpressEngine engine;

    /**
     * Built with the Engine rather than in init, so the same handler is registered again after an
     * uninit and init cycle.
     */
    private VideoRenderHandler videoRenderHandler = new VideoRenderHandler();

    /**
     * user, playerConfig and canvas are created by init and set to null by uninit; isInit requires
     * all three. playerConfig is shared by every play request, and addFrameListener rewrites its
     * roomID before each start.
     */
    private ZegoUser user;
    private ZegoPlayerConfig playerConfig;
    private ZegoCanvas canvas;

    private ZegoEventHandler eventHandler;
    private AudioDataHandler audioDataHandler;

    /**
     * Keyed by room id. A manager stored here is normally the same object as that room's
     * RoomInfo.dataManager. The uninit loop removes entries while iterating, which
     * ConcurrentHashMap's weakly consistent iterators allow.
     */
    private Map<String, ZegoRealTimeSequentialDataManager> dataManagers = new ConcurrentHashMap<>();
    /**
     * Plain HashMap keyed by room id. addListener creates entries and removeListener deletes them;
     * ZegoEventHandler reads and updates the RoomInfo values.
     */
    private Map<String, RoomInfo> rooms = new HashMap<>();
    /**
     * Wrapped in synchronizedMap because the render and event callbacks read it. Each single call
     * is locked, but a containsKey followed by get is two separate locked calls.
     */
    private Map<String, PlayStreamInfo> streams = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by publish stream id and read in onPublisherStateUpdate. Neither remove method in this
     * class deletes an entry.
     */
    private Map<String, AudioMonitorListener> publishListeners = new HashMap<>();
    /**
     * Every access is inside a synchronized block on this set.
     */
    private Set<SoundLevelListener> soundLevelListeners = new HashSet<>();

    /**
     * Counts managers created by obtainDataManager and getOrCreateRoomMessaging and dropped in
     * destroyRoomMessaging; uninit resets it to zero. releaseDataManager leaves it unchanged.
     */
    private int managerCount = 0;

    public void init(String uid, String userName,
                     Long appId, String appSign, int scenarioType, Application app) {
        AppLog.info(TAG + "init begin, uid=" + uid + ", userName=" + userName);

        // A second init returns here without changing anything, even with a different uid or
        // appId. The log line above still runs.
        if (initialized) return;
        if (engine != null) return;

        // The uid is used as both user id and user name; the userName argument appears only in the
        // log.
        user = new ZegoUser(uid, uid);

        ZegoLogConfig zegoLogConfig = new ZegoLogConfig();
        zegoLogConfig.logPath = AppLog.getLogDir();
        // 30 * 1024 * 1024 = 31,457,280 bytes.
        zegoLogConfig.logSize = 30 * 1024 * 1024;
        // These static setters run before createEngine so the new engine picks them up. Multi-room
        // mode lets several rooms stay logged in together, which the rooms map and MAX_ROOM_COUNT
        // rely on.
        ZegoExpressEngine.setLogConfig(zegoLogConfig);

        ZegoExpressEngine.setRoomMode(ZegoRoomMode.MULTI_ROOM);

        ZegoEngineConfig engineConfig = new ZegoEngineConfig();
        engineConfig.advancedConfig.put("video_clock_version", "1");
        engineConfig.advancedConfig.put("video_display_fps", "60");
        engineConfig.advancedConfig.put("urgent_video", "true");
        engineConfig.advancedConfig.put("sideinfo_bound_to_video_decoder", "true");
        engineConfig.advancedConfig.put("keep_publish_context", "true");
        ZegoExpressEngine.setEngineConfig(engineConfig);

        // No event handler is passed here; eventHandler is set later, once the audio, render and
        // mirror settings are in place.
        engine = ZegoExpressEngine.createEngine(appId, appSign, false, toScenario(scenarioType), app, null);

        // The H265 check only writes a log line and does not change any setting.
        boolean support = engine.isVideoDecoderSupported(ZegoVideoCodecID.H265);
        if (support) {
            AppLog.logWithTag(TAG, "ZegoExpressEngine support h265");
        }

        ZegoAudioConfig config = new ZegoAudioConfig(ZegoAudioConfigPreset.BASIC_QUALITY);
        config.codecID = ZegoAudioCodecID.LOW3;
        engine.setAudioConfig(config);

        // Echo cancellation and noise suppression are on, automatic gain is off.
        engine.enableAEC(true);
        engine.enableAGC(false);
        engine.enableANS(true);

        // Capture starts fully off: camera disabled, microphone muted, capture device disabled.
        // muteMicrophone and enableAudioCaptureDevice turn audio on later.
        engine.enableCamera(false);

        engine.muteMicrophone(true);
        engine.enableAudioCaptureDevice(false);

        // These null checks matter after uninit, which sets both fields to null so the next init
        // rebuilds them.
        if (canvas == null) {
            // The canvas has no view because frames go to the custom render handler. It exists
            // only because startPlayingStream takes one.
            canvas = new ZegoCanvas(null);
            canvas.viewMode = ZegoViewMode.SCALE_TO_FILL;
        }

        if (playerConfig == null) {
            playerConfig = new ZegoPlayerConfig();
            playerConfig.resourceMode = ZegoStreamResourceMode.DEFAULT;
        }

        // With custom rendering on raw YUV buffers, every decoded remote frame reaches
        // onRemoteVideoFrameRawData as plane buffers plus strides, and the SDK draws nothing
        // itself.
        ZegoCustomVideoRenderConfig config1 = new ZegoCustomVideoRenderConfig();
        config1.frameFormatSeries = ZegoVideoFrameFormatSeries.YUV;
        config1.bufferType = ZegoVideoBufferType.RAW_DATA;
        engine.enableCustomVideoRender(true, config1);

        engine.setCustomVideoRenderHandler(videoRenderHandler);
        engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);

        eventHandler = new ZegoEventHandler();
        engine.setEventHandler(eventHandler);


        // Hardware decoding is switched off when HardwareUtils.isHighPerformanceCPU() returns true
        // and switched on otherwise.
        if (HardwareUtils.isHighPerformanceCPU()) {
            engine.enableHardwareDecoder(false);
            AppLog.info(TAG + "init disable hardware decoder");
        } else {
            engine.enableHardwareDecoder(true);
            AppLog.info(TAG + "init enable hardware decoder");
        }

        initialized = true;
        AppLog.info(TAG + "init end.");
    }

    /**
     * Releases the data managers before tearing down the engine. The order matters:
     * releaseDataManager checks isInit, which is still true here because initialized is cleared
     * only at the end. Rooms are dropped without a logoutRoom each, and publishListeners and
     * soundLevelListeners are kept.
     */
    public void uninit() {
        if (engine != null) {
            AppLog.info(TAG + "unInit.");

            Set<String> roomIds = dataManagers.keySet();
            for (String roomId : roomIds) {
                releaseDataManager(roomId);
            }

            engine.setEventHandler(null);

            ZegoExpressEngine.setEngineConfig(null);
            // Passing null means no completion callback is requested.
            ZegoExpressEngine.destroyEngine(null);
            engine = null;
            eventHandler = null;
            playerConfig = null;
            canvas = null;
            user = null;
            rooms.clear();
            streams.clear();
            managerCount = 0;
        }

        // Cleared even when the engine was never created, so uninit can be called at any time.
        initialized = false;
    }

    /**
     * True only after a finished init and before uninit, with every field that init builds
     * present.
     */
    public boolean isInit() {
        return initialized
                && engine != null
                && user != null
                && canvas != null
                && playerConfig != null
                && eventHandler != null;
    }

    /**
     * Returns null for an untracked room. The same applies to getStream.
     */
    public RoomInfo getRoom(String roomId) {
        return rooms.get(roomId);
    }

    public PlayStreamInfo getStream(String streamId) {
        return streams.get(streamId);
    }

    /**
     * Joins a room or adds a listener to one already tracked. When the cap is reached, rooms other
     * than this one that have no listeners are logged out. For example, with 18 rooms of which two
     * have empty listener sets, both are removed, 16 remain and this room is admitted. If every
     * room still has listeners, the request is dropped with no callback.
     */
    @Override
    public void addListener(String roomId, RoomListener listener) {
        AppLog.info(TAG + "loginRoom roomId：" + roomId);

        if (roomId == null) return;
        if (!isInit()) return;

        if (rooms.size() >= MAX_ROOM_COUNT) {
            AppLog.info(TAG + "loginRoom room size more than " + MAX_ROOM_COUNT);

            // iterate over a copy: removeListener removes entries from rooms
            for (Map.Entry<String, RoomInfo> entry : new ArrayList<>(rooms.entrySet())) {
                RoomInfo item = entry.getValue();
                if (!entry.getKey().equals(roomId) && item.listeners.size() == 0) {
                    AppLog.info(TAG + "loginRoom  remove room from map and real request!!(真正的去退出房间2), roomId="
                            + roomId + " controlStream=" + item.controlStreamId);
                    // A null listener logs out the whole room and removes it from rooms.
                    removeListener(entry.getKey(), null);
                }
            }
        }
        if (rooms.size() >= MAX_ROOM_COUNT) {
            AppLog.info(TAG + "loginRoom  loginRoom login room too much, roomId=" + roomId);
            return;
        }

        RoomInfo requestRoom;
        // An existing RoomInfo is reused, so listeners build up across calls. Because the set is a
        // HashSet, adding the same listener twice keeps one copy.
        if (rooms.containsKey(roomId)) {
            requestRoom = rooms.get(roomId);
        } else {
            requestRoom = new RoomInfo();
            requestRoom.roomState = ZegoRoomState.DISCONNECTED;
            requestRoom.listeners = new HashSet<>();
        }
        // A null listener joins the room without registering anyone. The room then has an empty
        // set and can be evicted by a later addListener at the cap.
        if (listener != null) {
            requestRoom.listeners.add(listener);
        }
        rooms.put(roomId, requestRoom);

        // A DISCONNECTED room logs in and moves to CONNECTING. A CONNECTING room waits for
        // onRoomStateUpdate to notify all listeners. A CONNECTED room calls onConnect at once, and
        // only on the listener passed in.
        if (requestRoom.roomState == ZegoRoomState.DISCONNECTED) {
            AppLog.info(TAG + "loginRoom begin, roomId=" + roomId);
            requestRoom.roomState = ZegoRoomState.CONNECTING;
            ZegoRoomConfig config = new ZegoRoomConfig();
            // User-status notify makes the SDK deliver onRoomUserUpdate for users joining and
            // leaving.
            config.isUserStatusNotify = true;
            engine.loginRoom(roomId, user, config);
        } else if (requestRoom.roomState == ZegoRoomState.CONNECTING) {
            AppLog.info(TAG + "loginRoom wait, roomId=" + roomId);
        } else if (requestRoom.roomState == ZegoRoomState.CONNECTED) {
            AppLog.info(TAG + "loginRoom connect, roomId=" + roomId);
            if (listener != null) {
                listener.onConnect();
            }
        }
    }


    /**
     * Tears down the whole room whatever listener is passed. Every listener in the room's set is
     * dropped with the RoomInfo and gets no callback from this method.
     */
    @Override
    public void removeListener(String roomId, RoomListener listener) {
        if (!isInit()) return;

        if (roomId == null || engine == null) {
            AppLog.info(TAG + "logoutRoom, roomId == null || mZegoExpressEngine == null");
            return;
        }

        RoomInfo roomInfo = rooms.get(roomId);
        if (roomInfo != null) {
            // destroyRoomMessaging runs first because it destroys the manager and also removes it
            // from dataManagers by value. releaseDataManager then finds no manager and only clears
            // the key, so the same manager is not destroyed twice.
            destroyRoomMessaging(roomInfo);
        }
        releaseDataManager(roomId);

        AppLog.info(TAG + "logoutRoom, roomId=" + roomId);
        engine.logoutRoom(roomId);

        // Once the entry is gone, later onRoomStateUpdate callbacks for this room find nothing and
        // return early.
        rooms.remove(roomId);
    }

    /**
     * Subscribes to streamId's sequential data in the room, creating the room's manager if needed.
     * obtainDataManager reads the RoomInfo, so a room missing from rooms throws there; the catch
     * logs it and the method returns without subscribing.
     */
    @Override
    public void addSubscriber(String roomId, String streamId, ControlDataListener controlListener) {
        AppLog.logWithTag(TAG, "startSubscribing roomId: %s streamID: %s", roomId, streamId);
        ZegoRealTimeSequentialDataManager dataMgr = getDataManager(roomId);
        if (dataMgr == null) {
            AppLog.logWithTag(TAG, "getMessageMgr fail");
            try {
                dataMgr = obtainDataManager(roomId);
                AppLog.logWithTag(TAG, "obtainMessageMgr messageMgr: " + dataMgr);
            } catch (Throwable e) {
                AppLog.logWithTag(TAG, "getMessageMgr fail e: " + e);
            }
            if (dataMgr == null) {
                return;
            }
        }

        // The handler is set on the room's manager on every call, so control data for every stream
        // subscribed in this room goes to the listener from the latest call.
        IZegoRealTimeSequentialDataEventHandler handler = new IZegoRealTimeSequentialDataEventHandler() {
            @Override
            public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager mgr, byte[] data, String streamID) {
                if (controlListener != null) {
                    controlListener.onControlData(streamID, data);
                }
            }
        };
        dataMgr.setEventHandler(handler);
        dataMgr.startSubscribing(streamId);
    }

    /**
     * Clears the room's handler and stops subscribing to streamId; it does nothing when the room
     * has no manager. Clearing the handler also stops delivery for any other stream still
     * subscribed in the same room.
     */
    @Override
    public void bindStream(String roomId, String streamId) {
        AppLog.logWithTag(TAG, "stopSubscribing roomId: %s streamID: %s", roomId, streamId);
        ZegoRealTimeSequentialDataManager dataMgr = getDataManager(roomId);
        if (dataMgr == null) return;
        dataMgr.setEventHandler(null);
        dataMgr.stopSubscribing(streamId);
    }

    /**
     * Starts broadcasting controlStreamId on the room's manager, creating the manager as
     * addSubscriber does. The stream id is not stored in RoomInfo.controlStreamId, so
     * getOrCreateRoomMessaging and destroyRoomMessaging do not track this broadcast.
     */
    @Override
    public void unbindStream(String roomId, String controlStreamId) {
        AppLog.logWithTag(TAG, "startBroadcasting roomId: %s controlStreamId: %s", roomId, controlStreamId);
        ZegoRealTimeSequentialDataManager dataMgr = getDataManager(roomId);
        if (dataMgr == null) {
            AppLog.logWithTag(TAG, "getMessageMgr fail");
            try {
                dataMgr = obtainDataManager(roomId);
                AppLog.logWithTag(TAG, "obtainMessageMgr messageMgr: " + dataMgr);
            } catch (Throwable e) {
                AppLog.logWithTag(TAG, "getMessageMgr fail e: " + e);
            }
            if (dataMgr == null) {
                return;
            }
        }
        dataMgr.startBroadcasting(controlStreamId);
    }

    /**
     * Stops broadcasting controlStreamId. It is a no-op when the room has no manager in
     * dataManagers.
     */
    @Override
    public void sendControl(String roomId, String controlStreamId) {
        AppLog.logWithTag(TAG, "stopBroadcasting roomId: %s controlStreamId: %s", roomId, controlStreamId);
        ZegoRealTimeSequentialDataManager dataMgr = getDataManager(roomId);
        if (dataMgr == null) return;
        dataMgr.stopBroadcasting(controlStreamId);
    }

    /**
     * Registers a frame listener and starts playing the stream if needed. It returns false on null
     * arguments, before init, or when the room is untracked or not CONNECTED. It returns true in
     * every other case, including while a play request is still pending. The play state follows
     * the room pattern: NO_PLAY starts playback, PLAY_REQUESTING waits, PLAYING calls onConnect on
     * the new listener.
     */
    @Override
    public boolean addFrameListener(String roomId, String streamId, PlayStreamListener listener) {
        AppLog.info(TAG + "startPullSteam begin, roomId=" + roomId + " streamId=" + streamId);
        if (streamId == null || roomId == null || listener == null) return false;
        if (!isInit()) return false;
        if (!rooms.containsKey(roomId)) return false;
        if (rooms.get(roomId).roomState != ZegoRoomState.CONNECTED) return false;

        PlayStreamInfo requestStream;
        // Entries are keyed by stream id alone, so a second room asking for the same id reuses the
        // first entry and its roomId.
        if (streams.containsKey(streamId)) {
            requestStream = streams.get(streamId);
        } else {
            requestStream = new PlayStreamInfo();
            requestStream.streamId = streamId;
            requestStream.roomId = roomId;
            requestStream.playState = ZegoPlayerState.NO_PLAY;
            // A copy-on-write set lets the render and event callbacks iterate a snapshot while
            // listeners are added here.
            requestStream.listeners = new CopyOnWriteArraySet<>();
        }
        requestStream.listeners.add(listener);
        streams.put(streamId, requestStream);

        if (requestStream.playState == ZegoPlayerState.NO_PLAY) {
            AppLog.info(TAG + "startPullSteam request, roomId=" + roomId + " streamId=" + streamId);
            requestStream.playState = ZegoPlayerState.PLAY_REQUESTING;
            playerConfig.roomID = roomId;
            engine.startPlayingStream(streamId, canvas, playerConfig);
            // Sets the stream's buffer interval range to 0 to 30.
            engine.setPlayStreamBufferIntervalRange(streamId, 0, 30);

            // Sets volume 0 on the stream id formed by this id plus the "_windows" suffix; the
            // stream just started keeps its own volume.
            engine.setPlayVolume(streamId + "_windows", 0);

        } else if (requestStream.playState == ZegoPlayerState.PLAY_REQUESTING) {
            AppLog.info(TAG + "startPullSteam wait, roomId=" + roomId + " streamId=" + streamId);
        } else if (requestStream.playState == ZegoPlayerState.PLAYING) {
            AppLog.info(TAG + "startPullSteam connect, roomId=" + roomId + " streamId=" + streamId);
            listener.onConnect();
        }

        return true;
    }

    /**
     * Stops playback and drops the entry for every listener of the stream; roomId and listener are
     * not read. Since the entry is gone, a later NO_PLAY callback finds nothing, so listeners get
     * no onDisconnect.
     */
    @Override
    public boolean removeFrameListener(String roomId, String streamId, PlayStreamListener listener) {
        if (streamId == null) {
            AppLog.info(TAG + "stopPullStream, streamId=" + streamId);
            return false;
        }
        if (!isInit()) return false;


        AppLog.info(TAG + "stopPlayingStream, streamId=" + streamId);
        engine.stopPlayingStream(streamId);
        streams.remove(streamId);

        return true;
    }

    /**
     * Publishes streamId on the MAIN channel in roomId and stores listener for
     * onPublisherStateUpdate. There is one MAIN channel, so a second call publishes a new stream
     * on that same channel.
     */
    @Override
    public void addStreamListener(String roomId, String streamId, AudioMonitorListener listener) {
        if (!isInit()) {
            return;
        }

        AppLog.logWithTag(TAG, "startPublishingStream roomId: %s streamId: %s", roomId, streamId);
        ZegoPublisherConfig publisherConfig;
        publisherConfig = new ZegoPublisherConfig();
        publisherConfig.roomID = roomId;
        engine.startPublishingStream(streamId, publisherConfig, ZegoPublishChannel.MAIN);
        publishListeners.put(streamId, listener);
    }

    /**
     * Stops whatever the MAIN channel is publishing, whatever streamId is passed. It then stores
     * the given listener under streamId, so that stream's later NO_PUBLISH update reaches it
     * through onVolume.
     */
    @Override
    public void removeStreamListener(String roomId, String streamId, AudioMonitorListener listener) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "stopPublishingStream roomId: %s streamId: %s", roomId, streamId);
        engine.stopPublishingStream(ZegoPublishChannel.MAIN);
        publishListeners.put(streamId, listener);
    }

    /**
     * Spectrum reports every 500 ms arrive in onCapturedAudioSpectrumUpdate and
     * onRemoteAudioSpectrumUpdate, which do nothing in this class.
     */
    @Override
    public void startAudioSpectrumMonitor() {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "startAudioSpectrumMonitor");
        engine.startAudioSpectrumMonitor(500);
    }

    @Override
    public void stopAudioSpectrumMonitor() {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "stopAudioSpectrumMonitor");
        engine.stopAudioSpectrumMonitor();
    }

    /**
     * Sound-level reports every 500 ms arrive in ZegoEventHandler, which passes them to the
     * SoundLevelListener set.
     */
    @Override
    public void startSoundLevelMonitor() {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "startSoundLevelMonitor");
        engine.startSoundLevelMonitor(500);
    }

    @Override
    public void stopSoundLevelMonitor() {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "stopSoundLevelMonitor");
        engine.stopSoundLevelMonitor();
    }

    /**
     * This setter and those below only forward to the engine, and none of them stores the value.
     * After uninit and init, the microphone is muted again and capture disabled, as init sets
     * them.
     */
    @Override
    public void muteMicrophone(boolean isMute) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "muteMicrophone: " + isMute);
        engine.muteMicrophone(isMute);
    }

    @Override
    public void muteSpeaker(boolean isMute) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "muteSpeaker: " + isMute);
        engine.muteSpeaker(isMute);
    }

    @Override
    public void mutePlayStreamAudio(String streamId, boolean isMute) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "mutePlayStreamAudio: %s %s", streamId, isMute);
        engine.mutePlayStreamAudio(streamId, isMute);
    }

    /**
     * isCancel is passed straight through as the SDK mute flag, so true stops the stream's video.
     */
    public void mutePlayStreamVideo(String streamId, boolean isCancel) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "mutePlayStreamVideo: %s %s", streamId, isCancel);
        engine.mutePlayStreamVideo(streamId, isCancel);
    }

    @Override
    public void enableAudioCaptureDevice(boolean enable) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "enableAudioCaptureDevice: %s", enable);
        engine.enableAudioCaptureDevice(enable);
    }

    @Override
    public void setCaptureVolume(int volume) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "setCaptureVolume: %s", volume);
        engine.setCaptureVolume(volume);
    }

    @Override
    public void setPlayVolume(String streamId, int volume) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "setPlayVolume: %s %s", streamId, volume);
        engine.setPlayVolume(streamId, volume);

    }

    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channelIndex) {
        if (!isInit()) {
            return;
        }
        AppLog.logWithTag(TAG, "mutePublishStreamAudio: %s %s", mute, channelIndex);
        engine.mutePublishStreamAudio(mute, channelIndex);
    }

    /**
     * Stops the room's broadcast and subscription before destroying its manager, then clears the
     * fields. It mirrors the managerCount increment where the manager was created and drops the
     * manager from the dataManagers map as well.
     */
    private void destroyRoomMessaging(RoomInfo requestRoom) {
        // The isInit guard means that after uninit this returns at once; uninit has already
        // released the managers and reset managerCount.
        if (!isInit()) {
            return;
        }
        // Without a manager there is nothing to stop, and managerCount is not lowered.
        if (requestRoom.dataManager != null) {
            AppLog.info(TAG + "destroyRealtimeMsg, destroyRealTimeSequentialDataManager request!!(真正的去停止推流实例)");

            if (requestRoom.controlStreamId != null) {
                requestRoom.dataManager.stopBroadcasting(requestRoom.controlStreamId);
                requestRoom.controlStreamId = null;
            }
            if (requestRoom.subscribeStreamId != null) {
                requestRoom.dataManager.stopSubscribing(requestRoom.subscribeStreamId);
                requestRoom.subscribeStreamId = null;
            }

            // Removes one dataManagers entry whose value is this manager, whatever room key it
            // sits under.
            dataManagers.values().remove(requestRoom.dataManager);
            engine.destroyRealTimeSequentialDataManager(requestRoom.dataManager);
            requestRoom.dataManager = null;

            managerCount--;
        }
    }

    // true once every 20 calls, to thin out frequent logs
    private static boolean throttleLog() {
        // Trace from 20: calls 1 to 19 count down to 1 and return false, call 20 reaches 0 and
        // returns true, and call 21 resets to 20 before counting down to 19.
        if (logCounter == 0) logCounter = 20;
        return --logCounter == 0;
    }

    /**
     * Returns the room's manager from dataManagers, creating and storing one on first use. The
     * room must already be in rooms, because the room has one manager, shared with its RoomInfo.
     */
    public ZegoRealTimeSequentialDataManager obtainDataManager(String roomId) {
        if (!isInit()) return null;

        RoomInfo roomInfo = rooms.get(roomId);
        // dataManagers is checked first. On a miss, a manager that getOrCreateRoomMessaging
        // already put on the RoomInfo is adopted into the map, so a room never ends up with two
        // managers. managerCount rises only when a new one is created.
        ZegoRealTimeSequentialDataManager mgr = dataManagers.get(roomId);
        if (mgr == null) {
            mgr = roomInfo.dataManager;
            if (mgr == null) {
                mgr = engine.createRealTimeSequentialDataManager(roomId);
                roomInfo.dataManager = mgr;
                managerCount++;
            }
            dataManagers.put(roomId, mgr);
            AppLog.logWithTag(TAG, "obtainMessageMgr createRealTimeSequentialDataManager messageMgr：" + mgr.hashCode());
        } else {
            AppLog.logWithTag(TAG, "obtainMessageMgr messageMgr=" + mgr.hashCode() + " roomId=" + roomId);
        }
        return mgr;
    }

    /**
     * Only reads dataManagers. A manager that getOrCreateRoomMessaging created on a RoomInfo is
     * not seen here until obtainDataManager adopts it.
     */
    public ZegoRealTimeSequentialDataManager getDataManager(String roomId) {
        return dataManagers.get(roomId);
    }

    /**
     * Destroys the room's manager found in dataManagers and removes the key. RoomInfo.dataManager
     * and managerCount stay as they are.
     */
    public void releaseDataManager(String roomId) {
        if (!isInit()) return;

        ZegoRealTimeSequentialDataManager mgr = getDataManager(roomId);
        if (mgr != null && engine != null) {
            AppLog.info(TAG + "releaseMessageMgr messageMgr=" + mgr.hashCode() + " roomId=" + roomId);
            engine.destroyRealTimeSequentialDataManager(mgr);
        }
        // Runs even when no manager was found, so the key is always gone afterward.
        dataManagers.remove(roomId);
    }

    /**
     * Caps messaging at MAX_ROOM_COUNT managers. At the cap, the messaging of every tracked room
     * is torn down, not only idle rooms, before this room's is rebuilt. Returns null unless the
     * room is tracked and CONNECTED. managerCount counts the managers that rooms hold.
     */
    private RoomInfo getOrCreateRoomMessaging(String roomId, String streamId, boolean rebulidTransport) {
        if (throttleLog()) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg begin roomId: " + roomId + " streamId: " + streamId);
        }
        if (streamId == null || roomId == null) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg error, streamId=" + streamId + " or roomId=" + roomId + " or listener is null");
            return null;
        }
        if (!isInit()) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg error, isInit false, roomId=" + roomId);
            return null;
        }
        // Each destroyRoomMessaging call lowers managerCount for a room holding a manager. For
        // example, 18 managers all held by rooms drop to 0, and this room then creates one, giving
        // 1. Iterating rooms.values() directly works here because destroyRoomMessaging never adds
        // or removes map entries.
        if (managerCount >= MAX_ROOM_COUNT) {
            Collection<RoomInfo> values = rooms.values();
            for (RoomInfo room : values) {
                AppLog.info(TAG + "getAndCreateRealtimeMsg MAX_ROOM_SIZE destroyRealtimeMsg");
                destroyRoomMessaging(room);
            }
        }

        if (!rooms.containsKey(roomId)) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg error,  not login room=" + roomId);
            return null;
        }

        RoomInfo requestRoom = rooms.get(roomId);
        if (requestRoom.roomState != ZegoRoomState.CONNECTED) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg error, not connect room=" + roomId);
            return null;
        }

        // The manager made here goes only on the RoomInfo, not into dataManagers.
        if (requestRoom.dataManager == null) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg createRealTimeSequentialDataManager room=" + roomId);
            requestRoom.dataManager = engine.createRealTimeSequentialDataManager(roomId);
            managerCount++;
        }
        // Switching to another stream stops the old broadcast first, so a room broadcasts at most
        // the one stream recorded in controlStreamId.
        if (requestRoom.controlStreamId != null && !requestRoom.controlStreamId.equals(streamId)) {
            requestRoom.dataManager.stopBroadcasting(requestRoom.controlStreamId);
            requestRoom.controlStreamId = null;
            AppLog.info(TAG + "getAndCreateRealtimeMsg switch stream，roomId=" + roomId + ", streamId=" + streamId);
        }
        // Broadcasting starts on first use or after a switch. rebulidTransport forces a stop and
        // restart even for the same stream. sendRealtimeMsg passes false, so repeated sends on one
        // stream do not restart the broadcast.
        if (requestRoom.controlStreamId == null || rebulidTransport) {
            requestRoom.dataManager.stopBroadcasting(streamId);
            requestRoom.dataManager.startBroadcasting(streamId);
            requestRoom.controlStreamId = streamId;
            AppLog.info(TAG + "getAndCreateRealtimeMsg startBroadcasting，"
                    + " messageMgr=" + requestRoom.dataManager + " roomId=" + roomId
                    + " controlStream=" + requestRoom.controlStreamId + " forceStartBroadcasting=" + rebulidTransport);
        }

        if (throttleLog()) {
            AppLog.info(TAG + "getAndCreateRealtimeMsg success roomId: " + roomId + " streamId: " + streamId);
        }
        return requestRoom;
    }

    /**
     * Note the argument order: streamId comes before roomId. Returns false when the room is not
     * ready. true only means the data was handed to the SDK; the result comes later as errorCode
     * on callback.
     */
    public boolean sendRealtimeMsg(String streamId, String roomId, byte[] msg, ResultCallback callback) {
        RoomInfo requestRoom = getOrCreateRoomMessaging(roomId, streamId, false);
        if (requestRoom == null || requestRoom.dataManager == null) {
            AppLog.info(TAG + "sendRealtimeMsg error,  not connect room");
            return false;
        }

        // A new callback object is made for each send, so overlapping sends each report to their
        // own ResultCallback.
        SequentialDataSentCallback seqCallback = new SequentialDataSentCallback();
        seqCallback.setCallback(callback);
        requestRoom.dataManager.sendRealTimeSequentialData(msg, streamId, seqCallback);

        return true;
    }

    /**
     * Only 0, 1 and 2 are mapped; any other value, such as 5, falls back to GENERAL.
     */
    public ZegoScenario toScenario(int scenarioType) {
        ZegoScenario scenario = ZegoScenario.GENERAL;
        switch (scenarioType) {
            case 0:
                scenario = ZegoScenario.GENERAL;
                break;
            case 1:
                scenario = ZegoScenario.COMMUNICATION;
                break;
            case 2:
                scenario = ZegoScenario.LIVE;
                break;
        }
        return scenario;
    }

    public long getNetworkTime() {
        // Returns 0 before init; otherwise it reads the SDK's network time timestamp.
        if (!isInit()) return 0;

        return engine.getNetworkTimeInfo().timestamp;
    }

    /**
     * Passes the SDK send result to a ResultCallback as the errorCode with an empty message. A
     * null callback only skips that step; the throttled log still runs.
     */
    public static class SequentialDataSentCallback implements IZegoRealTimeSequentialDataSentCallback {
        private ResultCallback callback;

        public void setCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRealTimeSequentialDataSent(int errorCode) {
            if (callback != null) {
                callback.callback(errorCode, "");
            }
            if (throttleLog()) {
                AppLog.info(TAG + "sendRealtimeMsg onRealTimeSequentialDataSent return, errorCode=" + errorCode);
            }
        }
    }

    /**
     * Sends captured audio back into the engine as custom PCM on the FOURTH publish channel. The
     * other overrides only call super.
     */
    private class AudioDataHandler extends IZegoAudioDataHandler {

        @Override
        public void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
            super.onCapturedAudioData(data, dataLength, param);
            engine.sendCustomAudioCapturePCMData(data, dataLength, param, ZegoPublishChannel.FOURTH);
        }

        @Override
        public void onPlaybackAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
            super.onPlaybackAudioData(data, dataLength, param);
        }

        @Override
        public void onMixedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
            super.onMixedAudioData(data, dataLength, param);
        }

        @Override
        public void onPlayerAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, String streamID) {
            super.onPlayerAudioData(data, dataLength, param, streamID);
        }
    }

    /**
     * Sends every raw remote frame to the stream's listeners. Frames for streams not in streams
     * are dropped.
     */
    private class VideoRenderHandler extends IZegoCustomVideoRenderHandler {

        @Override
        public void onRemoteVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
            // containsKey and get are separate locked calls, so the null check catches an entry
            // removed between them.
            if (!streams.containsKey(streamID)) return;
            PlayStreamInfo playStreamInfo = streams.get(streamID);
            if (playStreamInfo == null) return;


            // A new ImageFrame is made per frame. Its planes and strides fields hold the arrays
            // passed in, not copies.
            ImageFrame imageFrame = new ImageFrame();
            imageFrame.planes = data;
            imageFrame.height = param.height;
            imageFrame.width = param.width;
            imageFrame.strides = param.strides;
            for (PlayStreamListener listener : playStreamInfo.listeners) {
                listener.onVideoFrame(imageFrame);
            }
        }
    }

    /**
     * Receives sound levels for local capture and for remote streams, keyed by stream id, from the
     * sound-level monitor.
     */
    public interface SoundLevelListener {
        void onCapturedSoundLevelUpdate(float soundLevel);
        void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels);
    }

    /**
     * Adding and removing lock the set, so they wait while a notify method is dispatching.
     */
    @Override
    public void addRoomListener(SoundLevelListener listener) {
        synchronized (soundLevelListeners) {
            soundLevelListeners.add(listener);
        }
    }

    @Override
    public void removeRoomListener(SoundLevelListener listener) {
        synchronized (soundLevelListeners) {
            soundLevelListeners.remove(listener);
        }
    }

    /**
     * Listeners are called while the lock is held. A listener that adds or removes a listener from
     * inside its callback changes the HashSet during the for-each loop, and the iterator then
     * throws ConcurrentModificationException.
     */
    public void notifyCapturedSoundLevel(float soundLevel) {
        synchronized (soundLevelListeners) {
            for (SoundLevelListener listener : soundLevelListeners) {
                listener.onCapturedSoundLevelUpdate(soundLevel);
            }
        }
    }

    public void notifyRemoteSoundLevel(HashMap<String, Float> soundLevels) {
        synchronized (soundLevelListeners) {
            for (SoundLevelListener listener : soundLevelListeners) {
                listener.onRemoteSoundLevelUpdate(soundLevels);
            }
        }
    }

    /**
     * Registered in init. It keeps the state in rooms and streams in step with the SDK and passes
     * events on to the matching listeners.
     */
    public class ZegoEventHandler extends IZegoEventHandler {

        @Override
        public void onPublisherStreamEvent(ZegoStreamEvent zegoStreamEvent, String streamID, String extraInfo) {
            AppLog.logWithTag(TAG, "onPublisherStreamEvent:%s streamID:%s extraInfo:%s", zegoStreamEvent, streamID, extraInfo);
        }

        /**
         * Passes extraInfo to every listener of a tracked stream and ignores the event type.
         */
        @Override
        public void onPlayerStreamEvent(ZegoStreamEvent zegoStreamEvent, String streamID, String extraInfo) {
            AppLog.logWithTag(TAG, "onPlayerStreamEvent:%s streamID:%s extraInfo:%s", zegoStreamEvent, streamID, extraInfo);
            PlayStreamInfo playStreamInfo = streams.get(streamID);
            if (playStreamInfo == null) {
                AppLog.logWithTag(TAG, "onPlayerStreamEvent info == null");
                return;
            }
            for (PlayStreamListener listener : playStreamInfo.listeners) {
                listener.onStreamExtraInfo(extraInfo);
            }
        }

        /**
         * Dispatch by state: PUBLISHING calls onSoundLevel, PUBLISH_REQUESTING calls onSpectrum,
         * and NO_PUBLISH calls onVolume. Each gets the stream id and the error code as the second
         * argument. Streams with no stored listener are ignored.
         */
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            AppLog.info(TAG + "onPublisherStateUpdate(发布流) streamID: " + streamID + " state: " + state + " error: " + errorCode + "");
            AudioMonitorListener listener = publishListeners.get(streamID);
            if (publishListeners.get(streamID) == null) return;
            if (state == ZegoPublisherState.PUBLISHING){
                listener.onSoundLevel(streamID, errorCode);
            }
            if (state == ZegoPublisherState.PUBLISH_REQUESTING){
                listener.onSpectrum(streamID, errorCode);
            }
            if (state == ZegoPublisherState.NO_PUBLISH){
                listener.onVolume(streamID, errorCode);
            }
        }

        /**
         * Updates the stream's state and notifies its listeners. PLAYING with error 0 calls
         * onConnect; PLAYING with a nonzero error changes nothing. NO_PLAY calls onDisconnect and
         * lets the next addFrameListener start playback again. PLAY_REQUESTING calls onError when
         * errorCode is nonzero, for example 1004 gives onError(1004), and onConnecting when it is
         * 0.
         */
        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
            if (!streams.containsKey(streamID)) {
                AppLog.logWithTag(TAG, "onPlayerStateUpdate  pullRequestStreamMap not found streamID:" + streamID);
                return;
            }
            PlayStreamInfo playStreamInfo = streams.get(streamID);
            // The listener hash codes are collected only for the log line below.
            List<Integer> listenerIDS = new ArrayList<>(playStreamInfo.listeners.size());
            for (PlayStreamListener listener : playStreamInfo.listeners) {
                listenerIDS.add(listener.hashCode());
            }
            AppLog.logWithTag(TAG, "onPlayerStateUpdate status: %s listener: %s", playStreamInfo.playState, listenerIDS);

            if (state == ZegoPlayerState.PLAYING && errorCode == 0) {
                playStreamInfo.playState = ZegoPlayerState.PLAYING;
                for (PlayStreamListener listener : playStreamInfo.listeners) {
                    listener.onConnect();
                }
            } else if (state == ZegoPlayerState.NO_PLAY) {
                playStreamInfo.playState = ZegoPlayerState.NO_PLAY;
                for (PlayStreamListener listener : playStreamInfo.listeners) {
                    listener.onDisconnect();
                }
            } else if (state == ZegoPlayerState.PLAY_REQUESTING) {
                playStreamInfo.playState = ZegoPlayerState.PLAY_REQUESTING;
                if (errorCode != 0) {
                    for (PlayStreamListener listener : playStreamInfo.listeners) {
                        listener.onError(errorCode);
                    }
                } else {
                    for (PlayStreamListener listener : playStreamInfo.listeners) {
                        listener.onConnecting();
                    }
                }
            }

            AppLog.logWithTag(TAG, "onPlayerStateUpdate state: " + state + " error: " + errorCode + ", streamID: " + streamID + "");
        }

        /**
         * Forwards each quality report to every listener of a tracked stream.
         */
        @Override
        public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
            if (!streams.containsKey(streamID)) return;

            PlayStreamInfo playStreamInfo = streams.get(streamID);
            if (playStreamInfo == null) return;

            for (PlayStreamListener listener : playStreamInfo.listeners) {
                listener.onQualityUpdate(quality);
            }
        }

        @Override
        public void onPlayerRecvSEI(String streamID, byte[] data) {
            if (data == null) return;
            if (!streams.containsKey(streamID)) return;
            PlayStreamInfo playStreamInfo = streams.get(streamID);
            if (playStreamInfo == null) return;
            for (PlayStreamListener listener : playStreamInfo.listeners) {
                listener.onSeiReceived(data);
            }
        }

        @Override
        public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
            AppLog.info(TAG + "onPlayerVideoSizeChanged streamID==" + streamID + " width=" + width + " height=" + height);
            if (!streams.containsKey(streamID)) return;
            PlayStreamInfo playStreamInfo = streams.get(streamID);
            if (playStreamInfo == null) return;

            playStreamInfo.width = width;
            playStreamInfo.height = height;

        }

        @Override
        public void onRemoteSpeakerStateUpdate(String streamID, ZegoRemoteDeviceState state) {
            AppLog.logWithTag(TAG, "onRemoteSpeakerStateUpdate streamID: %s zegoRemoteDeviceState: %s",
                    streamID, state);

        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
            AppLog.logWithTag(TAG, "onRemoteMicStateUpdate streamID: %s zegoRemoteDeviceState: %s",
                    streamID, state);
        }

        /**
         * Sets the room state and notifies listeners: DISCONNECTED calls onDisconnect, CONNECTED
         * calls onConnect, and CONNECTING only updates the state. After that, two error codes
         * force a logout. For 1002050 the listeners first get onKicked; for 1002053 they get no
         * extra callback. Other nonzero codes leave the entry, so a DISCONNECTED room logs in
         * again on its next addListener.
         */
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            if (!rooms.containsKey(roomID)) {
                AppLog.logWithTag(TAG, "onRoomStateUpdate requestRoomMap not found roomID:" + roomID);
                return;
            }

            RoomInfo roomInfo = rooms.get(roomID);
            List<Integer> listenerIDs = new ArrayList<>(roomInfo.listeners.size());
            for (RoomListener listener : roomInfo.listeners) {
                listenerIDs.add(listener.hashCode());
            }
            AppLog.logWithTag(TAG, "onRoomStateUpdate status: %s listener: %s", roomInfo.roomState, listenerIDs);

            if (state == ZegoRoomState.DISCONNECTED) {
                roomInfo.roomState = ZegoRoomState.DISCONNECTED;
                for (RoomListener listener : roomInfo.listeners) {
                    listener.onDisconnect();
                }
            } else if (state == ZegoRoomState.CONNECTED) {
                roomInfo.roomState = ZegoRoomState.CONNECTED;
                for (RoomListener listener : roomInfo.listeners) {
                    listener.onConnect();
                }
            } else if (state == ZegoRoomState.CONNECTING) {
                roomInfo.roomState = ZegoRoomState.CONNECTING;
            }

            AppLog.logWithTag(TAG, "onRoomStateUpdate state:%s errorCode: %s roomID: %s extendedData: %s", state, errorCode, roomID, extendedData);
            if (errorCode != 0) {
                if (errorCode == 1002050) {
                    roomInfo.roomState = ZegoRoomState.DISCONNECTED;
                    for (RoomListener listener : roomInfo.listeners) {
                        listener.onKicked();
                    }
                    // removeListener is reentered from this callback. The local roomInfo stays
                    // usable, but the room is gone from rooms afterward.
                    removeListener(roomID, null);
                }
                if (errorCode == 1002053) {
                    roomInfo.roomState = ZegoRoomState.DISCONNECTED;
                    removeListener(roomID, null);
                }
            }
        }

        /**
         * Each listener gets one callback per user in the list, with join true only for ADD.
         */
        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            AppLog.info(TAG + "onRoomUserUpdate roomId: " + roomID + " updateType: " + updateType);

            if (!rooms.containsKey(roomID)) {
                return;
            }
            RoomInfo room = rooms.get(roomID);
            for (RoomListener listener : room.listeners) {
                for (ZegoUser item : userList) {
                    listener.onRemoteUserUpdate(roomID, item.userID, item.userName, updateType == ZegoUpdateType.ADD);
                }
            }
        }

        /**
         * Each listener gets one callback per stream, with the publishing user's id and add true
         * only for ADD. The null check above covers only the id list used for logging.
         */
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> pullRequestStreamList, JSONObject extendedData) {
            List<String> streamIds = new ArrayList<>();
            if (pullRequestStreamList != null) {
                for (ZegoStream stream : pullRequestStreamList) {
                    streamIds.add(stream.streamID);
                }
            }
            AppLog.logWithTag(TAG, "onRoomStreamUpdate updateType:" + updateType + ", roomId:" + roomID + ", streams: " + streamIds);
            RoomInfo info = rooms.get(roomID);
            if (info == null) {
                AppLog.logWithTag(TAG, "onRoomStreamUpdate info == null");
                return;
            }
            for (RoomListener listener : info.listeners) {
                for (ZegoStream item : pullRequestStreamList) {
                    listener.onRemoteStreamUpdate(roomID, item.user.userID, item.streamID, updateType == ZegoUpdateType.ADD);
                }
            }
        }

        @Override
        public void onRoomExtraInfoUpdate(String roomID, ArrayList<ZegoRoomExtraInfo> roomExtraInfoList) {
            AppLog.info(TAG + "onRoomExtraInfoUpdate roomId:" + roomID);
        }

        /**
         * Only logs the channel after the super call.
         */
        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {
            super.onPublisherCapturedVideoFirstFrame(channel);
            AppLog.info(TAG + "onRoomExtraInfoUpdate onPublisherCapturedVideoFirstFrame channel=" + channel);
        }

        @Override
        public void onPlayerRenderVideoFirstFrame(String streamID) {
            super.onPlayerRenderVideoFirstFrame(streamID);
        }

        /**
         * Passes the local capture level to every SoundLevelListener.
         */
        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            super.onCapturedSoundLevelUpdate(soundLevel);
            notifyCapturedSoundLevel(soundLevel);
        }


        @Override
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
            notifyRemoteSoundLevel(soundLevels);
        }

        /**
         * Spectrum and detailed sound-level-info reports are received and dropped.
         */
        @Override
        public void onCapturedAudioSpectrumUpdate(float[] spectrum) {
        }


        @Override
        public void onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo soundLevelInfo) {
        }

        @Override
        public void onRemoteAudioSpectrumUpdate(HashMap<String, float[]> spectrums) {
        }

    }


    /**
     * State for one tracked room. roomState moves DISCONNECTED, then CONNECTING, then CONNECTED
     * through addListener and onRoomStateUpdate. dataManager is usually the same object as the
     * room's dataManagers entry. controlStreamId is the stream getOrCreateRoomMessaging
     * broadcasts. destroyRoomMessaging stops and clears both stream ids.
     */
    public static class RoomInfo {
        public ZegoRoomState roomState;
        public Set<RoomListener> listeners = new HashSet<>();
        public ZegoRealTimeSequentialDataManager dataManager;
        public String controlStreamId;
        public String subscribeStreamId;

        @Override
        public String toString() {
            return "{status=" + roomState + ", listenerSet=" + listeners + ", messageMgr=" + dataManager + '}';
        }

    }

    /**
     * State for one played stream, shared by every listener of that stream id. listeners is
     * assigned a copy-on-write set in addFrameListener. width and height stay 0 until the first
     * onPlayerVideoSizeChanged.
     */
    public static class PlayStreamInfo {
        public String streamId;
        public String roomId;
        public ZegoPlayerState playState;
        public Set<PlayStreamListener> listeners;
        public int width;
        public int height;

        @Override
        public String toString() {
            return "{streamId='" + streamId + '\'' + ", roomId='" + roomId + '\'' + ", status='" + playState + '\'' + ", listenerSet=" + listeners + '}';
        }
    }

    /**
     * Called from ZegoEventHandler. onConnect can also come straight from addListener for a room
     * that is already CONNECTED. onKicked comes only for error code 1002050.
     */
    public interface RoomListener {
        void onConnect();

        void onKicked();

        void onDisconnect();

        void onRemoteUserUpdate(String roomId, String userId, String name, boolean join);

        void onRemoteStreamUpdate(String roomId, String userId, String streamId, boolean add);
    }

    /**
     * onVideoFrame comes from VideoRenderHandler. onConnect can also come straight from
     * addFrameListener for a stream already PLAYING. The other callbacks come from
     * ZegoEventHandler.
     */
    public interface PlayStreamListener {
        void onConnect();

        void onDisconnect();

        void onConnecting();

        void onError(int error);

        void onQualityUpdate(ZegoPlayStreamQuality quality);

        void onVideoFrame(ImageFrame frame);

        void onSeiReceived(byte[] data);

        void onStreamExtraInfo(String extraInfo);
    }

    /**
     * Receives raw bytes from subscribed sequential data, tagged with the stream they arrived on.
     */
    public interface ControlDataListener {
        void onControlData(String streamId, byte[] data);
    }
}
