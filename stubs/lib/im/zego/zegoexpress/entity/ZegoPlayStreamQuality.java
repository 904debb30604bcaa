// Stand-in for the ZEGO Express SDK: quality report of a played stream.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;

public class ZegoPlayStreamQuality {
    public ZegoStreamQualityLevel level = ZegoStreamQualityLevel.UNKNOWN;
    public int delay;
    public int peerToPeerDelay;
    public int rtt;
    public double packetLostRate;
    public double peerToPeerPacketLostRate;
    public double videoKBPS;
    public double videoRecvFPS;
    public double videoDecodeFPS;
    public double videoRenderFPS;
    public int videoCumulativeBreakCount;
    public int videoCumulativeBreakTime;
    public int videoCumulativeDecodeTime;
}
