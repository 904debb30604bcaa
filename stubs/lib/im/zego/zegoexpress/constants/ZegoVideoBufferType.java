// Stand-in for the ZEGO Express SDK: custom render buffer types.
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType {
    RAW_DATA
}
