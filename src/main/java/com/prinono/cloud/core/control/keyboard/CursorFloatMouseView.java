/*
 * Draws a floating mouse cursor image that is moved by setting its X and Y. The image depends on a
 * pressed flag and a cursor type code. Under type 0 the image follows the flag; codes 130 to 133
 * use an image from DragFloatMouseView.getCursorResource and ignore the flag. All image changes
 * pass through setCursorRes, which skips repeats.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.playstream.R;

public class CursorFloatMouseView extends FrameLayout {

    private ImageView cursorImage;

    /**
     * Last id given to setCursorRes; it stays 0 after init because init sets the first image
     * directly.
     */
    private int cursorRes;

    private boolean pressed;

    private int cursorType = 0;


    private RectF rect = new RectF();

    public CursorFloatMouseView(Context context) {
        super(context);
        init();
    }

    public CursorFloatMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CursorFloatMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_cursor_mouse, this, true);

        cursorImage = findViewById(R.id.image);
        cursorImage.setImageResource(R.mipmap.ic_cursor_normal);
    }

    public void setPress(boolean press) {
        // The flag is stored under any type, so show() and setCursorType can later pick the
        // pressed or normal image.
        if (pressed != press) {
            pressed = press;
            if (cursorType == 0) {
                if (press) {
                    setCursorRes(R.mipmap.ic_cursor_press);
                } else {
                    setCursorRes(R.mipmap.ic_cursor_normal);
                }
            }
        }
    }

    public void setCursorType(int type) {
        if (this.cursorType != type) {
            // Returning here leaves cursorType unchanged, so a later call with the same type tries
            // again.
            if (cursorImage == null) {
                return;
            }
            int cursorBitmap = 0;
            if (type == 130 ||
                    type == 130 ||
                    type == 131 ||
                    type == 132 ||
                    type == 133) {
                cursorType = type;
                cursorBitmap = DragFloatMouseView.getCursorResource(type);
                Log.d("CursorFloatMouseView", "cursorBitmap:" + cursorBitmap + " type:" + type);
                setCursorRes(cursorBitmap);
            } else {
                cursorType = 0;
                if (!pressed) {
                    setCursorRes(R.mipmap.ic_cursor_normal);
                } else {
                    setCursorRes(R.mipmap.ic_cursor_press);
                }
            }
        }
    }


    public void setCursorRes(int res) {
        // Skips setImageResource when the id equals the last one set.
        if (this.cursorRes != res) {
            this.cursorRes = res;
            cursorImage.setImageResource(res);
        }
    }

    public void show() {
        // Showing always falls back to the press-driven images and drops any special type.
        cursorType = 0;
        setCursorRes(pressed ? R.mipmap.ic_cursor_press : R.mipmap.ic_cursor_normal);
        setVisibility(VISIBLE);
        Log.d("CursorFloatMouseView", "show");
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public void placeWithin(float x, float y, float width, float height) {
        rect.left = x;
        rect.top = y;
        rect.right = rect.left + getWidth();
        // The extra 50 makes the bottom clamp trigger early: with a 40x40 view in a 1000x800 area,
        // y=790 gives bottom 880 against a limit of 840, so top becomes 800.
        rect.bottom = rect.top + getHeight() + 50;
        // The bounds are widened by the view's size, so the top-left corner can reach (width,
        // height).
        RectF rectF = new RectF(0, 0, width + getWidth(), height + getHeight());
        rect = clampToRect(getWidth(), getHeight(), rect, rectF);
        setX(rect.left);
        setY(rect.top);
    }

    /**
     * Returns the field itself, which each placeWithin call replaces with its clamped result.
     */
    public RectF getRect() {
        return rect;
    }

    /**
     * Checks run left, top, right, bottom, so if both sides of an axis overflow, the right or
     * bottom one wins. The passed rect is changed in place and returned.
     */
    private RectF clampToRect(int layoutWidth, int layoutHeight, RectF rect, RectF windowRect) {
        if (rect == null || windowRect == null) {
            return null;
        }

        if (rect.left <= windowRect.left) {
            rect.left = windowRect.left;
            rect.right = rect.left + layoutWidth;
        }
        if (rect.top <= windowRect.top) {
            rect.top = windowRect.top;
            rect.bottom = rect.top + layoutHeight;
        }
        if (rect.right >= windowRect.right) {
            rect.right = windowRect.right;
            rect.left = rect.right - layoutWidth;
        }
        if (rect.bottom >= windowRect.bottom) {
            rect.bottom = windowRect.bottom;
            rect.top = rect.bottom - layoutHeight;
        }

        return rect;
    }


    public void hide() {
        // INVISIBLE keeps the view laid out, so getWidth and getHeight still hold their sizes for
        // placeWithin.
        setVisibility(INVISIBLE);
        Log.d("CursorFloatMouseView", "hide");
    }
}
