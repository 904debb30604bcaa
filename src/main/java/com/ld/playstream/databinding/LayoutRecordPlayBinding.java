package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;

/**
 * <p>Class Name: LayoutRecordPlayBinding.</p>
 * <p>Description: LayoutRecordPlayBinding to easily bind layout views.</p>
 */
public final class LayoutRecordPlayBinding implements ViewBinding {
  /**
   * Typed RLinearLayout, so bind requires the inflated root to be that class.
   */
  private final RLinearLayout rootView;

  public final RFrameLayout header;

  public final LinearLayout recordPlaySelectAll;

  public final ImageView recordPlaySelectAllImg;

  public final TextView recordPlayStart;

  public final RecyclerView recyclerViewPlay;

  public final TextView title;

  /**
   * <p>Function Description: Constructor to initialize the layout and bind the view elements.</p>
   *
   * @param rootView the root View of this layout.
   *
   * @param header the header view element.
   *
   * @param recordPlaySelectAll the record play select all view element.
   *
   * @param recordPlaySelectAllImg the record play select all image view element.
   *
   * @param recordPlayStart the record play start view element.
   *
   * @param recyclerViewPlay the recycler view for play records.
   *
   * @param title the title view element.
   */
  private LayoutRecordPlayBinding(RLinearLayout rootView, RFrameLayout header,
      LinearLayout recordPlaySelectAll, ImageView recordPlaySelectAllImg,
      TextView recordPlayStart, RecyclerView recyclerViewPlay,
      TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.recordPlaySelectAll = recordPlaySelectAll;
    this.recordPlaySelectAllImg = recordPlaySelectAllImg;
    this.recordPlayStart = recordPlayStart;
    this.recyclerViewPlay = recyclerViewPlay;
    this.title = title;
  }

  /**
   * <p>Function Description: Get the root layout.</p>
   *
   * @return RLinearLayout, the root layout of the view binding.
   */
  public RLinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * <p>Function Description: Get the root view of the layout.</p>
   *
   * @return View, the root view of the layout.
   */
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * <p>Function Description: Inflate the binding.</p>
   *
   * @param inflater LayoutInflater, the inflater to inflate the binding.
   *
   * @return LayoutRecordPlayBinding, the inflated binding object.
   */
  public static LayoutRecordPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * <p>Function Description: Inflate the binding with a parent view group.</p>
   *
   * @param inflater LayoutInflater, the inflater to inflate the binding.
   *
   * @param parent the parent view group to attach the binding view.
   *
   * @param attachToParent boolean, whether to attach the binding view to the parent.
   *
   * @return LayoutRecordPlayBinding, the inflated binding object.
   */
  public static LayoutRecordPlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at inflation. Attaching is done by addView, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_record_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Function Description: Bind the view elements with the given view.</p>
   *
   * @param rootView the root View of this layout.
   *
   * @return LayoutRecordPlayBinding, the binding object.
   */
  public static LayoutRecordPlayBinding bind(View rootView) {
    int id;
    // Lookups run in field order. The first null result ends the block, leaving id set to that ID.
    missingId: {
      // findViewById is generic, so a view with this ID that is not an RFrameLayout throws
      // ClassCastException at the assignment rather than being reported as missing.
      id = R.id.header;
      RFrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.record_play_select_all;
      LinearLayout recordPlaySelectAll = rootView.findViewById(id);
      if (recordPlaySelectAll == null) {
        break missingId;
      }

      id = R.id.record_play_select_all_img;
      ImageView recordPlaySelectAllImg = rootView.findViewById(id);
      if (recordPlaySelectAllImg == null) {
        break missingId;
      }

      id = R.id.record_play_start;
      TextView recordPlayStart = rootView.findViewById(id);
      if (recordPlayStart == null) {
        break missingId;
      }

      id = R.id.recycler_view_play;
      RecyclerView recyclerViewPlay = rootView.findViewById(id);
      if (recyclerViewPlay == null) {
        break missingId;
      }

      // title is the last lookup. A missing title is only reached and reported when all earlier
      // views exist.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an RLinearLayout.
      return new LayoutRecordPlayBinding((RLinearLayout) rootView, header, recordPlaySelectAll,
          recordPlaySelectAllImg, recordPlayStart, recyclerViewPlay, title);
    }
    // The message names only the first missing ID in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
