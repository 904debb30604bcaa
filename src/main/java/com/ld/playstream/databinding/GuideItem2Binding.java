/*
 * Gives typed access to the seven child views of the guide_item2 layout, whose root is a
 * FrameLayout. The inflate overloads build the view tree and pass its root to bind, which finds
 * each child once and stores it in a final field. bind also works on a tree inflated elsewhere.
 * After construction the object only hands back these references.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/** A view binding class for the view {@code guide_item2.xml}. */
public final class GuideItem2Binding implements ViewBinding {
  /** The root view of {@code guide_item2.xml}. */
  private final FrameLayout root;

  public final RTextView copyText;

  public final TextView guideBtn;

  public final TextView guideDesc1;

  public final TextView guideDesc2;

  public final TextView guideDesc3;

  public final ImageView guideImg;

  public final TextView scanLogin;

  private GuideItem2Binding(@NonNull FrameLayout root, @NonNull RTextView copyText,
      @NonNull TextView guideBtn, @NonNull TextView guideDesc1, @NonNull TextView guideDesc2,
      @NonNull TextView guideDesc3, @NonNull ImageView guideImg, @NonNull TextView scanLogin) {
    this.root = root;
    this.copyText = copyText;
    this.guideBtn = guideBtn;
    this.guideDesc1 = guideDesc1;
    this.guideDesc2 = guideDesc2;
    this.guideDesc3 = guideDesc3;
    this.guideImg = guideImg;
    this.scanLogin = scanLogin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes, so the root has no
   * LayoutParams until a container supplies them.
   */
  @NonNull
  public static GuideItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build LayoutParams, and attaching is left to
    // addView below. So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.guide_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideItem2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The only normal exit is the return at the end of the block, so the code after it runs only
    // on a failed lookup. Lookups run top to bottom: if guide_desc_2 is absent, the first three
    // succeed and id is left at R.id.guide_desc_2.
    missingId: {
      id = R.id.copy_text;
      RTextView copyText = rootView.findViewById(id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.guide_btn;
      TextView guideBtn = rootView.findViewById(id);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.guide_desc_1;
      TextView guideDesc1 = rootView.findViewById(id);
      if (guideDesc1 == null) {
        break missingId;
      }

      id = R.id.guide_desc_2;
      TextView guideDesc2 = rootView.findViewById(id);
      if (guideDesc2 == null) {
        break missingId;
      }

      id = R.id.guide_desc_3;
      TextView guideDesc3 = rootView.findViewById(id);
      if (guideDesc3 == null) {
        break missingId;
      }

      id = R.id.guide_img;
      ImageView guideImg = rootView.findViewById(id);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.scan_login;
      TextView scanLogin = rootView.findViewById(id);
      if (scanLogin == null) {
        break missingId;
      }

      // Assumes rootView is a FrameLayout; any other root type throws ClassCastException here even
      // when every child was found.
      return new GuideItem2Binding((FrameLayout) rootView, copyText, guideBtn, guideDesc1,
          guideDesc2, guideDesc3, guideImg, scanLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
