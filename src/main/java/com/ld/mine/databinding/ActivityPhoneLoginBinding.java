/*
 * Wraps the activity_phone_login layout so callers reach its views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree unattached, adds it to
 * a parent only on request, and hands the root to bind. bind looks up each required view by ID in
 * a fixed order and fails fast on the first absent one. The agreement section is wrapped in a
 * nested LoginAgreementBinding, and bind casts the root to FrameLayout, so the layout's top
 * element must be one.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RTextView;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountLogin;

  /**
   * Nested binding built from the view with ID checkContainer; the agreement controls are reached
   * through this object's own fields rather than directly here.
   */
  @NonNull
  public final LoginAgreementBinding loginAgreement;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPhoneNumber;

  @NonNull
  public final TextView fetchVerifyCode;

  @NonNull
  public final RTextView loginButton;

  @NonNull
  public final TextView oneClickLogin;

  private ActivityPhoneLoginBinding(@NonNull FrameLayout rootView,
      @NonNull TextView accountLogin, @NonNull LoginAgreementBinding loginAgreement,
      @NonNull ImageView closeImg, @NonNull LinearLayout container, @NonNull EditText editCode,
      @NonNull EditText editPhoneNumber, @NonNull TextView fetchVerifyCode,
      @NonNull RTextView loginButton, @NonNull TextView oneClickLogin) {
    this.rootView = rootView;
    this.accountLogin = accountLogin;
    this.loginAgreement = loginAgreement;
    this.closeImg = closeImg;
    this.container = container;
    this.editCode = editCode;
    this.editPhoneNumber = editPhoneNumber;
    this.fetchVerifyCode = fetchVerifyCode;
    this.loginButton = loginButton;
    this.oneClickLogin = oneClickLogin;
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
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params and the layout root
    // itself is returned; attaching is done explicitly below, so the view added is the same one
    // passed to bind.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labeled block leaves
    // id naming the first missing view for the error message below.
    missingId: {
      id = R.id.account_login;
      TextView accountLogin = rootView.findViewById(id);
      if (accountLogin == null) {
        break missingId;
      }

      id = R.id.checkContainer;
      View checkContainer = rootView.findViewById(id);
      if (checkContainer == null) {
        break missingId;
      }
      // checkContainer is handed on to the nested binding's bind rather than stored directly in
      // this class.
      LoginAgreementBinding loginAgreement = LoginAgreementBinding.bind(checkContainer);

      id = R.id.close_img;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_phone_number;
      EditText editPhoneNumber = rootView.findViewById(id);
      if (editPhoneNumber == null) {
        break missingId;
      }

      id = R.id.get_verify_code;
      TextView fetchVerifyCode = rootView.findViewById(id);
      if (fetchVerifyCode == null) {
        break missingId;
      }

      id = R.id.login;
      RTextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.one_click_login;
      TextView oneClickLogin = rootView.findViewById(id);
      if (oneClickLogin == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeed; the FrameLayout cast throws ClassCastException
      // if the layout root is another type.
      return new ActivityPhoneLoginBinding((FrameLayout) rootView, accountLogin, loginAgreement,
          closeImg, container, editCode, editPhoneNumber, fetchVerifyCode, loginButton,
          oneClickLogin);
    }
    // Turns the numeric ID of the first missing view into its full resource name, so the exception
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
