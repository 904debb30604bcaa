/*
 * Binds the activity_preview_view layout, giving typed access to its edit field and preview
 * FrameLayout, with the FrameLayout root also exposed as rootContainer. bind looks up edit, then
 * previewLayout, and throws a NullPointerException naming the first absent id.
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
import com.prinono.cloud.view.preview.SimulatorEditText;

public final class ActivityPreviewViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimulatorEditText edit;

  @NonNull
  public final FrameLayout previewLayout;

  /**
   * Same object as the root, taken by cast rather than by id lookup.
   */
  @NonNull
  public final FrameLayout rootContainer;

  private ActivityPreviewViewBinding(@NonNull FrameLayout rootView,
      @NonNull SimulatorEditText edit, @NonNull FrameLayout previewLayout,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.edit = edit;
    this.previewLayout = previewLayout;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; it is attached below just when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.edit;
      SimulatorEditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a missing edit is reported first, but a wrong
      // root type fails before previewLayout is checked.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.previewLayout;
      FrameLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      return new ActivityPreviewViewBinding((FrameLayout) rootView, edit, previewLayout,
          rootContainer);
    }
    // Runs only after a break; id then holds edit or previewLayout, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
