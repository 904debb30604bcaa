// Stand-in for the ZEGO Express SDK: sound level info.
package im.zego.zegoexpress.entity;

public class ZegoSoundLevelInfo {
}
