// Stand-in for the ZEGO Express SDK: audio frame parameters (no audio frames flow here).
package im.zego.zegoexpress.entity;

public class ZegoAudioFrameParam {
}
