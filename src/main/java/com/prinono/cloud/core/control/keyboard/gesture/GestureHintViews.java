/*
 * Plain holder of view references for the gesture hint overlay: a root layout, four direction
 * hints with up and down icons, scale-in, scale-out and rotate hints, two tap hints and a
 * long-press hint.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.view.View;
import android.widget.ImageView;

public class GestureHintViews {
    public View layoutView;

    public View gestureHintUp;
    public View gestureHintDown;
    public View gestureHintLeft;
    public View gestureHintRight;
    public ImageView iconUp;
    public ImageView iconDown;

    public View gestureHintScaleIn;
    public View gestureHintScaleOut;
    public ImageView iconScale;
    public View gestureHintRotate;

    public View gestureHintTapA;
    public View gestureHintTapB;
    public View gestureHintLongPress;
}
