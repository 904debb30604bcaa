/*
 * Turns Android MotionEvents into LdMessage multi-touch requests whose points are normalised to
 * the 0..1 range and rotated to match the remote screen. A map keyed by pointer id holds every
 * pointer still down between calls: each event updates the points it touches, the request then
 * carries every stored point, and points marked released are removed afterwards, so a lift is
 * reported once. updateScreenInfo sets the rotation and screen size that the normalisation reads,
 * and each request gets the next value of a per-instance counter.
 */
package com.prinono.cloud.core.control.keyboard;

import android.view.MotionEvent;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.log.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class TouchSenderBase {

    /**
     * Pointer id to last sent position and state; an entry lives from its down until the request
     * that reports its release.
     */
    private HashMap<Integer, TrackedTouchPoint> activePoints = new HashMap<>();

    private int sequenceNumber = 0;
    public int mRotation;
    /**
     * Only the comparison of screenWidth with screenHeight is used, to pick the rotation rule; the
     * 1280 by 720 default counts as landscape until updateScreenInfo is called.
     */
    public int screenWidth = 1280;
    public int screenHeight = 720;

    public void updateScreenInfo(int rotation, int width, int height) {
        this.mRotation = rotation;
        screenWidth = width;
        screenHeight = height;
        AppLog.info("setRotation, width=" + screenWidth + " height=" + screenHeight);
    }

    private void addTouchPoint(LdMessage.MultiTouchReq.Builder builder, TrackedTouchPoint point) {

        LdMessage.TouchPointFloat tpf = LdMessage.TouchPointFloat.newBuilder()
                .setId(point.id)
                .setDX(point.x)
                .setDY(point.y)
                .setState(point.state)
                .build();

        builder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));
        builder.addTouchPoint(tpf);
    }

    private void recordPointer(MotionEvent event, int index, LdMessage.TouchPointFloat.TouchState state,int viewWidth,int viewHeight) {
        int id = event.getPointerId(index);
        float[] coords = normalizeCoordinates(new float[]{event.getX(index), event.getY(index)},viewWidth,viewHeight);
        activePoints.put(id, new TrackedTouchPoint(id, coords[0], coords[1], state));
    }
    /**
     * Divides by the view size, so width and height must be non-zero. On a landscape screen
     * rotated 90 or 270, or otherwise only at 90, the axes turn: x becomes 1 minus y and y becomes
     * x. Example on a 1000 by 500 view at rotation 90: input (250, 100) gives (0.25, 0.2), then
     * (0.8, 0.25).
     */
    public float[] normalizeCoordinates(float[] inputCoords, int width, int height) {
        float[] outputCoords = new float[2];
        if (screenWidth > screenHeight) {
            if (mRotation == 270 || mRotation == 90) {
                outputCoords[0] = inputCoords[0] / width;
                outputCoords[1] = inputCoords[1] / height;
                float temp = outputCoords[0];
                outputCoords[0] = 1.0f - outputCoords[1];
                outputCoords[1] = 1.0f * temp;
            } else {
                outputCoords[0] = inputCoords[0] / width;
                outputCoords[1] = inputCoords[1] / height;
            }
        } else {
            if (mRotation == 90) {
                outputCoords[0] = inputCoords[0] / width;
                outputCoords[1] = inputCoords[1] / height;
                float temp = outputCoords[0];
                outputCoords[0] = 1.0f - outputCoords[1];
                outputCoords[1] = 1.0f * temp;
            } else {
                outputCoords[0] = inputCoords[0] / width;
                outputCoords[1] = inputCoords[1] / height;
            }
        }
        return outputCoords;
    }


    protected LdMessage.MultiTouchReq.Builder buildMultiTouchRequest(MotionEvent event, int viewWidth,int viewHeight) {
        int action = event.getActionMasked();
        int index;

        // A down or pointer-up records only the pointer at the action index; a move refreshes
        // every pointer; a cancel keeps the stored positions but marks all of them released. Other
        // actions change nothing, and the request simply repeats the stored points.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                index = event.getActionIndex();
                recordPointer(event, index, LdMessage.TouchPointFloat.TouchState.Touch_Pressing,viewWidth,viewHeight);
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerCount = event.getPointerCount();
                for (int i = 0; i < pointerCount; i++) {
                    recordPointer(event, i, LdMessage.TouchPointFloat.TouchState.Touch_Pressing,viewWidth,viewHeight);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                index = event.getActionIndex();
                recordPointer(event, index, LdMessage.TouchPointFloat.TouchState.Touch_Released,viewWidth,viewHeight);
                break;

            case MotionEvent.ACTION_UP:
                index = event.getActionIndex();
                int id = event.getPointerId(index);
                // At the final up only one pointer remains, so the first-pointer coordinates from
                // getX and getY belong to it.
                float[] coords = normalizeCoordinates(new float[]{event.getX(), event.getY()},viewWidth,viewHeight);
                activePoints.put(id, new TrackedTouchPoint(id, coords[0], coords[1], LdMessage.TouchPointFloat.TouchState.Touch_Released));
                break;

            case MotionEvent.ACTION_CANCEL:
                for (Map.Entry<Integer, TrackedTouchPoint> entry : activePoints.entrySet()) {
                    entry.getValue().state = LdMessage.TouchPointFloat.TouchState.Touch_Released;
                }
                break;
        }

        LdMessage.MultiTouchReq.Builder builder = LdMessage.MultiTouchReq.newBuilder();
        builder.setDeviceID(Long.parseLong(AccountHelper.sourceId()));
        // Post-increment: the first request carries 0, the next 1, and so on for the life of the
        // instance.
        builder.setNumber(sequenceNumber++);
        for (TrackedTouchPoint point : activePoints.values()) {
            addTouchPoint(builder, point);
        }

        // remove released points
        Iterator<Map.Entry<Integer, TrackedTouchPoint>> iterator = activePoints.entrySet().iterator();
        // Runs after the points are copied into the builder, so a released pointer is sent once
        // with Touch_Released and then forgotten; after a cancel the table ends empty.
        while (iterator.hasNext()) {
            Map.Entry<Integer, TrackedTouchPoint> entry = iterator.next();
            if (entry.getValue().state == LdMessage.TouchPointFloat.TouchState.Touch_Released) {
                iterator.remove();
            }
        }

        return builder;
    }

    /**
     * State is mutable so a cancel can flip it in place without replacing the entry.
     */
    private class TrackedTouchPoint {
        TrackedTouchPoint(int id, float x, float y, LdMessage.TouchPointFloat.TouchState state) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.state = state;
        }

        public int id;
        public float x;
        public float y;
        public LdMessage.TouchPointFloat.TouchState state;
    }
}
