/*
 * Binds the joystick_wheel layout, whose only required child is a JoyStick view. Inflating goes
 * through bind, which throws a NullPointerException naming the joystick id when that view is
 * absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.JoyStick;

// 这是一个用于Android布局绑定的类
public final class JoystickWheelBinding implements ViewBinding {
  // 这个布局的根视图，即FrameLayout
  private final FrameLayout rootView;

  // 一个自定义视图，表示JoyStick控制器的实例化
  public final JoyStick joystick;

  // 私有构造器，只允许在本类中创建实例对象
  private JoystickWheelBinding(FrameLayout rootView, JoyStick joystick) {
    // Both references come from bind; the constructor does no checking of its own.
    this.rootView = rootView;
    this.joystick = joystick;
  }

  // 获取根视图并返回
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  // 静态方法，创建一个新的实例对象并填充布局
  public static JoystickWheelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // 另一个静态方法，创建一个新的实例对象并填充布局，可以指定父级视图和是否附加到父级视图中
  public static JoystickWheelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is not attached here, so the parent only provides layout params.
    View root = inflater.inflate(R.layout.joystick_wheel, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  // 静态方法，构建一个包含JoyStick控制器实例的绑定对象
  public static JoystickWheelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.joystick;
      // findViewById returns the type inferred from the assignment, so a view with this id that is
      // not a JoyStick fails with ClassCastException.
      JoyStick joystick = rootView.findViewById(id);
      if (joystick == null) {
        break missingId;
      }

      return new JoystickWheelBinding((FrameLayout) rootView, joystick);
    }
    // With a single lookup, id can only be R.id.joystick at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
