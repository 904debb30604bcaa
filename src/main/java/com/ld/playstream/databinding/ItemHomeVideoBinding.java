/*
 * Gives typed access to the item_home_video layout. bind looks up twenty-three child views under a
 * FrameLayout root and stores each in a public final field; among them are a MyVideoView, a
 * VideoStatusHomeItemView and RView, RTextView and RLinearLayout widgets. Both inflate overloads
 * end in bind, so a binding exists only when every view was found. The big and small setting
 * buttons, titles and title layouts are all bound at once, and the binding keeps no state beyond
 * these references.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.RView;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate, after
 * every lookup has succeeded.
 */
public final class ItemHomeVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RView borderViewWin;

  @NonNull
  public final FrameLayout bottomTitle;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView infoFlag;

  @NonNull
  public final TextView infoFlag1;

  @NonNull
  public final TextView infoFlag2;

  @NonNull
  public final LinearLayout infoFlagContainer;

  @NonNull
  public final FrameLayout infoFlagRoot;

  @NonNull
  public final ImageView itemBackground;

  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final ImageButton itemSettingBig;

  @NonNull
  public final ImageButton itemSettingSmall;

  @NonNull
  public final RTextView itemTitleBig;

  @NonNull
  public final RTextView itemTitleSmall;

  @NonNull
  public final RLinearLayout newlyAddedLayout;

  @NonNull
  public final TextView newlyAddedText;

  @NonNull
  public final FrameLayout shareFlag;

  /**
   * Looked up as a plain View, so only View methods apply here without a cast.
   */
  @NonNull
  public final View shareTipsRedPoint;

  @NonNull
  public final LinearLayout titleBig;

  @NonNull
  public final LinearLayout titleSmall;

  @NonNull
  public final MyVideoView video;

  @NonNull
  public final ImageView videoBg;

  @NonNull
  public final VideoStatusHomeItemView videoStatusView;

  /**
   * Many arguments share a type, such as the FrameLayout, LinearLayout, TextView and ImageView
   * groups. A swapped argument at the call in bind still compiles but binds a field to the wrong
   * view, so keep that call's order matched to this parameter list.
   */
  private ItemHomeVideoBinding(@NonNull FrameLayout rootView, @NonNull RView borderViewWin,
      @NonNull FrameLayout bottomTitle, @NonNull FrameLayout contentLayout,
      @NonNull ImageView infoFlag, @NonNull TextView infoFlag1, @NonNull TextView infoFlag2,
      @NonNull LinearLayout infoFlagContainer, @NonNull FrameLayout infoFlagRoot,
      @NonNull ImageView itemBackground, @NonNull FrameLayout itemLayout,
      @NonNull ImageButton itemSettingBig, @NonNull ImageButton itemSettingSmall,
      @NonNull RTextView itemTitleBig, @NonNull RTextView itemTitleSmall,
      @NonNull RLinearLayout newlyAddedLayout, @NonNull TextView newlyAddedText,
      @NonNull FrameLayout shareFlag, @NonNull View shareTipsRedPoint,
      @NonNull LinearLayout titleBig, @NonNull LinearLayout titleSmall, @NonNull MyVideoView video,
      @NonNull ImageView videoBg, @NonNull VideoStatusHomeItemView videoStatusView) {
    this.rootView = rootView;
    this.borderViewWin = borderViewWin;
    this.bottomTitle = bottomTitle;
    this.contentLayout = contentLayout;
    this.infoFlag = infoFlag;
    this.infoFlag1 = infoFlag1;
    this.infoFlag2 = infoFlag2;
    this.infoFlagContainer = infoFlagContainer;
    this.infoFlagRoot = infoFlagRoot;
    this.itemBackground = itemBackground;
    this.itemLayout = itemLayout;
    this.itemSettingBig = itemSettingBig;
    this.itemSettingSmall = itemSettingSmall;
    this.itemTitleBig = itemTitleBig;
    this.itemTitleSmall = itemTitleSmall;
    this.newlyAddedLayout = newlyAddedLayout;
    this.newlyAddedText = newlyAddedText;
    this.shareFlag = shareFlag;
    this.shareTipsRedPoint = shareTipsRedPoint;
    this.titleBig = titleBig;
    this.titleSmall = titleSmall;
    this.video = video;
    this.videoBg = videoBg;
    this.videoStatusView = videoStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received, typed narrower than ViewBinding requires so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemHomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must add it
    // to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded. The inflater gets false so it returns the new root rather
    // than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_home_video, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; null here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run in alphabetical id order. If both border_view_win and video_bg were absent,
      // the exception would name border_view_win, and video_bg would go unreported until the first
      // is restored.
      id = R.id.border_view_win;
      // findViewById searches the whole subtree, so the id can sit at any depth. The result is
      // cast to RView on assignment, and a view of another type under this id throws
      // ClassCastException.
      RView borderViewWin = rootView.findViewById(id);
      if (borderViewWin == null) {
        break missingId;
      }

      id = R.id.bottom_title;
      FrameLayout bottomTitle = rootView.findViewById(id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_flag;
      ImageView infoFlag = rootView.findViewById(id);
      if (infoFlag == null) {
        break missingId;
      }

      id = R.id.info_flag_1;
      TextView infoFlag1 = rootView.findViewById(id);
      if (infoFlag1 == null) {
        break missingId;
      }

      id = R.id.info_flag_2;
      TextView infoFlag2 = rootView.findViewById(id);
      if (infoFlag2 == null) {
        break missingId;
      }

      id = R.id.info_flag_container;
      LinearLayout infoFlagContainer = rootView.findViewById(id);
      if (infoFlagContainer == null) {
        break missingId;
      }

      id = R.id.info_flag_root;
      FrameLayout infoFlagRoot = rootView.findViewById(id);
      if (infoFlagRoot == null) {
        break missingId;
      }

      id = R.id.item_background;
      ImageView itemBackground = rootView.findViewById(id);
      if (itemBackground == null) {
        break missingId;
      }

      id = R.id.item_layout;
      FrameLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_setting_big;
      ImageButton itemSettingBig = rootView.findViewById(id);
      if (itemSettingBig == null) {
        break missingId;
      }

      id = R.id.item_setting_small;
      ImageButton itemSettingSmall = rootView.findViewById(id);
      if (itemSettingSmall == null) {
        break missingId;
      }

      id = R.id.item_title_big;
      RTextView itemTitleBig = rootView.findViewById(id);
      if (itemTitleBig == null) {
        break missingId;
      }

      id = R.id.item_title_small;
      RTextView itemTitleSmall = rootView.findViewById(id);
      if (itemTitleSmall == null) {
        break missingId;
      }

      id = R.id.newly_added_layout;
      RLinearLayout newlyAddedLayout = rootView.findViewById(id);
      if (newlyAddedLayout == null) {
        break missingId;
      }

      // The id is newly_added_tv while the field is newlyAddedText, so the field name cannot be
      // used to find this id in the layout.
      id = R.id.newly_added_tv;
      TextView newlyAddedText = rootView.findViewById(id);
      if (newlyAddedText == null) {
        break missingId;
      }

      id = R.id.share_flag;
      FrameLayout shareFlag = rootView.findViewById(id);
      if (shareFlag == null) {
        break missingId;
      }

      id = R.id.share_tips_red_point;
      View shareTipsRedPoint = rootView.findViewById(id);
      if (shareTipsRedPoint == null) {
        break missingId;
      }

      id = R.id.title_big;
      LinearLayout titleBig = rootView.findViewById(id);
      if (titleBig == null) {
        break missingId;
      }

      id = R.id.title_small;
      LinearLayout titleSmall = rootView.findViewById(id);
      if (titleSmall == null) {
        break missingId;
      }

      id = R.id.video;
      MyVideoView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_bg;
      ImageView videoBg = rootView.findViewById(id);
      if (videoBg == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty-three views were
      // found.
      id = R.id.video_status_view;
      VideoStatusHomeItemView videoStatusView = rootView.findViewById(id);
      if (videoStatusView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout; otherwise
      // ClassCastException is thrown even though all lookups succeeded.
      return new ItemHomeVideoBinding((FrameLayout) rootView, borderViewWin, bottomTitle,
          contentLayout, infoFlag, infoFlag1, infoFlag2, infoFlagContainer, infoFlagRoot,
          itemBackground, itemLayout, itemSettingBig, itemSettingSmall, itemTitleBig, itemTitleSmall,
          newlyAddedLayout, newlyAddedText, shareFlag, shareTipsRedPoint, titleBig, titleSmall,
          video, videoBg, videoStatusView);
    }
    // getResourceName turns the int id into its package:type/entry form, which is how the message
    // names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
