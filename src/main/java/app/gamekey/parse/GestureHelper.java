/*
 * A GestureDetector that only passes the context and listener to its parent; both nested listener
 * classes are empty SimpleOnGestureListener subclasses.
 */
package app.gamekey.parse;

import android.content.Context;
import android.view.GestureDetector;

/**
 * 按键控件的手势识别：单击、双击、长按等回调给监听者
 */
public class GestureHelper extends GestureDetector {

    /**
     * 全部回调默认不处理，按需覆写
     */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
    }

    public static class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
    }

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
