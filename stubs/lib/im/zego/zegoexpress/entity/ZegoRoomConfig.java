// Stand-in for the ZEGO Express SDK: room login config.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public boolean isUserStatusNotify;
}
