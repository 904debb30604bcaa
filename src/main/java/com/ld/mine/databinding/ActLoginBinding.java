/*
 * Wraps the login layout. Its FrameLayout root holds account and password fields, a login button,
 * three more text actions, a close icon, a container and an included agreement block. inflate
 * creates the tree, and bind fills every field or throws with the name of the first required id it
 * cannot find, so a returned binding never has null fields. The agreement block is exposed as its
 * own LoginAgreementBinding.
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

public final class ActLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is an included block; its inner views are reached through this nested binding.
   */
  @NonNull
  public final LoginAgreementBinding checkContainer;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final TextView codeLogin;

  @NonNull
  public final LinearLayout container;

  /**
   * The binding only exposes these fields; it does not read or check what is typed into them.
   */
  @NonNull
  public final EditText editAccount;

  @NonNull
  public final EditText editPwd;

  @NonNull
  public final TextView forgetPwd;

  /**
   * This is an RTextView from the ruffian widget library, found under the login id.
   */
  @NonNull
  public final RTextView login;

  @NonNull
  public final TextView oneClickLogin;

  /**
   * The constructor is private; bind is its only caller and passes the root plus nine resolved
   * parts.
   */
  private ActLoginBinding(@NonNull FrameLayout rootView,
      @NonNull LoginAgreementBinding checkContainer, @NonNull ImageView closeImg,
      @NonNull TextView codeLogin, @NonNull LinearLayout container,
      @NonNull EditText editAccount, @NonNull EditText editPwd, @NonNull TextView forgetPwd,
      @NonNull RTextView login, @NonNull TextView oneClickLogin) {
    this.rootView = rootView;
    this.checkContainer = checkContainer;
    this.closeImg = closeImg;
    this.codeLogin = codeLogin;
    this.container = container;
    this.editAccount = editAccount;
    this.editPwd = editPwd;
    this.forgetPwd = forgetPwd;
    this.login = login;
    this.oneClickLogin = oneClickLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller is responsible for attaching getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the FrameLayout root, not the parent. When
    // attachToParent is true, a null parent fails in addView.
    View root = inflater.inflate(R.layout.act_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Lookups follow field order, and the labelled block is left at the first null.
    missingId: {
      id = R.id.checkContainer;
      View checkContainer = rootView.findViewById(id);
      if (checkContainer == null) {
        break missingId;
      }
      // The include is wrapped right after its lookup, before close_img is searched.
      LoginAgreementBinding binding_checkContainer = LoginAgreementBinding.bind(checkContainer);

      id = R.id.close_img;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.code_login;
      TextView codeLogin = rootView.findViewById(id);
      if (codeLogin == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_account;
      EditText editAccount = rootView.findViewById(id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_pwd;
      EditText editPwd = rootView.findViewById(id);
      if (editPwd == null) {
        break missingId;
      }

      id = R.id.forget_pwd;
      TextView forgetPwd = rootView.findViewById(id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.login;
      RTextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.one_click_login;
      TextView oneClickLogin = rootView.findViewById(id);
      if (oneClickLogin == null) {
        break missingId;
      }

      // The root must be a FrameLayout, matching the type of the rootView field.
      return new ActLoginBinding((FrameLayout) rootView, binding_checkContainer, closeImg,
          codeLogin, container, editAccount, editPwd, forgetPwd, login, oneClickLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
