// Stand-in for the ZEGO Express SDK: video codec ids.
package im.zego.zegoexpress.constants;

public enum ZegoVideoCodecID {
    H265
}
