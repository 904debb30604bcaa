/*
 * Wraps the pop_port_guide_exit layout, whose FrameLayout root holds one RTextView, and exposes
 * both as final fields. Callers either inflate the layout through one of the two inflate overloads
 * or pass an existing view to bind, and both routes end in bind, which looks up the child and
 * builds the holder. The root is exposed twice, through getRoot and as container.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class PopPortGuideExitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView content;

  @NonNull
  public final FrameLayout container;

  private PopPortGuideExitBinding(@NonNull FrameLayout rootView, @NonNull RTextView content,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPortGuideExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopPortGuideExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout root rather than the
    // parent, while passing parent still lets the root take layout params from it; parent must be
    // non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.pop_port_guide_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopPortGuideExitBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, so the
    // code after the block can name it in the exception.
    missingId: {
      id = R.id.content;
      RTextView content = (RTextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself; a root that is not a FrameLayout
      // fails here with ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new PopPortGuideExitBinding((FrameLayout) rootView, content, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
