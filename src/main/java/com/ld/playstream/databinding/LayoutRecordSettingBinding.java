/*
 * Gives typed access to the fifteen child views of layout_record_setting. These are the back
 * button and header, the loop interval and loop count edits, three loop type option icons, and the
 * hours, minutes and seconds edits. The rest are the boot and reboot play options with a reboot
 * time edit, a spinner and a count label. Both inflate overloads end in bind, which checks all
 * fifteen ids in a fixed order. Only view references are stored; reading or validating the edit
 * texts is left to callers.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

// 该类为LayoutRecordSettingBinding，实现了ViewBinding接口，用于绑定布局文件，方便操作布局中的组件
public final class LayoutRecordSettingBinding implements ViewBinding {
  // 布局的根视图
  private final LinearLayout rootView;

  // 返回按钮
  public final TextView backButton;

  // 头部
  public final FrameLayout header;

  // 循环间隔编辑框
  public final EditText loopIntervalEdit;

  // 开机播放选项图标
  public final ImageView recordBootPlay;

  // 循环计数类型选项图标
  public final ImageView recordLoopTypeCounted;

  // 循环计数编辑框
  public final EditText recordLoopTypeCountedEdit;

  // 无限循环类型选项图标
  public final ImageView recordLoopTypeInfinite;

  // 循环计时类型选项图标
  public final ImageView recordLoopTypeTiming;

  // 循环计时小时编辑框
  public final EditText recordLoopTypeTimingHours;

  // 循环计时分钟编辑框
  public final EditText recordLoopTypeTimingMinutes;

  // 循环计时秒编辑框
  public final EditText recordLoopTypeTimingSeconds;

  // 重启后播放选项图标
  public final ImageView recordRebootPlay;

  // 重启后播放时间编辑框
  public final EditText recordRebootPlayTime;

  // 下拉列表
  public final Spinner spinner;

  // 计数文本
  public final TextView tvCount;

  // 构造函数，初始化各个组件
  private LayoutRecordSettingBinding(LinearLayout rootView, TextView backButton,
      FrameLayout header, EditText loopIntervalEdit,
      ImageView recordBootPlay, ImageView recordLoopTypeCounted,
      EditText recordLoopTypeCountedEdit, ImageView recordLoopTypeInfinite,
      ImageView recordLoopTypeTiming, EditText recordLoopTypeTimingHours,
      EditText recordLoopTypeTimingMinutes, EditText recordLoopTypeTimingSeconds,
      ImageView recordRebootPlay, EditText recordRebootPlayTime,
      Spinner spinner, TextView tvCount) {
    // The parameter order must match the call in bind; many parameters share the type EditText or
    // ImageView, so a misordered argument would still compile and swap fields silently.
    this.rootView = rootView;
    this.backButton = backButton;
    this.header = header;
    this.loopIntervalEdit = loopIntervalEdit;
    this.recordBootPlay = recordBootPlay;
    this.recordLoopTypeCounted = recordLoopTypeCounted;
    this.recordLoopTypeCountedEdit = recordLoopTypeCountedEdit;
    this.recordLoopTypeInfinite = recordLoopTypeInfinite;
    this.recordLoopTypeTiming = recordLoopTypeTiming;
    this.recordLoopTypeTimingHours = recordLoopTypeTimingHours;
    this.recordLoopTypeTimingMinutes = recordLoopTypeTimingMinutes;
    this.recordLoopTypeTimingSeconds = recordLoopTypeTimingSeconds;
    this.recordRebootPlay = recordRebootPlay;
    this.recordRebootPlayTime = recordRebootPlayTime;
    this.spinner = spinner;
    this.tvCount = tvCount;
  }

  // 获取布局的根视图
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * getRoot returns the same LinearLayout as getRootLayout, widened to View.
   */
  @Override
  public View getRoot() {
    return rootView;
  }

  // 填充布局
  public static LayoutRecordSettingBinding inflate(LayoutInflater inflater) {
    // This passes a null parent and false, so there is no parent to take layout params from and
    // the root is not attached.
    return inflate(inflater, null, false);
  }

  public static LayoutRecordSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here; the view is attached through addView below, and only when
    // asked.
    View root = inflater.inflate(R.layout.layout_record_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  // 绑定布局
  public static LayoutRecordSettingBinding bind(View rootView) {
    // id tracks the current lookup so the code after the block knows which id failed.
    int id;
    missingId: {
      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loop_interval_edit;
      EditText loopIntervalEdit = rootView.findViewById(id);
      if (loopIntervalEdit == null) {
        break missingId;
      }

      id = R.id.record_boot_play;
      ImageView recordBootPlay = rootView.findViewById(id);
      if (recordBootPlay == null) {
        break missingId;
      }

      // The loop type ids mix cases (record_loopType_...), so their names in the layout must match
      // exactly.
      id = R.id.record_loopType_counted;
      ImageView recordLoopTypeCounted = rootView.findViewById(id);
      if (recordLoopTypeCounted == null) {
        break missingId;
      }

      id = R.id.record_loopType_counted_edit;
      EditText recordLoopTypeCountedEdit = rootView.findViewById(id);
      if (recordLoopTypeCountedEdit == null) {
        break missingId;
      }

      id = R.id.record_loopType_infinite;
      ImageView recordLoopTypeInfinite = rootView.findViewById(id);
      if (recordLoopTypeInfinite == null) {
        break missingId;
      }

      id = R.id.record_loopType_timing;
      ImageView recordLoopTypeTiming = rootView.findViewById(id);
      if (recordLoopTypeTiming == null) {
        break missingId;
      }

      // Hours, minutes and seconds are three independent EditTexts; the binding does not combine
      // their values.
      id = R.id.record_loopType_timing_hours;
      EditText recordLoopTypeTimingHours = rootView.findViewById(id);
      if (recordLoopTypeTimingHours == null) {
        break missingId;
      }

      id = R.id.record_loopType_timing_minutes;
      EditText recordLoopTypeTimingMinutes = rootView.findViewById(id);
      if (recordLoopTypeTimingMinutes == null) {
        break missingId;
      }

      id = R.id.record_loopType_timing_seconds;
      EditText recordLoopTypeTimingSeconds = rootView.findViewById(id);
      if (recordLoopTypeTimingSeconds == null) {
        break missingId;
      }

      id = R.id.record_reboot_play;
      ImageView recordRebootPlay = rootView.findViewById(id);
      if (recordRebootPlay == null) {
        break missingId;
      }

      id = R.id.record_reboot_play_time;
      EditText recordRebootPlayTime = rootView.findViewById(id);
      if (recordRebootPlayTime == null) {
        break missingId;
      }

      // The spinner is bound only as a view; this binding sets no adapter or selection on it.
      id = R.id.spinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // tv_count is the last id checked, so it is reported only when every earlier id was found.
      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new LayoutRecordSettingBinding((LinearLayout) rootView, backButton, header,
          loopIntervalEdit, recordBootPlay, recordLoopTypeCounted, recordLoopTypeCountedEdit,
          recordLoopTypeInfinite, recordLoopTypeTiming, recordLoopTypeTimingHours,
          recordLoopTypeTimingMinutes, recordLoopTypeTimingSeconds, recordRebootPlay,
          recordRebootPlayTime, spinner, tvCount);
    }
    // For example, if loop_interval_edit and spinner were both missing, the block stops at
    // loop_interval_edit, the third lookup, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
