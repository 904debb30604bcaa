// Stand-in for the ZEGO Express SDK: a range scene's config.
package im.zego.zegoexpress.entity;

public class ZegoSceneConfig {
}
