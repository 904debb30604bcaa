package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * A view binding class for the layout file R.layout.item_upload_img.
 * 
 * 该类是布局文件item_upload_img.xml对应的视图绑定类。
 * 主要用于在代码中更方便地访问布局中的视图元素。
 */
public final class ItemUploadImgBinding implements ViewBinding {
  /** 
   * The root view of the binding, which will be the RelativeLayout.
   * 
   * 绑定对象的根视图，即RelativeLayout。
   */
  private final RelativeLayout rootLayout;

  /** 
   * A view element named 'check' with the ID 'check', which is an ImageView.
   * 
   * 视图元素'check'，ID为'check'，是一个ImageView。
   */
  public final ImageView check;

  /** 
   * A view element named 'img' with the ID 'img', which is an ImageView.
   * 
   * 视图元素'img'，ID为'img'，是一个ImageView。
   */
  public final ImageView img;

  /** 
   * A view element named 'view' with the ID 'view', which is a View.
   * 
   * 视图元素'view'，ID为'view'，是一个View。
   */
  public final View view;

  /**
   * Private constructor to initialize the binding object with the root layout and its child views.
   * 
   * 私有构造函数，用于初始化绑定对象，包括根布局和其子视图。
   */
  private ItemUploadImgBinding(RelativeLayout rootLayout, ImageView check, ImageView img,
      View view) {
    this.rootLayout = rootLayout;
    this.check = check;
    this.img = img;
    this.view = view;
  }

  /**
   * Overriding the method of the ViewBinding interface to return the root view.
   * 
   * 重写ViewBinding接口的方法，返回根视图。
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * Method to get the root layout of the binding.
   * 
   * 获取绑定对象的根布局。
   */
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * The "inflate" function is a standard way to inflate the layout of the binding.
   * 
   * 'inflate'函数是绑定布局的标准方式，用于将布局文件填充到一个视图树中。
   */
  public static ItemUploadImgBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * This function is similar to "inflate", but it allows specifying a parent view group and whether to attach it to the parent.
   * 
   * 这个函数和'inflate'类似，但它允许指定一个父视图组以及是否将其附加到父视图上。
   */
  public static ItemUploadImgBinding inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. Attaching is then done by addView below. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_upload_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This function is the main entry point to generate the binding instance for a view element.
   * 
   * 这个函数是生成视图元素绑定实例的主要入口。它验证并获取视图元素的引用。
   */
  public static ItemUploadImgBinding bind(View rootView) {
    int id;
    // id always holds the ID of the last lookup. After a break it names the first missing view,
    // and the lookups after it are skipped.
    missingId: {
      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all three child views were found.
      return new ItemUploadImgBinding((RelativeLayout) rootView, check, img, view);
    }
    // Reached only through a break. The message carries the full resource name of the first
    // missing ID, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
