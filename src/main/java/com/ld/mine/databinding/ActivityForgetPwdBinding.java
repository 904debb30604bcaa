/*
 * Wraps the forgot-password layout. Its LinearLayout root holds phone, code and new-password
 * fields, a text that requests a code, a header frame and a submit button. bind looks up six
 * required ids in a fixed order and returns a fully filled binding, or throws with the name of the
 * first missing one. inflate only adds inflation in front of bind.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RTextView;

public final class ActivityForgetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPhone;

  /**
   * The field name differs from its layout id: this view is found under get_verify_code, so
   * renaming either side needs the other changed by hand.
   */
  @NonNull
  public final TextView verifyCodeButton;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final RTextView submit;

  /**
   * Parameters are matched by position in bind's call. Three EditText arguments sit among them,
   * and swapping two of them still compiles.
   */
  private ActivityForgetPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText editCode,
      @NonNull EditText editPhone, @NonNull TextView verifyCodeButton,
      @NonNull FrameLayout header, @NonNull EditText newPwd, @NonNull RTextView submit) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.editPhone = editPhone;
    this.verifyCodeButton = verifyCodeButton;
    this.header = header;
    this.newPwd = newPwd;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is what reaches bind. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.edit_code;
      EditText editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      EditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.get_verify_code;
      TextView verifyCodeButton = rootView.findViewById(id);
      if (verifyCodeButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_pwd;
      EditText newPwd = rootView.findViewById(id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.submit;
      RTextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityForgetPwdBinding((LinearLayout) rootView, editCode, editPhone,
          verifyCodeButton, header, newPwd, submit);
    }
    // For example, a layout without new_pwd passes the first four lookups, breaks at new_pwd, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
