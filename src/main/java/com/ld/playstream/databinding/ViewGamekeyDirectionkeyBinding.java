/*
 * Binds view_gamekey_directionkey, a RelativeLayout root that holds a center View and four arrow
 * ImageViews. inflate creates the tree detached, attaches it to the given parent if asked, then
 * calls bind. bind fetches center, down, left, right and up by ID in that order. Any miss aborts
 * with an exception naming the missing ID, so either every field is set or no binding object
 * exists.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * A view binding for {@link RelativeLayout}, inflated from view_gamekey_directionkey.xml.
 */
public final class ViewGamekeyDirectionkeyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View centerView;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView upArrow;

  /**
   * Arguments arrive in the same order bind looks them up. Fields map ic_key_direction_down to
   * downArrow and so on, so keep both lists in step when adding a view.
   */
  private ViewGamekeyDirectionkeyBinding(@NonNull RelativeLayout rootView, @NonNull View center,
      @NonNull ImageView icKeyDirectionDown, @NonNull ImageView icKeyDirectionLeft,
      @NonNull ImageView icKeyDirectionRight, @NonNull ImageView icKeyDirectionUp) {
    this.rootView = rootView;
    this.centerView = center;
    this.downArrow = icKeyDirectionDown;
    this.leftArrow = icKeyDirectionLeft;
    this.rightArrow = icKeyDirectionRight;
    this.upArrow = icKeyDirectionUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyDirectionkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGamekeyDirectionkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false gives the root the parent's layout
    // parameters without adding it. The addView below then attaches it when requested.
    View root = inflater.inflate(R.layout.view_gamekey_directionkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGamekeyDirectionkeyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // id is reassigned before each lookup, so on a break it names the view just found missing. For
    // example, a layout without ic_key_direction_left stops after down and reports left.
    missingId: {
      id = R.id.center;
      View center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.ic_key_direction_down;
      ImageView icKeyDirectionDown = rootView.findViewById(id);
      if (icKeyDirectionDown == null) {
        break missingId;
      }

      id = R.id.ic_key_direction_left;
      ImageView icKeyDirectionLeft = rootView.findViewById(id);
      if (icKeyDirectionLeft == null) {
        break missingId;
      }

      id = R.id.ic_key_direction_right;
      ImageView icKeyDirectionRight = rootView.findViewById(id);
      if (icKeyDirectionRight == null) {
        break missingId;
      }

      id = R.id.ic_key_direction_up;
      ImageView icKeyDirectionUp = rootView.findViewById(id);
      if (icKeyDirectionUp == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type throws ClassCastException only after all
      // five children were found.
      return new ViewGamekeyDirectionkeyBinding((RelativeLayout) rootView, center,
          icKeyDirectionDown, icKeyDirectionLeft, icKeyDirectionRight, icKeyDirectionUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
