/*
 * Binds the view_home_item_video_status layout: an RFrameLayout root plus four children of
 * differing widget types, exposed as final fields. Callers either inflate the layout here or hand
 * an already-inflated root to bind. In both cases bind finds each child by id in declaration order
 * and stops at the first missing one. A successful call yields a binding whose five references are
 * all non-null and fixed for its lifetime.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.common.IconTextView;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;

public final class ViewHomeItemVideoStatusBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final IconTextView statusButton;

  @NonNull
  public final RLinearLayout statusButtonContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final FrameLayout statusTextContainer;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is ever null.
   */
  private ViewHomeItemVideoStatusBinding(@NonNull RFrameLayout rootView,
      @NonNull IconTextView statusButton, @NonNull RLinearLayout statusButtonContainer,
      @NonNull TextView statusText, @NonNull FrameLayout statusTextContainer) {
    this.rootView = rootView;
    this.statusButton = statusButton;
    this.statusButtonContainer = statusButtonContainer;
    this.statusText = statusText;
    this.statusTextContainer = statusTextContainer;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeItemVideoStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeItemVideoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is always the layout's own top view, which bind
    // needs for its cast. Attachment is done separately below only when requested.
    View root = inflater.inflate(R.layout.view_home_item_video_status, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeItemVideoStatusBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.status_button;
      // findViewById is generic, so the result is cast to IconTextView on assignment. A view with
      // this id but of another class throws ClassCastException rather than being treated as
      // missing.
      IconTextView statusButton = rootView.findViewById(id);
      if (statusButton == null) {
        break missingId;
      }

      id = R.id.status_button_container;
      RLinearLayout statusButtonContainer = rootView.findViewById(id);
      if (statusButtonContainer == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.status_text_container;
      FrameLayout statusTextContainer = rootView.findViewById(id);
      if (statusTextContainer == null) {
        break missingId;
      }

      // The root must really be an RFrameLayout; a layout with a different root type fails this
      // cast.
      return new ViewHomeItemVideoStatusBinding((RFrameLayout) rootView, statusButton,
          statusButtonContainer, statusText, statusTextContainer);
    }
    // The resource name of the failed id goes into the message. For example, a missing status_text
    // reports that name, and status_text_container is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
