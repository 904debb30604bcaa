/*
 * Binds the dialog_update_pc_base layout to typed fields. inflate builds the view tree, and bind
 * looks up five TextViews, a WebView and two dividers under the LinearLayout root, in a fixed
 * order. The first divider is wrapped through LineVBinding.bind and the second through
 * LineHBinding.bind, so both are stored as nested bindings. Everything goes to the private
 * constructor, and getRoot returns the root. The first missing child makes bind throw a
 * NullPointerException naming its id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DialogUpdatePcBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * This field holds the WebView found under the webview id inside this layout.
   */
  @NonNull
  public final WebView webview;

  /**
   * Both divider fields are nested bindings built over their views, not the views themselves.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  @NonNull
  public final LineHBinding xpopupDivider2;

  private DialogUpdatePcBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull WebView webview, @NonNull LineVBinding xpopupDivider1,
      @NonNull LineHBinding xpopupDivider2) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.webview = webview;
    this.xpopupDivider1 = xpopupDivider1;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatePcBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflation with a null parent leaves the root without container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatePcBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that this layout's root, not parent, is the view that gets
    // bound.
    View root = inflater.inflate(R.layout.dialog_update_pc_base, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatePcBaseBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // These lookups run in a fixed order, and the first null decides which id the exception
      // reports.
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View xpopupDivider1 = rootView.findViewById(id);
      if (xpopupDivider1 == null) {
        break missingId;
      }
      // This runs only after the null check, so LineVBinding.bind never receives null.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = rootView.findViewById(id);
      if (xpopupDivider2 == null) {
        break missingId;
      }
      // The second divider is wrapped with LineHBinding.bind, which matches the type of the
      // xpopupDivider2 field.
      LineHBinding binding_xpopupDivider2 = LineHBinding.bind(xpopupDivider2);

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new DialogUpdatePcBaseBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvContent,
          tvDesc, tvTitle, webview, binding_xpopupDivider1, binding_xpopupDivider2);
    }
    // For example, if the five TextViews are found but webview is not, id is R.id.webview when the
    // block is left, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
