// Stand-in for the ZEGO Express SDK's real-time sequential data manager: data broadcast on a stream reaches the managers of the same room in this process that subscribe to that stream.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataSentCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data here passes only between manager objects inside one process, with no network or server,
 * whereas the SDK sends it through its servers to subscribers on other devices.
 */
public class ZegoRealTimeSequentialDataManager {
    private final ZegoExpressEngine engine;
    private final String roomID;
    private final Set<String> subscribed = new HashSet<>();
    private final Set<String> broadcasting = new HashSet<>();
    private IZegoRealTimeSequentialDataEventHandler eventHandler;
    boolean destroyed;

    ZegoRealTimeSequentialDataManager(ZegoExpressEngine engine, String roomID) {
        this.engine = engine;
        this.roomID = roomID;
    }

    public void setEventHandler(IZegoRealTimeSequentialDataEventHandler handler) {
        eventHandler = handler;
    }

    public void startSubscribing(String streamID) {
        synchronized (ZegoExpressEngine.LOCK) {
            subscribed.add(streamID);
        }
    }

    public void stopSubscribing(String streamID) {
        synchronized (ZegoExpressEngine.LOCK) {
            subscribed.remove(streamID);
        }
    }

    public void startBroadcasting(String streamID) {
        synchronized (ZegoExpressEngine.LOCK) {
            broadcasting.add(streamID);
        }
    }

    public void stopBroadcasting(String streamID) {
        synchronized (ZegoExpressEngine.LOCK) {
            broadcasting.remove(streamID);
        }
    }

    /** Each receiver gets its own copy on the main thread; the callback then gets 0, or an error if the stream is not broadcast. */
    public void sendRealTimeSequentialData(byte[] data, String streamID, IZegoRealTimeSequentialDataSentCallback callback) {
        int errorCode = 0;
        synchronized (ZegoExpressEngine.LOCK) {
            if (destroyed || !broadcasting.contains(streamID)) {
                errorCode = ZegoExpressEngine.ERROR_NOT_BROADCASTING;
            } else {
                List<ZegoRealTimeSequentialDataManager> receivers = new ArrayList<>();
                for (ZegoExpressEngine participant : ZegoExpressEngine.PARTICIPANTS) {
                    for (ZegoRealTimeSequentialDataManager m : participant.managers) {
                        if (m != this && m.roomID.equals(roomID) && m.subscribed.contains(streamID)) receivers.add(m);
                    }
                }
                for (ZegoRealTimeSequentialDataManager m : receivers) {
                    byte[] copy = data.clone();
                    m.engine.main.post(() -> {
                        IZegoRealTimeSequentialDataEventHandler handler = m.eventHandler;
                        if (handler != null && !m.destroyed) handler.onReceiveRealTimeSequentialData(m, copy, streamID);
                    });
                }
            }
        }
        if (callback != null) {
            int result = errorCode;
            engine.main.post(() -> callback.onRealTimeSequentialDataSent(result));
        }
    }
}
