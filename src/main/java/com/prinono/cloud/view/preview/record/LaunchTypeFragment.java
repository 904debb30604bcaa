/*
 * Edits two launch options for a recording, play on boot and a timed reboot, and returns them to
 * the hosting activity. initData reads playOnBoot and rebootTiming (milliseconds) from the
 * arguments before initView draws the ticks and the minutes field, so the order in onViewCreated
 * matters. Taps on the two rows flip the fields and restyle the views. saveSettings turns the
 * typed minutes back into milliseconds, puts both values in a result Intent with RESULT_OK and
 * finishes the activity; both the back key and the toolbar back button call it.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ScreenUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RecordLaunchTypeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.util.DensityUtils;

public class LaunchTypeFragment extends LDFragment implements View.OnClickListener {
    private static final String TAG = "Setting--RunningTimeFragment:";

    /**
     * Flipped by the boot row and returned under the "playOnBoot" key.
     */
    private boolean playOnBoot;
    /**
     * Reboot interval in milliseconds; zero means the reboot option is off.
     */
    private int rebootTiming;

    /**
     * Whether the minutes field is active. It starts from rebootTiming being non-zero and decides
     * in saveSettings whether the field is parsed.
     */
    private boolean rebootEnabled;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected RecordLaunchTypeLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return RecordLaunchTypeLayoutBinding.inflate(inflater, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to run first, since initView picks the ticks and the field text from the
        // fields it fills.
        initData();
        initView();
    }

    public void initView() {
        // Milliseconds are shown as whole minutes, e.g. 1800000 / 60 / 1000 = 30; integer division
        // drops any leftover seconds.
        if (rebootTiming != 0) {
            rebootEnabled = true;
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setEnabled(true);
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setText(String.valueOf(rebootTiming / 60 / 1000));
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setSelection(((RecordLaunchTypeLayoutBinding) binding).rebootEdit.getText().toString().length());
            ((RecordLaunchTypeLayoutBinding) binding).typeSelect2.setImageResource(R.mipmap.record_select);
        } else {
            // With reboot off, the field shows 60 as a starting value but stays disabled until the
            // row is tapped.
            rebootEnabled = false;
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setEnabled(false);
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setText(String.valueOf(60));
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setSelection(((RecordLaunchTypeLayoutBinding) binding).rebootEdit.getText().toString().length());
            ((RecordLaunchTypeLayoutBinding) binding).typeSelect2.setImageResource(R.mipmap.record_unselect);
        }
        if (playOnBoot) {
            ((RecordLaunchTypeLayoutBinding) binding).typeSelect.setImageResource(R.mipmap.record_select);
        } else {
            ((RecordLaunchTypeLayoutBinding) binding).typeSelect.setImageResource(R.mipmap.record_unselect);
        }
        ((RecordLaunchTypeLayoutBinding) binding).bootLayout.setOnClickListener(this);
        ((RecordLaunchTypeLayoutBinding) binding).rebootLayout.setOnClickListener(this);
        // Applies colour and focus for the current state; when enabled, this also requests focus
        // on the field.
        updateRebootViews(rebootEnabled);
        // In landscape the root gets 40dp side and 12dp top padding, and the two option rows get
        // 32dp side padding; portrait keeps the layout's own padding.
        if (ScreenUtils.isLandscape()) {
            int horizontalPadding = (int) DensityUtils.dpToPx(getContext(), 40f);
            int verticalPadding = (int) DensityUtils.dpToPx(getContext(), 12f);
            ((RecordLaunchTypeLayoutBinding) binding).getRoot().setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
            horizontalPadding = (int) DensityUtils.dpToPx(getContext(), 32f);
            ((RecordLaunchTypeLayoutBinding) binding).bootLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            ((RecordLaunchTypeLayoutBinding) binding).rebootLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments both fields keep their defaults, false and 0, so both options start
        // off.
        if (bundle != null) {
            playOnBoot = bundle.getBoolean("playOnBoot", false);
            rebootTiming = bundle.getInt("rebootTiming", 0);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the boot and reboot row ids are handled; clicks from any other view are ignored.
        if (i == R.id.record_launch_boot_layout) {
            playOnBoot = !playOnBoot;
            if (playOnBoot) {
                ((RecordLaunchTypeLayoutBinding) binding).typeSelect.setImageResource(R.mipmap.record_select);
            } else {
                ((RecordLaunchTypeLayoutBinding) binding).typeSelect.setImageResource(R.mipmap.record_unselect);
            }
        } else if (i == R.id.record_launch_reboot_layout) {
            // Only the flag changes here; the typed minutes are not read until saveSettings.
            rebootEnabled = !rebootEnabled;
            updateRebootViews(rebootEnabled);
        }
    }

    private void updateRebootViews(boolean enabled) {
        // Reads the rebootEnabled field rather than the enabled argument; both callers pass that
        // same field, so the two agree. Enabling makes the field focusable, focuses it and puts
        // the cursor at the end of its text.
        if (rebootEnabled) {
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setEnabled(true);
            ((RecordLaunchTypeLayoutBinding) binding).typeSelect2.setImageResource(R.mipmap.record_select);
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setTextColor(Color.parseColor("#006FFF"));
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setFocusable(true);
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setFocusableInTouchMode(true);
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.requestFocus();
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setSelection(((RecordLaunchTypeLayoutBinding) binding).rebootEdit.getText().toString().length());
        } else {
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setEnabled(false);
            ((RecordLaunchTypeLayoutBinding) binding).typeSelect2.setImageResource(R.mipmap.record_unselect);
            ((RecordLaunchTypeLayoutBinding) binding).rebootEdit.setTextColor(Color.parseColor("#997B7B7B"));
        }
    }

    @Override
    public boolean onBackPressed() {
        // saveSettings has already set the result and finished the activity before the base back
        // handling runs.
        saveSettings();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar wjToolbar) {
        super.setupToolbar(wjToolbar);
        wjToolbar.setTitle(getArguments().getString("title"));
        // Replaces the toolbar's back handling, so this path also saves before finishing.
        wjToolbar.getBackButton().setOnClickListener(view -> {
            saveSettings();
            activity.finish();
        });
    }

    public boolean saveSettings() {
        try {
            if (rebootEnabled) {
                // Parsing throws on empty or non-numeric text; the catch below then keeps the
                // earlier rebootTiming and the result is still sent.
                int rebootTime = Integer.valueOf(((RecordLaunchTypeLayoutBinding) binding).rebootEdit.getText().toString());
                // A typed zero leaves rebootTiming unchanged, so it does not switch the option
                // off; only untoggling the row sets zero.
                if (rebootTime != 0) {
                    // Minutes to milliseconds, e.g. 30 becomes 1800000. A result too large for an
                    // int keeps the previous timing.
                    long rebootMillis = (long) rebootTime * 60 * 1000;
                    if (rebootMillis == (int) rebootMillis) {
                        rebootTiming = (int) rebootMillis;
                    }
                }
            } else {
                // Turning the row off clears the timing to zero, which initView reads as disabled
                // the next time.
                rebootTiming = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result carries both keys, under the same names initData reads from the arguments.
        Intent data = new Intent();
        data.putExtra("playOnBoot", playOnBoot);
        data.putExtra("rebootTiming", rebootTiming);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        // Always returns false; the callers shown ignore the value.
        return false;
    }
}
