/*
 * Edits a loop interval for a recording and returns it to the hosting activity. initData reads
 * loopInterval in milliseconds from the arguments. initView then shows it as whole seconds and
 * ticks the option when it is non-zero, and tapping the row toggles whether the seconds field can
 * be edited. saveSettings turns the typed seconds back into milliseconds, or zero when the option
 * is off, puts the value in a result Intent with RESULT_OK and finishes the activity; both the
 * back key and the toolbar back button call it.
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
import com.ld.playstream.databinding.RecordLoopIntervalLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.util.DensityUtils;

public class LoopIntervalFragment extends LDFragment implements View.OnClickListener {
    private static final String TAG = "Setting--RunningTimeFragment:";

    /**
     * Interval in milliseconds; zero marks the option as off.
     */
    private int loopInterval;

    /**
     * Set in initView from loopInterval being non-zero, then flipped by row taps; decides in
     * saveSettings whether the field is parsed.
     */
    private boolean intervalEnabled;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected RecordLoopIntervalLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return RecordLoopIntervalLayoutBinding.inflate(inflater, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, since initView reads the interval it loads.
        initData();
        initView();
    }

    public void initView() {
        ((RecordLoopIntervalLayoutBinding) binding).intervalLayout.setOnClickListener(this);
        // Milliseconds are shown as seconds, e.g. 5000 / 1000 = 5. A value under 1000 shows 0 yet
        // still ticks the option.
        if (loopInterval != 0) {
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setText(String.valueOf(loopInterval / 1000));
            intervalEnabled = true;
        } else {
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setText("0");
            // A zero interval shows "0" in a field that updateIntervalViews then disables.
            intervalEnabled = false;
        }
        ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setSelection(((RecordLoopIntervalLayoutBinding) binding).intervalEdit.getText().toString().length());
        // Placed after the text is set, so the styling and focus apply to the final content.
        updateIntervalViews(intervalEnabled);
        // In landscape the root gets 40dp side and 12dp top padding, and the interval row gets
        // 32dp side padding.
        if (ScreenUtils.isLandscape()) {
            int horizontalPadding = (int) DensityUtils.dpToPx(getContext(), 40f);
            int verticalPadding = (int) DensityUtils.dpToPx(getContext(), 12f);
            ((RecordLoopIntervalLayoutBinding) binding).getRoot().setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
            horizontalPadding = (int) DensityUtils.dpToPx(getContext(), 32f);
            ((RecordLoopIntervalLayoutBinding) binding).intervalLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments the interval stays 0, so the option starts off.
        if (bundle != null) {
            loopInterval = bundle.getInt("loopInterval", 0);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.record_loop_interval_layout) {
            intervalEnabled = !intervalEnabled;
            updateIntervalViews(intervalEnabled);
        }
    }

    private void updateIntervalViews(boolean enabled) {
        // Reads the intervalEnabled field rather than the argument; both callers pass that field.
        // Enabling focuses the field with the cursor at the end, and disabling greys its text with
        // a translucent grey.
        if (intervalEnabled) {
            ((RecordLoopIntervalLayoutBinding) binding).intervalSelect.setImageResource(R.mipmap.record_select);
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setTextColor(Color.parseColor("#006FFF"));
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setEnabled(true);
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setFocusable(true);
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setFocusableInTouchMode(true);
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.requestFocus();
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setSelection(((RecordLoopIntervalLayoutBinding) binding).intervalEdit.getText().toString().length());
        } else {
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setEnabled(false);
            ((RecordLoopIntervalLayoutBinding) binding).intervalSelect.setImageResource(R.mipmap.record_unselect);
            ((RecordLoopIntervalLayoutBinding) binding).intervalEdit.setTextColor(Color.parseColor("#997B7B7B"));
        }
    }

    @Override
    public boolean onBackPressed() {
        // saveSettings sets the result and finishes the activity before the base back handling
        // runs.
        saveSettings();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar wjToolbar) {
        super.setupToolbar(wjToolbar);
        wjToolbar.setTitle(getArguments().getString("title"));
        // The toolbar back button also saves, the same as the back key.
        wjToolbar.getBackButton().setOnClickListener(view -> {
            saveSettings();
            activity.finish();
        });
    }

    public boolean saveSettings() {
        try {
            // The field is parsed only while the option is on, so switching it off saves zero.
            // An empty or non-numeric entry throws and
            // keeps the previous value.
            int interval = intervalEnabled ? Integer.valueOf(((RecordLoopIntervalLayoutBinding) binding).intervalEdit.getText().toString()) : 0;
            // Seconds to milliseconds, e.g. 5 becomes 5000; an option that is off gives 0.
            loopInterval = interval * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        // Sent back under "loopInterval", the same key initData reads.
        data.putExtra("loopInterval", loopInterval);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        // Always returns false; the callers shown ignore it.
        return false;
    }
}
