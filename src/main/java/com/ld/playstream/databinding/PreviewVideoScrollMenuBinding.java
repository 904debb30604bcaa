/*
 * Binds the preview_video_scroll_menu layout, a LinearLayout root with menu images, tip images,
 * cursor images and text, two RecyclerViews, a horizontal FrameLayout, a RelativeLayout and an
 * error touch view, to one object whose public fields expose those views. The inflate overloads
 * create the tree and pass it to bind. bind checks eighteen ids in a fixed order and throws naming
 * the first one that is missing. Only a full match reaches the private constructor. rootView2 is
 * not looked up; it is the root itself, so getRoot() and rootView2 return the same LinearLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class PreviewVideoScrollMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downMenuPressView;

  @NonNull
  public final ImageView downMenuTipView;

  /**
   * Kept as a plain View because bind reads it without a cast, so a view of any class under
   * errorTouchView is accepted.
   */
  @NonNull
  public final View errorTouchView;

  @NonNull
  public final FrameLayout horizontalMenuView;

  /**
   * Same object as the root returned by getRoot(). bind assigns it from the root rather than from
   * a lookup.
   */
  @NonNull
  public final LinearLayout rootView2;

  @NonNull
  public final ImageView midCursorMouseView;

  @NonNull
  public final TextView midCursorTextView;

  @NonNull
  public final ImageView midMenuPressView;

  @NonNull
  public final RecyclerView midMenuRecyclerView;

  @NonNull
  public final ImageView midMenuTipView;

  @NonNull
  public final LinearLayout midMenuView;

  @NonNull
  public final ImageView scrollMenuView;

  @NonNull
  public final ImageView upCursorMouseView;

  @NonNull
  public final TextView upCursorTextView;

  @NonNull
  public final ImageView upMenuPressView;

  @NonNull
  public final RecyclerView upMenuRecyclerView;

  @NonNull
  public final ImageView upMenuTipView;

  @NonNull
  public final RelativeLayout upMenuView;

  @NonNull
  public final LinearLayout visibleView;

  /**
   * Private so that instances come only from bind, after every required child has been found.
   */
  private PreviewVideoScrollMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downMenuPressView, @NonNull ImageView downMenuTipView,
      @NonNull View errorTouchView, @NonNull FrameLayout horizontalMenuView,
      @NonNull LinearLayout rootView2, @NonNull ImageView midCursorMouseView,
      @NonNull TextView midCursorTextView, @NonNull ImageView midMenuPressView,
      @NonNull RecyclerView midMenuRecyclerView, @NonNull ImageView midMenuTipView,
      @NonNull LinearLayout midMenuView, @NonNull ImageView scrollMenuView,
      @NonNull ImageView upCursorMouseView, @NonNull TextView upCursorTextView,
      @NonNull ImageView upMenuPressView, @NonNull RecyclerView upMenuRecyclerView,
      @NonNull ImageView upMenuTipView, @NonNull RelativeLayout upMenuView,
      @NonNull LinearLayout visibleView) {
    this.rootView = rootView;
    this.downMenuPressView = downMenuPressView;
    this.downMenuTipView = downMenuTipView;
    this.errorTouchView = errorTouchView;
    this.horizontalMenuView = horizontalMenuView;
    this.rootView2 = rootView2;
    this.midCursorMouseView = midCursorMouseView;
    this.midCursorTextView = midCursorTextView;
    this.midMenuPressView = midMenuPressView;
    this.midMenuRecyclerView = midMenuRecyclerView;
    this.midMenuTipView = midMenuTipView;
    this.midMenuView = midMenuView;
    this.scrollMenuView = scrollMenuView;
    this.upCursorMouseView = upCursorMouseView;
    this.upCursorTextView = upCursorTextView;
    this.upMenuPressView = upMenuPressView;
    this.upMenuRecyclerView = upMenuRecyclerView;
    this.upMenuTipView = upMenuTipView;
    this.upMenuView = upMenuView;
    this.visibleView = visibleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is left
   * detached.
   */
  @NonNull
  public static PreviewVideoScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; the parent is used only for layout
    // parameters, and addView below attaches when asked. With attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.preview_video_scroll_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoScrollMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order below. If both upMenuView and visibleView are absent, id still
    // holds upMenuView when the block is left, so that is the id named in the exception.
    missingId: {
      id = R.id.downMenuPressView;
      ImageView downMenuPressView = (ImageView) rootView.findViewById(id);
      if (downMenuPressView == null) {
        break missingId;
      }

      id = R.id.downMenuTipView;
      ImageView downMenuTipView = (ImageView) rootView.findViewById(id);
      if (downMenuTipView == null) {
        break missingId;
      }

      id = R.id.errorTouchView;
      // No cast here, so only a missing view can stop the binding at this step.
      View errorTouchView = rootView.findViewById(id);
      if (errorTouchView == null) {
        break missingId;
      }

      id = R.id.horizontalMenuView;
      FrameLayout horizontalMenuView = (FrameLayout) rootView.findViewById(id);
      if (horizontalMenuView == null) {
        break missingId;
      }

      // The root is cast, not searched, so id keeps its previous value. A root that is not a
      // LinearLayout fails here with a ClassCastException instead of the missing-view message.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.midCursorMouseView;
      ImageView midCursorMouseView = (ImageView) rootView.findViewById(id);
      if (midCursorMouseView == null) {
        break missingId;
      }

      id = R.id.midCursorTextView;
      TextView midCursorTextView = (TextView) rootView.findViewById(id);
      if (midCursorTextView == null) {
        break missingId;
      }

      id = R.id.midMenuPressView;
      ImageView midMenuPressView = (ImageView) rootView.findViewById(id);
      if (midMenuPressView == null) {
        break missingId;
      }

      id = R.id.midMenuRecyclerView;
      // Each cast assumes the layout's declared class. A view with the right id but another class
      // throws ClassCastException rather than the NullPointerException below.
      RecyclerView midMenuRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (midMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.midMenuTipView;
      ImageView midMenuTipView = (ImageView) rootView.findViewById(id);
      if (midMenuTipView == null) {
        break missingId;
      }

      id = R.id.midMenuView;
      LinearLayout midMenuView = (LinearLayout) rootView.findViewById(id);
      if (midMenuView == null) {
        break missingId;
      }

      id = R.id.scrollMenuView;
      ImageView scrollMenuView = (ImageView) rootView.findViewById(id);
      if (scrollMenuView == null) {
        break missingId;
      }

      id = R.id.upCursorMouseView;
      ImageView upCursorMouseView = (ImageView) rootView.findViewById(id);
      if (upCursorMouseView == null) {
        break missingId;
      }

      id = R.id.upCursorTextView;
      TextView upCursorTextView = (TextView) rootView.findViewById(id);
      if (upCursorTextView == null) {
        break missingId;
      }

      id = R.id.upMenuPressView;
      ImageView upMenuPressView = (ImageView) rootView.findViewById(id);
      if (upMenuPressView == null) {
        break missingId;
      }

      id = R.id.upMenuRecyclerView;
      RecyclerView upMenuRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (upMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.upMenuTipView;
      ImageView upMenuTipView = (ImageView) rootView.findViewById(id);
      if (upMenuTipView == null) {
        break missingId;
      }

      id = R.id.upMenuView;
      RelativeLayout upMenuView = (RelativeLayout) rootView.findViewById(id);
      if (upMenuView == null) {
        break missingId;
      }

      id = R.id.visibleView;
      LinearLayout visibleView = (LinearLayout) rootView.findViewById(id);
      if (visibleView == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as rootView2.
      return new PreviewVideoScrollMenuBinding((LinearLayout) rootView, downMenuPressView,
          downMenuTipView, errorTouchView, horizontalMenuView, rootView2, midCursorMouseView,
          midCursorTextView, midMenuPressView, midMenuRecyclerView, midMenuTipView, midMenuView,
          scrollMenuView, upCursorMouseView, upCursorTextView, upMenuPressView, upMenuRecyclerView,
          upMenuTipView, upMenuView, visibleView);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
