// Stand-in for the ZEGO Express SDK: room extra info (none is set here).
package im.zego.zegoexpress.entity;

public class ZegoRoomExtraInfo {
}
