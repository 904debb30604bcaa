// Stand-in for a cloud device's video content: its own ZEGO participant publishes the content's stream and sends a frame and the layout (SEI) on it.
package standin;

import com.ld.cloud.core.LdMessage;

import com.google.protobuf.InvalidProtocolBufferException;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** One started content of a device; a frame and the layout go out every {@link #PERIOD_MS} until the content is freed. */
class DeviceStream {
    static final long PERIOD_MS = 200;
    private static final Map<String, DeviceStream> RUNNING = new ConcurrentHashMap<>();

    private final long channelId;
    private final ZegoExpressEngine engine = new ZegoExpressEngine();
    private final Timer timer = new Timer("device-stream", true);
    private ZegoRealTimeSequentialDataManager control;

    private DeviceStream(long channelId) {
        this.channelId = channelId;
    }

    /**
     * Publishes the stream in the device's room (its channel id) and sends a gray frame of the player's size with the layout (and the window info that the device tells with it);
     * what the app sends on its control stream (touches, keys, mouse) goes to {@code input}.
     */
    static void start(long channelId, String streamId, String controlStreamId, List<LdMessage.Msg> input, int width, int height, Supplier<List<LdMessage.Msg>> layout) {
        DeviceStream stream = new DeviceStream(channelId);
        String room = String.valueOf(channelId);
        stream.engine.loginRoom(room, new ZegoUser("device-" + channelId, "device"), new ZegoRoomConfig());
        ZegoRealTimeSequentialDataManager control = stream.control = stream.engine.createRealTimeSequentialDataManager(room);
        control.setEventHandler(new IZegoRealTimeSequentialDataEventHandler() {
            @Override
            public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager manager, byte[] data, String streamID) {
                try {
                    input.add(LdMessage.Msg.parseFrom(data));
                } catch (InvalidProtocolBufferException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // a device reads its control stream once: the content started last takes it over from the older ones
        for (DeviceStream s : RUNNING.values()) if (s.channelId == channelId) s.control.stopSubscribing(controlStreamId);
        control.startSubscribing(controlStreamId);
        ZegoPublisherConfig config = new ZegoPublisherConfig();
        config.roomID = room;
        stream.engine.startPublishingStream(streamId, config, ZegoPublishChannel.MAIN);
        ByteBuffer frame = ByteBuffer.allocateDirect(width * height * 3 / 2);
        while (frame.hasRemaining()) frame.put((byte) 0x80);
        ZegoVideoFrameParam param = new ZegoVideoFrameParam();
        param.width = width;
        param.height = height;
        param.strides = new int[]{width, width / 2, width / 2};
        stream.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                frame.rewind();
                stream.engine.sendCustomVideoCaptureRawData(frame, frame.capacity(), param, System.currentTimeMillis(), ZegoPublishChannel.MAIN);
                for (LdMessage.Msg sei : layout.get()) stream.engine.sendSEI(sei.toByteArray(), ZegoPublishChannel.MAIN);
            }
        }, 0, PERIOD_MS);
        DeviceStream old = RUNNING.put(streamId, stream);
        if (old != null) old.stop();
    }

    /** Frees every content of the device: its streams stop and leave the room. */
    static void stopAll(long channelId) {
        RUNNING.values().removeIf(s -> {
            if (s.channelId != channelId) return false;
            s.stop();
            return true;
        });
    }

    private void stop() {
        timer.cancel();
        engine.destroyRealTimeSequentialDataManager(control);
        engine.logoutRoom(String.valueOf(channelId));
    }
}
