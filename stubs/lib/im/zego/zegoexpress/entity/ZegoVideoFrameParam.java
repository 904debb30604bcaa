// Stand-in for the ZEGO Express SDK: parameters of a raw video frame.
package im.zego.zegoexpress.entity;

public class ZegoVideoFrameParam {
    public int width;
    public int height;
    public int[] strides;
}
