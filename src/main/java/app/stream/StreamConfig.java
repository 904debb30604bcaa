/*
 * Mutable holder of publish and play settings: identifiers, flags, layout count, video size,
 * bitrate, frame rate and capture mode. Preset sizes and rate limits are kept as constants. Fields
 * are public and set directly; the boolean flags start false and the numbers start at zero.
 */
package app.stream;

/**
 * 推拉流配置
 */
public class StreamConfig {

    /**
     * 设备号
     */
    public String deviceId;
    /**
     * 房间号
     */
    public String roomId;
    /**
     * 流ID
     */
    public String streamId;

    /**
     * 是否共享
     */
    public boolean shared = false;

    /**
     * 是否预览
     */
    public boolean preview = false;

    /**
     * 是否同时开启控制流,默认关闭
     */
    public boolean control = false;

    public String controlStreamId;

    /**
     *层叠数量
     */
    public int layoutCount;
     /**
     * 对端流ID
     */
    public String receiveStreamId;



    /**
     * 视频宽度
     */
    public int width;
    /**
     * 视频高度
     */
    public int height;
    /**
     * 推流视频码率
     */
    public int bitrate;
    /**
     * 帧率
     */
    public int fps;

    /**
     * The first three presets are 16:9 (1920/1080 = 1280/720 = 640/360 ≈ 1.78). The low preset,
     * 416x240, is about 1.73. The preview preset equals the HD one.
     */
    public static final int FULL_HD_WIDTH = 1920;
    public static final int FULL_HD_HEIGHT = 1080;

    public static final int HD_WIDTH = 1280;
    public static final int HD_HEIGHT = 720;

    public static final int SD_WIDTH = 640;
    public static final int SD_HEIGHT = 360;

    public static final int LOW_WIDTH = 416;
    public static final int LOW_HEIGHT = 240;

    public static final int DEFAULT_FPS = 30;
    /**
     * Rates are in kilobits per second, as the names state: the default of 1000 is twice the low
     * rate and a fifth of the maximum.
     */
    public static final int DEFAULT_BITRATE_KBPS = 1000;

    public static final int LOW_BITRATE_KBPS = 500;

    public static final int MAX_FPS = 60;
    public static final int MAX_BITRATE_KBPS = 5000;

    public static final int PREVIEW_WIDTH = 1280;
    public static final int PREVIEW_HEIGHT = 720;

    /**
     * 捕捉模式
     */
    public int captureMode;


    /**
     * Labels shared, preview and control as isShare, isPreview and isControl, and leaves out
     * receiveStreamId.
     */
    @Override
    public String toString() {
        return "StreamConfig{" +
                "deviceId='" + deviceId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", isShare=" + shared +
                ", isPreview=" + preview +
                ", isControl=" + control +
                ", controlStreamId='" + controlStreamId + '\'' +
                ", layoutCount=" + layoutCount +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", fps=" + fps +
                ", captureMode=" + captureMode +
                '}';
    }
}
