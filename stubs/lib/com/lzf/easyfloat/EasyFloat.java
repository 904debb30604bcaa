// Stand-in for EasyFloat (com.lzf.easyfloat): a draggable view floating over the current activity's content.
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

public class EasyFloat {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private int x, y;
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** Only CURRENT_ACTIVITY is used: the view floats over this activity's content. */
        public Builder setShowPattern(ShowPattern pattern) {
            return this;
        }

        /**
         * The animator is dropped, so the view appears at once with no enter or exit animation,
         * where EasyFloat plays the one it is given.
         */
        public Builder setAnimator(OnFloatAnimator animator) {
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            FrameLayout content = activity.findViewById(android.R.id.content);
            View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
            view.setX(x);
            view.setY(y);
            int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
            float[] last = new float[2];
            boolean[] dragging = new boolean[1];
            view.setOnTouchListener((v, event) -> {
                if (callbacks != null) callbacks.touchEvent(v, event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        last[0] = event.getRawX();
                        last[1] = event.getRawY();
                        dragging[0] = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - last[0], dy = event.getRawY() - last[1];
                        if (!dragging[0] && Math.hypot(dx, dy) < slop) break;
                        dragging[0] = true;
                        v.setX(Math.max(0, Math.min(v.getX() + dx, content.getWidth() - v.getWidth())));
                        v.setY(Math.max(0, Math.min(v.getY() + dy, content.getHeight() - v.getHeight())));
                        last[0] = event.getRawX();
                        last[1] = event.getRawY();
                        if (callbacks != null) callbacks.drag(v, event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging[0] && callbacks != null) callbacks.dragEnd(v);
                        break;
                }
                return true;
            });
            content.addView(view);
            if (callbacks != null) {
                callbacks.createdResult(true, null, view);
                callbacks.show(view);
            }
        }
    }
}
