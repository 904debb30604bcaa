/*
 * Gives typed access to the item_room_video layout. bind looks up twenty-one child views under a
 * FrameLayout root and stores each in a public final field, and both inflate overloads end in
 * bind. Like ItemHomeVideoBinding, it binds the video, status, info-flag and newly-added views.
 * Unlike it, it binds both border views as plain View and adds a TextViewGradient name, a tool
 * icon, their containers and an outer itemLayoutWrapper. It has no background, setting-button or
 * big/small title views.
 */
package com.ld.playstream.databinding;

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

import com.ld.playstream.R;
import com.ld.projectcore.view.TextViewGradient;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Instances come only from bind, through the private constructor, so every field is non-null once
 * a binding exists.
 */
public final class ItemRoomVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both border views are typed as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View borderViewEmu;

  @NonNull
  public final View borderViewWin;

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
  public final FrameLayout itemLayout;

  @NonNull
  public final FrameLayout itemLayoutWrapper;

  /**
   * Typed as TextViewGradient, so bind fails with ClassCastException if the name id holds a
   * different widget.
   */
  @NonNull
  public final TextViewGradient name;

  @NonNull
  public final FrameLayout nameContainer;

  @NonNull
  public final RLinearLayout newlyAddedLayout;

  @NonNull
  public final TextView newlyAddedText;

  @NonNull
  public final FrameLayout shareFlag;

  @NonNull
  public final ImageView tool;

  @NonNull
  public final FrameLayout toolContainer;

  @NonNull
  public final MyVideoView video;

  @NonNull
  public final ImageView videoBg;

  @NonNull
  public final VideoStatusHomeItemView videoStatusView;

  /**
   * Several arguments share a type (FrameLayout, TextView, ImageView and View), so the call in
   * bind must keep this exact order. A swap compiles but binds fields to the wrong views.
   */
  private ItemRoomVideoBinding(@NonNull FrameLayout rootView, @NonNull View borderViewEmu,
      @NonNull View borderViewWin, @NonNull FrameLayout bottomTitle,
      @NonNull FrameLayout contentLayout, @NonNull ImageView infoFlag, @NonNull TextView infoFlag1,
      @NonNull TextView infoFlag2, @NonNull LinearLayout infoFlagContainer,
      @NonNull FrameLayout infoFlagRoot, @NonNull FrameLayout itemLayout,
      @NonNull FrameLayout itemLayoutWrapper, @NonNull TextViewGradient name,
      @NonNull FrameLayout nameContainer, @NonNull RLinearLayout newlyAddedLayout,
      @NonNull TextView newlyAddedText, @NonNull FrameLayout shareFlag, @NonNull ImageView tool,
      @NonNull FrameLayout toolContainer, @NonNull MyVideoView video, @NonNull ImageView videoBg,
      @NonNull VideoStatusHomeItemView videoStatusView) {
    this.rootView = rootView;
    this.borderViewEmu = borderViewEmu;
    this.borderViewWin = borderViewWin;
    this.bottomTitle = bottomTitle;
    this.contentLayout = contentLayout;
    this.infoFlag = infoFlag;
    this.infoFlag1 = infoFlag1;
    this.infoFlag2 = infoFlag2;
    this.infoFlagContainer = infoFlagContainer;
    this.infoFlagRoot = infoFlagRoot;
    this.itemLayout = itemLayout;
    this.itemLayoutWrapper = itemLayoutWrapper;
    this.name = name;
    this.nameContainer = nameContainer;
    this.newlyAddedLayout = newlyAddedLayout;
    this.newlyAddedText = newlyAddedText;
    this.shareFlag = shareFlag;
    this.tool = tool;
    this.toolContainer = toolContainer;
    this.video = video;
    this.videoBg = videoBg;
    this.videoStatusView = videoStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to bind, typed narrower than ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static ItemRoomVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root lacks container layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off in the inflater so it returns the new root for bind; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_room_video, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, starting with border_view_emu, so when several views
      // are missing the exception names only the first in that order.
      id = R.id.border_view_emu;
      // findViewById searches every depth of the subtree, not just direct children.
      View borderViewEmu = rootView.findViewById(id);
      if (borderViewEmu == null) {
        break missingId;
      }

      id = R.id.border_view_win;
      View borderViewWin = rootView.findViewById(id);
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

      id = R.id.item_layout;
      FrameLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_layout_wrapper;
      FrameLayout itemLayoutWrapper = rootView.findViewById(id);
      if (itemLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.name;
      TextViewGradient name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_container;
      FrameLayout nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.newly_added_layout;
      RLinearLayout newlyAddedLayout = rootView.findViewById(id);
      if (newlyAddedLayout == null) {
        break missingId;
      }

      // The id is newly_added_tv while the field is newlyAddedText, so search the layout for the
      // id, not the field name.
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

      id = R.id.tool;
      ImageView tool = rootView.findViewById(id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.tool_container;
      FrameLayout toolContainer = rootView.findViewById(id);
      if (toolContainer == null) {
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

      id = R.id.video_status_view;
      VideoStatusHomeItemView videoStatusView = rootView.findViewById(id);
      if (videoStatusView == null) {
        break missingId;
      }

      // The root cast needs a FrameLayout top element; otherwise ClassCastException follows even
      // though every lookup succeeded.
      return new ItemRoomVideoBinding((FrameLayout) rootView, borderViewEmu, borderViewWin,
          bottomTitle, contentLayout, infoFlag, infoFlag1, infoFlag2, infoFlagContainer,
          infoFlagRoot, itemLayout, itemLayoutWrapper, name, nameContainer, newlyAddedLayout,
          newlyAddedText, shareFlag, tool, toolContainer, video, videoBg, videoStatusView);
    }
    // getResourceName gives the id's package:type/entry name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
