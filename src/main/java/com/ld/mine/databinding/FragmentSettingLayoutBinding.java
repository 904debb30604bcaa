/*
 * Gives typed access to the views of fragment_setting_layout, whose root is a LinearLayout and
 * whose subtree holds three LinearLayout rows, two Switch controls, a TextView and an ImageView.
 * inflate passes the inflated root to bind, which finds seven views by id in a fixed order and
 * throws a NullPointerException naming the first missing id. Only a fully resolved set reaches the
 * constructor, so every field is non-null.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class FragmentSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView langText;

  /**
   * Found under the id next, so the field name and the layout id differ.
   */
  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final LinearLayout notificationSetting;

  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final LinearLayout saveSetting;

  /**
   * Found under the id saveTraffic, not under an id matching the field name.
   */
  @NonNull
  public final Switch saveTrafficSwitch;

  @NonNull
  public final LinearLayout selectLang;

  private FragmentSettingLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView langText,
      @NonNull ImageView nextImage, @NonNull LinearLayout notificationSetting,
      @NonNull Switch pushSwitch, @NonNull LinearLayout saveSetting,
      @NonNull Switch saveTrafficSwitch, @NonNull LinearLayout selectLang) {
    this.rootView = rootView;
    this.langText = langText;
    this.nextImage = nextImage;
    this.notificationSetting = notificationSetting;
    this.pushSwitch = pushSwitch;
    this.saveSetting = saveSetting;
    this.saveTrafficSwitch = saveTrafficSwitch;
    this.selectLang = selectLang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null. The attach happens before bind, so a
    // failed bind leaves the view already added.
    View root = inflater.inflate(R.layout.fragment_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If several ids are missing, the first one in this order is the one reported; for example,
      // a layout lacking both langText and selectLang reports langText.
      id = R.id.langText;
      TextView langText = rootView.findViewById(id);
      if (langText == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView nextImage = rootView.findViewById(id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.notificationSetting;
      LinearLayout notificationSetting = rootView.findViewById(id);
      if (notificationSetting == null) {
        break missingId;
      }

      id = R.id.push_switch;
      Switch pushSwitch = rootView.findViewById(id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.saveSetting;
      LinearLayout saveSetting = rootView.findViewById(id);
      if (saveSetting == null) {
        break missingId;
      }

      id = R.id.saveTraffic;
      Switch saveTrafficSwitch = rootView.findViewById(id);
      if (saveTrafficSwitch == null) {
        break missingId;
      }

      id = R.id.selectLang;
      LinearLayout selectLang = rootView.findViewById(id);
      if (selectLang == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after all
      // seven lookups succeed.
      return new FragmentSettingLayoutBinding((LinearLayout) rootView, langText, nextImage,
          notificationSetting, pushSwitch, saveSetting, saveTrafficSwitch, selectLang);
    }
    // getResourceName turns the id of the failed lookup into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
