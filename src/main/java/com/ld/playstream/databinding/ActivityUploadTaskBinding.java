/*
 * Wraps the layout activity_upload_task in typed fields: an empty-state layout with its upload
 * button and label, a search-result layout, separate recycler views for tasks in progress and for
 * finished tasks, their header labels and an uploading container. inflate builds the tree and
 * passes its root to bind, and bind can also accept a root inflated elsewhere. bind resolves all
 * nine children in declaration order and returns an instance only when each one is present. On the
 * first absent id it throws with that id's resource name, so a partly matching layout never yields
 * a binding.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * Every field is final and non-null once bind has returned.
 */
public final class ActivityUploadTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the id empty, not under a name that matches the field.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyUploadBtn;

  /**
   * Found and stored as a TextView, so the element with this id in the layout must be a TextView
   * or a subclass; otherwise the typed findViewById assignment throws ClassCastException.
   */
  @NonNull
  public final TextView noUploadTaskImg;

  /**
   * The same id name also appears in the upload-file layout; the lookups do not clash because each
   * bind searches only inside its own root.
   */
  @NonNull
  public final LinearLayout searchResultLayout;

  /**
   * This list and uploadedTaskRecycler are separate views under distinct ids, so each can be given
   * its own adapter.
   */
  @NonNull
  public final RecyclerView uploadTaskRecycler;

  @NonNull
  public final RecyclerView uploadedTaskRecycler;

  @NonNull
  public final TextView uploadedTv;

  @NonNull
  public final LinearLayout uploadingContainer;

  @NonNull
  public final TextView uploadingTv;

  private ActivityUploadTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyUploadBtn,
      @NonNull TextView noUploadTaskImg, @NonNull LinearLayout searchResultLayout,
      @NonNull RecyclerView uploadTaskRecycler, @NonNull RecyclerView uploadedTaskRecycler,
      @NonNull TextView uploadedTv, @NonNull LinearLayout uploadingContainer,
      @NonNull TextView uploadingTv) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyUploadBtn = emptyUploadBtn;
    this.noUploadTaskImg = noUploadTaskImg;
    this.searchResultLayout = searchResultLayout;
    this.uploadTaskRecycler = uploadTaskRecycler;
    this.uploadedTaskRecycler = uploadedTaskRecycler;
    this.uploadedTv = uploadedTv;
    this.uploadingContainer = uploadingContainer;
    this.uploadingTv = uploadingTv;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and no container layout params are applied.
   */
  @NonNull
  public static ActivityUploadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null because addView is called on it. The root
   * is attached only by that addView call, because inflate is always told not to attach.
   */
  @NonNull
  public static ActivityUploadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadTaskBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.empty;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_upload_btn;
      TextView emptyUploadBtn = rootView.findViewById(id);
      if (emptyUploadBtn == null) {
        break missingId;
      }

      id = R.id.no_upload_task_img;
      TextView noUploadTaskImg = rootView.findViewById(id);
      if (noUploadTaskImg == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      LinearLayout searchResultLayout = rootView.findViewById(id);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.upload_task_recycler;
      RecyclerView uploadTaskRecycler = rootView.findViewById(id);
      if (uploadTaskRecycler == null) {
        break missingId;
      }

      id = R.id.uploaded_task_recycler;
      RecyclerView uploadedTaskRecycler = rootView.findViewById(id);
      if (uploadedTaskRecycler == null) {
        break missingId;
      }

      id = R.id.uploaded_tv;
      TextView uploadedTv = rootView.findViewById(id);
      if (uploadedTv == null) {
        break missingId;
      }

      id = R.id.uploading_container;
      LinearLayout uploadingContainer = rootView.findViewById(id);
      if (uploadingContainer == null) {
        break missingId;
      }

      id = R.id.uploading_tv;
      TextView uploadingTv = rootView.findViewById(id);
      if (uploadingTv == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityUploadTaskBinding((LinearLayout) rootView, emptyLayout, emptyUploadBtn,
          noUploadTaskImg, searchResultLayout, uploadTaskRecycler, uploadedTaskRecycler,
          uploadedTv, uploadingContainer, uploadingTv);
    }
    // Example: with the first six views present and uploaded_tv absent, id still holds
    // R.id.uploaded_tv at the break, so that name is reported and the last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
