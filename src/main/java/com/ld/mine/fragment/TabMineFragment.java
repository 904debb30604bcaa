/*
 * Draws the personal tab: a profile header, a menu of rows, a membership card and a spell-group
 * section with coupon and lottery variants. All of it goes into one binding that is cast to
 * FragMianeBinding. After the view is created, setupView fills the static labels, bindListeners
 * wires the clicks and registers an account listener and a view-model observer, and
 * refreshUserInfo draws the profile. refreshUserInfo always ends in refreshVipInfo, which ends in
 * loadSpellGroup, so every profile redraw also refetches the spell-group data for non-members.
 * Network callbacks check that the host activity is still alive before touching views, and
 * onDestroyView removes the account listener that bindListeners added.
 */
package com.ld.mine.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.mine.R;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.AccountApi;
import com.ld.sdk.VipManager;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.ActivityInfo;
import com.ld.sdk.account.entry.vip.LotteryActivity;
import com.ld.sdk.account.entry.vip.SpellGroupInfo;
import com.ld.sdk.account.entry.vip.UserSGCombine;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.account.AccountListener;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.AppUpdateChecker;
import com.prinono.cloud.core.utils.PayUtils;
import com.prinono.cloud.core.utils.ScanUtils;
import com.prinono.cloud.core.utils.SupportUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.home.MainViewModel;

import app.storage.KeyValueStore;

import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.ImageLoader;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.util.ViewHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class is typed on the generic ViewBinding, so each view access casts binding or getBinding()
 * to FragMianeBinding, the type that onCreateViewBinding inflates.
 */
public class TabMineFragment extends LDFragment<ViewBinding> {
    /**
     * The same instance is kept so onDestroyView can remove it. It is null until bindListeners
     * runs.
     */
    private AccountListener accountListener;
    /**
     * Obtained from the activity's ViewModelProvider, so any other owner using the same activity
     * gets the same instance. Its flag data triggers refreshes here, and its enabled data is set
     * to true when membership time runs out.
     */
    private MainViewModel mainViewModel;
    /**
     * Written by onSpellGroupFetched and read by onInviteClick. It keeps its initial value until a
     * spell-group details request succeeds.
     */
    private String spellGroupCode = "";

    /**
     * Anchored at both ends, so only a string of exactly eleven digits matches. Input with spaces,
     * a plus sign or another length is left unmasked by maskPhoneNumber.
     */
    private static final String PHONE_REGEX = "^\\d{11}$";

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * attachToRoot is false because a fragment's view must not be attached by the inflater. A
     * subclass may override this to supply the binding.
     */
    protected FragMianeBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragMianeBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must be set before bindListeners, which observes its flag data.
        mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // Order matters: labels first, then listeners (which need mainViewModel), then the first
        // draw of the profile and membership data.
        setupView();
        bindListeners();
        refreshUserInfo();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check is needed because the field is null if bindListeners never ran. Removing the
        // listener ends the pairing with addListener in bindListeners, so account events stop
        // reaching this fragment once its view is gone.
        if (accountListener != null) {
            LinkCoreManager.getInstance().getAccountManager().removeListener(accountListener);
        }
    }

    /**
     * 初始化view
     */
    public void setupView() {
        // Each menu row is an included item layout with itemName, itemDesc and icon. Subtitles,
        // the grey suffix on the first membership line and optionalSection all depend on
        // AppState.isPrivacyAccepted. When it returns true, the scan subtitle is cleared, the
        // other subtitles keep their layout defaults and optionalSection is hidden.
        TextView signTv = ((FragMianeBinding) getBinding()).scanLogin.itemName;
        TextView subSignTv = ((FragMianeBinding) getBinding()).scanLogin.itemDesc;
        signTv.setText(getString(R.string.scan));
        subSignTv.setText(AppState.isPrivacyAccepted() ? "" : getString(R.string.quick_login_scanvrcode));
        ((FragMianeBinding) binding).scanLogin.icon.setImageResource(R.drawable.ic_mine_scan);
        ((FragMianeBinding) getBinding()).aboutUs.itemName.setText(R.string.about_us);
        ((FragMianeBinding) binding).aboutUs.icon.setImageResource(R.drawable.ic_mine_accout);
        ((FragMianeBinding) getBinding()).contactKefu.itemName.setText(getString(R.string.customer_service));
        TextView tvSubCustomerSer = ((FragMianeBinding) getBinding()).contactKefu.itemDesc;
        if (!AppState.isPrivacyAccepted()) {
            tvSubCustomerSer.setText(R.string.manual_customer_service_online);
        }
        ((FragMianeBinding) binding).contactKefu.icon.setImageResource(R.drawable.ic_mine_kefu);
        TextView problemSign =  ((FragMianeBinding) getBinding()).helpAndFeedback.itemName;
        TextView problemSubSign = ((FragMianeBinding) getBinding()).helpAndFeedback.itemDesc;
        problemSign.setText(getString(R.string.problem_feedback));
        if (!AppState.isPrivacyAccepted()) {
            problemSubSign.setText(R.string.feedback_solved);
        }
        ((FragMianeBinding) binding).helpAndFeedback.icon.setImageResource(R.drawable.ic_mine_msg);
        ((FragMianeBinding) getBinding()).gestureGuide.itemName.setText(getString(R.string.gestures_guide));
        ((FragMianeBinding) binding).gestureGuide.icon.setImageResource(R.drawable.ic_mine_g);
        ((FragMianeBinding) getBinding()).setting.itemName.setText(getString(R.string.setting));
        ((FragMianeBinding) binding).setting.icon.setImageResource(R.drawable.ic_mine_setting);
        // Starts empty, so with privacy accepted only the member line is shown. Otherwise a
        // font-tagged suffix is appended, and Html.fromHtml renders it in grey.
        String str_regular_users_limit = "";
        if (!AppState.isPrivacyAccepted()) {
            str_regular_users_limit = "<font color='#8E919B'>" + getString(R.string.normal_users_limit) + "</font>";
        }
        String text_member_devices_not_limited = getString(R.string.member_devices_not_limited) + str_regular_users_limit;
        ((FragMianeBinding) binding).vipValue1.setText(Html.fromHtml(text_member_devices_not_limited));
        ((FragMianeBinding) binding).vipValue2.setText(ResourceUtils.getString(R.string.higher_quality));
        ((FragMianeBinding) binding).vipValue3.setText(ResourceUtils.getString(R.string.rooms_and_other_functions_not_restricted));
        if (AppState.isPrivacyAccepted()) {
            ((FragMianeBinding) binding).optionalSection.setVisibility(View.GONE);
        }
        // Runs on each view creation. onAboutResult also reruns it after the about screen returns.
        checkAppUpdate();
    }

    /**
     * 检测升级
     */
    private void checkAppUpdate() {
        // The fetched update info is handed to showUpdateDot, which changes nothing but the about
        // row's red dot.
        AppUpdateChecker.fetchUpdate(this::showUpdateDot);
    }

    private void showUpdateDot(AppUpdateBean bean) {
        int versionCode = DeviceUtils.getAppVersionCodeCached();
        // The dot is touched only when the server version_code is above the installed one and the
        // bean's check flag is set. Otherwise its visibility stays as it was. Example: installed
        // 120, server 125, check on, so the stored flag is read.
        if (bean.version_code > versionCode && bean.isCheckUpdate()) {
            // The key includes the installed version code, for example "app_update_120", so a flag
            // stored under one installed version is not read after the version code changes. A
            // missing flag reads as false, which shows the dot.
            boolean haveupdate = KeyValueStore.getBoolean("app_update_" + versionCode, false);
            if (!haveupdate) {
                ((FragMianeBinding) binding).aboutUs.redPoint.setVisibility(View.VISIBLE);
            } else {
                ((FragMianeBinding) binding).aboutUs.redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {
        ((FragMianeBinding) getBinding()).scanLogin.getRoot().setOnClickListener(this::onScanClick);

        ((FragMianeBinding) getBinding()).contactKefu.getRoot().setOnClickListener(this::onHelpClick);

        ((FragMianeBinding) getBinding()).aboutUs.getRoot().setOnClickListener(this::onAboutClick);
        ((FragMianeBinding) getBinding()).ivAvatar.setOnClickListener(this::onAccountClick);
        ((FragMianeBinding) getBinding()).accountDetailContainer.setOnClickListener(this::onAccountInfoClick);
        ((FragMianeBinding) getBinding()).copyUserName.setOnClickListener(this::onCopyPhoneClick);
        ((FragMianeBinding) getBinding()).helpAndFeedback.getRoot().setOnClickListener(this::onFeedbackClick);
        ((FragMianeBinding) getBinding()).gestureGuide.getRoot().setOnClickListener(this::onGestureGuideClick);
        ((FragMianeBinding) getBinding()).setting.getRoot().setOnClickListener(this::onSettingClick);
        ((FragMianeBinding) getBinding()).getVip.setOnClickListener(this::onRenewClick);
        ((FragMianeBinding) getBinding()).tvBuyRecord.setOnClickListener(this::onRecordClick);
        // Only onUserChanged does any work; the init, login and logout callbacks are left empty.
        accountListener = new AccountListener() {
            @Override
            public void onInit(int flag) {

            }

            @Override
            public void onLogin(int flag) {

            }

            @Override
            public void onLogout(int flag, String code) {

            }


            @Override
            public void onUserChanged(int flag) {
                // Skips the redraw when the fragment has no activity or no binding, since
                // refreshUserInfo writes straight into the views.
                if (getActivity() != null && getBinding() != null) {
                    refreshUserInfo();
                }
            }
        };

        // Registered on each view creation and removed in onDestroyView, so each view lifetime
        // adds one registration and removes it.
        LinkCoreManager.getInstance().getAccountManager().addListener(accountListener);

        // Observed with the view lifecycle owner, so the observation ends with the view. Every
        // posted value, true or false, triggers a full profile refresh.
        mainViewModel.getFlagData().observe(getViewLifecycleOwner(), this::onRefreshRequested);
    }


    private void onScanClick(View view) {
        // Scans from the host activity. This row is only visible while logged in; refreshUserInfo
        // hides it otherwise.
        ScanUtils.startScan(getActivity());
    }

    private void onHelpClick(View view) {
        // With privacy accepted, the customer-service entry from SupportUtils opens; otherwise the
        // in-app UserHelpFragment is pushed.
        if (AppState.isPrivacyAccepted()) {
            SupportUtils.openCustomerService(activity);
        } else {
            start(UserHelpFragment.class, null);
        }
    }

    private void onAboutClick(View view) {
        // The result callback ignores its result and data and only reruns checkAppUpdate, so the
        // red dot reflects the stored flag on return.
        start(AboutUsFragment.class, null, this::onAboutResult);
    }

    private void onAboutResult(Integer result, Intent data) {
        checkAppUpdate();
    }

    /**
     * The avatar and the account details area both push the same account manager screen.
     */
    private void onAccountClick(View view) {
        start(AccountManagerFragment.class, null);
    }

    private void onAccountInfoClick(View view) {
        start(AccountManagerFragment.class, null);
    }

    private void onCopyPhoneClick(View view) {
        // Copies the unmasked number that refreshUserInfo stored in copyUserName's tag, not the
        // masked text on screen. With no tag, the clip is empty. The success toast appears only
        // when the clipboard service is returned.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", ((FragMianeBinding) getBinding()).copyUserName.getTag() != null ? (String) ((FragMianeBinding) getBinding()).copyUserName.getTag() : "");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtils.showToast(getString(R.string.copy_success));
        }

    }

    private void onFeedbackClick(View view) {
        start(FeedbackFragment.class, null);
    }

    private void onGestureGuideClick(View view) {
        start(GestureGuideFragment.class, null);
    }

    private void onSettingClick(View view) {
        start(SettingFragment.class, null);
    }

    private void onRenewClick(View view) {
        // The "scene" value is passed into the purchase flow as given. When that flow returns,
        // onBuyVipResult asks the account manager for fresh user info before redrawing.
        Bundle bundle = new Bundle();
        bundle.putInt("scene", 1);
        PayUtils.startBuyVip(activity, bundle, this::onBuyVipResult);
    }

    private void onBuyVipResult(Integer result, Intent data) {
        // Whatever the result code, user info is refreshed first, and the view is redrawn in
        // onBuyVipUpdated once that refresh calls back.
        LinkCoreManager.getInstance().getAccountManager().refreshUserInfo(this::onBuyVipUpdated);
    }

    private void onBuyVipUpdated(Object obj) {
        AppLog.logWithTag("Pay--BuyVipFragment:", "BuyVipFragment BACK and updateUserInfo");
        refreshUserInfo();
    }

    private void onRecordClick(View view) {
        start(BuyVipRecordFragment.class, new Bundle(), (result, data) -> onRecordResult(result, data));
    }

    private void onRefreshRequested(Boolean obj) {
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume, so data changed while another screen was in front is shown again
        // on return.
        refreshUserInfo();
    }


    /**
     * 刷新个人信息
     */
    private void refreshUserInfo() {
        // Returns early without a view, because this method is also reached from the account
        // listener, the view-model observer and purchase callbacks.
        if (getBinding() == null || ((FragMianeBinding) getBinding()).ivAvatar == null) return;
        // Logged out: placeholder avatar without a border, nickname, scan row and copy button
        // hidden, and a grey login prompt in the user name field.
        if (!AccountHelper.isLogin()) {
            ((FragMianeBinding) getBinding()).ivAvatar.setImageResource(R.drawable.login_icon);
            ((FragMianeBinding) getBinding()).ivAvatar.setBorderWidth(0);
            ((FragMianeBinding) getBinding()).nikeName.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).scanLogin.getRoot().setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).copyUserName.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).userName.setText(R.string.please_login);
            ((FragMianeBinding) getBinding()).userName.setTextColor(Color.parseColor("#989898"));
        } else {
            // userInfo is used without a null check, so a logged-in state is expected to come with
            // user info.
            UserInfo userInfo = AccountHelper.getUserInfo();
            // An empty portrait gets the default picture with no border. A non-empty one is loaded
            // by ImageLoader and given a 1 dp border converted to pixels.
            if (TextUtils.isEmpty(userInfo.portrait)) {
                ((FragMianeBinding) getBinding()).ivAvatar.setImageResource(R.drawable.default_head_portrait);
                ((FragMianeBinding) getBinding()).ivAvatar.setBorderWidth(0);
            } else {
                ImageLoader.load(getContext(), ((FragMianeBinding) getBinding()).ivAvatar, userInfo.portrait);
                ((FragMianeBinding) getBinding()).ivAvatar.setBorderWidth((int) DensityUtils.toPx(getContext(), 1));
            }
            // The displayed number is masked, while the raw phone is kept in copyUserName's tag
            // for copying.
            String phone = maskPhoneNumber(userInfo.phone);
            ((FragMianeBinding) getBinding()).nikeName.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).nikeName.setText(userInfo.userName);

            ((FragMianeBinding) getBinding()).userName.setText(phone);
            ((FragMianeBinding) getBinding()).userName.setTextColor(Color.parseColor("#333333"));
            ((FragMianeBinding) getBinding()).scanLogin.getRoot().setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).copyUserName.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).copyUserName.setTag(userInfo.phone);

        }

        // Runs in both branches, so the membership card and spell-group section are redrawn with
        // every profile draw, logged in or not.
        refreshVipInfo();
    }

    /**
     * 脱敏数据
     *
     * @param inputStr 未脱敏的手机号
     */
    public static String maskPhoneNumber(String inputStr) {
        // Null or empty input returns an empty string before any matching.
        if (TextUtils.isEmpty(inputStr)) return "";
        String str = inputStr;
        Pattern p = Pattern.compile(PHONE_REGEX);
        Matcher m = p.matcher(str);
        // Because the pattern is anchored, find succeeds only when the whole input is eleven
        // digits, so group() is the full input.
        if (m.find()) {
            String isPhone = m.group();
            // Each digit with at least three digits before it and four after it becomes a star. On
            // eleven digits that is the fourth to seventh digit: 12345678901 becomes 123****8901.
            inputStr = isPhone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
        }
        return inputStr;
    }

    private void refreshVipInfo() {
        // Members get the renewal title and button, the purchase-record link, the expiry line and
        // the tag. Non-members get the open title and button, with the record link and tag hidden.
        if (AccountHelper.isVip()) {
            // cutofftime is in seconds. Multiplying by 1000L in long arithmetic gives the
            // milliseconds Date expects, and the result is formatted in the device's default time
            // zone.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(AccountHelper.getUserInfo().cutofftime * 1000L));
            ((FragMianeBinding) binding).vipTitle.setText(R.string.renewal_vip);
            ((FragMianeBinding) binding).tvBuyRecord.setVisibility(View.VISIBLE);
            ((FragMianeBinding) binding).vipTime.setText(getString(R.string.vip_expire, dateStr));
            ((FragMianeBinding) binding).getVip.setText(R.string.renewal_now);
            ((FragMianeBinding) binding).tvVipTag.setVisibility(View.VISIBLE);
        } else {
            ((FragMianeBinding) binding).vipTitle.setText(R.string.open_vip);
            ((FragMianeBinding) binding).tvBuyRecord.setVisibility(View.GONE);
            ((FragMianeBinding) binding).getVip.setText(getString(R.string.open_membership_immediately));
            ((FragMianeBinding) binding).tvVipTag.setVisibility(View.GONE);
        }

        // A config switch shows or hides the whole purchase area, independent of membership.
        if (AppConfig.isBuyVipSwitchOn()) {
            ((FragMianeBinding) binding).getVipRoot.setVisibility(View.VISIBLE);
        } else {
            ((FragMianeBinding) binding).getVipRoot.setVisibility(View.GONE);
        }

        // With privacy accepted, the tag text is cleared and the tier is shown by a background.
        // The super tier is checked before the basic tier, and with neither, both the image and
        // the tag are hidden.
        if (AppState.isPrivacyAccepted()) {
            ((FragMianeBinding) binding).tvVipTag.setText("");
            if (AccountHelper.isSuperVip(AccountHelper.getUserInfo())) {
                ((FragMianeBinding) binding).vipImg.setVisibility(View.VISIBLE);
                ((FragMianeBinding) binding).vipImg.setImageResource(R.drawable.svip_img);
                ((FragMianeBinding) binding).tvVipTag.setBackgroundResource(R.drawable.svip_text);
            } else if (AccountHelper.isBasicVip(AccountHelper.getUserInfo())) {
                ((FragMianeBinding) binding).vipImg.setVisibility(View.VISIBLE);
                ((FragMianeBinding) binding).vipImg.setImageResource(R.drawable.vip_img);
                ((FragMianeBinding) binding).tvVipTag.setBackgroundResource(R.drawable.vip_text);
            } else {
                ((FragMianeBinding) binding).vipImg.setVisibility(View.GONE);
                ((FragMianeBinding) binding).tvVipTag.setVisibility(View.GONE);
            }
        }
        // Runs last, and loadSpellGroup sets tvVipTag's visibility again from isVip: visible for
        // members, gone otherwise. That replaces whatever the branches above chose.
        loadSpellGroup(false);
    }

    /**
     * 拉取拼团活动
     */
    private void loadSpellGroup(boolean show) {
        ((FragMianeBinding) getBinding()).spellGroupLayout.setVisibility(View.GONE);
        // Both param objects are handed to the callback, which sets their top margins after a
        // usable result. The casts require both views to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((FragMianeBinding) getBinding()).vipCardLayout.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((FragMianeBinding) getBinding()).spellGroupLayout.getLayoutParams();
        // The membership card gets a 16 dp top margin whether or not a fetch follows.
        params.topMargin = (int) DensityUtils.toPx(activity, 16);
        // Only non-members fetch the combined spell-group data. Members just get the tag shown,
        // and the section stays hidden from the first step of this method.
        if (!AccountHelper.isVip()) {
            ((FragMianeBinding) getBinding()).tvVipTag.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).inviteContainer.setVisibility(View.GONE);
            // show is forwarded to the fetch. It is false on routine refreshes and true after a
            // coupon is used, an invite code is joined or the lottery dialog is dismissed.
            VipManager.fetchSgCombine(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, show, (combine, e) -> {
                renderSpellGroupSection(params, params1, combine, e);
            });
        } else {
            ((FragMianeBinding) getBinding()).tvVipTag.setVisibility(View.VISIBLE);
        }
    }

    private void renderSpellGroupSection(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params1, UserSGCombine combine, Throwable e) {
        // The activity checks drop results that arrive after the screen has closed.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || combine == null) {
            return; // a failed fetch (its message shown if asked for) leaves the section hidden
        }
        ((FragMianeBinding) getBinding()).spellGroupLayout.setVisibility(View.VISIBLE);
        params.topMargin = (int) DensityUtils.toPx(activity, 16);
        params1.topMargin = (int) DensityUtils.toPx(activity, 16);
        // sgType picks the layout. A value of 1 shows invite progress and loads group details. A
        // value of 2 shows a coupon with an invite-code entry. Any other value shows the lottery
        // block with a countdown and its own invite-code entry.
        if (combine.sgType == 1) {
            ((FragMianeBinding) getBinding()).lotteryLayout.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).spellGroupContentLayout.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).inviteProgressLayout.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).couponContainer.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).btnInviteFriends.setText(R.string.invite_friends);
            // Progress and the invite code are filled only when this second request succeeds.
            // Until then, the invite button shares whatever spellGroupCode holds.
            AccountApi.getInstance(activity).getSpellGroupInfo(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, (t, e1) -> {
                onSpellGroupFetched(t, e1);
            });
            ((FragMianeBinding) getBinding()).btnInviteFriends.setOnClickListener(this::onInviteClick);
        } else if (combine.sgType == 2) {
            ((FragMianeBinding) getBinding()).lotteryLayout.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).spellGroupContentLayout.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).inviteProgressLayout.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).couponContainer.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).inviteContainer.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).useCouponButton.setText(R.string.immediate_use);
            // The coupon text is read through userCouponList.couponConfig without null checks, so
            // type 2 data must carry both.
            String tv_coupon_count = combine.userCouponList.couponConfig.couponShow;
            ((FragMianeBinding) getBinding()).useMyCouponText.setText(tv_coupon_count);
            ((FragMianeBinding) getBinding()).useCouponButton.setOnClickListener((view1) -> {
                // The click captures this combine, so the coupon id sent is the one from this
                // fetch, not from any later one.
                onCouponUseClick(combine, view1);
            });
            // Wires submission for the coupon layout's code field and button. The lottery branch
            // wires its own pair.
            bindInviteButton(((FragMianeBinding) getBinding()).inviteCode, ((FragMianeBinding) getBinding()).tvCouponBindCode);
        } else {
            ((FragMianeBinding) getBinding()).lotteryLayout.setVisibility(View.VISIBLE);
            ((FragMianeBinding) getBinding()).spellGroupContentLayout.setVisibility(View.GONE);
            ((FragMianeBinding) getBinding()).btnLottery.setOnClickListener(this::onLotteryClick);
            // The countdown is written into tvCountDown. When time runs out, the callback goes to
            // onVipTimeUp, which rechecks the activity before acting.
            VipManager.startCountDown(AccountHelper.getUserInfo(), false, ((FragMianeBinding) getBinding()).tvCountDown, adapter -> {
                onVipTimeUp(adapter);
            });
            bindInviteButton(((FragMianeBinding) getBinding()).inviteCode2, ((FragMianeBinding) getBinding()).tvLotteryBindCode);
        }
    }

    private void onSpellGroupFetched(ApiResponse<SpellGroupInfo> t, Throwable e) {
        // Any error, failure, missing data or closed activity leaves the previous progress and
        // spellGroupCode unchanged.
        if (e != null || !t.isSuccess() || t.data == null
                || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        ((FragMianeBinding) getBinding()).inviteProgressBar.setMax((int) t.data.groupTotalNum - 1);
        ((FragMianeBinding) getBinding()).inviteProgressBar.setProgress((int) t.data.beenInNum - 1);
        spellGroupCode = t.data.spellGroupCode;
        // Markers are drawn over the bar from the same two counts.
        buildProgressBar((int) t.data.beenInNum, (int) t.data.groupTotalNum);
    }

    private void onInviteClick(View view) {
        shareSpellGroup(spellGroupCode);
    }

    private void onCouponUseClick(UserSGCombine combine, View view) {
        // Sends the coupon id from the combine captured when the section was drawn. The outcome is
        // handled in onCouponResult.
        AccountApi.getInstance(activity).useCoupon(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, combine.userCouponList.id, (t, e) -> {
            onCouponResult(t, e);
        });
    }

    private void onCouponResult(ApiResponse<UserSGCombine> t, Throwable e) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // There are three outcomes. A transport error shows a network toast. A missing or
        // unsuccessful response shows the server message or a generic failure. Success reloads the
        // section with show true.
        if (e != null) {
            ToastUtils.showToast(getString(R.string.check_whether_the_network_available));
        } else if (t == null || !t.isSuccess()) {
            ToastUtils.showToast(t != null ? t.message : getString(R.string.send_fail));
        } else {
            loadSpellGroup(true);
        }
    }

    private void onLotteryClick(View view) {
        // First lists the activities, then requests the lottery for the matching one. If the list
        // request fails, nothing is shown.
        AccountApi.getInstance(activity).getActivities(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, (t, e) -> {
            onLotteryActivityFetched(t, e);
        });
    }

    private void onLotteryActivityFetched(ApiResponse<List<ActivityInfo>> t, Throwable e) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (e == null && t != null && t.isSuccess() && t.data != null) {
            ActivityInfo lotteryAct = null;
            // The loop does not stop early, so if several items have id 1002, the last one is
            // used. With none, no lottery request is made.
            for (ActivityInfo item : t.data) {
                if (item.activityId == 1002) {
                    lotteryAct = item;
                }
            }
            if (lotteryAct != null) {
                AccountApi.getInstance(activity).getLotteryActivity(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, lotteryAct.activityId, (t1, e1) -> {
                    onLotteryResult(t1, e1);
                });
            }
        }
    }

    private void onLotteryResult(ApiResponse<LotteryActivity> t, Throwable e) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // On success, a coupon dialog opens and the section reloads with show true when it is
        // dismissed. Any failure shows a generic toast.
        if (e == null && t != null && t.isSuccess() && t.data != null) {

            CommonDialogs.VipDialogs.showVipCouponDialog(activity, t.data.couponConfig, new CommonDialogs.DialogCallback() {
                @Override
                public void onDismiss() {
                    loadSpellGroup(true);
                }
            });
        } else {
            ToastUtils.showToast(getString(R.string.send_fail));
        }
    }

    private void onVipTimeUp(Boolean adapter) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // Logs the expiry, then applies the same handling as handleVipExpired does for any caller.
        AppLog.logWithTag("VIP--", getString(R.string.time_is_up4vip));
        handleVipExpired();
    }

    // 构建进度条
    private void buildProgressBar(int currentStep, int totalStep) {
        // stepWidth splits the bar's current pixel width into totalStep - 1 gaps. A 600 px bar
        // with 3 steps gives 300 px per gap, so step points fall at 0, 300 and 600.
        int stepWidth = ((FragMianeBinding) getBinding()).inviteProgressBar.getWidth() / (totalStep - 1);
        ((FragMianeBinding) getBinding()).inviteProgressContainer.removeAllViews();
        int paddingWidth = (int) DensityUtils.toPx(getActivity(), 50);
        for (int index = 0; index < totalStep; index++) {
            // 创建每个步骤的 View
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vip_progress_item, null, false);
            FrameLayout.LayoutParams stepViewParams = new FrameLayout.LayoutParams(
                    (int) DensityUtils.toPx(getActivity(), 50),
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // 更新步骤 View 的位置
            stepViewParams.leftMargin = stepWidth * index - paddingWidth / 2;
            ((FragMianeBinding) getBinding()).inviteProgressContainer.addView(convertView, stepViewParams);
            TextView tvUserNum = (TextView) convertView.findViewById(R.id.invite_user);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.invite_icon);

            // 更新当前步骤的 UI
            if (index < currentStep) {
                // Markers below currentStep count as reached. With 2 joined of 3, indices 0 and 1
                // show the start icon and the joined count, and index 2 shows the end icon and the
                // need-invite text. Every reached marker shows the same total joined count.
                ivIcon.setImageResource(R.drawable.progress_start);
                tvUserNum.setText(getString(R.string.Invitation_received, "" + currentStep));
            } else {
                ivIcon.setImageResource(R.drawable.progress_end);
                tvUserNum.setText(R.string.need_invite);
            }
        }
    }

    // 会员到期处理
    private void handleVipExpired() {

        // Writes the current viptype, astrict and cutofftime back with 0L as the last argument. It
        // then sets the shared enabled flag to true for the view model's observers.
        LinkCoreManager.getInstance().getAccountManager().updateVipInfo(
                AccountHelper.getUserInfo().viptype, AccountHelper.getUserInfo().
                        astrict, AccountHelper.getUserInfo().cutofftime, 0L);
        mainViewModel.getEnabledData().setValue(true);
        // The dialog is shown on the topmost activity, which can differ from this fragment's host,
        // and only while that activity is neither finishing nor destroyed.
        Activity parentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (parentActivity != null) {
            if (!parentActivity.isFinishing() && !parentActivity.isDestroyed()) {
                CommonDialogs.VipDialogs.showVipTimeUpExpDialog(parentActivity);
            }
        }
    }

    /**
     * 绑定邀请码提交点击事件
     *
     * @param etInviteCode 绑定邀请码的editText
     * @param tvBind 绑定邀请码的按钮
     */
    private void bindInviteButton(TextView etInviteCode,TextView tvBind) {
        // The field's text is read when the button is clicked, not when it is wired.
        tvBind.setOnClickListener(view -> submitInviteCode(etInviteCode, view));
    }

    /**
     * 提交邀请码
     *
     * @param etInviteCode 绑定邀请码的editText
     * @param view 绑定邀请码的按钮
     */
    private void submitInviteCode(TextView etInviteCode, View view) {
        String inviteCode = etInviteCode.getText().toString();
        // Empty input is rejected locally with a prompt, and no request is sent.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.showToast(getString(R.string.please_enter_the_invitation_code));
            return;
        }
        AccountApi.getInstance(activity).joinSpellGroup(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, inviteCode, (t, e) -> {
            onInviteCodeResult(t, e);
        });
    }

    private void onInviteCodeResult(ApiResponse<SpellGroupInfo> t, Throwable e) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // Outcomes split as in onCouponResult. On success, the section reloads with show true and
        // ViewHelper2 hides the status bar.
        if (e != null) {
            ToastUtils.showToast(getString(R.string.check_whether_the_network_available));
        } else if (t == null || !t.isSuccess()) {
            ToastUtils.showToast(t != null ? t.message : getString(R.string.send_fail));
        } else {
            loadSpellGroup(true);
            ViewHelper2.hideStatusBar(activity);
        }
    }

    private static void onRecordResult(Integer result, Intent data) {
    }

    private void shareSpellGroup(String spellGroupCode) {
        // The code goes to the clipboard with a toast before the share dialog opens. The dialog's
        // callback overrides nothing.
        ClipboardUtils.copyText(spellGroupCode);
        ToastUtils.showToast(ResourceUtils.getString(R.string.copy_has_been_copied_automatically));
        CommonDialogs.showShareDialog(activity, spellGroupCode, new CommonDialogs.DialogCallback() {
        });
    }

}
