/*
 * Holds typed references to the views of the global_vip_buy_layout layout, so callers don't repeat
 * lookups. Both inflate overloads inflate that layout and pass its root to bind. bind resolves
 * twenty required views by id in a fixed order and wraps the header subtree in its own
 * ToolbarBaseTitleLeftBinding. Only when all of them are found does it call the private
 * constructor. Every reference is final and set once, so an instance always points into the one
 * view tree it was built from, and a newly inflated tree needs a new bind call.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.projectcore.databinding.ToolbarBaseTitleLeftBinding;
import com.ruffian.library.widget.RTextView;

public final class GlobalVipBuyLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out only through getRoot, which can return
   * it as a FrameLayout because bind casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under R.id.agree, so the field name and the layout id differ; renaming either one
   * means keeping the lookup in bind in step.
   */
  @NonNull
  public final TextView agreeText;

  @NonNull
  public final FrameLayout emptyContainer;

  /**
   * Looked up under R.id.error_desc_tv.
   */
  @NonNull
  public final RTextView errorDescText;

  /**
   * Not a raw view but a nested binding built from the view found under R.id.header, which gives
   * access to that toolbar's own children.
   */
  @NonNull
  public final ToolbarBaseTitleLeftBinding header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RTextView payNow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewGood;

  @NonNull
  public final RTextView refreshBtn;

  @NonNull
  public final TextView right1;

  @NonNull
  public final LinearLayout right1Container;

  @NonNull
  public final TextView right2;

  @NonNull
  public final LinearLayout right2Container;

  @NonNull
  public final TextView right3;

  @NonNull
  public final LinearLayout right3Container;

  @NonNull
  public final LinearLayout selectArea;

  @NonNull
  public final TextView selectPayArea;

  @NonNull
  public final RTextView vipPayTips;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the parameter order must match the single call in bind.
   */
  private GlobalVipBuyLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView agreeText,
      @NonNull FrameLayout emptyContainer, @NonNull RTextView errorDescText,
      @NonNull ToolbarBaseTitleLeftBinding header, @NonNull ImageView icon,
      @NonNull LinearLayout mainContainer, @NonNull RTextView payNow,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewGood,
      @NonNull RTextView refreshBtn, @NonNull TextView right1,
      @NonNull LinearLayout right1Container, @NonNull TextView right2,
      @NonNull LinearLayout right2Container, @NonNull TextView right3,
      @NonNull LinearLayout right3Container, @NonNull LinearLayout selectArea,
      @NonNull TextView selectPayArea, @NonNull RTextView vipPayTips, @NonNull WebView webview) {
    this.rootView = rootView;
    this.agreeText = agreeText;
    this.emptyContainer = emptyContainer;
    this.errorDescText = errorDescText;
    this.header = header;
    this.icon = icon;
    this.mainContainer = mainContainer;
    this.payNow = payNow;
    this.recyclerView = recyclerView;
    this.recyclerViewGood = recyclerViewGood;
    this.refreshBtn = refreshBtn;
    this.right1 = right1;
    this.right1Container = right1Container;
    this.right2 = right2;
    this.right2Container = right2Container;
    this.right3 = right3;
    this.right3Container = right3Container;
    this.selectArea = selectArea;
    this.selectPayArea = selectPayArea;
    this.vipPayTips = vipPayTips;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent type to be resolved against,
    // so the root carries no LayoutParams from the XML until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach. The parent
    // is still passed so the root's LayoutParams are generated for that parent type, and attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.global_vip_buy_layout, parent, false);
    if (attachToParent) {
      // Runs only when attaching was requested; a null parent with attachToParent true fails here
      // with NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalVipBuyLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path after it, with
    // id still holding the id that failed. For example, if R.id.icon is absent, the first four
    // lookups succeed, id is R.id.icon when the block is left, and the exception names that
    // resource.
    missingId: {
      id = R.id.agree;
      TextView agreeText = rootView.findViewById(id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      FrameLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.error_desc_tv;
      RTextView errorDescText = rootView.findViewById(id);
      if (errorDescText == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because its concrete type matters only to the nested binding built
      // from it.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Created as soon as the header is found, before the later lookups; if one of those fails,
      // this nested binding is dropped along with everything else.
      ToolbarBaseTitleLeftBinding bindingHeader = ToolbarBaseTitleLeftBinding.bind(header);

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pay_now;
      RTextView payNow = rootView.findViewById(id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewGood;
      RecyclerView recyclerViewGood = rootView.findViewById(id);
      if (recyclerViewGood == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.right1;
      TextView right1 = rootView.findViewById(id);
      if (right1 == null) {
        break missingId;
      }

      id = R.id.right1Container;
      LinearLayout right1Container = rootView.findViewById(id);
      if (right1Container == null) {
        break missingId;
      }

      id = R.id.right2;
      TextView right2 = rootView.findViewById(id);
      if (right2 == null) {
        break missingId;
      }

      id = R.id.right2Container;
      LinearLayout right2Container = rootView.findViewById(id);
      if (right2Container == null) {
        break missingId;
      }

      id = R.id.right3;
      TextView right3 = rootView.findViewById(id);
      if (right3 == null) {
        break missingId;
      }

      id = R.id.right3Container;
      LinearLayout right3Container = rootView.findViewById(id);
      if (right3Container == null) {
        break missingId;
      }

      id = R.id.selectArea;
      LinearLayout selectArea = rootView.findViewById(id);
      if (selectArea == null) {
        break missingId;
      }

      id = R.id.select_pay_area;
      TextView selectPayArea = rootView.findViewById(id);
      if (selectPayArea == null) {
        break missingId;
      }

      id = R.id.vipPayTips;
      RTextView vipPayTips = rootView.findViewById(id);
      if (vipPayTips == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root cast comes last, so a root that is
      // not a FrameLayout fails with ClassCastException rather than with the missing-view message.
      return new GlobalVipBuyLayoutBinding((FrameLayout) rootView, agreeText, emptyContainer,
          errorDescText, bindingHeader, icon, mainContainer, payNow, recyclerView, recyclerViewGood,
          refreshBtn, right1, right1Container, right2, right2Container, right3, right3Container,
          selectArea, selectPayArea, vipPayTips, webview);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message shows
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
