/*
 * Wraps the TextView of an inflated layout as a reusable button. Its label defaults to the sure
 * string and can be overridden by the text XML attribute, and click listeners are passed to that
 * inner view.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.projectcore.R;

import app.util.AppContext;

public class CommonBlueButton extends FrameLayout {
    private TextView innerButton;
    private String text;

    public CommonBlueButton(Context context) {
        super(context);
        // text is set after super() and before init, because init reads it when it labels the
        // inner view.
        text = AppContext.context.getString(R.string.sure);
        init(null);
    }

    public CommonBlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = AppContext.context.getString(R.string.sure);
        init(attrs);
    }

    public CommonBlueButton(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = AppContext.context.getString(R.string.sure);
        init(attrs);
    }

    public CommonBlueButton(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        text = AppContext.context.getString(R.string.sure);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonBlueButton);
            String tmp = typedArray.getString(R.styleable.CommonBlueButton_text);
            // An empty or missing attribute keeps the default label instead of blanking the
            // button.
            if (!TextUtils.isEmpty(tmp)) {
                text = tmp;
            }
            typedArray.recycle();
        }
        // With attachToRoot set to true the layout becomes this view's child, so findViewById can
        // find it right away.
        LayoutInflater.from(getContext()).inflate(R.layout.common_blue_button, this, true);
        innerButton = findViewById(R.id.button);
        innerButton.setText(text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Forwarding means the inner view handles the clicks; innerButton is set only once init
        // has run.
        innerButton.setOnClickListener(l);
    }
}
