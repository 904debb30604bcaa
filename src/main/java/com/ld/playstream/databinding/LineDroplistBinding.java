package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * This is the View Binding class for the line droplist layout. It is the holder class for the view binding operations.
 * 这是线列表的视图绑定类，它是视图绑定操作的持有者类。
 */
public final class LineDroplistBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  /**
   * Constructor: Initialize the root layout.
   * 构造函数：初始化布局根部
   */
  private LineDroplistBinding(FrameLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  /**
   * Get the method of root View, which is overridden to get the root layout of the data binding object.
   * 获取根部视图的方法，该方法被重写，用于获取数据绑定对象的根部布局。
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * Get the method of root layout, which is used to get the root layout of the data binding object.
   * 获取根布局的方法，该方法用于获取数据绑定对象的根部布局。
   */
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * A method used to inflate the binding object with a layout inflater, and it is used to generate the binding object.
   * 通过布局inflater方法来填充绑定对象的方法，用于生成绑定对象。
   */
  public static LineDroplistBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * A method used to inflate the binding object with a layout inflater, and it is used to generate the binding object, which can select whether to attach the binding object to a parent layout.
   * 通过布局inflater方法来填充绑定对象的方法，用于生成绑定对象，可以选择绑定对象是否附加到父布局上
   */
  public static LineDroplistBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation. addView attaches the view afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.line_droplist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A method used to bind the binding object with the View object in the layout file.
   * 绑定绑定对象和布局文件中的View对象的方法。
   * 
   * During the binding operation, the method first checks whether the incoming View object is empty, and if it is empty, it throws a NullPointerException.
   * 在绑定操作过程中，该方法首先检查传入的View对象是否为空，如果为空，则抛出空指针异常。
   * 
   * The method then casts the root view passed in to FrameLayout, wraps it in a binding object and returns it.
   * 该方法接着将传入的根部视图转换为FrameLayout，构造绑定对象并返回该对象。
   */
  public static LineDroplistBinding bind(View rootView) {
    // This explicit check gives a NullPointerException with the message rootView. The bind methods
    // that look up child views would instead fail inside findViewById.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child views are required, so the cast is the only check left. It throws
    // ClassCastException if the root is not a FrameLayout.
    return new LineDroplistBinding((FrameLayout) rootView);
  }
}
