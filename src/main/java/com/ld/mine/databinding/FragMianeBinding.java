/*
 * Holds typed references to the views of the frag_miane layout, so callers need not look views up
 * by id again. Either inflate overload inflates the layout and passes the root to bind. bind looks
 * up each required view by id in the root's subtree, wraps the six included rows in
 * ItemMineLayoutBinding objects, and passes everything to the private constructor. bind throws a
 * NullPointerException naming the first id it cannot find, so a returned instance has every field
 * set. The object keeps no state beyond these final references, all tied to the one inflated
 * hierarchy.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class FragMianeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * FrameLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Wrapper around the included row found under about_us. contactKefu, gestureGuide,
   * helpAndFeedback, scanLogin and setting are built the same way in bind, so their inner views
   * are reached through these objects rather than through fields here.
   */
  @NonNull
  public final ItemMineLayoutBinding aboutUs;

  @NonNull
  public final LinearLayout accountDetailContainer;

  @NonNull
  public final ItemMineLayoutBinding contactKefu;

  @NonNull
  public final RTextView copyUserName;

  @NonNull
  public final LinearLayout couponContainer;

  @NonNull
  public final LinearLayout expContainer;

  @NonNull
  public final TextView expTimeLeft;

  @NonNull
  public final ItemMineLayoutBinding gestureGuide;

  @NonNull
  public final RTextView getVip;

  @NonNull
  public final RLinearLayout getVipRoot;

  @NonNull
  public final RTextView gotoPay;

  @NonNull
  public final ItemMineLayoutBinding helpAndFeedback;

  /**
   * Found under invite_code. inviteCode2 is a separate view found under invite_code2, and bind
   * requires both.
   */
  @NonNull
  public final REditText inviteCode;

  @NonNull
  public final REditText inviteCode2;

  @NonNull
  public final RLinearLayout inviteCodeContainer2;

  @NonNull
  public final FrameLayout inviteContainer;

  @NonNull
  public final RTextView joinVipGroup;

  @NonNull
  public final RTextView joinVipGroup2;

  @NonNull
  public final LinearLayout loginLayout;

  /**
   * Found under nike_name. It is a different view from userName, which bind reads from user_name.
   */
  @NonNull
  public final TextView nikeName;

  @NonNull
  public final FrameLayout payContainer;

  /**
   * Found under the id progress. inviteProgressBar is a different bar, found under
   * invite_progress_bar.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RLinearLayout scanContainer;

  @NonNull
  public final ItemMineLayoutBinding scanLogin;

  @NonNull
  public final ItemMineLayoutBinding setting;

  @NonNull
  public final RTextView useCouponButton;

  @NonNull
  public final LinearLayout useCouponContainer;

  @NonNull
  public final RTextView useMyCouponButton;

  @NonNull
  public final LinearLayout useMyCouponContainer;

  @NonNull
  public final TextView useMyCouponText;

  /**
   * Found under the id userHeadPortrait, not an id matching the field name, so searching the
   * layout for ivAvatar finds nothing.
   */
  @NonNull
  public final RImageView ivAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout validDate;

  @NonNull
  public final ImageView vipImg;

  /**
   * Found under the id vipName, so the field name and the layout id differ.
   */
  @NonNull
  public final TextView tvVipTag;

  @NonNull
  public final TextView vipTime;

  @NonNull
  public final TextView vipTitle;

  @NonNull
  public final RLinearLayout vipUnlockContainer;

  /**
   * vipValue1 to vipValue3 map one-to-one to the ids vipValue1, vipValue2 and vipValue3.
   */
  @NonNull
  public final TextView vipValue1;

  @NonNull
  public final TextView vipValue2;

  @NonNull
  public final TextView vipValue3;

  @NonNull
  public final LinearLayout vipCardLayout;

  @NonNull
  public final TextView tvBuyRecord;

  /**
   * Despite its name, bind treats optional_section as required and throws if it is absent.
   */
  @NonNull
  public final LinearLayout optionalSection;

  @NonNull
  public final TextView tvCouponBindCode;

  @NonNull
  public final LinearLayout spellGroupLayout;

  @NonNull
  public final LinearLayout spellGroupContentLayout;

  @NonNull
  public final LinearLayout lotteryLayout;

  @NonNull
  public final RTextView btnLottery;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvLotteryBindCode;

  @NonNull
  public final LinearLayout inviteProgressLayout;

  @NonNull
  public final ProgressBar inviteProgressBar;

  @NonNull
  public final FrameLayout inviteProgressContainer;

  @NonNull
  public final RTextView btnInviteFriends;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null. The
   * parameter order must match the argument order in bind's single call: many parameters share a
   * type, so a swap would still compile but store the wrong views.
   */
  private FragMianeBinding(@NonNull FrameLayout rootView, @NonNull ItemMineLayoutBinding aboutUs,
      @NonNull LinearLayout accountDetailContainer, @NonNull ItemMineLayoutBinding contactKefu,
      @NonNull RTextView copyUserName, @NonNull LinearLayout couponContainer,
      @NonNull LinearLayout expContainer, @NonNull TextView expTimeLeft,
      @NonNull ItemMineLayoutBinding gestureGuide, @NonNull RTextView getVip,
      @NonNull RLinearLayout getVipRoot, @NonNull RTextView gotoPay,
      @NonNull ItemMineLayoutBinding helpAndFeedback, @NonNull REditText inviteCode,
      @NonNull REditText inviteCode2, @NonNull RLinearLayout inviteCodeContainer2,
      @NonNull FrameLayout inviteContainer, @NonNull RTextView joinVipGroup,
      @NonNull RTextView joinVipGroup2, @NonNull LinearLayout loginLayout,
      @NonNull TextView nikeName, @NonNull FrameLayout payContainer, @NonNull ProgressBar progress,
      @NonNull RLinearLayout scanContainer, @NonNull ItemMineLayoutBinding scanLogin,
      @NonNull ItemMineLayoutBinding setting, @NonNull RTextView useCouponButton,
      @NonNull LinearLayout useCouponContainer, @NonNull RTextView useMyCouponButton,
      @NonNull LinearLayout useMyCouponContainer, @NonNull TextView useMyCouponText,
      @NonNull RImageView ivAvatar, @NonNull TextView userName,
      @NonNull LinearLayout validDate, @NonNull ImageView vipImg, @NonNull TextView tvVipTag,
      @NonNull TextView vipTime, @NonNull TextView vipTitle,
      @NonNull RLinearLayout vipUnlockContainer, @NonNull TextView vipValue1,
      @NonNull TextView vipValue2, @NonNull TextView vipValue3, @NonNull LinearLayout vipCardLayout, @NonNull TextView tvBuyRecord, @NonNull LinearLayout optionalSection, @NonNull TextView tvCouponBindCode, @NonNull LinearLayout spellGroupLayout, @NonNull LinearLayout spellGroupContentLayout, @NonNull LinearLayout lotteryLayout, @NonNull RTextView btnLottery, @NonNull TextView tvCountDown, @NonNull TextView tvLotteryBindCode, @NonNull LinearLayout inviteProgressLayout, @NonNull ProgressBar inviteProgressBar, @NonNull FrameLayout inviteProgressContainer, @NonNull RTextView btnInviteFriends) {
    // Assignment order differs from the parameter list but has no effect, since each line only
    // stores a reference in its own final field.
    this.rootView = rootView;
    this.btnInviteFriends = btnInviteFriends;
    this.inviteProgressContainer = inviteProgressContainer;
    this.inviteProgressBar = inviteProgressBar;
    this.inviteProgressLayout = inviteProgressLayout;
    this.tvLotteryBindCode = tvLotteryBindCode;
    this.tvCountDown = tvCountDown;
    this.btnLottery = btnLottery;
    this.lotteryLayout = lotteryLayout;
    this.spellGroupContentLayout = spellGroupContentLayout;
    this.spellGroupLayout = spellGroupLayout;
    this.tvCouponBindCode = tvCouponBindCode;
    this.optionalSection = optionalSection;
    this.tvBuyRecord = tvBuyRecord;
    this.vipCardLayout = vipCardLayout;
    this.aboutUs = aboutUs;
    this.accountDetailContainer = accountDetailContainer;
    this.contactKefu = contactKefu;
    this.copyUserName = copyUserName;
    this.couponContainer = couponContainer;
    this.expContainer = expContainer;
    this.expTimeLeft = expTimeLeft;
    this.gestureGuide = gestureGuide;
    this.getVip = getVip;
    this.getVipRoot = getVipRoot;
    this.gotoPay = gotoPay;
    this.helpAndFeedback = helpAndFeedback;
    this.inviteCode = inviteCode;
    this.inviteCode2 = inviteCode2;
    this.inviteCodeContainer2 = inviteCodeContainer2;
    this.inviteContainer = inviteContainer;
    this.joinVipGroup = joinVipGroup;
    this.joinVipGroup2 = joinVipGroup2;
    this.loginLayout = loginLayout;
    this.nikeName = nikeName;
    this.payContainer = payContainer;
    this.progress = progress;
    this.scanContainer = scanContainer;
    this.scanLogin = scanLogin;
    this.setting = setting;
    this.useCouponButton = useCouponButton;
    this.useCouponContainer = useCouponContainer;
    this.useMyCouponButton = useMyCouponButton;
    this.useMyCouponContainer = useMyCouponContainer;
    this.useMyCouponText = useMyCouponText;
    this.ivAvatar = ivAvatar;
    this.userName = userName;
    this.validDate = validDate;
    this.vipImg = vipImg;
    this.tvVipTag = tvVipTag;
    this.vipTime = vipTime;
    this.vipTitle = vipTitle;
    this.vipUnlockContainer = vipUnlockContainer;
    this.vipValue1 = vipValue1;
    this.vipValue2 = vipValue2;
    this.vipValue3 = vipValue3;
  }

  /**
   * Returns the same object that bind was given. Whether it has a parent depends on how inflate
   * was called or on what the caller did.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add it to a container itself.
   */
  @NonNull
  public static FragMianeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent is dereferenced, so it must then be non-null; with false
   * it may be null.
   */
  @NonNull
  public static FragMianeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root from it. attachToRoot
    // stays false so that adding the view happens only in the explicit step below.
    View root = inflater.inflate(R.layout.frag_miane, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any inflated view whose subtree contains every required id. findViewById searches the
   * whole subtree, so views nested inside inner layouts or included rows are found too. Lookups
   * run in a fixed order and stop at the first null.
   */
  @NonNull
  public static FragMianeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if both copy_user_name and progress were absent, the copy_user_name lookup fails
      // first and id keeps that value. The exception then names copy_user_name, not progress.
      id = R.id.about_us;
      View aboutUs = rootView.findViewById(id);
      if (aboutUs == null) {
        break missingId;
      }
      // The included row is wrapped only after its root view was found, so
      // ItemMineLayoutBinding.bind is never passed null from here.
      ItemMineLayoutBinding binding_aboutUs = ItemMineLayoutBinding.bind(aboutUs);

      id = R.id.account_detail_container;
      LinearLayout accountDetailContainer = rootView.findViewById(id);
      if (accountDetailContainer == null) {
        break missingId;
      }

      id = R.id.contact_kefu;
      View contactKefu = rootView.findViewById(id);
      if (contactKefu == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_contactKefu = ItemMineLayoutBinding.bind(contactKefu);

      id = R.id.copy_user_name;
      RTextView copyUserName = rootView.findViewById(id);
      if (copyUserName == null) {
        break missingId;
      }

      id = R.id.coupon_container;
      LinearLayout couponContainer = rootView.findViewById(id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.exp_container;
      LinearLayout expContainer = rootView.findViewById(id);
      if (expContainer == null) {
        break missingId;
      }

      id = R.id.exp_time_left;
      TextView expTimeLeft = rootView.findViewById(id);
      if (expTimeLeft == null) {
        break missingId;
      }

      id = R.id.gesture_guide;
      View gestureGuide = rootView.findViewById(id);
      if (gestureGuide == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_gestureGuide = ItemMineLayoutBinding.bind(gestureGuide);

      id = R.id.get_vip;
      RTextView getVip = rootView.findViewById(id);
      if (getVip == null) {
        break missingId;
      }

      id = R.id.get_vip_root;
      RLinearLayout getVipRoot = rootView.findViewById(id);
      if (getVipRoot == null) {
        break missingId;
      }

      id = R.id.goto_pay;
      RTextView gotoPay = rootView.findViewById(id);
      if (gotoPay == null) {
        break missingId;
      }

      id = R.id.help_and_feedback;
      View helpAndFeedback = rootView.findViewById(id);
      if (helpAndFeedback == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_helpAndFeedback = ItemMineLayoutBinding.bind(helpAndFeedback);

      id = R.id.invite_code;
      REditText inviteCode = rootView.findViewById(id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.invite_code2;
      REditText inviteCode2 = rootView.findViewById(id);
      if (inviteCode2 == null) {
        break missingId;
      }

      id = R.id.invite_code_container2;
      RLinearLayout inviteCodeContainer2 = rootView.findViewById(id);
      if (inviteCodeContainer2 == null) {
        break missingId;
      }

      id = R.id.invite_container;
      FrameLayout inviteContainer = rootView.findViewById(id);
      if (inviteContainer == null) {
        break missingId;
      }

      id = R.id.join_vip_group;
      RTextView joinVipGroup = rootView.findViewById(id);
      if (joinVipGroup == null) {
        break missingId;
      }

      id = R.id.join_vip_group2;
      RTextView joinVipGroup2 = rootView.findViewById(id);
      if (joinVipGroup2 == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.nike_name;
      TextView nikeName = rootView.findViewById(id);
      if (nikeName == null) {
        break missingId;
      }

      id = R.id.pay_container;
      FrameLayout payContainer = rootView.findViewById(id);
      if (payContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scan_container;
      RLinearLayout scanContainer = rootView.findViewById(id);
      if (scanContainer == null) {
        break missingId;
      }

      id = R.id.scan_login;
      View scanLogin = rootView.findViewById(id);
      if (scanLogin == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_scanLogin = ItemMineLayoutBinding.bind(scanLogin);

      id = R.id.setting;
      View setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_setting = ItemMineLayoutBinding.bind(setting);

      id = R.id.use_coupon_button;
      RTextView useCouponButton = rootView.findViewById(id);
      if (useCouponButton == null) {
        break missingId;
      }

      id = R.id.use_coupon_container;
      LinearLayout useCouponContainer = rootView.findViewById(id);
      if (useCouponContainer == null) {
        break missingId;
      }

      id = R.id.use_my_coupon_button;
      RTextView useMyCouponButton = rootView.findViewById(id);
      if (useMyCouponButton == null) {
        break missingId;
      }

      id = R.id.use_my_coupon_container;
      LinearLayout useMyCouponContainer = rootView.findViewById(id);
      if (useMyCouponContainer == null) {
        break missingId;
      }

      id = R.id.use_my_coupon_text;
      TextView useMyCouponText = rootView.findViewById(id);
      if (useMyCouponText == null) {
        break missingId;
      }

      id = R.id.userHeadPortrait;
      RImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.valid_date;
      LinearLayout validDate = rootView.findViewById(id);
      if (validDate == null) {
        break missingId;
      }

      // vipIMG and vipName below are mixed-case ids that must match the layout exactly, since R.id
      // field names are case-sensitive.
      id = R.id.vipIMG;
      ImageView vipImg = rootView.findViewById(id);
      if (vipImg == null) {
        break missingId;
      }

      id = R.id.vipName;
      TextView tvVipTag = rootView.findViewById(id);
      if (tvVipTag == null) {
        break missingId;
      }

      id = R.id.vip_time;
      TextView vipTime = rootView.findViewById(id);
      if (vipTime == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      id = R.id.vip_unlock_container;
      RLinearLayout vipUnlockContainer = rootView.findViewById(id);
      if (vipUnlockContainer == null) {
        break missingId;
      }

      id = R.id.vipValue1;
      TextView vipValue1 = rootView.findViewById(id);
      if (vipValue1 == null) {
        break missingId;
      }

      id = R.id.vipValue2;
      TextView vipValue2 = rootView.findViewById(id);
      if (vipValue2 == null) {
        break missingId;
      }

      id = R.id.vipValue3;
      TextView vipValue3 = rootView.findViewById(id);
      if (vipValue3 == null) {
        break missingId;
      }

      // The lookups from vip_card_layout to btn_invite_friends follow the same pattern. None of
      // them is optional, so a layout lacking any of these views fails the whole bind.
      id = R.id.vip_card_layout;
      LinearLayout vipCardLayout = rootView.findViewById(id);
      if (vipCardLayout == null) {
        break missingId;
      }

      id = R.id.tv_buy_record;
      TextView tvBuyRecord = rootView.findViewById(id);
      if (tvBuyRecord == null) {
        break missingId;
      }

      id = R.id.optional_section;
      LinearLayout optionalSection = rootView.findViewById(id);
      if (optionalSection == null) {
        break missingId;
      }

      id = R.id.tv_coupon_bind_code;
      TextView tvCouponBindCode = rootView.findViewById(id);
      if (tvCouponBindCode == null) {
        break missingId;
      }

      id = R.id.spell_group_layout;
      LinearLayout spellGroupLayout = rootView.findViewById(id);
      if (spellGroupLayout == null) {
        break missingId;
      }

      id = R.id.spell_group_content_layout;
      LinearLayout spellGroupContentLayout = rootView.findViewById(id);
      if (spellGroupContentLayout == null) {
        break missingId;
      }

      id = R.id.lottery_layout;
      LinearLayout lotteryLayout = rootView.findViewById(id);
      if (lotteryLayout == null) {
        break missingId;
      }

      id = R.id.btn_lottery;
      RTextView btnLottery = rootView.findViewById(id);
      if (btnLottery == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_lottery_bind_code;
      TextView tvLotteryBindCode = rootView.findViewById(id);
      if (tvLotteryBindCode == null) {
        break missingId;
      }

      id = R.id.invite_progress_layout;
      LinearLayout inviteProgressLayout = rootView.findViewById(id);
      if (inviteProgressLayout == null) {
        break missingId;
      }

      id = R.id.invite_progress_bar;
      ProgressBar inviteProgressBar = rootView.findViewById(id);
      if (inviteProgressBar == null) {
        break missingId;
      }

      id = R.id.invite_progress_container;
      FrameLayout inviteProgressContainer = rootView.findViewById(id);
      if (inviteProgressContainer == null) {
        break missingId;
      }

      id = R.id.btn_invite_friends;
      RTextView btnInviteFriends = rootView.findViewById(id);
      if (btnInviteFriends == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to FrameLayout throws
      // ClassCastException if the root is another type, even though all children were found. The
      // argument order mirrors the constructor exactly.
      return new FragMianeBinding((FrameLayout) rootView, binding_aboutUs, accountDetailContainer,
          binding_contactKefu, copyUserName, couponContainer, expContainer, expTimeLeft,
          binding_gestureGuide, getVip, getVipRoot, gotoPay, binding_helpAndFeedback, inviteCode,
          inviteCode2, inviteCodeContainer2, inviteContainer, joinVipGroup, joinVipGroup2,
          loginLayout, nikeName, payContainer, progress, scanContainer, binding_scanLogin,
          binding_setting, useCouponButton, useCouponContainer, useMyCouponButton,
          useMyCouponContainer, useMyCouponText, ivAvatar, userName, validDate, vipImg,
          tvVipTag, vipTime, vipTitle, vipUnlockContainer, vipValue1, vipValue2, vipValue3, vipCardLayout, tvBuyRecord, optionalSection, tvCouponBindCode, spellGroupLayout, spellGroupContentLayout, lotteryLayout, btnLottery, tvCountDown, tvLotteryBindCode, inviteProgressLayout, inviteProgressBar, inviteProgressContainer, btnInviteFriends);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName turns it
    // into that view's full resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
