// Stand-in for the ZEGO Express SDK: result of sending real-time sequential data.
package im.zego.zegoexpress.callback;

public interface IZegoRealTimeSequentialDataSentCallback {
    void onRealTimeSequentialDataSent(int errorCode);
}
