// Stand-in for the ZEGO Express SDK: result of a range scene request.
package im.zego.zegoexpress.callback;

public interface IZegoRangeSceneSendCustomCommandCallback {
    void onSendCustomCommandCallback(int errorCode);
}
