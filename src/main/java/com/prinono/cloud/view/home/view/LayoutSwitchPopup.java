/*
 * A bottom popup with three layout icons for choosing 3, 4 or 9 items. It highlights the count
 * saved for the current user. On each accepted click, it re-highlights the choice and passes the
 * count to the caller's listener with a null name. Clicks are throttled to one per 500 ms, and the
 * popup reads the saved count but never writes it.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.account.AccountHelper;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.DensityUtils;
import app.util.PreferenceHelper;

public class LayoutSwitchPopup extends BottomPopupView {

    /**
     * Shares ListPopWindow's listener type; here index carries the chosen count, not a list
     * position.
     */
    private ListPopWindow.OnItemSelectListener callback;
    private ImageView layout3Icon;
    private ImageView layout4Icon;
    private ImageView layout9Icon;

    public LayoutSwitchPopup(Context context, ListPopWindow.OnItemSelectListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.device_menu_switch_layout_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        layout3Icon = findViewById(R.id.ic_layout3);
        layout4Icon = findViewById(R.id.ic_layout4);
        layout9Icon = findViewById(R.id.ic_layout9);
        // The key is prefixed with the user name, so different accounts read different values.
        // With nothing saved, 3 is highlighted.
        String key = AccountHelper.getUserName() + "_main_page_item_count";
        int count = PreferenceHelper.getInstance().getInt(key, 3);
        setupView(count);
        bindClickListeners();
    }

    /**
     * Starting at -1 makes the first click always pass the 500 ms check.
     */
    private long lastClickTime = -1L;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. Rejected
     * clicks do not move the timestamp: a click accepted at 1000 ms causes one at 1300 to be
     * ignored and one at 1550 to be accepted.
     */
    private boolean isTooFrequent() {
        long l = System.currentTimeMillis();
        if (l - lastClickTime < 500) {
            return true;
        }
        lastClickTime = l;
        return false;
    }

    private void bindClickListeners() {
        layout3Icon.setOnClickListener(this::onLayout3Click);
        layout4Icon.setOnClickListener(this::onLayout4Click);
        layout9Icon.setOnClickListener(this::onLayout9Click);
    }

    private void onLayout3Click(View v) {
        if (isTooFrequent()) {
            return;
        }
        setupView(3);
        callback.callback(null, 3);
    }
    private void onLayout4Click(View v) {

        if (isTooFrequent()) {
            return;
        }
        setupView(4);
        callback.callback(null, 4);
    }
    private void onLayout9Click(View v) {

        if (isTooFrequent()) {
            return;
        }
        setupView(9);
        callback.callback(null, 9);
    }

    /**
     * Marks exactly one icon as selected; any value other than 3, 4 or 9 leaves the backgrounds as
     * they were.
     */
    private void setupView(int layout) {
        if (layout == 3) {
            layout3Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg_selected);
            layout4Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg);
            layout9Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg);
        } else if (layout == 4) {
            layout3Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg);
            layout4Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg_selected);
            layout9Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg);
        } else if (layout == 9) {
            layout3Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg);
            layout4Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg);
            layout9Icon.setBackgroundResource(R.drawable.shape_switch_layout_item_bg_selected);
        }
    }

    @Override
    protected int getPopupHeight() {
        // A fixed height of 218 dp, converted to pixels for this screen.
        return (int) DensityUtils.dp2px(getContext(), 218);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
    }

    @Override
    protected void onDismiss() {

    }
}
