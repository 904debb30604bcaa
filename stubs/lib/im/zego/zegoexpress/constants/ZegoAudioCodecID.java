// Stand-in for the ZEGO Express SDK: audio codec ids.
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    LOW3
}
