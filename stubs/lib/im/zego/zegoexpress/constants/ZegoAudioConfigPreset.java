// Stand-in for the ZEGO Express SDK: audio config presets.
package im.zego.zegoexpress.constants;

public enum ZegoAudioConfigPreset {
    BASIC_QUALITY
}
