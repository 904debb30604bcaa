/*
 * Holds shared constants under the tag com.wx.wheelview: integer values, two of them -1, and
 * colors parsed once, when the class loads, from hex strings.
 */
package com.wx.wheelview.common;

import android.graphics.Color;

public class a_2 {

    public static final String TAG = "com.wx.wheelview";
    public static final int cYC = 256;
    public static final int cYD = 300;
    public static final int cYm = 20;
    public static final int cYn = 20;
    public static final int cYo = 100;
    public static final int cYp = 101;
    public static final int cYq = 50;
    public static final int cYr = -1;
    public static final int cYt = -1;

    /**
     * Color.parseColor turns each six-digit hex string into an opaque ARGB int; the eight-digit
     * string used for cYz carries its own alpha byte.
     */
    public static final int cYs = Color.parseColor("#dddddd");

    public static final int cYv = 45;

    public static final int cYu = Color.parseColor("#83cde6");
    public static final float cYy = 0.7f;
    public static final int cYz = Color.parseColor("#f0cfcfcf");
    public static final int cYw = Color.BLACK;

    public static final int cYA = Color.parseColor("#b5b5b5");
    public static final int cYB = Color.parseColor("#666666");

    public static final int cYx = 16;

    /**
     * cYE reuses cYu, so both hold the same color int.
     */
    public static final int cYE = cYu;

}
