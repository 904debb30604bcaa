/*
 * Wraps the feekback_layout layout, whose root is a NestedScrollView, and exposes two EditTexts, a
 * CommonBlueButton and a RecyclerView as final fields. inflate builds the tree unattached and adds
 * it to a parent only on request. bind then looks up the four IDs in order and throws a
 * NullPointerException naming the first missing one.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.projectcore.view.CommonBlueButton;

public final class FeekbackLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText contactEdit;

  @NonNull
  public final EditText issueEdit;

  @NonNull
  public final CommonBlueButton issueButton;

  /**
   * Only the RecyclerView reference is held; this class sets no adapter on it, so the caller must.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FeekbackLayoutBinding(@NonNull NestedScrollView rootView, @NonNull EditText contactEdit,
      @NonNull EditText issueEdit, @NonNull CommonBlueButton issueButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contactEdit = contactEdit;
    this.issueEdit = issueEdit;
    this.issueButton = issueButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static FeekbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeekbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root itself, not parent, which bind
    // then casts to NestedScrollView.
    View root = inflater.inflate(R.layout.feekback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeekbackLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact;
      EditText contactEdit = rootView.findViewById(id);
      if (contactEdit == null) {
        break missingId;
      }

      id = R.id.issue;
      EditText issueEdit = rootView.findViewById(id);
      if (issueEdit == null) {
        break missingId;
      }

      id = R.id.issue_button;
      CommonBlueButton issueButton = rootView.findViewById(id);
      if (issueButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // All four lookups have succeeded here; the cast requires the layout root to be a
      // NestedScrollView.
      return new FeekbackLayoutBinding((NestedScrollView) rootView, contactEdit, issueEdit,
          issueButton, recyclerView);
    }
    // id holds whichever of the four IDs failed. For example, if contact is found but issue is
    // not, id was set to R.id.issue before its lookup and the break leaves it there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
