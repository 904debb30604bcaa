// Stand-in for the ZEGO Express SDK: custom render frame format series.
package im.zego.zegoexpress.constants;

public enum ZegoVideoFrameFormatSeries {
    YUV
}
