/*
 * A TextView that shortens button names as they are set. Text that ResourceUtils.isWideText
 * accepts keeps at most four characters, and other text at most five, with "..." added when cut.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ResourceUtils;

/**
 * 按键名称TextView，限制最大字符个数，超出部分截取显示。
 *
 */
public class GameButtonNameTextView extends AppCompatTextView {

    public GameButtonNameTextView(Context context) {
        super(context);
    }

    public GameButtonNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameButtonNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Example: non-wide "ABCDEFG" (7 > 5) becomes "ABCDE...", while wide text of exactly four
        // chars stays as is. Joining with "..." makes a plain String, so spans on cut text are
        // lost. Length counts UTF-16 chars, and null is passed through unchanged.
        CharSequence newText = null;
        if (text == null) {
            newText = null;
        } else if (ResourceUtils.isWideText(text.toString())) {
            if (text.length() > 4) {
                newText = text.subSequence(0, 4) + "...";
            }
        } else {
            if (text.length() > 5) {
                newText = text.subSequence(0, 5) + "...";
            }
        }
        if (newText != null) {
            super.setText(newText, type);
        } else {
            super.setText(text, type);
        }
    }
}
