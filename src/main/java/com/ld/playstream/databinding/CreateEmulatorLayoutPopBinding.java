/*
 * Wraps the layout create_emulator_layout_pop in typed fields: a LinearLayout root, three
 * LinearLayout option rows with a TextView label for each, and an RTextView create control.
 * inflate builds the tree and passes its root to bind, and bind can also wrap an existing root.
 * bind checks all seven children in declaration order and throws on the first absent one, so a
 * returned binding always has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * Immutable; the constructor is private and is reached only from bind after all lookups succeed.
 */
public final class CreateEmulatorLayoutPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three option rows button32, button64 and buttonAndroid9 are LinearLayouts, not Button
   * widgets, and are paired with text32, text64 and textAndroid9.
   */
  @NonNull
  public final LinearLayout button32;

  @NonNull
  public final LinearLayout button64;

  @NonNull
  public final LinearLayout buttonAndroid9;

  /**
   * Stored as RTextView, so the element with id create must be that widget or a subclass, or the
   * typed findViewById assignment throws ClassCastException.
   */
  @NonNull
  public final RTextView create;

  @NonNull
  public final TextView text32;

  @NonNull
  public final TextView text64;

  @NonNull
  public final TextView textAndroid9;

  private CreateEmulatorLayoutPopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button32, @NonNull LinearLayout button64,
      @NonNull LinearLayout buttonAndroid9, @NonNull RTextView create, @NonNull TextView text32,
      @NonNull TextView text64, @NonNull TextView textAndroid9) {
    this.rootView = rootView;
    this.button32 = button32;
    this.button64 = button64;
    this.buttonAndroid9 = buttonAndroid9;
    this.create = create;
    this.text32 = text32;
    this.text64 = text64;
    this.textAndroid9 = textAndroid9;
  }

  /**
   * Returns the root received by bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no container layout params.
   */
  @NonNull
  public static CreateEmulatorLayoutPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it. The
   * parent still shapes the root's layout params even when attachToParent is false.
   */
  @NonNull
  public static CreateEmulatorLayoutPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_emulator_layout_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateEmulatorLayoutPopBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.button32;
      LinearLayout button32 = rootView.findViewById(id);
      if (button32 == null) {
        break missingId;
      }

      id = R.id.button64;
      LinearLayout button64 = rootView.findViewById(id);
      if (button64 == null) {
        break missingId;
      }

      id = R.id.button_android9;
      LinearLayout buttonAndroid9 = rootView.findViewById(id);
      if (buttonAndroid9 == null) {
        break missingId;
      }

      id = R.id.create;
      RTextView create = rootView.findViewById(id);
      if (create == null) {
        break missingId;
      }

      id = R.id.text32;
      TextView text32 = rootView.findViewById(id);
      if (text32 == null) {
        break missingId;
      }

      id = R.id.text64;
      TextView text64 = rootView.findViewById(id);
      if (text64 == null) {
        break missingId;
      }

      id = R.id.text_android9;
      TextView textAndroid9 = rootView.findViewById(id);
      if (textAndroid9 == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, or ClassCastException is thrown.
      return new CreateEmulatorLayoutPopBinding((LinearLayout) rootView, button32, button64,
          buttonAndroid9, create, text32, text64, textAndroid9);
    }
    // Example: if button_android9 is absent, the three text lookups and the create lookup never
    // run, and the message names button_android9.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
