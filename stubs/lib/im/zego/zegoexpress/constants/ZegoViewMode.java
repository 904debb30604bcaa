// Stand-in for the ZEGO Express SDK: canvas view modes.
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FILL, SCALE_TO_FILL;

    public int value() {
        return ordinal();
    }
}
