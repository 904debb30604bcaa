// Stand-in for the ZEGO Express SDK: user/stream list update types.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
