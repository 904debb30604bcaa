/*
 * A touch-draggable image layer. loadBitmaps decodes a normal and a pressed image and sizes the
 * layer to the normal one. onTouchEvent then runs a press, move and release cycle: a press inside
 * the bounds starts a drag and shows the pressed image, each move shifts the layer by the finger's
 * delta, and a release ends the drag and restores the normal image. loadBitmaps must run before
 * any touch event, since the pressed image and the size come from it.
 */
package app.mouse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;

import app.render.DrawContext;
import video.render.RenderLayer;

// 可拖动的图片图层：按下时切换为按下图片，拖动时跟随手指移动，抬起时恢复
public class DragImageView extends RenderLayer {

    /**
     * Size of the normal image, captured in loadBitmaps and passed again as the size on every
     * move, so dragging never resizes the layer.
     */
    private int mWidth;
    private int mHeight;

    private Bitmap normalBitmap;  // 未按下状态图片
    private Bitmap pressedBitmap; // 按下状态图片

    private boolean dragging = false;  // 是否正在拖动
    private float lastX = 0f, lastY = 0f;  // 上次手指位置

    public void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // 保持原始尺寸
        normalBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.b3p, options);
        pressedBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.b3q, options);

        mWidth = normalBitmap.getWidth();
        mHeight = normalBitmap.getHeight();

        setBitmap(normalBitmap);
        setBounds(0f, 0f, mWidth, mHeight);
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Only a press inside the current bounds starts a drag; a press outside clears
                // dragging, so the moves that follow are ignored.
                if (containsPoint(x, y)) {
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    setBitmap(pressedBitmap); // 切换为按下图片
                } else {
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float dx = moveX - lastX;
                    float dy = moveY - lastY;

                    // Shifts by the delta since the last event, e.g. last x 100, current x 130 and
                    // left 20 give a new left of 50.
                    float newLeft = getLeft() + dx;
                    float newTop = getTop() + dy;
                    setBounds(newLeft, newTop, mWidth, mHeight);

                    // Storing this position makes the next delta relative to this event rather
                    // than to the press point.
                    lastX = moveX;
                    lastY = moveY;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Runs on every up event, even when no drag is in progress, so release always
                // restores the normal image.
                dragging = false;
                lastX = 0f;
                lastY = 0f;
                setBitmap(normalBitmap);  // 抬起时切回未按下图片
                break;
        }
    }

    private boolean containsPoint(float x, float y) {
        float left = getLeft();
        float top = getTop();
        float right = left + getWidth();
        float bottom = top + getHeight();
        // Edges are exclusive: with left 0 and width 100, x 0 and x 100 miss while x 50 hits.
        return x > left && x < right && y > top && y < bottom;
    }

    @Override
    public boolean applyLayout(DrawContext drawContext) {
        return super.applyLayout(drawContext);
    }

}
