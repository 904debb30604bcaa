/*
 * Binds the key-config selection dialog layout: a root LinearLayout, an add button, a name field,
 * a close icon and a RecyclerView, each exposed as a final typed field. Both inflate overloads
 * funnel into bind, and bind is the only place the private constructor is called. bind builds the
 * object only when all four children are found. Otherwise it throws, naming the first ID it could
 * not find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogGameSelectKeyConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView addConfigBtn;

  @NonNull
  public final EditText editConfigName;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView keyconfigRecyclerview;

  private DialogGameSelectKeyConfigBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView addConfigBtn, @NonNull EditText editConfigName,
      @NonNull ImageView ivClose, @NonNull RecyclerView keyconfigRecyclerview) {
    this.rootView = rootView;
    this.addConfigBtn = addConfigBtn;
    this.editConfigName = editConfigName;
    this.ivClose = ivClose;
    this.keyconfigRecyclerview = keyconfigRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameSelectKeyConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no parent to be applied against, so
    // use the three-argument form when the view's final container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameSelectKeyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false, so the parent only supplies layout params here; attaching
    // happens through addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_game_select_key_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameSelectKeyConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the ID that failed.
    // For example, if add_config_btn is found but edit_config_name is not, id is left at
    // R.id.edit_config_name, and iv_close and keyconfig_recyclerview are never looked up.
    missingId: {
      id = R.id.add_config_btn;
      RTextView addConfigBtn = rootView.findViewById(id);
      if (addConfigBtn == null) {
        break missingId;
      }

      id = R.id.edit_config_name;
      EditText editConfigName = rootView.findViewById(id);
      if (editConfigName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.keyconfig_recyclerview;
      RecyclerView keyconfigRecyclerview = rootView.findViewById(id);
      if (keyconfigRecyclerview == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new DialogGameSelectKeyConfigBinding((LinearLayout) rootView, addConfigBtn,
          editConfigName, ivClose, keyconfigRecyclerview);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
