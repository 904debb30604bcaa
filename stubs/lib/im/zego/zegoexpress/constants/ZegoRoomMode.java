// Stand-in for the ZEGO Express SDK: room modes.
package im.zego.zegoexpress.constants;

public enum ZegoRoomMode {
    MULTI_ROOM
}
