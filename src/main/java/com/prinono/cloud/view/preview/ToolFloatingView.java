/*
 * A draggable floating tool button that inflates a layout containing one image and sends every
 * touch on that image to two consumers. A gesture detector turns single taps into calls to the
 * registered click listener, passing the image as the clicked view. A FloatTouchHelper moves this
 * whole view, and the end of a drag is only logged. show and hide toggle visibility, with show
 * also resetting the image's opacity and background, and the setVisibility override logs every
 * change from either path.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.ld.playstream.R;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.FloatTouchHelper;

public class ToolFloatingView extends FrameLayout {

    private GestureDetectorCompat gestureDetector;
    private ImageView toolImage;
    private FloatTouchHelper dragHelper;
    /**
     * Package-private and possibly null; a single tap is ignored until setClickListener sets it.
     */
    OnClickListener mOnClickListener;
    public ToolFloatingView(@NonNull Context context) {
        super(context);
        init();
    }

    public ToolFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_tool_item, this, true);

        toolImage = findViewById(R.id.image);
        dragHelper = new FloatTouchHelper(getContext(),0,0);
        toolImage.setOnTouchListener((v, event) -> {
            return handleTouch(v,event);
        });
        // The helper reports the side where the drag ended; here it is only logged.
        dragHelper.setDragEndListener((v,side) -> {
            onDragEnd(v,side);
        });

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(toolImage);
                }
                // The detector's result is ignored by handleTouch, so returning false does not
                // affect whether the touch is consumed.
                return false;
            }
        });
    }

    private   boolean handleTouch(View v, MotionEvent event) {
        // The gesture detector sees each event before the drag helper, so a tap is detected even
        // while the drag helper is also processing the same stream.
        gestureDetector.onTouchEvent(event);
        // Passing this rather than the image means the whole floating container is moved, not just
        // the inner image.
        dragHelper.onTouch(this,event);
        // Consuming every event, including ACTION_DOWN, keeps the full gesture stream arriving
        // here, which both tap detection and dragging need.
        return true;
    }
    private static void onDragEnd(View v,int side) {
        AppLog.d("ToolFloatingView","onDragEnd: side: %s ",side);
    }
    public void setClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void show(float x,float y) {
        // Opacity and icon are restored on each show, so earlier changes to the image do not carry
        // over.
        toolImage.setAlpha(1.0f);
        toolImage.setBackgroundResource(R.mipmap.ic_float_view_tool);
        setVisibility(VISIBLE);
        setX(x);
        setY(y);
        AppLog.d("ToolFloatingView","show");
    }

    public void show() {
        toolImage.setAlpha(1.0f);
        toolImage.setBackgroundResource(R.mipmap.ic_float_view_tool);
        setVisibility(VISIBLE);
        AppLog.d("ToolFloatingView","show");
    }

    public void hide() {
        // INVISIBLE keeps the view's layout space and position, so a later show() without
        // coordinates reappears in the same place.
        setVisibility(INVISIBLE);
        AppLog.d("ToolFloatingView","hide");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        AppLog.d("ToolFloatingView","setVisibility: "+visibility);
    }
}
