/*
 * Wraps the account-management row layout that AccountManagerAdapter fills by id. The LinearLayout
 * root holds an avatar, name and description texts, an arrow, a spacer, an item frame and an
 * included divider. bind resolves each required id in a fixed order and returns a binding only
 * when all of them are present; otherwise it throws with the name of the missing id. inflate is a
 * layout inflation followed by bind.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RImageView;

public final class AccountManagerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RImageView headPortraitImg;

  @NonNull
  public final FrameLayout itemLayout;

  /**
   * The included divider is wrapped in its own binding class rather than exposed as a plain View.
   */
  @NonNull
  public final LineMineItemWithMarginStart16Binding lineBgView;

  @NonNull
  public final TextView menuDesc;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final ImageView next;

  /**
   * Kept as a plain View because the adapter only toggles its visibility, for rows with id -1.
   */
  @NonNull
  public final View spacer;

  private AccountManagerItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RImageView headPortraitImg, @NonNull FrameLayout itemLayout,
      @NonNull LineMineItemWithMarginStart16Binding lineBgView, @NonNull TextView menuDesc,
      @NonNull TextView menuName, @NonNull ImageView next, @NonNull View spacer) {
    this.rootView = rootView;
    this.headPortraitImg = headPortraitImg;
    this.itemLayout = itemLayout;
    this.lineBgView = lineBgView;
    this.menuDesc = menuDesc;
    this.menuName = menuName;
    this.next = next;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means there is nothing to resolve the root's layout_ attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountManagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row root. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.account_manager_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountManagerItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.head_portrait_img;
      RImageView headPortraitImg = rootView.findViewById(id);
      if (headPortraitImg == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      FrameLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.line_bg_view;
      View lineBgView = rootView.findViewById(id);
      if (lineBgView == null) {
        break missingId;
      }
      // The divider view is wrapped as soon as it is found, before menu_desc and the later ids are
      // looked up.
      LineMineItemWithMarginStart16Binding binding_lineBgView = LineMineItemWithMarginStart16Binding.bind(lineBgView);

      id = R.id.menu_desc;
      TextView menuDesc = rootView.findViewById(id);
      if (menuDesc == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = rootView.findViewById(id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AccountManagerItemLayoutBinding((LinearLayout) rootView, headPortraitImg,
          itemLayout, binding_lineBgView, menuDesc, menuName, next, spacer);
    }
    // id holds the id whose lookup returned null; getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
