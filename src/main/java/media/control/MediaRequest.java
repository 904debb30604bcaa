/*
 * Describes one play, preview or record request: a tag, a scene, the items to show, and stream
 * options that callers set on the public fields. The constructor picks a device id from the first
 * item, switching to its channel id when the device is shared with an active link, and derives
 * controlStreamId from it through StreamManager. An empty item list leaves these at their
 * defaults. Items compare equal by device alone, so list lookups and removals match any item for
 * the same device.
 */
package media.control;

import android.view.TextureView;

import com.prinono.cloud.core.device.CloudDevice;

import app.stream.StreamManager;
import app.stream.StreamSession;

import java.util.List;
import java.util.Objects;

public class MediaRequest {

    /**
     * Scene values read by the is...Scene helpers; live and replay preview both count as preview.
     */
    public static final int SCENE_PLAY = 1;
    public static final int SCENE_LIVE_PREVIEW = 2;
    public static final int SCENE_RECORD = 3;
    public static final int SCENE_REPLAY_PREVIEW = 4;
    public static final int STREAM_CONFIG_LOW = 1;
    public static final int STREAM_CONFIG_HIGH = 4;
    public static final int LAYOUT_SINGLE = 1;
    public static final int LAYOUT_GRID = 9;
    public static final int CONTENT_TYPE_NONE = 0;
    public static final int CONTENT_TYPE_GAME = 2;
    public static final int CAPTURE_MODE_NONE = 0;
    public static final int CAPTURE_MODE_ON = 1;
    public String tag;
    public MediaRequestListener mediaRequestListener;
    public int scene;
    public String deviceId;
    public List<MediaRequestItem> mediaRequestItems;
    /**
     * Null when the item list was empty.
     */
    public MediaRequestItem firstMediaRequestItem;

    public int contentType;
    public int layoutType;
    public int streamConfig;
    public int action;
    public int captureMode;
    public double cursorX;
    public double cursorY;
    public boolean cursorCapture;
    /**
     * Stays empty when there are no items; otherwise it is the client id of the chosen device id.
     */
    public String controlStreamId = "";
    public long wjRoomId = -1;

    public MediaRequest(String tag, int scene, List<MediaRequestItem> mediaRequestItems) {
        this.tag = tag;
        this.scene = scene;
        this.mediaRequestItems = mediaRequestItems;
        // The list must not be null; an empty list is caught below and leaves deviceId null,
        // firstMediaRequestItem null and controlStreamId empty.
        try {
            this.firstMediaRequestItem = mediaRequestItems.get(0);
            deviceId = firstMediaRequestItem.player.deviceId;
            // A shared device with an active link is addressed by its channel id instead of its
            // device id, so its stream id follows the channel.
            if (firstMediaRequestItem.player.isShared() && firstMediaRequestItem.player.linkInfo.isActive()) {
                deviceId = firstMediaRequestItem.player.channelId;
            }
            controlStreamId = StreamManager.getClientId(deviceId);
        } catch (IndexOutOfBoundsException ignored) {
            // request without items
        }
    }

    public boolean isPlayScene() {
        return scene == SCENE_PLAY;
    }

    public boolean isLivePreview() {
        return scene == SCENE_LIVE_PREVIEW;
    }

    public boolean isReplayPreview() {
        return scene == SCENE_REPLAY_PREVIEW;
    }

    public boolean isRecordScene() {
        return scene == SCENE_RECORD;
    }

    public boolean isPreview() {
        return isLivePreview() || isReplayPreview();
    }

    @Override
    public String toString() {
        return "MediaRequest{" +
                "tag='" + tag + '\'' +
                ", scene=" + scene +
                ", deviceId='" + deviceId + '\'' +
                ", mediaRequestItems=" + mediaRequestItems +
                ", firstMediaRequestItem=" + firstMediaRequestItem +
                ", mediaRequestListener=" + mediaRequestListener +
                ", contentType=" + contentType +
                ", layoutType=" + layoutType +
                ", streamConfig=" + streamConfig +
                ", action=" + action +
                ", captureMode=" + captureMode +
                ", cursorX=" + cursorX +
                ", cursorY=" + cursorY +
                ", cursorCapture=" + cursorCapture +
                ", controlStreamId='" + controlStreamId + '\'' +
                ", wjRoomId=" + wjRoomId +
                '}';
    }

    public interface MediaRequestListener {
        void onMediaEvent(StreamSession item);

        void onMediaEvent(StreamSession item, int state);
    }

    public static class MediaRequestItem {
        public CloudDevice player;
        public TextureView textureView;
        public int drawRotation;
        public boolean isAdded = false;
        public boolean isCallback = false;
        public MediaListener onMediaListener;

        @Override
        public String toString() {
            return "MediaRequestItem{" +
                    "player=" + player +
                    ", textureView=" + textureView +
                    ", drawRotation=" + drawRotation +
                    ", isAdded=" + isAdded +
                    ", isCallback=" + isCallback +
                    ", onMediaListener=" + onMediaListener +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MediaRequestItem that = (MediaRequestItem) o;
            // Only the device is compared, so two items drawing the same device into different
            // views are equal; hashCode hashes the same single field to stay consistent.
            return Objects.equals(player, that.player);
        }

        @Override
        public int hashCode() {
            return Objects.hash(player);
        }
    }

}
