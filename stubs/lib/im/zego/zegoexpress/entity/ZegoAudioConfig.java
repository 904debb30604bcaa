// Stand-in for the ZEGO Express SDK: audio config.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoAudioConfigPreset;

public class ZegoAudioConfig {
    public ZegoAudioConfigPreset preset;
    public ZegoAudioCodecID codecID;

    public ZegoAudioConfig(ZegoAudioConfigPreset preset) {
        this.preset = preset;
    }
}
