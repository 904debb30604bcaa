/*
 * Binds the vip_buy_layout layout: a FrameLayout root holding fifteen required child views,
 * including RTextView widgets, a RecyclerView and a WebView. inflate creates the tree from the
 * resource and passes its root to bind. bind resolves every child in a fixed order and returns one
 * immutable holder. If any ID is absent, no holder is produced and the exception names the first
 * missing resource. Fields are public final, so code using this layout reads them directly and
 * cannot swap views afterwards.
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
import com.ruffian.library.widget.RTextView;

public final class VipBuyLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as FrameLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final ImageView aliCheck;

  @NonNull
  public final LinearLayout alipay;

  @NonNull
  public final TextView alipayAgreeTips;

  /**
   * Declared as FrameLayout, and findViewById casts to the declared type, so the emptyContainer
   * view in this layout must be a FrameLayout or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final RTextView errorDescTv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RTextView payNow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RTextView refreshBtn;

  @NonNull
  public final RTextView vipPayTips;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ImageView wxCheck;

  @NonNull
  public final LinearLayout wxpay;

  private VipBuyLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView agree,
      @NonNull ImageView aliCheck, @NonNull LinearLayout alipay, @NonNull TextView alipayAgreeTips,
      @NonNull FrameLayout emptyContainer, @NonNull RTextView errorDescTv,
      @NonNull ImageView icon, @NonNull LinearLayout mainContainer, @NonNull RTextView payNow,
      @NonNull RecyclerView recyclerView, @NonNull RTextView refreshBtn,
      @NonNull RTextView vipPayTips, @NonNull WebView webview, @NonNull ImageView wxCheck,
      @NonNull LinearLayout wxpay) {
    this.rootView = rootView;
    this.agree = agree;
    this.aliCheck = aliCheck;
    this.alipay = alipay;
    this.alipayAgreeTips = alipayAgreeTips;
    this.emptyContainer = emptyContainer;
    this.errorDescTv = errorDescTv;
    this.icon = icon;
    this.mainContainer = mainContainer;
    this.payNow = payNow;
    this.recyclerView = recyclerView;
    this.refreshBtn = refreshBtn;
    this.vipPayTips = vipPayTips;
    this.webview = webview;
    this.wxCheck = wxCheck;
    this.wxpay = wxpay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it is not attached, and its XML layout attributes
    // are not turned into LayoutParams until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so the value
    // passed to bind is the layout's root, not the parent; true with a null parent throws.
    View root = inflater.inflate(R.layout.vip_buy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBuyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Each found view stays in a local until all fifteen succeed. For example, with pay_now
      // missing, the eight views before it are found, the six after it are never looked up, and
      // the message names pay_now.
      id = R.id.agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.aliCheck;
      ImageView aliCheck = rootView.findViewById(id);
      if (aliCheck == null) {
        break missingId;
      }

      id = R.id.alipay;
      LinearLayout alipay = rootView.findViewById(id);
      if (alipay == null) {
        break missingId;
      }

      id = R.id.alipayAgreeTips;
      TextView alipayAgreeTips = rootView.findViewById(id);
      if (alipayAgreeTips == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      FrameLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.error_desc_tv;
      RTextView errorDescTv = rootView.findViewById(id);
      if (errorDescTv == null) {
        break missingId;
      }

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

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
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

      id = R.id.wxCheck;
      ImageView wxCheck = rootView.findViewById(id);
      if (wxCheck == null) {
        break missingId;
      }

      id = R.id.wxpay;
      LinearLayout wxpay = rootView.findViewById(id);
      if (wxpay == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Several neighbours
      // share a type, such as the four RTextView arguments, so swapping two would still compile
      // but wire the wrong views.
      return new VipBuyLayoutBinding((FrameLayout) rootView, agree, aliCheck, alipay,
          alipayAgreeTips, emptyContainer, errorDescTv, icon, mainContainer, payNow, recyclerView,
          refreshBtn, vipPayTips, webview, wxCheck, wxpay);
    }
    // Only reached through a break, so id is the last ID assigned, the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
