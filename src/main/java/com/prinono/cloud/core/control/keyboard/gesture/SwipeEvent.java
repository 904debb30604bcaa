/*
 * Value object for one scroll or swipe step, holding direction constants, start and end points and
 * events, distances, velocities, pointer count, angle and time, plus helpers that map an angle to
 * a direction and format the step as text.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.view.MotionEvent;

public class SwipeEvent {
    public static final int NONE = 0;

    public static final int LEFT = 1;

    public static final int UP = 2;

    public static final int RIGHT = 3;

    public static final int DOWN = 4;

    /**
     * One of NONE, LEFT, UP, RIGHT or DOWN.
     */
    public int type;

    public MotionEvent startEvent;

    public MotionEvent endEvent;

    public float startX;
    public float startY;

    public float endX;
    public float endY;

    public float distanceX;

    public float distanceY;

    public float velocityX;

    public float velocityY;

    public int pointerCount;

    public long timestamp;

    public int angle;

    /**
     * Reads coordinates from startEvent and endEvent, so both must be set before calling.
     */
    public String getValue() {
        return String.format("f:%d, angle:%d, velocityX:%f, velocityY:%f, dx:%f, dy:%f, x1:%f, x2:%f, y1:%f, y2:%f", pointerCount, angle, velocityX, velocityY, distanceX, distanceY, startEvent.getX(), endEvent.getX(), startEvent.getY(), endEvent.getY());
    }

    /**
     * With tweenAngle 45: 45 to 135 is UP, strictly between 135 and 225 is LEFT, 225 to 315 is
     * DOWN, and everything else, including values below 0 or above 360, is RIGHT; so 200 gives
     * LEFT and 10 gives RIGHT, while boundary values go to UP or DOWN.
     */
    public static int directionOf(float rawAngle, int tweenAngle){
        if (rawAngle >= tweenAngle && rawAngle <= 180 - tweenAngle) {
            return UP;
        } else if (rawAngle > 180 - tweenAngle && rawAngle < 180 + tweenAngle) {
            return LEFT;
        } else if (rawAngle >= 180 + tweenAngle && rawAngle <= 360 - tweenAngle) {
            return DOWN;
        } else {
            return RIGHT;
        }
    }

    /**
     * Maps the direction constants to Chinese labels; any other value yields the error label.
     */
    public static String typeName(int type){
        switch (type) {
            case 0:
                return "未知";
            case 1:
                return "向左";
            case 2:
                return "向上";
            case 3:
                return "向右";
            case 4:
                return "向下";
            default:
                return "错误";
        }
    }

    /**
     * Multi-line summary whose fields are separated with %n, listing direction, fingers, angle,
     * distance and velocity.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("%s滑动：类型%n%d：手指%n%d：角度%nx：%f,  y:%f：距离%nx:%f,    y:%f：速度", typeName(type), pointerCount, angle, distanceX, distanceY, velocityX, velocityY));

        return sb.toString();
    }
}
