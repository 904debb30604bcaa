/*
 * Wraps the line_h layout, which has no child views to look up, so the binding holds only its
 * root.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

// 主要用于绑定布局文件line_h.xml，并创建一个LineHBinding对象，以便在代码中具有更方便的访问布局文件中的元素
public final class LineHBinding implements ViewBinding {
  // 布局的根视图
  private final View rootView;

  // 绑定类的构造函数，在其中获取布局的根视图
  private LineHBinding(View rootView) {
    this.rootView = rootView;
  }

  // 获取布局的根视图
  @Override
  public View getRoot() {
    return rootView;
  }

  // 通过LayoutInflater实例化该布局文件，并返回对应的绑定类
  public static LineHBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  // 通过LayoutInflater实例化该布局文件，并返回对应的绑定类
  public static LineHBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.line_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // 将根视图绑定给该绑定类
  public static LineHBinding bind(View rootView) {
    // bind does no cast, so a root of any View type is accepted; only null is rejected, with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineHBinding(rootView);
  }
}
