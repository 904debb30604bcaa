/*
 * Wraps the bind_phone_number_layout layout, giving typed access to two Buttons, two TextViews,
 * two LinearLayouts and two EditTexts. The inflate overloads build the tree unattached, add it to
 * the parent only when asked, and pass the root to bind. bind checks the eight IDs in a fixed
 * order, keeping the current ID in id so the first missing view is reported by resource name in a
 * NullPointerException. The root must be a FrameLayout for the final cast.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class BindPhoneNumberLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bindMsgButton;

  @NonNull
  public final Button bindPhoneButton;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final EditText msgEdit;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final TextView tipsText;

  private BindPhoneNumberLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button bindMsgButton, @NonNull Button bindPhoneButton, @NonNull TextView codeText,
      @NonNull LinearLayout msgLayout, @NonNull EditText msgEdit,
      @NonNull LinearLayout phoneLayout, @NonNull EditText phoneEdit, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.bindMsgButton = bindMsgButton;
    this.bindPhoneButton = bindPhoneButton;
    this.codeText = codeText;
    this.msgLayout = msgLayout;
    this.msgEdit = msgEdit;
    this.phoneLayout = phoneLayout;
    this.phoneEdit = phoneEdit;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static BindPhoneNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindPhoneNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here; the one-argument overload
    // takes the path with a null parent and attachToParent false.
    View root = inflater.inflate(R.layout.bind_phone_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindPhoneNumberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID just searched.
    missingId: {
      id = R.id.bind_msg_btn;
      Button bindMsgButton = rootView.findViewById(id);
      if (bindMsgButton == null) {
        break missingId;
      }

      id = R.id.bind_phone_btn;
      Button bindPhoneButton = rootView.findViewById(id);
      if (bindPhoneButton == null) {
        break missingId;
      }

      // The view with ID code is bound as codeText; field names differ from IDs throughout, so
      // search by ID when tracing a field back to the layout file.
      id = R.id.code;
      TextView codeText = rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.msg;
      LinearLayout msgLayout = rootView.findViewById(id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.msg_et;
      EditText msgEdit = rootView.findViewById(id);
      if (msgEdit == null) {
        break missingId;
      }

      id = R.id.phone;
      LinearLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the FrameLayout cast throws
      // ClassCastException if the layout root is another type.
      return new BindPhoneNumberLayoutBinding((FrameLayout) rootView, bindMsgButton,
          bindPhoneButton, codeText, msgLayout, msgEdit, phoneLayout, phoneEdit, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
