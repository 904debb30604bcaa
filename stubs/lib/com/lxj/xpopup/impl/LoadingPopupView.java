// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup.impl): a spinner with a message in the middle of the window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        int padding = XPopupUtils.dp2px(getContext(), 16);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackground(XPopupUtils.createDrawable(0xCC000000, XPopupUtils.dp2px(getContext(), 8)));
        // A platform ProgressBar spins here, where XPopup's loading popup shows its own loading
        // view from its layout.
        box.addView(new ProgressBar(getContext()));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        box.addView(titleView);
        contentView = box;
        centerPopupContainer.addView(box);
        setTitle(title);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }
}
