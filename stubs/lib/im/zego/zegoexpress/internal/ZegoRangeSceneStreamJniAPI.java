// Stand-in for the ZEGO Express SDK: the native range scene stream calls; there is no native engine, so each reports success and does nothing.
package im.zego.zegoexpress.internal;

class ZegoRangeSceneStreamJniAPI {
    static int setReciveRange(int handle, float receiveRange) {
        return 0;
    }

    static int updatePlayingCanvas(int handle, String userID, Object view, int viewMode, int backgroundColor) {
        return 0;
    }

    static int enableRangeSpatializer(int handle, boolean enable) {
        return 0;
    }

    static int mutePlayAudio(int handle, String streamID, boolean mute) {
        return 0;
    }

    static int mutePlayVideo(int handle, String streamID, boolean mute) {
        return 0;
    }
}
