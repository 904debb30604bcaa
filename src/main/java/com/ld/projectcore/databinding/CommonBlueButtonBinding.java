/*
 * Binds the common_blue_button layout, a FrameLayout root wrapping a single RTextView with the ID
 * button, to typed fields; inflate builds the views, and bind finds the button and throws if it is
 * absent.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;
import com.ruffian.library.widget.RTextView;

public final class CommonBlueButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView button;

  private CommonBlueButtonBinding(@NonNull FrameLayout rootView, @NonNull RTextView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBlueButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBlueButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root to parent after inflation, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.common_blue_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBlueButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // There is only one lookup, so any failure reports the button ID, resolved to its resource
      // name for the message.
      id = R.id.button;
      RTextView button = (RTextView) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root view.
      return new CommonBlueButtonBinding((FrameLayout) rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
