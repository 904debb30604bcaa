/*
 * Wraps the item_win_key layout so its key icon and label can be reached as typed fields. Both
 * inflate overloads lead to bind, which uses the root itself as the container and looks up the
 * icon and the text by id. If one of them is absent, bind throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

/**
 * 布局文件item_win_key.xml对应的视图绑定类。
 * 用于在代码中方便地访问布局中的视图元素。
 */
public final class ItemWinKeyBinding implements ViewBinding {
  /**
   * 绑定对象的根视图，即RFrameLayout。
   */
  private final RFrameLayout rootLayout;

  // 绑定对象的各个视图元素，即container、icKey、tvKey。
  public final RFrameLayout container;

  public final ImageView icKey;

  public final TextView tvKey;

  /**
   * 私有构造函数，用于初始化绑定对象及其各个视图元素。
   */
  private ItemWinKeyBinding(RFrameLayout rootLayout, RFrameLayout container,
      ImageView icKey, TextView tvKey) {
    // bind passes the same root object as both rootLayout and container, so either reference
    // reaches the same RFrameLayout.
    this.rootLayout = rootLayout;
    this.container = container;
    this.icKey = icKey;
    this.tvKey = tvKey;
  }

  /**
   * 绑定对象的接口方法，用于获取根视图。
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * 获取绑定对象的根视图。
   */
  public RFrameLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * 方便地从布局文件中填充出绑定对象的方法。
   */
  public static ItemWinKeyBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * 填充布局文件，可选择附加到父视图组中，并返回绑定实例的方法。
   */
  public static ItemWinKeyBinding inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view; adding is done separately below.
    View root = inflater.inflate(R.layout.item_win_key, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 进行视图绑定的主要入口，它验证并获取视图元素的引用。
   */
  public static ItemWinKeyBinding bind(View rootView) {
    // The root itself serves as the container, so a root of another type fails here with
    // ClassCastException before any id is checked.
    RFrameLayout container = (RFrameLayout) rootView;

    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id whose lookup
      // returned null.
      id = R.id.ic_key;
      ImageView icKey = rootView.findViewById(id);
      if (icKey == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      return new ItemWinKeyBinding((RFrameLayout) rootView, container, icKey, tvKey);
    }
    // For example, if tv_key is absent, the block exits with id equal to R.id.tv_key, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
