// Stand-in for the ZEGO Express SDK: stream events (none are raised here).
package im.zego.zegoexpress.constants;

public enum ZegoStreamEvent {

}
