/*
 * Moves a view under the finger by laying it out again on every move event. ACTION_DOWN stores the
 * raw screen position. Each ACTION_MOVE shifts the view by the change since that stored position,
 * clamps the result to a box from 0,0 to the size given to setBounds, and stores the new position.
 * setBounds therefore has to be called before dragging starts.
 */
package com.prinono.cloud.view.preview;

import android.view.MotionEvent;
import android.view.View;

import com.prinono.cloud.core.log.AppLog;

/**
 * 移动控件的触摸监听
 */
public class DragTouchListener implements View.OnTouchListener {
    /**
     * 上一次触摸位置的X坐标
     */
    private int lastRawX;
    /**
     * 上一次触摸位置的Y坐标
     */
    private int lastRawY;
    /**
     * 可移动区域的宽度
     */
    private int maxWidth;
    /**
     * 可移动区域的高度
     */
    private int maxHeight;



    /**
     * Right and bottom limits in the parent's coordinates; both stay 0 until this is called.
     */
    public void setBounds(int width,int height){
        maxWidth=width;
        maxHeight=height;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppLog.info("PreviewPageView:DragTouchViewListener onTouch ");
        int eventAction = event.getAction();
        // 记录触摸位置坐标
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // 按下时，记录该位置的坐标值
                lastRawX =(int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 偏移量
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                // 计算移动后的位置坐标
                int left = v.getLeft() + dx;
                int bottom = v.getBottom() + dy;
                int right = v.getRight() + dx;
                int top = v.getTop() + dy;
                // Each clamp keeps the view's size: for left 10, width 100 and dx -30, left
                // becomes -20, then 0, with right 100. The right and bottom checks run last, so
                // they decide the position when the view is larger than the bounds.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (right > maxWidth) {
                    right = maxWidth;
                    left = right - v.getWidth();
                }
                if (bottom > maxHeight) {
                    bottom = maxHeight;
                    top = bottom - v.getHeight();
                }
                // 设置偏移后位置区域
                v.layout(left, top, right, bottom);
                // 重新记录坐标点
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // 重新绘图
                v.postInvalidate();
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the following move events
        // to this listener.
        return true;
    }
}
