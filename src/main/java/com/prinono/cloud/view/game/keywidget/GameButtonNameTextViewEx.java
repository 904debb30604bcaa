/*
 * A TextView for button names that shows its text in full, without the four- or five-character cut
 * of GameButtonNameTextView. setText runs ResourceUtils.isWideText only for non-null text, then
 * passes the original text and buffer type to AppCompatTextView.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ResourceUtils;

/**
 * 按钮名称TextView
 *
 */
public class GameButtonNameTextViewEx extends AppCompatTextView {

    public GameButtonNameTextViewEx(Context context) {
        super(context);
    }

    public GameButtonNameTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameButtonNameTextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text != null) {
            ResourceUtils.isWideText(text.toString());
        }
        super.setText(text, type);
    }
}
