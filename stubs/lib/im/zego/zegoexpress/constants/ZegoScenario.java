// Stand-in for the ZEGO Express SDK: engine scenarios.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL, COMMUNICATION, LIVE
}
