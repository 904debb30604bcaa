/*
 * Pops up a fixed-size 104 × 298 dp action bar whose previous, next and list buttons forward their
 * clicks to the ActionBarListener given at construction. Raw touches on the bar layout are
 * forwarded to the same listener.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

import app.util.DensityUtils;

public class QuickSwitchActionBar extends PositionPopupView {

    ActionBarListener listener;
    public QuickSwitchActionBar(FragmentActivity context, ActionBarListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_action_bar;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.pre).setOnClickListener(v -> handlePre(v));
        findViewById(R.id.next).setOnClickListener(v -> handleNext(v));
        findViewById(R.id.list).setOnClickListener(v -> handleList(v));
        findViewById(R.id.bar).setOnClickListener(v -> onBarClick(v));
        ((ActionBarLayout) findViewById(R.id.bar)).setOnMyTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onBarTouch(v, event);
                return true;
            }
        });
    }

    /**
     * The bar's own click is registered but does nothing.
     */
    private static void onBarClick(View v){
    }

    public interface ActionBarListener {
        void onPreClick(View v);
        void onNextClick(View v);
        void onListClick(View v);
        void onBarTouch(View v, MotionEvent event);
    }

    private void handlePre(View v) {
        this.listener.onPreClick(v);
    }


    private void handleNext(View v) {
        this.listener.onNextClick(v);
    }

    private void handleList(View v) {
        this.listener.onListClick(v);
    }


    @Override
    public int getPopupWidth() {
        return calcPopupWidth(getContext());
    }

    @Override
    public int getPopupHeight() {
        return calcPopupHeight(getContext());
    }

    /**
     * Static so callers can size or place the popup from a context before any instance exists.
     */
    public static int calcPopupWidth(Context context) {
        return (int) DensityUtils.dp2px(context, 104);
    }

    public static int calcPopupHeight(Context context) {
        return (int) DensityUtils.dp2px(context, 298);
    }
}
