/*
 * Holds the views of the record_interval_setting layout: a LinearLayout root, an EditText, the
 * RelativeLayout around it and an ImageView. inflate creates the layout and delegates to bind,
 * which searches the root's subtree for the three ids in order and constructs the holder only if
 * all are present.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class RecordIntervalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText runningCountEdit;

  @NonNull
  public final RelativeLayout runningCountLayout;

  @NonNull
  public final ImageView runningTimeSelect;

  private RecordIntervalSettingBinding(@NonNull LinearLayout root,
      @NonNull EditText runningCountEdit, @NonNull RelativeLayout runningCountLayout,
      @NonNull ImageView runningTimeSelect) {
    this.root = root;
    this.runningCountEdit = runningCountEdit;
    this.runningCountLayout = runningCountLayout;
    this.runningTimeSelect = runningTimeSelect;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same LinearLayout as getRootLayout, widened to View for the ViewBinding
    // interface.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static RecordIntervalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordIntervalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent itself when asked; parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.record_interval_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordIntervalSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids also appear in the running-time layout; the search only covers rootView and its
      // descendants, so each layout resolves its own copy.
      id = R.id.record_running_count_edit;
      EditText runningCountEdit = rootView.findViewById(id);
      if (runningCountEdit == null) {
        break missingId;
      }

      id = R.id.record_running_count_layout;
      RelativeLayout runningCountLayout = rootView.findViewById(id);
      if (runningCountLayout == null) {
        break missingId;
      }

      id = R.id.record_running_time_select;
      ImageView runningTimeSelect = rootView.findViewById(id);
      if (runningTimeSelect == null) {
        break missingId;
      }

      return new RecordIntervalSettingBinding((LinearLayout) rootView, runningCountEdit,
          runningCountLayout, runningTimeSelect);
    }
    // Only reached through a break; the id left from the failed lookup is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
