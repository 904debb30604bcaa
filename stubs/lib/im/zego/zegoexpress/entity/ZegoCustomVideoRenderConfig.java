// Stand-in for the ZEGO Express SDK: custom video render config.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormatSeries;

public class ZegoCustomVideoRenderConfig {
    public ZegoVideoFrameFormatSeries frameFormatSeries;
    public ZegoVideoBufferType bufferType;
}
