/*
 * Holds typed references to the icon, its container and the name label of the item_windows_tool
 * layout. inflate reaches bind through inflateWithParent. bind checks the three ids in order and
 * stops at the first one that is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

// 此类为视图绑定类，用于方便地访问布局文件中的视图。
public final class ItemWindowsToolBinding implements ViewBinding {
  // 该绑定类的根视图布局，即LinearLayout。
  private final LinearLayout rootLayout;

  // 该绑定对象中包含的视图元素。
  public final ImageView icon;

  public final RFrameLayout iconContainer;

  public final TextView nameText;

  // 	构造函数，传入根视图和其他视图元素，并将它们绑定在一起。
  private ItemWindowsToolBinding(LinearLayout rootLayout, ImageView icon,
      RFrameLayout iconContainer, TextView nameText) {
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.nameText = nameText;
  }

  // 返回根视图布局。
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  // 填充布局并创建绑定对象。
  public static ItemWindowsToolBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  // 填充布局并创建绑定对象，可指定父视图以及是否附加到父视图上。
  public static ItemWindowsToolBinding inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent only supplies layout params; it is added by
    // addView only when requested.
    View root = inflater.inflate(R.layout.item_windows_tool, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  // 将绑定对象绑定到视图上。
  public static ItemWindowsToolBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id the error reports when several are missing: icon first, then
      // icon_container, then name.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RFrameLayout iconContainer = rootView.findViewById(id);
      if (iconContainer == null) {
        break missingId;
      }

      // The label field is called nameText but is found under the id name, so renaming the id in
      // the layout must be matched here.
      id = R.id.name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemWindowsToolBinding((LinearLayout) rootView, icon, iconContainer, nameText);
    }
    // id still holds the last id tried, and getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
