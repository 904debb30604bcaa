// Stand-in for the ZEGO Express SDK: range scene states, indexed by the code a scene reports.
package im.zego.zegoexpress.constants;

public enum ZegoSceneState {
    LOGOUT, LOGGING, LOGGED
}
