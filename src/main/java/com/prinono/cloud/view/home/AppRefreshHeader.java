/*
 * Custom pull-to-refresh header for SmartRefreshLayout that inflates an icon, a spinner and a text
 * label into itself; the refresh layout then drives it through the RefreshHeader callbacks. While
 * the user drags, onMoving turns the icon in step with the pull. onStateChanged swaps the text and
 * switches between icon and spinner as the state moves from pulling to release to refreshing.
 * onFinish shows success or failure text and asks for 500 ms before the header closes, and the
 * remaining callbacks do nothing.
 */
package com.prinono.cloud.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.playstream.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class AppRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView progressImage;
    private ProgressBar progressBar;
    private TextView textView;

    public AppRefreshHeader(Context context) {
        super(context);
        init();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this. Because the inflated layout is attached to this LinearLayout,
     * the findViewById lookups below search the header's own children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_app_refresh_header, this, true);
        progressImage = findViewById(R.id.progress_img);
        progressBar = findViewById(R.id.progress_bar);
        textView = findViewById(R.id.title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content instead of staying fixed
        // or stretching.
        return SpinnerStyle.Translate;
    }

    /**
     * 下拉时按百分比旋转图标
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // percent reaches 1.0 when the pull equals the header height, so 0.5 gives 180 degrees and
        // a full-height pull gives one full turn; pulling further keeps turning it.
        progressImage.setRotation(percent * 360);
    }

    /**
     * 刷新结束
     * @param refreshLayout - 刷新布局
     * @param success - 结束刷新的结果，判断成功或失败
     * @return 结束动画的总时间
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            textView.setText(R.string.refresh_finish);
        } else {
            textView.setText(R.string.refresh_fail);
        }
        // The layout keeps the finish text on screen for this many milliseconds before closing the
        // header.
        return 500;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, so onHorizontalDrag below is left empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extend) {
    }

    /**
     * 刷新状态变化
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share one branch, so every new pull starts with the spinner
        // hidden and the icon visible and reset to zero rotation.
        switch (newState) {
            case None: // 结束刷新
            case PullDownToRefresh: // 下拉
                textView.setText(R.string.pull_start_refresh);
                progressBar.setVisibility(INVISIBLE);
                progressImage.setVisibility(VISIBLE);
                progressImage.setRotation(0);
                break;
            case Refreshing: // 正在刷新
                textView.setText(R.string.refreshing);
                progressBar.setVisibility(VISIBLE);
                progressImage.setVisibility(INVISIBLE);
                break;
            // Only the text changes here; the icon keeps the rotation that onMoving last gave it.
            case ReleaseToRefresh: // 释放刷新
                textView.setText(R.string.release_refresh);
                break;
            // Any other state, such as the finish state, leaves the views as they are, so the text
            // set by onFinish stays.
            default:
                break;
        }
    }
}
