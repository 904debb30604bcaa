/*
 * Lets the user choose how a recording repeats: a number of runs, a run time picked on a wheel, or
 * forever. loopType selects the mode (0 count, 1 time, 2 forever), and updateView redraws the
 * three option rows and enables only the matching input. The initial values come from the
 * arguments, and loopDuration is kept in milliseconds. The wheel writes the picked hours, minutes
 * and seconds back both as text and as milliseconds. On back, finishWithResult parses the count
 * text, returns all three values to the calling activity as an OK result and finishes it.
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
import com.ld.playstream.databinding.RecordRunningTimeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.control.record.RecordInfo;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;

import app.util.DensityUtils;

public class RunningTimeFragment extends LDFragment implements View.OnClickListener {
    private static final String TAG = "Setting--" + "RunningTimeFragment:";

    /**
     * loopType is 0 for run count, 1 for run duration and 2 for forever, as set by onClick;
     * loopDuration is in milliseconds.
     */
    private int loopType;
    private int loopTimes;
    private int loopDuration;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createRunningTimeBinding(inflater, container);
    }

    protected RecordRunningTimeLayoutBinding createRunningTimeBinding(LayoutInflater inflater, ViewGroup container) {
        return RecordRunningTimeLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initView, which reads all three fields to fill the inputs and
        // to pick the selected row.
        initData();
        initView();
    }

    public void initView(){
        ((RecordRunningTimeLayoutBinding) binding).runningCountLayout.setOnClickListener(this);
        ((RecordRunningTimeLayoutBinding) binding).foreverLayout.setOnClickListener(this);
        ((RecordRunningTimeLayoutBinding) binding).timeLayout.setOnClickListener(this);

        // A count of 0 leaves the edit empty; any other count is written into the edit, and the
        // cursor is moved to the end of the text.
        if(loopTimes != 0) {
            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setText(String.valueOf(loopTimes));
            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setSelection(((RecordRunningTimeLayoutBinding) binding).runningCountEdit.getText().toString().length());
        }

        // The stored milliseconds are split into hours, minutes and seconds and shown unpadded; a
        // zero duration shows the single character 0.
        if(loopDuration != 0) {
            RecordInfo.HmsTime hmsTime = RecordInfo.HmsTime.ofMillis(loopDuration);
            // With hours 1, minutes 5 and seconds 9 the text reads 1:5:9, not 01:05:09.
            String strTime = String.format("%d:%d:%d", hmsTime.hours, hmsTime.minutes, hmsTime.seconds);
            ((RecordRunningTimeLayoutBinding) binding).timeEdit.setText(strTime);
        } else {
            ((RecordRunningTimeLayoutBinding) binding).timeEdit.setText("0");
        }

        // updateView runs after the texts are set, so the chosen mode's input is enabled and
        // focused with its value already in place.
        updateView();

        //time view
        ((RecordRunningTimeLayoutBinding) binding).timeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timeEdit is disabled unless loopType is 1, and a disabled view does not deliver
                // clicks, so the wheel can only be toggled in duration mode.
                if(((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.getVisibility() == View.VISIBLE) {
                    ((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.setVisibility(View.INVISIBLE);
                } else {
                    ((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //time wheel layout
        ((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.setOnTimeSelectedListener(new OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second) {
                RecordInfo.HmsTime hmsTime = new RecordInfo.HmsTime();
                hmsTime.hours = hour;
                hmsTime.minutes = minute;
                hmsTime.seconds = second;

                // The wheel's choice is turned into milliseconds: if toSeconds yields 3723 for
                // 1:2:3, loopDuration becomes 3723000. loopType itself is not changed here.
                int seconds = hmsTime.toSeconds();
                loopDuration = seconds * 1000;

                String strTime = String.format("%d:%d:%d", hour, minute, second);
                ((RecordRunningTimeLayoutBinding) binding).timeEdit.setText(strTime);
            }
        });

        ((RecordRunningTimeLayoutBinding) binding).getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping elsewhere on the root hides an open wheel without changing the chosen
                // time.
                if(((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.getVisibility() == View.VISIBLE) {
                    ((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Landscape adds 40dp side and 12dp top padding to the root, 32dp side padding to each
        // option row, and a 10dp left and 116dp right margin to the wheel.
        if(ScreenUtils.isLandscape()) {
            int paddingLeftRight = (int)DensityUtils.dp2px(getContext(),40);
            int paddingTopBottom = (int)DensityUtils.dp2px(getContext(),12);
            ((RecordRunningTimeLayoutBinding) binding).getRoot().setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, 0);

            paddingLeftRight = (int)DensityUtils.dp2px(getContext(), 32);
            ((RecordRunningTimeLayoutBinding) binding).runningCountLayout.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            ((RecordRunningTimeLayoutBinding) binding).foreverLayout.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            ((RecordRunningTimeLayoutBinding) binding).timeLayout.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

            int marginRight = (int) DensityUtils.dp2px(getContext(), 116);
            int marginLeft = (int) DensityUtils.dp2px(getContext(), 10);
            // The cast requires the wheel's layout params to be margin params; they are changed
            // and then reassigned so the new margins take effect.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.getLayoutParams();
            params.setMargins(marginLeft,0, marginRight, 0);
            ((RecordRunningTimeLayoutBinding) binding).timeWheelLayout.setLayoutParams(params);
        }

    }

    public void initData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            loopType = bundle.getInt("loopType", 0);
            loopTimes = bundle.getInt("loopTimes", 0);
            loopDuration = bundle.getInt("loopDuration", 0);
        }
    }

    private void updateView() {
        // src1, src2 and src3 are the icons for the count, duration and forever rows; src2 goes to
        // timeSelect and src3 to foreverSelect.
        int src1 = R.mipmap.record_unselect;
        int src2 = R.mipmap.record_unselect;
        int src3 = R.mipmap.record_unselect;

        ((RecordRunningTimeLayoutBinding) binding).timeEdit.setEnabled(false);
        ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setEnabled(false);
        ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setTextColor(Color.parseColor("#997B7B7B"));
        ((RecordRunningTimeLayoutBinding) binding).timeEdit.setTextColor(Color.parseColor("#997B7B7B"));
        if(loopType == 0){
            // Count mode also makes the count edit focusable and requests focus for it, so the
            // user can type straight away.
            src1 = R.mipmap.record_select;
            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setTextColor(Color.parseColor("#006FFF"));
            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setEnabled(true);

            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setFocusable(true);
            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.setFocusableInTouchMode(true);
            ((RecordRunningTimeLayoutBinding) binding).runningCountEdit.requestFocus();
        } else if (loopType == 2) {
            // Forever mode enables neither input.
            src3 = R.mipmap.record_select;
        } else if (loopType == 1) {
            src2 = R.mipmap.record_select;
            ((RecordRunningTimeLayoutBinding) binding).timeEdit.setEnabled(true);
            ((RecordRunningTimeLayoutBinding) binding).timeEdit.setTextColor(Color.parseColor("#006FFF"));
        }

        ((RecordRunningTimeLayoutBinding) binding).runningCountSelect.setImageResource(src1);
        ((RecordRunningTimeLayoutBinding) binding).foreverSelect.setImageResource(src3);
        ((RecordRunningTimeLayoutBinding) binding).timeSelect.setImageResource(src2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row only switches loopType and redraws; the values already in the count and time
        // inputs are kept.
        if(id == R.id.record_running_count_layout){ //运行次数
            loopType = 0;
            updateView();
        }
        else if (id == R.id.record_running_time_layout) { //运行时长
            loopType = 1;
            updateView();
        }
        else if (id == R.id.record_running_forever_layout) { //永远
            loopType = 2;
            updateView();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Publishes the result before the base back handling.
        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar mToolbar){
        super.setupToolbar(mToolbar);
        mToolbar.setTitle(getArguments().getString("title"));
        // The toolbar back button does not go through onBackPressed, so it builds the result
        // itself; finishWithResult has already finished the activity by the time finish is called
        // here.
        mToolbar.getBackButton().setOnClickListener(v -> {
            finishWithResult();
            activity.finish();
        });
    }
    public boolean finishWithResult() {
        try {
            // The count is read from the text box whatever the mode. Text of 12 gives 12, but text
            // that is not an integer, such as an empty box, throws and leaves loopTimes at its
            // previous value.
            loopTimes = Integer.valueOf(((RecordRunningTimeLayoutBinding) binding).runningCountEdit.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }

        // All three values are returned on every exit with RESULT_OK, so the caller's
        // onRunningTimeResult overwrites type, count and duration together.
        Intent intent = new Intent();
        intent.putExtra("loopType", loopType);
        intent.putExtra("loopTimes", loopTimes);
        intent.putExtra("loopDuration", loopDuration);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return false;
    }
}
