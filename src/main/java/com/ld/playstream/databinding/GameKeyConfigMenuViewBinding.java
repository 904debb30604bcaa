/*
 * Binds game_key_config_menu_view: a FrameLayout root holding a LinearLayout container, two
 * RecyclerViews, a NestedScrollView, an EditText and a Switch. Each inflate path ends in bind,
 * which looks up the six views in field order, stops at the first one that is absent and reports
 * its id in a NullPointerException. All fields are final and set once by the private constructor,
 * which only bind calls, so holders of an instance can use each field without a null check.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameKeyConfigMenuViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout joypadContainer;

  @NonNull
  public final RecyclerView joypadRecyclerview;

  @NonNull
  public final RecyclerView keyboardRecyclerview;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText searchConfigName;

  @NonNull
  public final Switch showKeyDesc;

  private GameKeyConfigMenuViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout joypadContainer, @NonNull RecyclerView joypadRecyclerview,
      @NonNull RecyclerView keyboardRecyclerview, @NonNull NestedScrollView scrollView,
      @NonNull EditText searchConfigName, @NonNull Switch showKeyDesc) {
    this.rootView = rootView;
    this.joypadContainer = joypadContainer;
    this.joypadRecyclerview = joypadRecyclerview;
    this.keyboardRecyclerview = keyboardRecyclerview;
    this.scrollView = scrollView;
    this.searchConfigName = searchConfigName;
    this.showKeyDesc = showKeyDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKeyConfigMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKeyConfigMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root, because
    // attachToRoot is false here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.game_key_config_menu_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKeyConfigMenuViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.joypad_container;
      LinearLayout joypadContainer = rootView.findViewById(id);
      if (joypadContainer == null) {
        break missingId;
      }

      id = R.id.joypad_recyclerview;
      RecyclerView joypadRecyclerview = rootView.findViewById(id);
      if (joypadRecyclerview == null) {
        break missingId;
      }

      id = R.id.keyboard_recyclerview;
      RecyclerView keyboardRecyclerview = rootView.findViewById(id);
      if (keyboardRecyclerview == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search_config_name;
      EditText searchConfigName = rootView.findViewById(id);
      if (searchConfigName == null) {
        break missingId;
      }

      id = R.id.show_key_desc;
      // The lookup result is cast to android.widget.Switch on assignment, so a view of an
      // unrelated class at show_key_desc throws ClassCastException here instead of being reported
      // as missing.
      Switch showKeyDesc = rootView.findViewById(id);
      if (showKeyDesc == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast. joypadRecyclerview and keyboardRecyclerview
      // share a type, so only the argument order keeps each RecyclerView in its own field.
      return new GameKeyConfigMenuViewBinding((FrameLayout) rootView, joypadContainer,
          joypadRecyclerview, keyboardRecyclerview, scrollView, searchConfigName, showKeyDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
