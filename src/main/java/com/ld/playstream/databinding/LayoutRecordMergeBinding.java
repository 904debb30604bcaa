/*
 * Gives typed access to the six views of layout_record_merge: a back button, a header, a start
 * button, a title tip and two RecyclerViews. Both inflate overloads end in bind, which looks the
 * six ids up in a fixed order. bind either builds the binding from all six views or throws for the
 * first one that is missing. The binding only holds references; it sets no listeners or adapters.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
* 这个类是布局文件layout_record_merge.xml的绑定类。它实现`ViewBinding`接口。
* 该类用于在代码中访问布局中的视图元素。
*/
public final class LayoutRecordMergeBinding implements ViewBinding {
  // 绑定类的根视图，即布局中的根视图。
  private final LinearLayout rootView;

  // 布局中的返回按钮（`TextView`）。
  public final TextView backButton;

  // 布局中的标题栏（`FrameLayout`）。
  public final FrameLayout header;

  // 布局中的录制合并开始按钮（`TextView`）。
  public final TextView recordMergeStart;

  // 布局中的录制合并标题提示（`TextView`）。
  public final TextView recordMergeTitleTip;

  // 布局中的录制合并列表（`RecyclerView`）。
  public final RecyclerView recyclerViewMerge;

  // 布局中的录制合并编辑列表（`RecyclerView`）。
  public final RecyclerView recyclerViewMergeEdit;

  // 构造函数。用于创建一个布局绑定类的实例。
  private LayoutRecordMergeBinding(LinearLayout rootView, TextView backButton,
      FrameLayout header, TextView recordMergeStart,
      TextView recordMergeTitleTip, RecyclerView recyclerViewMerge,
      RecyclerView recyclerViewMergeEdit) {
    // bind has already checked each argument for null, and the private constructor means that
    // check cannot be skipped.
    this.rootView = rootView;
    this.backButton = backButton;
    this.header = header;
    this.recordMergeStart = recordMergeStart;
    this.recordMergeTitleTip = recordMergeTitleTip;
    this.recyclerViewMerge = recyclerViewMerge;
    this.recyclerViewMergeEdit = recyclerViewMergeEdit;
  }

  // 获取绑定类的根布局。
  public LinearLayout getRootLayout() {
    // Returns the root with its LinearLayout type; getRoot returns the same object as a plain
    // View.
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  // 创建一个布局绑定类的实例，并将布局文件中的视图元素与实例绑定起来。
  public static LayoutRecordMergeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // 创建一个布局绑定类的实例，并将布局文件中的视图元素与实例绑定起来。
  public static LayoutRecordMergeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent contributes only layout params; attaching is
    // handled afterwards.
    View root = inflater.inflate(R.layout.layout_record_merge, parent, false);
    if (attachToParent) {
      // Setting attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  // 将布局绑定类的实例与视图进行绑定。
  public static LayoutRecordMergeBinding bind(View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup so the failure message can name it after a break.
      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.record_merge_start;
      TextView recordMergeStart = rootView.findViewById(id);
      if (recordMergeStart == null) {
        break missingId;
      }

      id = R.id.record_merge_title_tip;
      TextView recordMergeTitleTip = rootView.findViewById(id);
      if (recordMergeTitleTip == null) {
        break missingId;
      }

      // The two RecyclerViews share a type, so if the layout swapped recycler_view_merge and
      // recycler_view_merge_edit, the fields would swap silently.
      id = R.id.recycler_view_merge;
      RecyclerView recyclerViewMerge = rootView.findViewById(id);
      if (recyclerViewMerge == null) {
        break missingId;
      }

      id = R.id.recycler_view_merge_edit;
      RecyclerView recyclerViewMergeEdit = rootView.findViewById(id);
      if (recyclerViewMergeEdit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutRecordMergeBinding((LinearLayout) rootView, backButton, header,
          recordMergeStart, recordMergeTitleTip, recyclerViewMerge, recyclerViewMergeEdit);
    }
    // For example, if only record_merge_title_tip is missing, the first three checks pass, id
    // becomes R.id.record_merge_title_tip, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
