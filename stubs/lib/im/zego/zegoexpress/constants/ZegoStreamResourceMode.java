// Stand-in for the ZEGO Express SDK: stream resource modes.
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    DEFAULT
}
