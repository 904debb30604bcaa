/*
 * Holds the views of the record_launch_type_layout layout: a LinearLayout root with two
 * RelativeLayout rows, an EditText and two ImageViews named typeSelect and typeSelect2. Callers go
 * through inflate or bind; bind looks up the five ids in a fixed order and returns a fully
 * populated instance, or throws a NullPointerException for the first one absent.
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

public final class RecordLaunchTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout bootLayout;

  @NonNull
  public final EditText rebootEdit;

  @NonNull
  public final RelativeLayout rebootLayout;

  @NonNull
  public final ImageView typeSelect;

  @NonNull
  public final ImageView typeSelect2;

  /**
   * Only bind calls this constructor, so every field is non-null once an instance exists.
   */
  private RecordLaunchTypeLayoutBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout bootLayout, @NonNull EditText rebootEdit,
      @NonNull RelativeLayout rebootLayout, @NonNull ImageView typeSelect,
      @NonNull ImageView typeSelect2) {
    this.root = root;
    this.bootLayout = bootLayout;
    this.rebootEdit = rebootEdit;
    this.rebootLayout = rebootLayout;
    this.typeSelect = typeSelect;
    this.typeSelect2 = typeSelect2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static RecordLaunchTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordLaunchTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it is done separately, so passing
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.record_launch_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordLaunchTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run boot layout, reboot edit, reboot layout, type select, type select 2; whichever
    // id is missing first is the one reported, and the ones after it are not searched.
    missingId: {
      id = R.id.record_launch_boot_layout;
      RelativeLayout bootLayout = rootView.findViewById(id);
      if (bootLayout == null) {
        break missingId;
      }

      id = R.id.record_launch_reboot_edit;
      EditText rebootEdit = rootView.findViewById(id);
      if (rebootEdit == null) {
        break missingId;
      }

      id = R.id.record_launch_reboot_layout;
      RelativeLayout rebootLayout = rootView.findViewById(id);
      if (rebootLayout == null) {
        break missingId;
      }

      id = R.id.record_launch_type_select;
      ImageView typeSelect = rootView.findViewById(id);
      if (typeSelect == null) {
        break missingId;
      }

      id = R.id.record_launch_type_select2;
      ImageView typeSelect2 = rootView.findViewById(id);
      if (typeSelect2 == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout.
      return new RecordLaunchTypeLayoutBinding((LinearLayout) rootView, bootLayout, rebootEdit,
          rebootLayout, typeSelect, typeSelect2);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
