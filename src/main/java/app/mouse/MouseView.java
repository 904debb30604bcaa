/*
 * A cursor layer that holds one bitmap per cursor kind and swaps the displayed bitmap by a numeric
 * cursor type. loadBitmaps decodes the images, getBitmapForType maps a type to one of them, and
 * setCursorType or setCursorTypeForced apply it while keeping the layer's top-left corner. The
 * overridden setBitmap records the current image size, so setPosition can move the cursor without
 * resizing it.
 */
package app.mouse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;

import app.render.DrawContext;
import video.render.RenderLayer;

public class MouseView extends RenderLayer {
    public static final String TAG = "MouseView--";
    /**
     * Only MODE_DEFAULT, which equals the initial cursorType, has its own case; the other modes
     * fall back to the normal cursor.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int CURSOR_NWSE = 130;     // 西北-东南调整热点（NW-SE）
    public static final int CURSOR_NESW = 131;     // 东北-西南调整热点（NE-SW）
    public static final int CURSOR_WE = 132;       // 水平调整热点（W-E）
    public static final int CURSOR_NS = 133;       // 垂直调整热点（N-S）
    /**
     * These ids have no case in getBitmapForType, so they display the normal cursor.
     */
    public static final int CURSOR_ID_134 = 134;
    public static final int CURSOR_ID_136 = 136;
    public static final int CURSOR_ID_137 = 137;
    public static final int CURSOR_ID_138 = 138;
    public static final int CURSOR_ID_139 = 139;
    public static final int CURSOR_GAME_PRESS_ID = 140;
    // 普通鼠标
    protected Bitmap cursorNormal;
    // 拉伸（西北-东南）
    protected Bitmap cursorNwse;
    // 拉伸（东北-西南）
    protected Bitmap cursorNesw;
    // 水平拉伸（左右）
    protected Bitmap cursorWe;
    // 垂直拉伸（上下）
    protected Bitmap cursorNs;
    //游戏中 按键状态
    protected Bitmap cursorGamePress;
    // 当前鼠标类型（默认为普通鼠标）
    protected int cursorType = 0;

    public void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // 保持原始尺寸
        // 加载鼠标光标图标
        cursorNormal =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor, options);

        cursorNwse =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_nwse, options);
        cursorNesw =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_nesw, options);
        cursorWe =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_we, options);
        cursorNs =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor_ns, options);

        // The pressed image uses the same resource as the normal cursor, so type 140 looks normal
        // in this class.
        cursorGamePress =  BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.mouse_cursor, options);

        setBitmap(cursorNormal);

        // Keeps the current top-left corner, so reloading the images does not move the cursor.
        setBounds(getLeft(), getTop(), cursorNormal.getWidth(), cursorNormal.getHeight());
    }

    private Bitmap getBitmapForType(int type) {
        switch (type) {
            case CURSOR_NWSE:
                return cursorNwse;
            case CURSOR_NESW:
                return cursorNesw;
            case CURSOR_WE:
                return cursorWe;
            case CURSOR_NS:
                return cursorNs;
            case CURSOR_GAME_PRESS_ID:
                return cursorGamePress;
            // Any type without its own case, including 1 to 4 and 134 to 139, gets the normal
            // cursor.
            case MODE_DEFAULT:
            default:
                return cursorNormal;
        }
    }

    public void setCursorType(int type) {
        // Skips the work when the type is unchanged, so setting the same type twice does not reset
        // the bitmap or the bounds.
        if (this.cursorType != type) {
            this.cursorType = type;
            Bitmap bitmap = getBitmapForType(type);
            setBitmap(bitmap);
            setBounds(getLeft(), getTop(), bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setCursorTypeForced(int type, boolean typeChanged) {
        // typeChanged lets a caller reapply the current type, which setCursorType would skip.
        if (this.cursorType != type || typeChanged) {
            this.cursorType = type;
            Bitmap bitmap = getBitmapForType(type);
            setBitmap(bitmap);
            setBounds(getLeft(), getTop(), bitmap.getWidth(), bitmap.getHeight());
        }
    }

    // 当前光标图片尺寸
    private int mBitmapWidth;
    private int mBitmapHeight;

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        // Recording the size here keeps setPosition in step with every image change, including
        // those made by loadBitmaps.
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
    }

    public void setPosition(float x, float y) {
        // Moves the cursor to (x, y) and keeps the size of the image last set.
        setBounds(x, y, mBitmapWidth, mBitmapHeight);
    }

    @Override
    public boolean applyLayout(DrawContext drawContext) {
        return super.applyLayout(drawContext);
    }
}
