/*
 * View binding for the overseas sign-in layout. It keeps the root LinearLayout and the three
 * provider sign-in buttons as final fields. Both inflate overloads end in bind, which looks up
 * each button by id. bind either returns a complete binding or throws, so a caller can also pass
 * an already inflated root to bind directly.
 */
package com.oslink.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;
import com.oslink.connect.R;

/**
 * Holds the views of R.layout.activity_oversea_login: one sign-in button per provider.
 */
public final class ActivityOverseaLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final Button googleLoginButton;

  @NonNull
  public final com.linecorp.linesdk.widget.LoginButton lineLoginButton;

  private ActivityOverseaLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LoginButton facebookLoginButton, @NonNull Button googleLoginButton,
      @NonNull com.linecorp.linesdk.widget.LoginButton lineLoginButton) {
    this.rootView = rootView;
    this.facebookLoginButton = facebookLoginButton;
    this.googleLoginButton = googleLoginButton;
    this.lineLoginButton = lineLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOverseaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverseaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand below, so one path serves both
    // cases. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_oversea_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverseaLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves the
    // id of the first missing view for the error message below.
    missingId: {
      id = R.id.facebook_login_button;
      LoginButton facebookLoginButton = rootView.findViewById(id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.google_login_button;
      Button googleLoginButton = rootView.findViewById(id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.line_login_button;
      com.linecorp.linesdk.widget.LoginButton lineLoginButton = rootView.findViewById(id);
      if (lineLoginButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new ActivityOverseaLoginBinding((LinearLayout) rootView, facebookLoginButton,
          googleLoginButton, lineLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
