/*
 * Binds the joy_stick_key layout, giving typed access to the desc frame and the touch image. The
 * single-argument inflate delegates to the three-argument overload, which inflates the layout and
 * hands the root to bind. bind checks desc and then iv_touch, and throws if either is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

// -- 数据绑定类的定义 --
// 布局 joy_stick_key 的绑定类，类名为 JoyStickKeyBinding
public final class JoyStickKeyBinding implements ViewBinding {
  // -- 数据绑定对象的根布局 --
  private final FrameLayout rootView;

  // -- 绑定对象中的第一个控件，这里为 FrameLayout --
  public final FrameLayout desc;

  // -- 绑定对象中的第二个控件，这里为 ImageView --
  public final ImageView touchView;

  // -- 数据绑定对象的构造函数 --
  private JoyStickKeyBinding(FrameLayout rootView, FrameLayout desc,
      ImageView touchView) {
    this.rootView = rootView;
    this.desc = desc;
    this.touchView = touchView;
  }

  // -- 获得根布局对象 --
  public FrameLayout getRootLayout() {
    // Returns the same object as getRoot, typed as FrameLayout.
    return rootView;
  }

  // -- 重载接口方法 --
  @Override
  public View getRoot() {
    return rootView;
  }

  // -- 使用 <code>layoutInflater</code> 创建一个 <code>JoyStickKeyBinding</code> --
  public static JoyStickKeyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // -- 使用 <code>layoutInflater</code> 创建一个 <code>JoyStickKeyBinding</code> --
  public static JoyStickKeyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.joy_stick_key, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  // -- 从已有的根视图绑定各个控件 --
  public static JoyStickKeyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      FrameLayout desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // touchView is found under iv_touch; this lookup is reached only when desc was found.
      id = R.id.iv_touch;
      ImageView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      return new JoyStickKeyBinding((FrameLayout) rootView, desc, touchView);
    }
    // id names the first lookup that returned null, and it is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
