/*
 * Binds icon_text_view: a FrameLayout root around an RLinearLayout container that holds an icon
 * and a text view. inflate builds the tree, and bind resolves the three children and throws if any
 * is absent. The object then just returns them.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

/** A view binding class for the view {@code icon_text_view.xml}. */
public final class IconTextViewBinding implements ViewBinding {
  /** The root view of {@code icon_text_view.xml}. */
  private final FrameLayout root;

  /**
   * RLinearLayout is from the com.ruffian widget library; bind requires it under the id container
   * and casts to that type.
   */
  public final RLinearLayout container;

  public final ImageView icon;

  public final TextView text;

  private IconTextViewBinding(@NonNull FrameLayout root, @NonNull RLinearLayout container,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.root = root;
    this.container = container;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static IconTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, the root is added to parent
    // afterwards, so parent must not be null then.
    View root = inflater.inflate(R.layout.icon_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Checks container, icon, then text, and a break leaves id on the first absent one. For
    // example, id is R.id.icon when the container exists but the icon does not.
    missingId: {
      id = R.id.container;
      RLinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Only reached when all three are found; nothing checks the FrameLayout cast beforehand.
      return new IconTextViewBinding((FrameLayout) rootView, container, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
