// Stand-in for the ZEGO Express SDK: a position in a range scene.
package im.zego.zegoexpress.entity;

public class ZegoPosition {
}
