/*
 * Exposes the check box, file icon and file name label of the item_yun_file layout as final
 * fields. Callers either inflate, which inflates and then binds, or call bind on an existing root.
 * Every path ends in bind, which fails with a NullPointerException naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

// 表示该类为 Android 布局文件的 View Binding 类。
public final class ItemYunFileBinding implements ViewBinding {
  // 布局的根视图，即 RelativeLayout。
  private final RelativeLayout rootLayout;

  // 一个 CheckBox 对象（cb_button）。
  public final CheckBox checkBox;

  // 一个用于显示文件图标的 ImageView 对象。
  public final ImageView fileIcon;

  // 一个用于显示文件名的 TextView 对象。
  public final TextView fileName;

  // 	表示该类的构造函数，用于初始化以上变量。
  private ItemYunFileBinding(RelativeLayout rootLayout, CheckBox checkBox,
      ImageView fileIcon, TextView fileName) {
    this.rootLayout = rootLayout;
    this.checkBox = checkBox;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
  }

  /**
   * getRoot and getRootLayout return the same object; getRootLayout keeps the RelativeLayout type
   * for callers that need it.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  // 表示获取根布局的方法，并将其返回。
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  //表示一个方法来填充该类的布局。该方法接收一个 LayoutInflater 对象作为参数，返回一个 ItemYunFileBinding 对象。
  public static ItemYunFileBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  // 表示一个方法来填充该类的布局。该方法接收一个 LayoutInflater 对象、一个父级 ViewGroup 和一个 boolean 值作为参数，返回一个 ItemYunFileBinding 对象
  public static ItemYunFileBinding inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false attach flag stops the inflater from adding the view itself; addView below does
    // that only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_yun_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // 表示绑定布局的方法。该方法接收一个 View 对象作为参数，返回一个 ItemYunFileBinding 对象。
  public static ItemYunFileBinding bind(View rootView) {
    int id;
    missingId: {
      // The checkBox field maps to the id cb_button, not to an id named after the field.
      id = R.id.cb_button;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      // Unlike the other two ids, this one is written fileName, so a rename in the layout must
      // match it exactly.
      id = R.id.fileName;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      // At this point all three children were found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemYunFileBinding((RelativeLayout) rootView, checkBox, fileIcon, fileName);
    }
    // For example, if file_icon is missing, the check for cb_button passes and id is left as
    // R.id.file_icon, whose name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
