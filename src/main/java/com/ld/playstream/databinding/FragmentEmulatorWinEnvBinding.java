/*
 * Turns the fragment_emulator_win_env layout into a typed holder of an ImageView and three
 * TextViews under a LinearLayout root. Both inflate overloads end in bind, which looks up
 * guide_image, open_in_browse, title and title2 in that order. It stops at the first missing one
 * with a NullPointerException carrying that view's resource name.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class FragmentEmulatorWinEnvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView openInBrowse;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  private FragmentEmulatorWinEnvBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView guideImage, @NonNull TextView openInBrowse, @NonNull TextView title,
      @NonNull TextView title2) {
    this.rootView = rootView;
    this.guideImage = guideImage;
    this.openInBrowse = openInBrowse;
    this.title = title;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmulatorWinEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmulatorWinEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emulator_win_env, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmulatorWinEnvBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.guide_image;
      ImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.open_in_browse;
      TextView openInBrowse = rootView.findViewById(id);
      if (openInBrowse == null) {
        break missingId;
      }

      // The title ID is a shared resource constant, also looked up by FragmentTabGameBinding, so
      // only the tree under rootView decides which view is found.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // All four views were found before this point, so every public field of the new holder is
      // set. A root that is not a LinearLayout fails the cast.
      return new FragmentEmulatorWinEnvBinding((LinearLayout) rootView, guideImage, openInBrowse,
          title, title2);
    }
    // For instance, a missing title2 leaves id on the title2 ID after three successful lookups,
    // and its full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
