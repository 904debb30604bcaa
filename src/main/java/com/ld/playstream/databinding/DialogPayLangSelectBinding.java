/*
 * Binds the dialog_pay_lang_select layout to typed fields. inflate builds the view tree from the
 * layout, then bind finds the cancel and confirm RTextViews and the StringRecyclerWheelView under
 * the LinearLayout root and passes them to the private constructor. Callers read the public final
 * fields, and getRoot returns the root view. If any of the three children is absent, binding stops
 * with a NullPointerException that names the missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.projectcore.view.recyclerwheelview.StringRecyclerWheelView;
import com.ruffian.library.widget.RTextView;

public final class DialogPayLangSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView cancel;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final StringRecyclerWheelView stringWheelView;

  private DialogPayLangSelectBinding(@NonNull LinearLayout rootView, @NonNull RTextView cancel,
      @NonNull RTextView confirm, @NonNull StringRecyclerWheelView stringWheelView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.stringWheelView = stringWheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayLangSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout params from, so the root's
    // layout size attributes are not applied until the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayLangSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent
    // instead of this layout's root. The parent only supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_pay_lang_select, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayLangSelectBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel;
      RTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.string_wheel_view;
      StringRecyclerWheelView stringWheelView = rootView.findViewById(id);
      if (stringWheelView == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogPayLangSelectBinding((LinearLayout) rootView, cancel, confirm,
          stringWheelView);
    }
    // This line is reached only through a break, with id still holding the first failed lookup.
    // For example, if cancel is found but confirm is not, the message names R.id.confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
