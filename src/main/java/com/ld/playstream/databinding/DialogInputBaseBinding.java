/*
 * Binds the base input dialog: a LinearLayout root with title, description, cancel and confirm
 * TextViews, an EditText for content and two divider views. bind checks each required child in
 * turn and throws at once when one is missing. The two divider views are not stored directly: each
 * is passed to the bind method of its own binding class, so this binding holds nested bindings for
 * them. inflate ends in bind, so every path checks all seven lookups.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DialogInputBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final EditText tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * The nested binding types are LineVBinding and LineHBinding, and they are kept as separate
   * fields from the plain TextView references.
   */
  @NonNull
  public final LineVBinding verticalDivider;

  @NonNull
  public final LineHBinding horizontalDivider;

  private DialogInputBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull EditText tvContent, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull LineVBinding verticalDivider,
      @NonNull LineHBinding horizontalDivider) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.verticalDivider = verticalDivider;
    this.horizontalDivider = horizontalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBaseBinding bind(@NonNull View rootView) {
    // Each check throws on its own instead of breaking out of a labeled block. The effect is the
    // same: the first absent ID, in the order written, is reported, and later IDs are not looked
    // up.
    int id = R.id.tv_cancel;
    TextView tvCancel = rootView.findViewById(id);
    if (tvCancel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_confirm;
    TextView tvConfirm = rootView.findViewById(id);
    if (tvConfirm == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_content;
    EditText tvContent = rootView.findViewById(id);
    if (tvContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_desc;
    TextView tvDesc = rootView.findViewById(id);
    if (tvDesc == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_title;
    TextView tvTitle = rootView.findViewById(id);
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The vertical divider is looked up by R.id.xpopup_divider1 and only needs to be a View here;
    // its expected type is whatever LineVBinding.bind requires.
    id = R.id.xpopup_divider1;
    View xpopupDivider1 = rootView.findViewById(id);
    if (xpopupDivider1 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The found view is handed to LineVBinding.bind, so any further check or cast on it happens
    // inside that call.
    LineVBinding verticalDivider = LineVBinding.bind(xpopupDivider1);

    id = R.id.xpopup_divider2;
    View xpopupDivider2 = rootView.findViewById(id);
    if (xpopupDivider2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // xpopup_divider2 feeds LineHBinding, pairing the second divider ID with the horizontal
    // binding; swapping the IDs here would swap the two divider fields.
    LineHBinding horizontalDivider = LineHBinding.bind(xpopupDivider2);

    // The cast requires the root given to bind to be a LinearLayout, and the nested bindings are
    // stored as they came back from their own bind calls.
    return new DialogInputBaseBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvContent,
        tvDesc, tvTitle, verticalDivider, horizontalDivider);
  }
}
