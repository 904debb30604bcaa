// Stand-in for the ZEGO Express SDK: publish channels.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN, FOURTH
}
