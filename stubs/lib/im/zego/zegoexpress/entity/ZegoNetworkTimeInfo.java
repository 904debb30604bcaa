// Stand-in for the ZEGO Express SDK: network time.
package im.zego.zegoexpress.entity;

public class ZegoNetworkTimeInfo {
    public long timestamp;
}
