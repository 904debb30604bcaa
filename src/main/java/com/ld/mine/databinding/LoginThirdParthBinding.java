/*
 * Holds typed references to the views of the login_third_parth layout. bind looks up the two
 * LinearLayouts found under qq_login and wx_login. It throws a NullPointerException naming the
 * first id that is absent, and it casts the root to LinearLayout only after both are found.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class LoginThirdParthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.qq_login; a view of another type at that id fails the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final LinearLayout qqLogin;

  /**
   * Looked up under R.id.wx_login, with the same type rule.
   */
  @NonNull
  public final LinearLayout wxLogin;

  /**
   * Private; values arrive only from bind after both lookups succeed.
   */
  private LoginThirdParthBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout qqLogin,
      @NonNull LinearLayout wxLogin) {
    this.rootView = rootView;
    this.qqLogin = qqLogin;
    this.wxLogin = wxLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginThirdParthBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginThirdParthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here; attaching is done by hand below and fails if
    // requested with a null parent.
    View root = inflater.inflate(R.layout.login_third_parth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginThirdParthBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // If R.id.qq_login is found but R.id.wx_login is not, id is left at R.id.wx_login and the
    // message names it.
    missingId: {
      id = R.id.qq_login;
      LinearLayout qqLogin = rootView.findViewById(id);
      if (qqLogin == null) {
        break missingId;
      }

      id = R.id.wx_login;
      LinearLayout wxLogin = rootView.findViewById(id);
      if (wxLogin == null) {
        break missingId;
      }

      // The root cast runs only once both lookups pass, so a wrong root type gives
      // ClassCastException, not the missing-view message.
      return new LoginThirdParthBinding((LinearLayout) rootView, qqLogin, wxLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
