// Stand-in for the ZEGO Express SDK: the stream controls of a range scene.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;
import im.zego.zegoexpress.entity.ZegoCanvas;

public abstract class ZegoRangeSceneStream {
    public abstract boolean setEventHandler(IZegoRangeSceneStreamEventHandler handler);

    public abstract int setReciveRange(float receiveRange);

    public abstract int updatePlayingCanvas(String userID, ZegoCanvas canvas);

    public abstract int enableRangeSpatializer(boolean enable);

    public abstract int mutePlayAudio(String streamID, boolean mute);

    public abstract int mutePlayVideo(String streamID, boolean mute);
}
