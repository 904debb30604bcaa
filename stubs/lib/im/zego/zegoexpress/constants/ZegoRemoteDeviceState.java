// Stand-in for the ZEGO Express SDK: remote device states (no device reports them here).
package im.zego.zegoexpress.constants;

public enum ZegoRemoteDeviceState {

}
