// Stand-in for the ZEGO Express SDK: range scene stream states, indexed by the code a scene reports.
package im.zego.zegoexpress.constants;

public enum ZegoStreamState {
    STOPPED, PUBLISHING, PLAYING
}
