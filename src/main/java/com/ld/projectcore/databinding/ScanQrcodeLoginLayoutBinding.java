/*
 * Binds the scan_qrcode_login_layout views: a FrameLayout root with four TextViews, two ImageViews
 * and an RImageView, held as final fields. inflate creates the view tree and hands it to bind.
 * bind looks up the seven ids in a fixed order and stops at the first one that is not found,
 * throwing a NullPointerException whose message carries that view's resource name. After a
 * successful bind, callers read the fields directly.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;
import com.ruffian.library.widget.RImageView;

public final class ScanQrcodeLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView authLogin;

  @NonNull
  public final RImageView avatar;

  @NonNull
  public final TextView clearAuthLogin;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final TextView name;

  private ScanQrcodeLoginLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView authLogin, @NonNull RImageView avatar, @NonNull TextView clearAuthLogin,
      @NonNull ImageView closeImg, @NonNull ImageView gameIcon, @NonNull TextView gameName,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.authLogin = authLogin;
    this.avatar = avatar;
    this.clearAuthLogin = clearAuthLogin;
    this.closeImg = closeImg;
    this.gameIcon = gameIcon;
    this.gameName = gameName;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrcodeLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrcodeLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params here. Attaching happens in the next step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.scan_qrcode_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQrcodeLoginLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order, so if both auth_login and avatar are absent, the message names
    // auth_login, the first failure.
    missingId: {
      id = R.id.auth_login;
      TextView authLogin = rootView.findViewById(id);
      if (authLogin == null) {
        break missingId;
      }

      id = R.id.avatar;
      RImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.clear_auth_login;
      TextView clearAuthLogin = rootView.findViewById(id);
      if (clearAuthLogin == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.game_icon;
      ImageView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ScanQrcodeLoginLayoutBinding((FrameLayout) rootView, authLogin, avatar,
          clearAuthLogin, closeImg, gameIcon, gameName, name);
    }
    // This is reached only through a break. getResourceName turns the stored int id into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
