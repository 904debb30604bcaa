// Stand-in for the ZEGO Express SDK engine (a renderer and a device): rooms, streams, frames, SEI and real-time data between the participants in this process; a played stream that none of them publishes is a remote device's, delivered as plain gray frames.
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomMode;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoNetworkTimeInfo;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every instance is one participant; createEngine makes the app's one (a device stand-in may join
 * through its own instance). Events reach the event handler on the main thread, in call order.
 */
public class ZegoExpressEngine {
    /** Reported when a stream is published or played before any room is logged in. */
    public static final int ERROR_NOT_LOGGED_IN = 1002001;
    /** Reported when data is sent on a stream that the manager is not broadcasting. */
    public static final int ERROR_NOT_BROADCASTING = 1015001;

    static final Object LOCK = new Object();
    static final List<ZegoExpressEngine> PARTICIPANTS = new ArrayList<>();

    private static final int FRAME_INTERVAL_MS = 1000;
    private static final int QUALITY_EVERY_FRAMES = 3;
    private static final int DEVICE_FRAME_WIDTH = 720;
    private static final int DEVICE_FRAME_HEIGHT = 1280;

    private static ZegoExpressEngine engine;
    private static ZegoRoomMode roomMode;

    final Handler main = new Handler(Looper.getMainLooper());
    final List<ZegoRealTimeSequentialDataManager> managers = new ArrayList<>();
    private boolean destroyed;
    private IZegoEventHandler eventHandler;
    private boolean customRender;
    private IZegoCustomVideoRenderHandler renderHandler;
    /** roomID -> the user logged in with, and whether user updates were asked for. */
    private final Map<String, ZegoUser> rooms = new LinkedHashMap<>();
    private final Map<String, Boolean> userNotify = new HashMap<>();
    private final Map<ZegoPublishChannel, ZegoStream> published = new HashMap<>();
    /** streamID -> the newest frame not yet delivered: a player whose thread is behind gets that one only (late frames are dropped). */
    private final Map<String, byte[]> newestFrames = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<ZegoPublishChannel, String> publishedRoom = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private Runnable soundLevelTick;

    public ZegoExpressEngine() {
        synchronized (LOCK) {
            PARTICIPANTS.add(this);
        }
    }

    public static void setLogConfig(ZegoLogConfig config) {
        // nothing is logged here
    }

    public static void setRoomMode(ZegoRoomMode mode) {
        // This is read at each loginRoom here, so a change made after createEngine still applies;
        // the SDK takes the room mode only when it is set before createEngine.
        roomMode = mode;
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        // the advanced settings tune the native engine, which this stand-in has not
    }

    /** One app engine per process: a new one replaces the last. */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario,
                                                 Application application, IZegoEventHandler eventHandler) {
        // The SDK instead hands back the engine it already made until destroyEngine is called;
        // here the old participant leaves its rooms and stops its streams, and events go only to
        // the new handler.
        if (engine != null) {
            engine.destroy();
        }
        engine = new ZegoExpressEngine();
        engine.eventHandler = eventHandler;
        return engine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onDestroyCompletion);
        }
    }

    /** Logs out of every room, stops every stream and drops every data manager of this participant. */
    private void destroy() {
        for (String roomID : new ArrayList<>(rooms.keySet())) {
            logoutRoom(roomID);
        }
        synchronized (LOCK) {
            for (ZegoRealTimeSequentialDataManager manager : managers) {
                manager.destroyed = true;
            }
            managers.clear();
            PARTICIPANTS.remove(this);
            destroyed = true;
        }
        stopSoundLevelMonitor();
        main.removeCallbacksAndMessages(null);
    }

    public void setEventHandler(IZegoEventHandler handler) {
        eventHandler = handler;
    }

    public boolean isVideoDecoderSupported(ZegoVideoCodecID codecID) {
        // The SDK answers from the device's decoder support; here the answer is false for every
        // codec.
        return false; // frames arrive here raw; nothing is decoded
    }

    // There is no microphone, camera or speaker here: the audio and capture settings change nothing.
    public void setAudioConfig(ZegoAudioConfig config) {
    }

    public void enableAEC(boolean enable) {
    }

    public void enableAGC(boolean enable) {
    }

    public void enableANS(boolean enable) {
    }

    public void enableCamera(boolean enable) {
    }

    public void muteMicrophone(boolean mute) {
    }

    public void muteSpeaker(boolean mute) {
    }

    public void enableAudioCaptureDevice(boolean enable) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
    }

    public void setPlayVolume(String streamID, int volume) {
    }

    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode) {
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
    }

    /**
     * config is not read, so frames always reach onRemoteVideoFrameRawData as three I420 planes;
     * the SDK follows the buffer type and frame format series that config names.
     */
    public void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig config) {
        customRender = enable;
    }

    public void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler handler) {
        renderHandler = handler;
    }

    public ZegoNetworkTimeInfo getNetworkTimeInfo() {
        ZegoNetworkTimeInfo info = new ZegoNetworkTimeInfo();
        // The device clock stands in and maxDeviation stays unset; the SDK returns time
        // synchronized with its NTP service.
        info.timestamp = System.currentTimeMillis();
        return info;
    }

    // ---- rooms ----

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (roomMode != ZegoRoomMode.MULTI_ROOM) {
            for (String other : new ArrayList<>(rooms.keySet())) {
                if (!other.equals(roomID)) logoutRoom(other);
            }
        }
        ArrayList<ZegoUser> others = new ArrayList<>();
        ArrayList<ZegoStream> streams = new ArrayList<>();
        synchronized (LOCK) {
            rooms.put(roomID, user);
            userNotify.put(roomID, config != null && config.isUserStatusNotify);
            for (ZegoExpressEngine p : PARTICIPANTS) {
                if (p == this || !p.rooms.containsKey(roomID)) continue;
                others.add(p.rooms.get(roomID));
                streams.addAll(p.streamsIn(roomID));
                p.userUpdate(roomID, ZegoUpdateType.ADD, user);
            }
        }
        emit(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, new JSONObject()));
        emit(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
        if (!others.isEmpty() && Boolean.TRUE.equals(userNotify.get(roomID))) {
            emit(h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, others));
        }
        if (!streams.isEmpty()) {
            emit(h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, streams, new JSONObject()));
        }
    }

    /** Stops what this participant publishes and plays in the room, then leaves it. */
    public void logoutRoom(String roomID) {
        if (!rooms.containsKey(roomID)) return;
        for (Map.Entry<ZegoPublishChannel, String> e : new ArrayList<>(publishedRoom.entrySet())) {
            if (e.getValue().equals(roomID)) stopPublishingStream(e.getKey());
        }
        for (Player player : new ArrayList<>(players.values())) {
            if (player.roomID.equals(roomID)) {
                stopPlayingStream(player.streamID);
                emit(h -> h.onPlayerStateUpdate(player.streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
            }
        }
        synchronized (LOCK) {
            ZegoUser user = rooms.remove(roomID);
            userNotify.remove(roomID);
            for (ZegoExpressEngine p : PARTICIPANTS) {
                if (p != this && p.rooms.containsKey(roomID)) p.userUpdate(roomID, ZegoUpdateType.DELETE, user);
            }
        }
        emit(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject()));
    }

    private void userUpdate(String roomID, ZegoUpdateType type, ZegoUser user) {
        if (!Boolean.TRUE.equals(userNotify.get(roomID))) return;
        ArrayList<ZegoUser> list = new ArrayList<>();
        list.add(user);
        emit(h -> h.onRoomUserUpdate(roomID, type, list));
    }

    private void streamUpdate(String roomID, ZegoUpdateType type, ZegoStream stream) {
        ArrayList<ZegoStream> list = new ArrayList<>();
        list.add(stream);
        emit(h -> h.onRoomStreamUpdate(roomID, type, list, new JSONObject()));
    }

    private List<ZegoStream> streamsIn(String roomID) {
        List<ZegoStream> list = new ArrayList<>();
        for (Map.Entry<ZegoPublishChannel, String> e : publishedRoom.entrySet()) {
            if (e.getValue().equals(roomID)) list.add(published.get(e.getKey()));
        }
        return list;
    }

    private String roomFor(String roomID) {
        if (roomID != null) return rooms.containsKey(roomID) ? roomID : null;
        return rooms.isEmpty() ? null : rooms.keySet().iterator().next();
    }

    // ---- publishing ----

    public void startPublishingStream(String streamID, ZegoPublisherConfig config, ZegoPublishChannel channel) {
        String roomID = roomFor(config != null ? config.roomID : null);
        if (roomID == null) {
            emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_LOGGED_IN, new JSONObject()));
            return;
        }
        if (published.containsKey(channel)) stopPublishingStream(channel);
        ZegoStream stream = new ZegoStream();
        stream.streamID = streamID;
        stream.user = rooms.get(roomID);
        synchronized (LOCK) {
            published.put(channel, stream);
            publishedRoom.put(channel, roomID);
            for (ZegoExpressEngine p : PARTICIPANTS) {
                if (p != this && p.rooms.containsKey(roomID)) p.streamUpdate(roomID, ZegoUpdateType.ADD, stream);
            }
        }
        emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, new JSONObject()));
        emit(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        ZegoStream stream;
        synchronized (LOCK) {
            stream = published.remove(channel);
            String roomID = publishedRoom.remove(channel);
            if (stream == null) return;
            for (ZegoExpressEngine p : PARTICIPANTS) {
                if (p != this && p.rooms.containsKey(roomID)) p.streamUpdate(roomID, ZegoUpdateType.DELETE, stream);
            }
        }
        emit(h -> h.onPublisherStateUpdate(stream.streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
    }

    // ---- playing ----

    /** One played stream; frames of a remote device's stream are drawn by {@link #tick}. */
    private class Player implements Runnable {
        final String streamID;
        final String roomID;
        boolean videoMuted;
        ByteBuffer[] planes;
        int frames;

        Player(String streamID, String roomID) {
            this.streamID = streamID;
            this.roomID = roomID;
        }

        @Override
        public void run() {
            tick(this);
        }
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        String roomID = roomFor(config != null ? config.roomID : null);
        if (roomID == null) {
            emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, ERROR_NOT_LOGGED_IN, new JSONObject()));
            return;
        }
        if (players.containsKey(streamID)) return;
        Player player = new Player(streamID, roomID);
        players.put(streamID, player);
        emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, new JSONObject()));
        emit(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject()));
        // canvas is never used: frames only reach the custom render handler, so with custom render
        // off nothing is drawn, while the SDK renders into the canvas view.
        if (!publishedHere(streamID)) {
            main.post(player);
        }
    }

    private static boolean publishedHere(String streamID) {
        synchronized (LOCK) {
            for (ZegoExpressEngine p : PARTICIPANTS) {
                for (ZegoStream s : p.published.values()) {
                    if (s.streamID.equals(streamID)) return true;
                }
            }
        }
        return false;
    }

    public void stopPlayingStream(String streamID) {
        Player player = players.remove(streamID);
        if (player != null) main.removeCallbacks(player);
    }

    public void mutePlayStreamVideo(String streamID, boolean mute) {
        Player player = players.get(streamID);
        if (player != null) player.videoMuted = mute;
    }

    /** Delivers one gray I420 frame of the remote device. */
    private void tick(Player player) {
        if (players.get(player.streamID) != player || destroyed) return;
        main.postDelayed(player, FRAME_INTERVAL_MS);
        int w = DEVICE_FRAME_WIDTH, h = DEVICE_FRAME_HEIGHT;
        if (player.planes == null) {
            int[] lengths = {w * h, w * h / 4, w * h / 4};
            player.planes = new ByteBuffer[3];
            for (int i = 0; i < 3; i++) {
                player.planes[i] = ByteBuffer.allocateDirect(lengths[i]);
                while (player.planes[i].hasRemaining()) player.planes[i].put((byte) 0x80);
            }
        }
        deliver(player, player.planes, w, h, new int[]{w, w / 2, w / 2});
    }

    /** Hands a played stream's frame to the custom renderer, with the first-frame events and a quality report every few frames. */
    private void deliver(Player player, ByteBuffer[] planes, int w, int h, int[] strides) {
        int[] lengths = {strides[0] * h, strides[1] * h / 2, strides[2] * h / 2};
        if (player.frames == 0 && eventHandler != null) {
            eventHandler.onPlayerVideoSizeChanged(player.streamID, w, h);
            eventHandler.onPlayerRenderVideoFirstFrame(player.streamID);
        }
        // The report is sent on every third delivered frame, so it follows the frame rate: device
        // frames a second apart give one report every 3 s, like the SDK's timed report, but a
        // publisher sending faster makes the reports more frequent.
        if (player.frames % QUALITY_EVERY_FRAMES == 0 && eventHandler != null) {
            ZegoPlayStreamQuality quality = new ZegoPlayStreamQuality();
            quality.level = ZegoStreamQualityLevel.EXCELLENT; // in-process delivery: no delay, no loss
            double fps = player.videoMuted ? 0 : 1000.0 / FRAME_INTERVAL_MS;
            quality.videoRecvFPS = fps;
            quality.videoDecodeFPS = fps;
            quality.videoRenderFPS = fps;
            // Raw bytes are counted: a 720x1280 frame is 921600 + 230400 + 230400 = 1382400 bytes,
            // so 1 fps gives 1382400 * 8 / 1000 = 11059.2 kbps, where the SDK counts the
            // compressed bitrate.
            quality.videoKBPS = fps * (lengths[0] + lengths[1] + lengths[2]) * 8 / 1000;
            eventHandler.onPlayerQualityUpdate(player.streamID, quality);
        }
        player.frames++;
        if (player.videoMuted || !customRender || renderHandler == null) return;
        for (ByteBuffer plane : planes) plane.rewind();
        ZegoVideoFrameParam param = new ZegoVideoFrameParam();
        param.width = w;
        param.height = h;
        param.strides = strides;
        renderHandler.onRemoteVideoFrameRawData(planes, lengths, param, player.streamID);
    }

    // ---- what a publisher sends on its stream (a device's frames and SEI) reaches the participants playing it ----

    private interface Delivery {
        void to(ZegoExpressEngine engine, Player player);
    }

    /** Runs the delivery on the main thread for every participant that plays the stream published on the channel. */
    private void toPlayers(ZegoPublishChannel channel, Delivery delivery) {
        synchronized (LOCK) {
            ZegoStream stream = published.get(channel);
            if (stream == null) return;
            for (ZegoExpressEngine p : PARTICIPANTS) {
                p.main.post(() -> {
                    Player player = p.players.get(stream.streamID);
                    if (player != null && !p.destroyed) delivery.to(p, player);
                });
            }
        }
    }

    /** An I420 frame (planes one after another, as the strides and height give them) for the players of the published stream. */
    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam params, long referenceTimeMillisecond,
                                              ZegoPublishChannel channel) {
        // referenceTimeMillisecond is ignored, and custom capture need not be enabled first; the
        // SDK takes these frames only after enableCustomVideoCapture.
        byte[] bytes = new byte[dataLength];
        data.duplicate().get(bytes);
        int[] strides = params.strides.clone();
        int w = params.width, h = params.height;
        ZegoStream stream;
        synchronized (LOCK) {
            stream = published.get(channel);
            if (stream == null) return;
            for (ZegoExpressEngine p : PARTICIPANTS) p.newestFrames.put(stream.streamID, bytes);
        }
        toPlayers(channel, (p, player) -> {
            byte[] newest = p.newestFrames.remove(stream.streamID);
            if (newest == null) return; // delivered with an earlier post
            ByteBuffer[] planes = new ByteBuffer[3];
            int at = 0;
            for (int i = 0; i < 3; i++) {
                int length = strides[i] * (i == 0 ? h : h / 2);
                planes[i] = ByteBuffer.allocateDirect(length);
                planes[i].put(newest, at, length);
                at += length;
            }
            p.deliver(player, planes, w, h, strides);
        });
    }

    /** Supplemental data that travels with the published stream's video: each player gets onPlayerRecvSEI. */
    public void sendSEI(byte[] data, ZegoPublishChannel channel) {
        // Players get the SEI at once, on no frame; the SDK carries it inside the next encoded
        // video frame.
        byte[] copy = data.clone();
        toPlayers(channel, (p, player) -> {
            if (p.eventHandler != null) p.eventHandler.onPlayerRecvSEI(player.streamID, copy.clone());
        });
    }

    // ---- sound level monitor: no audio flows here, so every level is 0 ----

    public void startSoundLevelMonitor(int millisecond) {
        stopSoundLevelMonitor();
        soundLevelTick = new Runnable() {
            @Override
            public void run() {
                main.postDelayed(this, millisecond);
                if (eventHandler == null) return;
                HashMap<String, Float> levels = new HashMap<>();
                for (String streamID : players.keySet()) levels.put(streamID, 0f);
                eventHandler.onCapturedSoundLevelUpdate(0f);
                eventHandler.onRemoteSoundLevelUpdate(levels);
            }
        };
        main.post(soundLevelTick);
    }

    public void stopSoundLevelMonitor() {
        if (soundLevelTick != null) main.removeCallbacks(soundLevelTick);
        soundLevelTick = null;
    }

    public void startAudioSpectrumMonitor(int millisecond) {
        // no audio here: there is no spectrum to report
    }

    public void stopAudioSpectrumMonitor() {
    }

    // ---- real-time sequential data ----

    public ZegoRealTimeSequentialDataManager createRealTimeSequentialDataManager(String roomID) {
        ZegoRealTimeSequentialDataManager manager = new ZegoRealTimeSequentialDataManager(this, roomID);
        synchronized (LOCK) {
            managers.add(manager);
        }
        return manager;
    }

    public void destroyRealTimeSequentialDataManager(ZegoRealTimeSequentialDataManager manager) {
        synchronized (LOCK) {
            managers.remove(manager);
            manager.destroyed = true;
        }
    }

    private interface Event {
        void on(IZegoEventHandler handler);
    }

    /** Runs the event on the main thread with the handler set at that time. */
    private void emit(Event event) {
        main.post(() -> {
            IZegoEventHandler handler = eventHandler;
            if (handler != null && !destroyed) event.on(handler);
        });
    }
}
