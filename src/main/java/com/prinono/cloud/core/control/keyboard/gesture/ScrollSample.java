package com.prinono.cloud.core.control.keyboard.gesture;

/**
 * One recorded scroll position with its wall-clock time.
 */
public class ScrollSample {

    // 时间戳，以毫秒为单位
    public long timestamp;

    // 滚动的 X 值
    public float scrollX;

    // 滚动的 Y 值
    public float scrollY;
}
