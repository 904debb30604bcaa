package app.stream;

import app.util.AppContext;
import app.util.StatFormat;

import com.ld.playstream.R;

import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;

import java.text.DecimalFormat;

/**
 * Holds the latest quality data of one play stream and formats it into two localized text
 * summaries. StreamSession fills quality, resourceType, width, height and the IDs;
 * getNetworkSummary and getDetailedSummary read them and take their labels from
 * AppContext.context. While quality is null, every quality figure is shown as 0. Neither summary
 * reads timestamp or bitrateSample.
 */
public class StreamStats {
    public long timestamp;
    public long bitrateSample;
    public ZegoPlayStreamQuality quality;
    public String resourceType;
    public int width;
    public int height;
    public String roomId;
    public String streamId;

    /**
     * Network delay is peerToPeerDelay minus quality.delay, so 120 and 40 give 80, printed as
     * "80.00". The "#.00" pattern always shows two decimals but no leading zero, so 0.5 prints as
     * ".50".
     */
    public String getNetworkSummary() {
        DecimalFormat fnum = new DecimalFormat("#.00");

        StringBuffer sb = new StringBuffer();

        double delay = 0;
        if (quality != null) {
            delay = quality.peerToPeerDelay;
        }

        double netDelay = 0;
        if (quality != null) {
            netDelay = delay - quality.delay;
        }

        String connected = AppContext.context.getString(R.string.stream_flase);
        // The stream counts as connected only when resourceType is exactly "p2p"; null or any
        // other value gives the negative label.
        if ("p2p".equals(resourceType)) {
            connected = AppContext.context.getString(R.string.stream_true);
        }

        sb.append(AppContext.context.getString(R.string.network_speed) + fnum.format(quality != null ? quality.videoKBPS : 0) + " kb/s\n")
                .append(AppContext.context.getString(R.string.network_delay) + ": " + fnum.format(netDelay) + " ms\n")
                .append(AppContext.context.getString(R.string.network_connected) + ": " + connected);
        return sb.toString();
    }


    public String getDetailedSummary() {
        // The "#" pattern prints whole numbers, so a render rate of 29.6 shows as 30. Figures that
        // don't go through fnum are appended as they are, and loss rates go through
        // StatFormat.formatRate.
        DecimalFormat fnum = new DecimalFormat("#");

        StringBuffer sb = new StringBuffer();
        sb.append(AppContext.context.getString(R.string.video_rendering_frame_rate) + fnum.format(quality != null ? quality.videoRenderFPS : 0) + " f/s\n")
                .append(AppContext.context.getString(R.string.video_recv_frame_rate) + fnum.format(quality != null ? quality.videoRecvFPS : 0) + " f/s\n")
                .append(AppContext.context.getString(R.string.video_decode_frame_rate) + fnum.format(quality != null ? quality.videoDecodeFPS : 0) + " f/s\n")
                .append(AppContext.context.getString(R.string.packet_loss_probability) + StatFormat.formatRate(quality != null ? quality.packetLostRate : 0) + "\n")
                .append(AppContext.context.getString(R.string.end_to_end_delay) + (quality != null ? quality.peerToPeerDelay : 0) + " ms\n")
                .append(AppContext.context.getString(R.string.s_to_c_delay) + (quality != null ? quality.rtt : 0) + " ms\n")
                .append(AppContext.context.getString(R.string.end_to_end_packet_loss) + StatFormat.formatRate(quality != null ? quality.peerToPeerPacketLostRate : 0) + "\n")
                .append(AppContext.context.getString(R.string.pull_stream_quality_level) + (quality != null ? quality.level : 0) + "\n")
                .append(AppContext.context.getString(R.string.play_delay) + (quality != null ? quality.delay : 0) + " ms\n")
                .append(AppContext.context.getString(R.string.cumulative_number_of_video_delays) + (quality != null ? quality.videoCumulativeBreakCount : 0) + "\n")
                .append(AppContext.context.getString(R.string.cumulative_video_card_is_suddenly_long) + (quality != null ? quality.videoCumulativeBreakTime : 0) + " ms\n")
                .append(AppContext.context.getString(R.string.cumulative_video_decoding_duration) + (quality != null ? quality.videoCumulativeDecodeTime : 0) + " ms\n");

        // Width and height stay 0x0 until a layout notice copies the frame size in.
        sb.append(AppContext.context.getString(R.string.video_source) + width + "x" + height + "\n");
        // A missing room or stream ID is shown as a fixed run of zeros instead of "null".
        if (roomId != null) {
            sb.append(AppContext.context.getString(R.string.room_number_colon) + roomId + "\n");
        } else {
            sb.append(AppContext.context.getString(R.string.room_number_colon) + "0000000000000000000" + "\n");
        }

        if (streamId != null) {
            sb.append(AppContext.context.getString(R.string.video_stream) + streamId + "\n");
        } else {
            sb.append(AppContext.context.getString(R.string.video_stream) + "0000000000000000000" + "\n");
        }
        return sb.toString();
    }

}
