/*
 * Callback contract for a stream item. startStream carries the room, size, background colour and
 * texture renderer, while state changes and channel messages arrive through the other methods. The
 * constants name status, error and message ids.
 */
package media.control;

import com.ld.cloud.core.LdMessage;

import app.stream.StreamStats;
import video.render.TextureRenderer;

public interface MediaListener {

    int STATUS_NONE = 0;
    int ERROR_STREAM_START = 20001;
    int ERROR_STREAM_STOP = 20002;

    int MSG_CLIPBOARD_NOTIFY = 10001;
    int MSG_ID_SECOND = 10002;
    int MSG_ID_THIRD = 10003;
    int MSG_ID_FOURTH = 10004;
    int MSG_ID_FIFTH = 10005;

    void startStream(int msgId, String clientId, String roomId, int width, int height, int backgroundColor, TextureRenderer textureRenderer);

    void onStateChanged(StreamStats streamStatus);

    void onMessageResponse(int msgId, LdMessage.Msg msg);

    void onMessage(int msgId, LdMessage.Msg msg);
}
