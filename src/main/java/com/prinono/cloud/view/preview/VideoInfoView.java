/*
 * Shows an overlay with a device name label, a sync indicator and an operator tip inflated from
 * one layout. The name and the tip each hide themselves after a timeout that restarts on every
 * update, while the sync flag stays until it is turned off.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.playstream.R;

public class VideoInfoView extends FrameLayout {
    TextView deviceNameText;
    View syncFlagView;
    View operateUserView;
    TextView operateUserText;
    /**
     * Kept as fields so the same instance can be removed before it is posted again, which restarts
     * the hide timer.
     */
    private Runnable hideDeviceNameRunnable = () -> deviceNameText.setVisibility(View.GONE);
    private Runnable hideOperateUserRunnable = () -> operateUserView.setVisibility(View.GONE);


    public VideoInfoView(Context context) {
        super(context);
        init();
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_info, this, true);
        deviceNameText = rootView.findViewById(R.id.deviceName);
        syncFlagView = rootView.findViewById(R.id.sync_flag);
        operateUserView = rootView.findViewById(R.id.operate_user);
        operateUserText = rootView.findViewById(R.id.operate_user_text);
    }

    public void setSyncing(boolean visible) {
        if (visible) {
            syncFlagView.setVisibility(View.VISIBLE);
        } else {
            syncFlagView.setVisibility(View.GONE);
        }
    }


    public void setTitle(String name) {
        // Removing the pending hide first restarts the 10 s countdown; calls at 0 s and 8 s hide
        // the label at 18 s.
        deviceNameText.removeCallbacks(hideDeviceNameRunnable);
        deviceNameText.postDelayed(hideDeviceNameRunnable, 10 * 1000);
        deviceNameText.setVisibility(View.VISIBLE);
        deviceNameText.setText(name);
    }

    public void showTip(String name) {
        // View.post lets this be called from any thread, and the update then runs on the UI
        // thread.
        operateUserView.post(() -> showOperateUserText(name));
    }

    private void showOperateUserText(String name) {
        // Same restart pattern as the title, with a 3 s timeout that hides the whole tip
        // container.
        operateUserView.removeCallbacks(hideOperateUserRunnable);
        operateUserView.postDelayed(hideOperateUserRunnable, 3 * 1000);
        operateUserView.setVisibility(View.VISIBLE);
        operateUserText.setText(name);
    }
}
