/*
 * Lets the user edit a recording's playback settings on a working copy and write them back only on
 * leaving. The constructor copies the given RecordInfo into editedInfo and fills the loop,
 * interval, reboot, boot-play and speed controls from it. Clicks and the speed spinner change
 * editedInfo at once, while the text fields are read only by saveChanges. The back button runs
 * saveChanges and then dismiss. saveChanges copies editedInfo into the original object and hands
 * it to the listener only when something changed and a listener is set. Stored times are in
 * milliseconds and are shown in seconds, minutes or hours, minutes and seconds.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.util.ResourceUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DialogRecordInfoView extends FullScreenPopupView implements View.OnClickListener {
    /**
     * While null, saveChanges discards the edits, because the copy back into originalInfo happens
     * only inside the null check.
     */
    private OnConfirmListener confirmListener;
    /**
     * Working copy that every control writes into; because it starts as a copy of originalInfo, a
     * field that fails to parse keeps its old value.
     */
    private RecordInfo editedInfo = new RecordInfo();
    /**
     * The caller's object; only the copy in saveChanges writes to it, so leaving without changes
     * keeps it as it was.
     */
    private RecordInfo originalInfo;
    private EditText loopIntervalEdit;

    private EditText timingHoursEdit;
    private EditText timingMinutesEdit;
    private EditText timingSecondsEdit;
    private EditText loopCountedEdit;
    private ImageView loopTimingButton;
    private ImageView loopInfiniteButton;
    private ImageView loopCountedButton;

    private ImageView bootPlayButton;
    private ImageView rebootPlayButton;
    private EditText rebootTimeEdit;


    /**
     * Labels map to speed factors; the LinkedHashMap keeps insertion order, so the label array
     * built from keySet and the loop over values share the same index, which the spinner position
     * relies on.
     */
    private Map<String, Float> speedMap = new LinkedHashMap<String, Float>() {
        {
            put(ResourceUtils.getString(R.string.record_speed, "0.1"), 0.1f);
            put(ResourceUtils.getString(R.string.record_speed, "0.3"), 0.3f);
            put(ResourceUtils.getString(R.string.record_speed, "0.5"), 0.5f);
            put(ResourceUtils.getString(R.string.record_speed, "0.8"), 0.8f);
            put(ResourceUtils.getString(R.string.record_speed, "1"), 1.0f);
            put(ResourceUtils.getString(R.string.record_speed, "2"), 2.0f);
            put(ResourceUtils.getString(R.string.record_speed, "3"), 3.0f);
            put(ResourceUtils.getString(R.string.record_speed, "4"), 4.0f);
            put(ResourceUtils.getString(R.string.record_speed, "5"), 5.0f);
        }
    };
    /**
     * Ordered snapshot of the speedMap keys; the spinner position indexes this array to look up
     * the factor.
     */
    private String[] speedLabels;
    /**
     * Kept apart from editedInfo.rebootTiming because the minutes field stays filled even when the
     * option is off; saveChanges turns the pair into 0 or a millisecond value.
     */
    private boolean rebootEnabled;
    /**
     * Set by the first updateLoopViews call, so later calls from loop-type clicks only swap the
     * radio images. They neither overwrite typed values nor attach another set of
     * MaxValueWatchers.
     */
    private boolean loopFieldsFilled;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DialogRecordInfoView(Context context, RecordInfo recordInfo) {
        super(context);
        // Called first so that the layout from getImplLayoutId is in place before any findViewById
        // below.
        addInnerContent();
        this.originalInfo = recordInfo;
        RecordInfo.copy(originalInfo, editedInfo);
        findViewById(R.id.back_button).setOnClickListener(v -> {
             saveChanges();
            dismiss();
        });
        loopCountedButton = findViewById(R.id.record_loopType_counted);
        loopCountedButton.setOnClickListener(this);
        loopCountedEdit = findViewById(R.id.record_loopType_counted_edit);
        loopInfiniteButton = findViewById(R.id.record_loopType_infinite);
        loopInfiniteButton.setOnClickListener(this);
        loopTimingButton = findViewById(R.id.record_loopType_timing);
        loopTimingButton.setOnClickListener(this);
        timingHoursEdit = findViewById(R.id.record_loopType_timing_hours);
        timingMinutesEdit = findViewById(R.id.record_loopType_timing_minutes);
        timingSecondsEdit = findViewById(R.id.record_loopType_timing_seconds);
        // Must run after the loop buttons and timing fields are found, since it sets their images
        // and text.
        updateLoopViews(editedInfo);
        loopIntervalEdit = findViewById(R.id.loop_interval_edit);
        // Stored in milliseconds and shown in whole seconds, e.g. 5500 shows as 5; a zero leaves
        // the field as the layout defines it.
        if (recordInfo.loopInterval != 0) {
            loopIntervalEdit.setText(String.valueOf(recordInfo.loopInterval / 1000));
            loopIntervalEdit.setSelection(loopIntervalEdit.getText().toString().length());
        }
        bootPlayButton = findViewById(R.id.record_boot_play);
        bootPlayButton.setOnClickListener(this);
        rebootPlayButton = findViewById(R.id.record_reboot_play);
        rebootPlayButton.setOnClickListener(this);
        rebootTimeEdit = findViewById(R.id.record_reboot_play_time);
        // A non-zero rebootTiming means the option is on, and it is shown in minutes, e.g.
        // 1,800,000 ms as 30.
        if (recordInfo.rebootTiming != 0) {
            rebootEnabled = true;
            rebootTimeEdit.setEnabled(true);
            rebootTimeEdit.setText(String.valueOf(recordInfo.rebootTiming / 60000));
            rebootTimeEdit.setSelection(rebootTimeEdit.getText().toString().length());
            rebootPlayButton.setImageResource(R.mipmap.record_select);
        } else {
            rebootEnabled = false;
            rebootTimeEdit.setEnabled(false);
            // When the option is off, the field is disabled but prefilled with 60 minutes, so
            // switching the option on already gives saveChanges a value to use.
            rebootTimeEdit.setText(String.valueOf(60));
            rebootTimeEdit.setSelection(rebootTimeEdit.getText().toString().length());
            rebootPlayButton.setImageResource(R.mipmap.record_unselect);
        }
        if (editedInfo.playOnBoot) {
            bootPlayButton.setImageResource(R.mipmap.record_select);
        } else {
            bootPlayButton.setImageResource(R.mipmap.record_unselect);
        }
        populateSpeedSpinner(editedInfo);
    }

    @Override
    protected void doShowAnimation() {
        // Returns early when the popup info is absent, so no animator runs.
        if (popupInfo == null) {
            return;
        }

        // The shadow background animates only when blur is off; with blur on, the blur animator
        // runs instead, and the content animator runs in either case.
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) {
            shadowBgAnimator.animateShow();
        }else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateShow();
        }
    }

    private void populateSpeedSpinner(RecordInfo initialInfo) {
        // 创建一个 ArrayAdapter 用于绑定 Spinner
        speedLabels = speedMap.keySet().toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_select, speedLabels);

// 设置适配器布局
        adapter.setDropDownViewResource(R.layout.item_drapdown);


// 获取Spinner控件
        Spinner spinner = findViewById(R.id.spinner);

// 设置Spinner的适配器
        spinner.setAdapter(adapter);
        // Finds the index of the stored speed, comparing within 0.001 because float values may not
        // match exactly; e.g. accelerateTimesEx 1.0 stops the loop at index 4.
        int i = 0;
        for (Float speed : speedMap.values()) {
            if (speed < initialInfo.accelerateTimesEx + 0.001f && speed > initialInfo.accelerateTimesEx - 0.001f) {
                break;
            }
            i++;
        }
        // If the loop ran past the end, no label matched and the first entry (0.1) is selected
        // instead.
        if (i < speedMap.size()) {
            spinner.setSelection(i);
        } else {
            spinner.setSelection(0);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 获取选中的值
                try {
                    // Writes straight into editedInfo, so a speed change counts as an edit even if
                    // no text field changed.
                    float value = speedMap.get(speedLabels[position]);
                        editedInfo.accelerateTimesEx = value;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 当没有选择时的默认方法
            }
        });
    }

    /**
     * Each field is parsed in its own try block. When one field is empty or not a number,
     * Integer.valueOf throws and only that value keeps its previous setting, while the rest are
     * still saved.
     */
    public void saveChanges() {
        try {
            int loopTimes = Integer.valueOf(loopCountedEdit.getText().toString());
            editedInfo.loopTimes = loopTimes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // All three fields must parse, or the duration keeps its old value; e.g. 1 h 2 min 5 s
            // gives 3725 s, stored as 3,725,000 ms.
            DialogRecordInfoView.HourMinuteSecond hourMinuteSecond = new HourMinuteSecond();
            hourMinuteSecond.hours = Integer.valueOf(timingHoursEdit.getText().toString());
            hourMinuteSecond.minutes = Integer.valueOf(timingMinutesEdit.getText().toString());
            hourMinuteSecond.seconds = Integer.valueOf(timingSecondsEdit.getText().toString());
            int loopDuration = hourMinuteSecond.toSeconds();
            editedInfo.loopDuration = loopDuration * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int loopInterval = Integer.valueOf(loopIntervalEdit.getText().toString());
            editedInfo.loopInterval = loopInterval * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Minutes become milliseconds in long arithmetic and are stored only if the cast to int
        // keeps the value. For example, 40,000 minutes is 2,400,000,000 ms, which does not fit, so
        // the old value stays. A typed 0 also keeps the old value.
        try {
            if (rebootEnabled) {
                int rebootTiming = Integer.valueOf(rebootTimeEdit.getText().toString());
                if (rebootTiming != 0) {
                    long rebootMillis = (long) rebootTiming * 60000;
                    if (rebootMillis == (int) rebootMillis) {
                        editedInfo.rebootTiming = (int) rebootMillis;
                    }
                }
            } else {
                editedInfo.rebootTiming = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isChange compares against the untouched original; copying into originalInfo, instead of
        // passing editedInfo, hands the listener the caller's own object.
        if (editedInfo.isChange(originalInfo)) {
            if (confirmListener != null) {
                RecordInfo.copy(editedInfo, originalInfo);
                confirmListener.onConfirm(originalInfo);
            }
        }
    }

    /**
     * loopType 0 marks the counted button, 1 the timing button and 2 the infinite button; any
     * other value leaves all three unselected.
     */
    private void updateLoopViews(RecordInfo recordInfo) {
        int loopCountedId = R.drawable.radio2_unselect;
        int loopTimingId = R.drawable.radio2_unselect;
        int playForeverId = R.drawable.radio2_unselect;
        if (recordInfo.loopType == 0) {
            loopCountedId = R.drawable.radio2_sel;
        } else if (recordInfo.loopType == 1) {
            loopTimingId = R.drawable.radio2_sel;
        } else if (recordInfo.loopType == 2) {
            playForeverId = R.drawable.radio2_sel;
        }
        loopCountedButton.setImageResource(loopCountedId);
        loopTimingButton.setImageResource(loopTimingId);
        loopInfiniteButton.setImageResource(playForeverId);
        if (loopFieldsFilled) {
            return;
        }
        loopFieldsFilled = true;
        // A zero count leaves the field as the layout defines it.
        if (recordInfo.loopTimes != 0) {
            loopCountedEdit.setText(String.valueOf(recordInfo.loopTimes));
            loopCountedEdit.setSelection(loopCountedEdit.getText().toString().length());
        }
        HourMinuteSecond hourMinuteSecond = HourMinuteSecond.fromMillis(recordInfo.loopDuration);
        timingHoursEdit.setText(String.valueOf(hourMinuteSecond.hours));
        timingHoursEdit.setSelection(timingHoursEdit.getText().toString().length());
        timingMinutesEdit.setText(String.valueOf(hourMinuteSecond.minutes));
        timingMinutesEdit.setSelection(timingMinutesEdit.getText().toString().length());
        timingSecondsEdit.setText(String.valueOf(hourMinuteSecond.seconds));
        timingSecondsEdit.setSelection(timingSecondsEdit.getText().toString().length());
        // Add TextWatcher to each EditText
        timingHoursEdit.addTextChangedListener(new MaxValueWatcher(timingHoursEdit, 23));
        timingMinutesEdit.addTextChangedListener(new MaxValueWatcher(timingMinutesEdit, 59));
        timingSecondsEdit.addTextChangedListener(new MaxValueWatcher(timingSecondsEdit, 59));
    }

    /**
     * Clamps a numeric field to an upper bound as the user types.
     */
    class MaxValueWatcher implements TextWatcher {
        private int maxValue;
        private EditText editText;

        public MaxValueWatcher(EditText editText, int maxValue) {
            this.maxValue = maxValue;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Not used
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int value = Integer.valueOf(s.toString());
                // setText here fires afterTextChanged again, but the new text equals maxValue, so
                // the second pass stops. For example, typing 75 in minutes becomes 59. Empty text
                // throws, and the exception is caught and printed.
                if (value > maxValue) {
                    editText.setText(String.valueOf(maxValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_record_setting;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    public void onClick(View v) {
        // Each loop button sets its loopType code and refreshes the radio images; the text fields
        // of the other types keep their contents.
        if (v == loopCountedButton) {
            editedInfo.loopType = 0;
            updateLoopViews(editedInfo);
        } else if (v == loopInfiniteButton) {
            editedInfo.loopType = 2;
            updateLoopViews(editedInfo);
        } else if (v == loopTimingButton) {
            editedInfo.loopType = 1;
            updateLoopViews(editedInfo);
        } else if (v == bootPlayButton) {
            editedInfo.playOnBoot = !editedInfo.playOnBoot;
            if (editedInfo.playOnBoot) {
                bootPlayButton.setImageResource(R.mipmap.record_select);
            } else {
                bootPlayButton.setImageResource(R.mipmap.record_unselect);
            }
        } else if (v == rebootPlayButton) {
            // Only the flag and the field's enabled state change here; rebootTiming is updated
            // later, in saveChanges.
            rebootEnabled = !rebootEnabled;
            if (rebootEnabled) {
                rebootTimeEdit.setEnabled(true);
                rebootPlayButton.setImageResource(R.mipmap.record_select);
            } else {
                rebootTimeEdit.setEnabled(false);
                rebootPlayButton.setImageResource(R.mipmap.record_unselect);
            }
        }
    }

    // HourMinuteSecond 类用于表示和转换小时、分钟和秒数
    static class HourMinuteSecond {
        int hours;
        int minutes;
        int seconds;

        // 将毫秒数转换为HourMinuteSecond对象
        public static DialogRecordInfoView.HourMinuteSecond fromMillis(int totalMillis) {
            // Takes whole hours first, then minutes from the remainder, then seconds, dropping
            // leftover milliseconds; e.g. 3,725,400 ms gives 1 h, 2 min, 5 s. Hours are not capped
            // at 23.
            DialogRecordInfoView.HourMinuteSecond hourMinuteSecond = new DialogRecordInfoView.HourMinuteSecond();
            hourMinuteSecond.hours = totalMillis / 3600000;  // 1小时 = 3600000毫秒
            totalMillis %= 3600000;
            hourMinuteSecond.minutes = totalMillis / 60000;   // 1分钟 = 60000毫秒
            totalMillis %= 60000;
            hourMinuteSecond.seconds = totalMillis / 1000; // 剩余的毫秒换算为秒数
            return hourMinuteSecond;
        }

        // 将HourMinuteSecond对象转换回总秒数
        public int toSeconds() {
            // Reverses fromMillis at second precision; saveChanges multiplies the result by 1000.
            return hours * 3600 + minutes * 60 + seconds;
        }
    }

    /**
     * saveChanges calls this at most once per save, and only when the values changed.
     */
    public interface OnConfirmListener {
        void onConfirm(RecordInfo recordInfo);
    }
}
