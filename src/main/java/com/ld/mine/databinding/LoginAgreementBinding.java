/*
 * Holds typed references to the views of the login_agreement layout. inflate builds the tree and
 * passes its root to bind. bind looks up a checkbox and two text views by id, and it also exposes
 * the root a second time as agreementContainer. A missing view raises a NullPointerException
 * naming its id, while a root that is not a LinearLayout fails earlier with ClassCastException.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class LoginAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Not a child view: bind fills this with the root itself, so this field and getRoot refer to the
   * same object.
   */
  @NonNull
  public final LinearLayout agreementContainer;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView userProtocol;

  /**
   * Private; bind is the only caller, and it passes the same root for both rootView and
   * agreementContainer.
   */
  private LoginAgreementBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout agreementContainer, @NonNull TextView privacyPolicy,
      @NonNull TextView userProtocol) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.agreementContainer = agreementContainer;
    this.privacyPolicy = privacyPolicy;
    this.userProtocol = userProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its XML until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent is handled by the manual addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.login_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAgreementBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // On a failed lookup, id keeps the missing view's id and control jumps past the block to the
    // throw.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // Casts the root right after the checkbox lookup, so a root that is not a LinearLayout fails
      // with ClassCastException before the policy and protocol lookups run.
      LinearLayout castView = (LinearLayout) rootView;
      id = R.id.privacy_policy;
      TextView privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_protocol;
      TextView userProtocol = rootView.findViewById(id);
      if (userProtocol == null) {
        break missingId;
      }

      // castView and the cast root are the same object, passed twice.
      return new LoginAgreementBinding((LinearLayout) rootView, checkBox, castView, privacyPolicy,
          userProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
