// Stand-in for the ZEGO Express SDK: publisher config.
package im.zego.zegoexpress.entity;

public class ZegoPublisherConfig {
    public String roomID;
}
