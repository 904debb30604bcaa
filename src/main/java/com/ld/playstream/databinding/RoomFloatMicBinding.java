package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.projectcore.view.wave.WaveView;

/**
 * Represents the binding class for the room_float_mic layout.
 * This class provides access to the views in the layout.
 *
 * @property rootLayout The root view of the layout.
 * @property bg The `bg` ImageView.
 * @property micOpenContainer The `mic_open_container` LinearLayout.
 * @property roomMicSwitch The `room_mic_switch` ImageView.
 * @property rootContainer The FrameLayout with the id root.
 * @property wave The `wave` WaveView.
 */
public final class RoomFloatMicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout micOpenContainer;

  @NonNull
  public final ImageView roomMicSwitch;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final WaveView wave;

  /**
   * Private, so all five children have been checked by bind before any instance exists.
   */
  private RoomFloatMicBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView bg,
      @NonNull LinearLayout micOpenContainer, @NonNull ImageView roomMicSwitch,
      @NonNull FrameLayout rootContainer, @NonNull WaveView wave) {
    this.rootLayout = rootLayout;
    this.bg = bg;
    this.micOpenContainer = micOpenContainer;
    this.roomMicSwitch = roomMicSwitch;
    this.rootContainer = rootContainer;
    this.wave = wave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the root's layout_ attributes are dropped until it is added to a container.
   */
  @NonNull
  public static RoomFloatMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent together with attachToParent set to true throws NullPointerException at addView.
   * Otherwise the parent only supplies layout params.
   */
  @NonNull
  public static RoomFloatMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_float_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in order and the first missing one is reported. rootView must be a
   * FrameLayout, and wave must be a WaveView, or a cast fails.
   */
  @NonNull
  public static RoomFloatMicBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = (ImageView) rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.mic_open_container;
      LinearLayout micOpenContainer = (LinearLayout) rootView.findViewById(id);
      if (micOpenContainer == null) {
        break missingId;
      }

      id = R.id.room_mic_switch;
      ImageView roomMicSwitch = (ImageView) rootView.findViewById(id);
      if (roomMicSwitch == null) {
        break missingId;
      }

      // findViewById also matches rootView itself. If the inflated root carries the id root,
      // rootContainer and rootLayout are then the same object.
      id = R.id.root;
      FrameLayout rootContainer = (FrameLayout) rootView.findViewById(id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.wave;
      WaveView wave = (WaveView) rootView.findViewById(id);
      if (wave == null) {
        break missingId;
      }

      return new RoomFloatMicBinding((FrameLayout) rootView, bg, micOpenContainer, roomMicSwitch,
          rootContainer, wave);
    }
    // Reached only through a break. For example, if room_mic_switch is absent, the message names
    // it even though bg and mic_open_container were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
