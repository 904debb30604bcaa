/*
 * Wraps one play session on top of Engine. start stores the session config and opens a YUV dump
 * file. logInRoom and subscribeStream register adapters that turn engine room and stream callbacks
 * into RoomListener and SessionListener calls, and logoutRoom, unsubscribeStream or clear take
 * them off again. Video frames go straight to the listener in preview mode; otherwise they also go
 * into a two-frame queue read by pollFrame. SEI messages, stream extra info and quality updates
 * feed one shared StreamStats object, and start must run before the other calls because they read
 * config.
 */
package app.stream;

import app.render2.ImageFrame;

import com.ld.cloud.core.LdMessage;

import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;

import media.control.MediaRequest;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamSession {
    /**
     * When the queue already holds two frames it is emptied before the new frame is added. With A
     * and B queued, frame C leaves only C, so a reader gets a recent frame instead of a backlog.
     */
    private static final int MAX_QUEUED_FRAMES = 2;

    /**
     * Per-session settings. roomId is numeric here, and every engine call turns it into a string
     * with "" + roomId, so 42 becomes "42".
     */
    public static class SessionConfig {
        public String deviceId;
        /**
         * 房间號
         */
        public long roomId;
        /**
         * 拉流流信息
         */
        public String streamId;
        /**
         * 控制流信息
         */
        public String controlStreamId;

        /**
         * 对端流信息
         */
        public String receiveStreamId;

        public long contextId = -1;

        public volatile int retryCount = 0;

        public volatile boolean stopped = false;

        public boolean started = false;
        /**
         * Receives the raw engine code when the stream reports an error; listeners only get the
         * fixed 10002 through onError.
         */
        public int errorCode = 0;
        public int layoutCount = 0;

        /**
         * 为true时帧直接回调，不进入队列
         */
        public boolean preview;

        public LdMessage.ContentRsp contentRsp;
        public MediaRequest mediaRequest;

        public AtomicInteger sequence = new AtomicInteger();

        @Override
        public String toString() {
            return "{" +
                    "roomId='" + roomId + '\'' +
                    ", streamId='" + streamId + '\'' +
                    ", controlStreamId='" + controlStreamId + '\'' +
                    ", receiveStreamId='" + receiveStreamId + '\'' +
                    ", contextId='" + contextId + '\'' +
                    '}';
        }
    }

    public interface RoomListener {
        void onRoomEnter(long roomId);

        void onRoomLeave(long roomId);
    }

    /**
     * Event callbacks for one session. Each call passes the session, so one listener can serve
     * several sessions. Of the event constants, this class only passes EVENT_MESSAGE, through
     * onMessage.
     */
    public interface SessionListener {
        int EVENT_ERROR = 1;
        int EVENT_MESSAGE = 2;
        int EVENT_LAYOUT = 3;

        void onError(StreamSession session, int errorCode);

        void onMessage(StreamSession session, int event, LdMessage.Msg msg);

        void onLayout(StreamSession session, LdMessage.Msg msg);

        void onFrame(StreamSession session, ImageFrame frame);

        void onStats(StreamSession session, StreamStats stats);

        void onConnected(StreamSession session);
    }

    /**
     * All room, stream and control operations are delegated to this engine. Identifiers are turned
     * into strings with "" + value, so a null streamId reaches the engine as "null".
     */
    private Engine manager;
    private SessionConfig config;

    private SessionListener listener;

    public void setListener(SessionListener l) {
        listener = l;
    }

    public SessionConfig getConfig() {
        return config;
    }

    /**
     * 帧队列
     */
    private Queue<ImageFrame> frameQueue = new ConcurrentLinkedQueue<>();

    /**
     * Size of the last received frame. It stays zero until the first frame arrives, and while it
     * is zero layout notices are dropped.
     */
    private int frameWidth;
    private int frameHeight;

    private Engine.RoomListener roomListener;

    private Engine.PlayStreamListener streamListener;

    /**
     * One instance is reused for the whole session. Each notifyStats hands over the same object,
     * so a listener that keeps it sees later updates.
     */
    private StreamStats stats = new StreamStats();

    public StreamSession(Engine m) {
        manager = m;
    }

    /**
     * Also opens the dump file named after config.streamId, replacing any earlier file of that
     * name.
     */
    public void start(SessionConfig config) {
        this.config = config;
        firstFrameSeen = false;
        YuvFileWriter.open(config.streamId);
    }


    /**
     * 解除绑定
     * @param streamId
     * @param contextRole
     */
    public void unbindStream(String streamId,String contextRole){
        manager.unbindStream(streamId,contextRole);
    }

    /**
     * 发送控制信息
     * @param msg
     * @param receiveId
     */
    public void sendControl(String msg,String receiveId){
        manager.sendControl(msg,receiveId);
    }

    /**
     * 添加订阅
     * @param roomId
     * @param receiveStreamId
     * @param listener
     */
    public void addSubscriber(String roomId, String receiveStreamId, Engine.ControlDataListener listener){
        manager.addSubscriber(roomId,receiveStreamId,listener);
    }

    /**
     * 绑定
     * @param receiveId
     * @param receiveStreamId
     */
    public void  bindStream(String receiveId,String receiveStreamId){
        manager.bindStream(receiveId,receiveStreamId);
    }
    /**
     * Non-blocking: returns the oldest queued frame, or null when the queue is empty. In preview
     * mode frames are not queued, so the queue stays empty there.
     */
    public ImageFrame pollFrame() {
        ImageFrame format = frameQueue.poll();
        if (format == null) {
            return null;
        }
        return format;
    }

    /**
     * Returns true whenever manager is non-null; the outcome of the engine call is not checked.
     */
    public boolean muteAudio(boolean mute) {
        if (manager != null) {
            manager.mutePlayStreamAudio("" + config.streamId, mute);
            return true;
        }
        return false;
    }

    /**
     * Same contract as muteAudio, for video.
     */
    public boolean muteVideo(boolean mute) {
        if (manager != null) {
            manager.mutePlayStreamVideo("" + config.streamId, mute);
            return true;
        }
        return false;
    }

    /**
     * 监听房间事件
     */
    public void logInRoom(RoomListener l) {
        if (roomListener == null) {
            roomListener = new Engine.RoomListener() {
                @Override
                public void onConnect() {
                    // The room ID comes from config.contentRsp rather than config.roomId, so
                    // contentRsp must be set before the engine reports a connection.
                    l.onRoomEnter(config.contentRsp.getRoomID());
                }

                @Override
                public void onDisconnect() {
                    l.onRoomLeave(config.contentRsp.getRoomID());
                }

                @Override
                public void onKicked() {

                }

                @Override
                public void onRemoteUserUpdate(String roomId, String userId, String streamId1, boolean isPublish) {

                }

                @Override
                public void onRemoteStreamUpdate(String roomId, String userId, String streamId1, boolean isPublish) {

                }
            };
        }
        manager.addListener("" + config.roomId, roomListener);
    }

    /**
     * Removes both adapters directly from the engine's room and stream listener collections
     * instead of calling removeListener or removeFrameListener. A room or stream the engine
     * returns null for is skipped.
     */
    public void clear() {
        Engine.RoomInfo room = manager.getRoom("" + config.roomId);
        if (room != null) {
            room.listeners.remove(roomListener);
        }
        Engine.PlayStreamInfo stream = manager.getStream("" + config.streamId);
        if (stream != null) {
            stream.listeners.remove(streamListener);
        }
    }

    /**
     * Does nothing if logInRoom never ran. The adapter is kept, so logging in again reuses it.
     */
    public void logoutRoom() {
        if (roomListener != null) {
            manager.removeListener("" + config.roomId, roomListener);
        }
    }

    /**
     * 获取实时有序数据管理器
     * @param streamId
     * @return
     */
    public ZegoRealTimeSequentialDataManager getRealTimeDataManager(String streamId) {
        return manager.obtainDataManager(streamId);
    }

    /**
     * 清除帧队列
     */
    public void clearFrames() {
        if (frameQueue != null) {
            frameQueue.clear();
        }
    }

    /**
     * 订阅流信息
     * 多个流订阅后，将会回调到该监听
     */

    boolean firstFrameSeen;
    /**
     * Builds the stream adapter once and registers it on every call; the boolean returned by
     * addFrameListener is ignored.
     */
    public void subscribeStream() {
        if (streamListener == null) {
            streamListener = new Engine.PlayStreamListener() {
                @Override
                public void onConnect() {
                    notifyConnected();
                }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onError(int code) {
                // Keeps the engine's own code in the config and reports the fixed 10002 to the
                // listener.
                getConfig().errorCode = code;
                notifyError(10002);
            }

            @Override
            public void onVideoFrame(ImageFrame frame) {
                if (frame == null) {
                    return;
                }

                // The size is recorded before the preview check, so layout notices work in both
                // modes.
                frameWidth = frame.width;
                frameHeight = frame.height;

                // Outside preview the frame is both queued for pollFrame and passed to the
                // listener; in preview it is only passed on.
                if (!config.preview) {
                    if (frameQueue.size() >= MAX_QUEUED_FRAMES) {
                        frameQueue.clear();
                    }
                    frameQueue.offer(frame);
                    // The shared renderer gets them through StreamManager's onFrame.
                    notifyFrame(frame);
                } else {
                    notifyFrame(frame);
                }
            }

            @Override
            public void onSeiReceived(byte[] message) {
                LdMessage.Msg msg = null;
                // A payload that fails to parse is logged and dropped.
                try {
                    msg = LdMessage.Msg.parseFrom(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (msg == null) {
                    return;
                }

                switch (msg.getType()) {
                    case LayoutTypeNotify:
                        // Layout notices that arrive before any frame has given a size are
                        // dropped, not held. Otherwise the current frame size is copied into stats
                        // first, though notifyStats is not called here.
                        if (frameWidth != 0 && frameHeight != 0) {
                            stats.width = frameWidth;
                            stats.height = frameHeight;
                            notifyLayout(msg);
                        }
                        break;
                    default:
                        // Other notices the device sends with its picture (who operates it, its windows).
                        notifyMessage(SessionListener.EVENT_MESSAGE, msg);
                }
            }

            @Override
            public void onStreamExtraInfo(String s) {
                try {
                    // Only resourceType is read. For {"resourceType":"p2p"}, stats.resourceType
                    // becomes "p2p", which StreamStats shows as connected. Text without that key
                    // sends no stats update, and text that is not JSON is logged and ignored.
                    JSONObject object = new JSONObject(s);
                    if (object.has("resourceType")) {
                        String resourceType = object.optString("resourceType");

                        stats.resourceType = resourceType;
                        notifyStats(stats);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onQualityUpdate(ZegoPlayStreamQuality zegoPlayStreamQuality) {
                // Each quality report replaces the previous one. The engine's network time and the
                // current IDs are stored alongside it before the shared stats are sent.
                stats.quality = zegoPlayStreamQuality;
                stats.bitrateSample = manager.getNetworkTime();
                stats.streamId = "" + config.streamId;
                stats.roomId = "" + config.roomId;


                notifyStats(stats);
            }
        };
        }

        manager.addFrameListener("" + config.roomId, "" + config.streamId, streamListener);
    }

    /**
     * The adapter is kept, so subscribeStream can register it again.
     */
    public void unsubscribeStream() {
        if (streamListener != null) {
            manager.removeFrameListener("" + config.roomId, "" + config.streamId, streamListener);
        }
    }

    /**
     * All notify helpers drop the event while no SessionListener is set.
     */
    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(this, errorCode);
        }
    }

    private void notifyMessage(int event, LdMessage.Msg msg) {
        if (listener != null) {
            listener.onMessage(this, event, msg);
        }
    }

    private void notifyFrame(ImageFrame frame) {
        if (listener != null) {
            listener.onFrame(this, frame);
        }
    }

    private void notifyConnected() {
        if (listener != null) {
            listener.onConnected(this);
        }
    }

    private void notifyLayout(LdMessage.Msg msg) {
        if (listener != null) {
            listener.onLayout(this, msg);
        }
    }

    private void notifyStats(StreamStats s) {
        if (listener != null) {
            listener.onStats(this, s);
        }
    }

    @Override
    public String toString() {
        return config.toString();
    }

}
