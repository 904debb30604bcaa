/*
 * Binds the view_state layout: a FrameLayout root and fourteen child views, among them containers,
 * progress bars, text views and an icon. Callers inflate through the two inflate methods or pass
 * an existing root to bind. bind searches for the fourteen ids one by one in alphabetical field
 * order and either returns a fully populated binding or throws a NullPointerException for the
 * first id it misses. All references are final, so the binding always points at the views found at
 * bind time.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ViewStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RTextView errorDescText;

  @NonNull
  public final RTextView errorTipText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final LinearLayout newStyleContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RTextView refreshButton;

  @NonNull
  public final RTextView refreshButton2;

  @NonNull
  public final LinearLayout stateContainer;

  @NonNull
  public final ProgressBar stateProgressBar;

  @NonNull
  public final RTextView subTitle;

  @NonNull
  public final RTextView title;

  /**
   * Receives the fourteen children in the same order bind looks them up; bind is the only caller,
   * so none is null.
   */
  private ViewStateBinding(@NonNull FrameLayout rootView, @NonNull RTextView button,
      @NonNull LinearLayout container, @NonNull RTextView errorDescText,
      @NonNull RTextView errorTipText, @NonNull ImageView icon,
      @NonNull LinearLayout loadingContainer, @NonNull LinearLayout newStyleContainer,
      @NonNull ProgressBar progressBar, @NonNull RTextView refreshButton,
      @NonNull RTextView refreshButton2, @NonNull LinearLayout stateContainer,
      @NonNull ProgressBar stateProgressBar, @NonNull RTextView subTitle,
      @NonNull RTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.errorDescText = errorDescText;
    this.errorTipText = errorTipText;
    this.icon = icon;
    this.loadingContainer = loadingContainer;
    this.newStyleContainer = newStyleContainer;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.refreshButton2 = refreshButton2;
    this.stateContainer = stateContainer;
    this.stateProgressBar = stateProgressBar;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStateBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither attached nor given a parent's layout params, so its own layout
    // attributes decide its size only once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the FrameLayout root that bind casts. With
    // true the parent would come back instead.
    View root = inflater.inflate(R.layout.view_state, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.button;
      // Each lookup searches rootView and its descendants, so this binding sees only views in its
      // own tree even where another layout reuses the same id.
      RTextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Field names differ from several ids: error_desc_tv becomes errorDescText, progressbar
      // becomes progressBar, and refresh_btn becomes refreshButton. Search by id, not field name,
      // when editing the layout.
      id = R.id.error_desc_tv;
      RTextView errorDescText = rootView.findViewById(id);
      if (errorDescText == null) {
        break missingId;
      }

      id = R.id.error_tip_tv;
      RTextView errorTipText = rootView.findViewById(id);
      if (errorTipText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.newStyleContainer;
      LinearLayout newStyleContainer = rootView.findViewById(id);
      if (newStyleContainer == null) {
        break missingId;
      }

      // progressbar and state_progress_bar are distinct ids, held in progressBar and
      // stateProgressBar; both must be present.
      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      // refresh_btn2 is a separate required view. Deleting it from the layout makes bind throw
      // even if refresh_btn exists.
      id = R.id.refresh_btn2;
      RTextView refreshButton2 = rootView.findViewById(id);
      if (refreshButton2 == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      LinearLayout stateContainer = rootView.findViewById(id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.state_progress_bar;
      // A view with this id that is not a ProgressBar throws ClassCastException on assignment
      // instead of taking the missing-view path.
      ProgressBar stateProgressBar = rootView.findViewById(id);
      if (stateProgressBar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      RTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      RTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ViewStateBinding((FrameLayout) rootView, button, container, errorDescText,
          errorTipText, icon, loadingContainer, newStyleContainer, progressBar, refreshButton,
          refreshButton2, stateContainer, stateProgressBar, subTitle, title);
    }
    // id names the failed lookup. For example, if container is missing, the message names it and
    // the twelve lookups after it are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
