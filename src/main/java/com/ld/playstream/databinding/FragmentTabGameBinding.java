/*
 * Turns the fragment_tab_game layout into a typed holder of nine child views under a FrameLayout
 * root. Among them are a SmartRefreshLayout, a RecyclerView, and the custom HomeGuideView2 and
 * TabGameStateView. Both inflate overloads pass the inflated root to bind, which looks the
 * children up by ID in field order and throws a NullPointerException naming the first one missing.
 * The holder stores only these references and returns the root from getRoot.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.home.guide.HomeGuideView2;
import com.prinono.cloud.view.home.view.TabGameStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentTabGameBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class. The header field is found by
   * its own ID and is a separate reference.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeGuideView2 guideView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageButton headerHelp;

  @NonNull
  public final ImageView notifyClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TabGameStateView stateView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleHelp;

  /**
   * Called only from bind once all nine lookups succeeded, so none of the fields is null.
   */
  private FragmentTabGameBinding(@NonNull FrameLayout rootView,
      @NonNull HomeGuideView2 guideView, @NonNull FrameLayout header,
      @NonNull ImageButton headerHelp, @NonNull ImageView notifyClose,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refresh,
      @NonNull TabGameStateView stateView, @NonNull TextView title,
      @NonNull LinearLayout titleHelp) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.header = header;
    this.headerHelp = headerHelp;
    this.notifyClose = notifyClose;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.stateView = stateView;
    this.title = title;
    this.titleHelp = titleHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root. Asking the inflater to attach would
    // return the parent instead, which bind would then search and cast in place of the layout
    // root.
    View root = inflater.inflate(R.layout.fragment_tab_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabGameBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      // Lookup order decides the error: with both guide_view and title_help absent, the break
      // happens here and only guide_view is reported.
      id = R.id.guide_view;
      HomeGuideView2 guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_help;
      ImageButton headerHelp = rootView.findViewById(id);
      if (headerHelp == null) {
        break missingId;
      }

      id = R.id.notify_close;
      ImageView notifyClose = rootView.findViewById(id);
      if (notifyClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.state_view;
      TabGameStateView stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      // The title ID is also used by FragmentEmulatorWinEnvBinding; here it is searched only
      // within this layout's tree.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_help;
      LinearLayout titleHelp = rootView.findViewById(id);
      if (titleHelp == null) {
        break missingId;
      }

      // A layout root of another class passes every lookup and then fails this cast with
      // ClassCastException.
      return new FragmentTabGameBinding((FrameLayout) rootView, guideView, header, headerHelp,
          notifyClose, recyclerView, refresh, stateView, title, titleHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
