// Stand-in for the ZEGO Express SDK: range scene device states, indexed by the code a scene reports.
package im.zego.zegoexpress.constants;

public enum ZegoDeviceState {
    CLOSED, OPEN
}
