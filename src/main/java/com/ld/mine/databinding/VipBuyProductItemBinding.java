/*
 * Binds the vip_buy_product_item layout: a FrameLayout root with six TextViews and one ImageView,
 * all required. inflate builds the tree and forwards its root to bind. bind can also be called on
 * a root inflated elsewhere and returns a holder whose final fields point at those seven children.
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

public final class VipBuyProductItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView leftFlag;

  @NonNull
  public final TextView oriPrice;

  @NonNull
  public final TextView oriPrice2;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView selectCover;

  @NonNull
  public final TextView text;

  private VipBuyProductItemBinding(@NonNull FrameLayout rootView, @NonNull TextView cardTitle,
      @NonNull TextView leftFlag, @NonNull TextView oriPrice, @NonNull TextView oriPrice2,
      @NonNull TextView price, @NonNull ImageView selectCover, @NonNull TextView text) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.leftFlag = leftFlag;
    this.oriPrice = oriPrice;
    this.oriPrice2 = oriPrice2;
    this.price = price;
    this.selectCover = selectCover;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed as FrameLayout to match the cast applied in bind.
    return rootView;
  }

  @NonNull
  public static VipBuyProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipBuyProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater derive LayoutParams from the parent while
    // keeping the returned view as the layout root for bind; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.vip_buy_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBuyProductItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // IDs are searched in this order, and the first absent one ends the search. For example,
      // with oriPrice2 missing, cardTitle, left_flag and oriPrice are already found, price,
      // select_cover and text are skipped, and the message names oriPrice2.
      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.left_flag;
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

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.select_cover;
      ImageView selectCover = rootView.findViewById(id);
      if (selectCover == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Six arguments share the TextView type, so a swapped pair would still compile; the order
      // must follow the constructor's parameter list.
      return new VipBuyProductItemBinding((FrameLayout) rootView, cardTitle, leftFlag, oriPrice,
          oriPrice2, price, selectCover, text);
    }
    // id still holds the ID that failed, since every break comes right after that ID's assignment
    // and lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
