// Stand-in for the ZEGO Express SDK: video mirror modes.
package im.zego.zegoexpress.constants;

public enum ZegoVideoMirrorMode {
    BOTH_MIRROR
}
