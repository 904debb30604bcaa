/*
 * Passes the size changes and touch input of a TextureView to one listener. Once a listener is
 * set, it replaces the default touch handling: its return value decides whether the event is
 * consumed. The TextureView's own handling runs only when no listener is set.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * The texture the played stream is drawn into. Its size changes and touches go to the listener
 * together with the view's current size.
 */
public class MyVideoView extends TextureView {

    public interface TouchEventListener {
        void onSizeChanged(int width, int height);

        boolean onTouchEvent(MotionEvent event, int width, int height);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null brings back the default touch
     * handling.
     */
    private TouchEventListener touchEventListener;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes that happen before a listener is set are not replayed, so a listener set
        // late only hears of later changes.
        if (touchEventListener != null) {
            touchEventListener.onSizeChanged(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventListener != null) {
            return touchEventListener.onTouchEvent(event, getWidth(), getHeight());
        }
        return super.onTouchEvent(event);
    }
}
