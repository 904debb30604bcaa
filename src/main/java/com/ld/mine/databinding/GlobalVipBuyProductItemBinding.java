/*
 * Holds typed references to the views of one product card inflated from
 * global_vip_buy_product_item. inflate builds the card's view tree and hands its root to bind.
 * bind looks up eleven required views by id in declaration order and throws on the first one that
 * is absent. Because each instance points into a single view tree, every inflated card needs its
 * own binding.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;

public final class GlobalVipBuyProductItemBinding implements ViewBinding {
  /**
   * Private root, exposed as a FrameLayout through getRoot because bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under R.id.border_container and typed as the ruffian RLinearLayout. If the view at
   * that id is of another type, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RLinearLayout borderContainer;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView leftFlag;

  @NonNull
  public final TextView oriPrice;

  @NonNull
  public final TextView oriPrice2;

  @NonNull
  public final TextView priceFloat;

  @NonNull
  public final TextView priceInt;

  @NonNull
  public final TextView priceLast;

  @NonNull
  public final TextView priceOnly;

  @NonNull
  public final TextView pricePre;

  /**
   * Looked up under R.id.select_cover.
   */
  @NonNull
  public final ImageView selectCover;

  /**
   * Reached only from bind after every lookup succeeded; the argument order must match that call.
   */
  private GlobalVipBuyProductItemBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout borderContainer, @NonNull TextView cardTitle,
      @NonNull TextView leftFlag, @NonNull TextView oriPrice, @NonNull TextView oriPrice2,
      @NonNull TextView priceFloat, @NonNull TextView priceInt, @NonNull TextView priceLast,
      @NonNull TextView priceOnly, @NonNull TextView pricePre, @NonNull ImageView selectCover) {
    this.rootView = rootView;
    this.borderContainer = borderContainer;
    this.cardTitle = cardTitle;
    this.leftFlag = leftFlag;
    this.oriPrice = oriPrice;
    this.oriPrice2 = oriPrice2;
    this.priceFloat = priceFloat;
    this.priceInt = priceInt;
    this.priceLast = priceLast;
    this.priceOnly = priceOnly;
    this.pricePre = pricePre;
    this.selectCover = selectCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalVipBuyProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the card's root without LayoutParams from its XML until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalVipBuyProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with false lets the root get LayoutParams matching that
    // parent; attaching, if requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.global_vip_buy_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalVipBuyProductItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // The labeled block exits to the throw below on the first missing view. If R.id.oriPrice2 is
    // absent, for example, the first four lookups succeed, id is left at R.id.oriPrice2, and the
    // message names it.
    missingId: {
      id = R.id.border_container;
      RLinearLayout borderContainer = rootView.findViewById(id);
      if (borderContainer == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.leftFlag;
      TextView leftFlag = rootView.findViewById(id);
      if (leftFlag == null) {
        break missingId;
      }

      id = R.id.oriPrice;
      TextView oriPrice = rootView.findViewById(id);
      if (oriPrice == null) {
        break missingId;
      }

      id = R.id.oriPrice2;
      TextView oriPrice2 = rootView.findViewById(id);
      if (oriPrice2 == null) {
        break missingId;
      }

      id = R.id.priceFloat;
      TextView priceFloat = rootView.findViewById(id);
      if (priceFloat == null) {
        break missingId;
      }

      id = R.id.priceInt;
      TextView priceInt = rootView.findViewById(id);
      if (priceInt == null) {
        break missingId;
      }

      id = R.id.priceLast;
      TextView priceLast = rootView.findViewById(id);
      if (priceLast == null) {
        break missingId;
      }

      id = R.id.priceOnly;
      TextView priceOnly = rootView.findViewById(id);
      if (priceOnly == null) {
        break missingId;
      }

      id = R.id.pricePre;
      TextView pricePre = rootView.findViewById(id);
      if (pricePre == null) {
        break missingId;
      }

      id = R.id.select_cover;
      ImageView selectCover = rootView.findViewById(id);
      if (selectCover == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all eleven lookups pass, so a root of the wrong type
      // gives ClassCastException instead of the missing-view message.
      return new GlobalVipBuyProductItemBinding((FrameLayout) rootView, borderContainer, cardTitle,
          leftFlag, oriPrice, oriPrice2, priceFloat, priceInt, priceLast, priceOnly, pricePre,
          selectCover);
    }
    // Converts the failing id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
