/*
 * Holds the views of the pop_video_guide layout: an RLinearLayout root with a close ImageView,
 * confirm and title RTextViews and a VideoView. The one-argument inflate delegates to the
 * three-argument one, which inflates and then calls bind, so every instance is built by bind from
 * a root view. The fields are final and set once, so a binding keeps referring to the views it was
 * made from.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PopVideoGuideBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final RTextView title;

  @NonNull
  public final VideoView video;

  private PopVideoGuideBinding(@NonNull RLinearLayout rootView, @NonNull ImageView close,
      @NonNull RTextView confirm, @NonNull RTextView title, @NonNull VideoView video) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopVideoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopVideoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards makes root the inflated layout itself;
    // with attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.pop_video_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopVideoGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order close, confirm, title, video. The first one that returns null stops
    // the chain, so the exception names only that id even if later views are missing too.
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = (RTextView) rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.title;
      RTextView title = (RTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = (VideoView) rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is an RLinearLayout; any other type throws
      // ClassCastException rather than the missing-id exception.
      return new PopVideoGuideBinding((RLinearLayout) rootView, close, confirm, title, video);
    }
    // getResourceName turns the int id into its full name, for example com.ld.playstream:id/title,
    // giving the message Missing required view with ID: com.ld.playstream:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
