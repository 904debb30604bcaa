// Stand-in for the ZEGO Express SDK: a range scene (no scene is ever created here).
package im.zego.zegoexpress;

public abstract class ZegoRangeScene {
}
