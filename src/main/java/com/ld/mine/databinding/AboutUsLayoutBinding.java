/*
 * Wraps the about-us layout as typed, non-null fields: a LinearLayout root holding texts, an icon
 * and three included item rows. inflate builds the view tree and hands it to bind. bind looks up
 * each required id in turn and either returns a fully filled binding or throws with the name of
 * the first id it could not find. The included rows are exposed as ItemLayoutBinding objects
 * rather than as raw views.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.projectcore.databinding.ItemLayoutBinding;

public final class AboutUsLayoutBinding implements ViewBinding {
  /**
   * Callers reach the root through getRoot. It is typed as LinearLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allRightsReserved;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView link;

  /**
   * Each included row is bound through its own binding class, so its inner views are reached
   * through that object.
   */
  @NonNull
  public final ItemLayoutBinding privacyPolicy;

  @NonNull
  public final ItemLayoutBinding userAgreement;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final ItemLayoutBinding versionUpdate;

  /**
   * The constructor is private, so instances only come from bind, which has already checked every
   * argument for null.
   */
  private AboutUsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allRightsReserved, @NonNull ImageView appIcon, @NonNull TextView link,
      @NonNull ItemLayoutBinding privacyPolicy, @NonNull ItemLayoutBinding userAgreement,
      @NonNull TextView versionName, @NonNull ItemLayoutBinding versionUpdate) {
    this.rootView = rootView;
    this.allRightsReserved = allRightsReserved;
    this.appIcon = appIcon;
    this.link = link;
    this.privacyPolicy = privacyPolicy;
    this.userAgreement = userAgreement;
    this.versionName = versionName;
    this.versionUpdate = versionUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a tree with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent; the
    // root is then added by hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.about_us_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Ids are checked in field order, so the exception names the first one that is absent.
    missingId: {
      id = R.id.all_rights_reserved;
      TextView allRightsReserved = rootView.findViewById(id);
      if (allRightsReserved == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      View privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }
      // The included view is wrapped right after its lookup, before any later id is searched.
      ItemLayoutBinding binding_privacyPolicy = ItemLayoutBinding.bind(privacyPolicy);

      id = R.id.user_agreement;
      View userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }
      ItemLayoutBinding binding_userAgreement = ItemLayoutBinding.bind(userAgreement);

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.version_update;
      View versionUpdate = rootView.findViewById(id);
      if (versionUpdate == null) {
        break missingId;
      }
      ItemLayoutBinding binding_versionUpdate = ItemLayoutBinding.bind(versionUpdate);

      // The cast needs the given root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AboutUsLayoutBinding((LinearLayout) rootView, allRightsReserved, appIcon, link,
          binding_privacyPolicy, binding_userAgreement, versionName, binding_versionUpdate);
    }
    // This point is reached only through a break. id then holds the missing view's id, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
