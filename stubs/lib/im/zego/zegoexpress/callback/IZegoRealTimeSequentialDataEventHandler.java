// Stand-in for the ZEGO Express SDK: receives real-time sequential data of subscribed streams.
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;

public abstract class IZegoRealTimeSequentialDataEventHandler {
    public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager manager, byte[] data, String streamID) {
    }
}
