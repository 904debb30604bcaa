/*
 * Hosts the main tabbed screen: a ViewPager2 of tab fragments with swiping turned off, driven by a
 * MagicIndicator tab bar, plus start-up prompts for notices, VIP change popups, notification
 * permission and an empty user name. The tabs list built in initData sets both the page count and
 * the bar entries, and createFragment maps positions to fragments using the same privacy test, so
 * the two must stay in step. Launch intents, in onCreate or onNewIntent, store tab, type and data
 * and set pendingTabSwitch, and onResume applies them. VIP popups go from fetchVipPopups through a
 * VIP-info refresh before a dialog is shown, and shownPopupIds blocks a second dialog with the
 * same ID while one is open.
 */
package com.bralavan.connect.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.huawei.hms.ml.scan.HmsScan;
import com.ld.home.TabHomeFragment;
import com.ld.mian.R;
import com.ld.mian.databinding.ActMainBinding;
import com.ld.mian.view.TabBarItemView;
import com.ld.mine.fragment.BuyVipFragment;
import com.ld.mine.fragment.GlobalBuyVipFragment;
import com.ld.mine.fragment.ModifyUserNameFragment;
import com.ld.mine.fragment.TabMineFragment;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.AppState;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.ld.sdk.VipManager;
import com.ld.sdk.AccountApi;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.account.AccountListener;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.bean.NoticeDetail;
import com.prinono.cloud.core.utils.AppUpdateChecker;
import com.prinono.cloud.core.utils.PayUtils;
import com.prinono.cloud.core.utils.ScanUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.dialog.DefaultPopupListener;
import com.prinono.cloud.view.dialog.DialogMultiUserUpdateView;
import com.prinono.cloud.view.game.tab.TabGameFragment;
import com.prinono.cloud.view.home.MainViewModel;
import com.prinono.cloud.view.room.RoomUtils;
import com.prinono.cloud.view.room.TabRoomFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.util.AppContext;
import app.util.SystemSettings;
import app.util.ToastUtils;

import app.storage.KeyValueStore;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;
import tabbar.TabBarItemData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MainActivity extends LDActivity {

    /**
     * Holds one tab's title and its selected and unselected drawable resource IDs; the whole tabs
     * list is handed to TabBarItemView.
     */
    public static class TabItem implements TabBarItemData {
        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        public TabItem(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getUnselectedIcon() {
            return unselectedIcon;
        }
    }

    private static final String TAG_LAUNCHER = "Launch--MainActivity:";
    private MainViewModel viewModel;
    /**
     * Page index from the launch intent's "tab" extra, 0 when absent; onResume applies it only
     * while pendingTabSwitch is set.
     */
    private int tab = 0;
    /**
     * Launch intent's "type" extra; the value 1000 makes onResume post the data bundle's
     * "deviceId" to the view model's title data.
     */
    private int type = 0;
    /**
     * Launch intent's "data" bundle; onResume reads it only when type is 1000.
     */
    private Bundle dataBundle;
    /**
     * 是否需要在 onResume 中切换到 intent 指定的 Tab：onCreate 和 onNewIntent 中置为 true。
     */
    private boolean pendingTabSwitch = false;
    /**
     * Time in ms of the back press that last showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Tab bar entries; its size is both the pager's item count and the navigator's count, so its
     * order must match the position mapping in createFragment.
     */
    private ArrayList<TabItem> tabs = new ArrayList<>(3);

    private Set shownPopupIds = new HashSet<>(); // 已显示的 VIP 弹窗 ID，避免重复弹出
    /** VIP 状态检查频率控制 */
    private long lastVipCheckTime = -1L;
    /**
     * Last special VIP dialog returned by showVipSpecialDialog in showVipPopupPair.
     */
    private BasePopupView vipPopup;

    private BasePopupView pendingPopup;

    /**
     * Kept so onDestroy can remove the same listener instance that registerLoginCallback added.
     */
    private AccountListener accountListener;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return inflateBinding(layoutInflater);
    }

    protected ActMainBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActMainBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logWithTag(TAG_LAUNCHER, "onCreate");
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Seeds VipManager with the cached account info before fetchVipPopups runs further down.
        VipManager.setUserInfo(AccountHelper.getUserInfo());
        // initData must run before the pager and the indicator are set up, because both take their
        // counts from tabs.
        initData();
        setupViewPager();
        setupTabIndicator();

        // 用户名为空时进入修改用户名页面
        promptUserNameIfEmpty();

        // The update check runs first; unread notices are fetched only from its onNoUpdate,
        // onError3 or onDismissed callbacks.
        requestNoticeCheck();

        // 获取VIP弹窗信息
        fetchVipPopups();
        // 显示开启监控对话框（仅在非隐私模式下）
        showNotificationSettingDialog();
        // 注册账号回调，状态为 4 时重新请求 VIP 弹窗
        registerLoginCallback();

    }

    private void registerLoginCallback() {
        accountListener = new AccountListener() {
                    @Override
                    public void onLogin(int code) {
                    }

                    @Override
                    public void onLogout(int code, String issue) {
                    }

                    @Override
                    public void onUserChanged(int code) {
                        if (code == 4) {
                            fetchVipPopups();
                        }
                    }

                    @Override
                    public void onInit(int code) {
                    }
                };
        // Stays registered until onDestroy removes it, so a later user change with code 4 fetches
        // the popups again.
        LinkCoreManager.getInstance().getAccountManager().addListener(accountListener);
    }

    /**
     * 非隐私模式下，启动时检测通知权限状态，
     * 若未开启则弹窗引导用户前往系统设置手动开启通知。
     */
    private void showNotificationSettingDialog() {
        // 仅在非隐私模式下执行
        if (AppState.isPrivacyAccepted()) {
            return;
        }
        // 只提示一次
        if (KeyValueStore.getBoolean("opened_notification_setting", false)) {
            return;
        }
        // 标记为已提示
        KeyValueStore.putBoolean("opened_notification_setting", true);
        // The once-only flag is stored before this check, so if notifications are already enabled
        // on the first run, the prompt never appears on a later run, even if they are turned off
        // afterwards.
        if (!NotificationUtils.areNotificationsEnabled()) {
            CommonDialogs.showTitledConfirmDialog(this,
                getString(R.string.open_monitor_notification),
                getString(R.string.realtime_monitor_phone_state),
                getString(R.string.next_time),
                getString(R.string.goto_open),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // Confirm opens the system notification settings; cancel and dismiss add
                        // nothing beyond the base callback.
                        SystemSettings.openNotificationSettings(MainActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                }
            );
        }
    }

    /**
     * 获取VIP弹窗信息
     */
    private void fetchVipPopups() {
        // User ID and token are read at call time, so a fetch triggered by onUserChanged uses the
        // account current then; the result comes back through onVipPopupsLoaded.
        AccountApi.getInstance(AppContext.context).getVipPopups(
                AccountHelper.getUserId(),
                AccountHelper.getUserInfo().token,
                (response, error) -> onVipPopupsLoaded(response, error));
    }

    private void onVipPopupsLoaded(ApiResponse response, Throwable error) {
        // The callback can arrive after the activity has closed; nothing is shown then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (error != null || response == null || !response.isSuccess() || response.data == null) {
            return;
        }
        // Each element is cast to UserVipChangePopup; this first pass keeps the last type 3 entry
        // and the last type 2 entry seen.
        List listData = (List) response.data;
        UserVipChangePopup buyVipSpecialDialog = null;
        UserVipChangePopup gotVipDialog = null;
        for (Object obj : listData) {
            UserVipChangePopup popup = (UserVipChangePopup) obj;
            if (popup.changeType == 3) {
                buyVipSpecialDialog = popup;
            } else if (popup.changeType == 2) {
                gotVipDialog = popup;
            }
        }
        // A type 3 popup takes over: it is shown with the type 2 popup chained after it, and the
        // other types and the expiry check are skipped. Example: types [2, 3, 11] show 3, then 2
        // after confirm, and never 11.
        if (buyVipSpecialDialog != null) {
            showPrimaryVipPopup(buyVipSpecialDialog, gotVipDialog);
            return;
        }
        // 展示接口返回的弹窗
        for (Object obj : listData) {
            UserVipChangePopup popup = (UserVipChangePopup) obj;
            if (popup.changeType == 1) {
                continue;
            } else {
                if (popup.changeType == 2 || popup.changeType == 11 || popup.changeType == 12) {
                    showVipPopup(popup);
                }
            }
        }
        // The expiry check runs only on this path, after the popups have been requested.
        PayUtils.checkVipExpire(this);
    }

    /**
     * 展示弹窗
     * @param popup 弹窗信息
     */
    private void showVipPopup(UserVipChangePopup popup) {
        // 防止重复弹出相同ID的弹窗
        if (shownPopupIds.contains(popup.id)) {
            return;
        }
        // Target choice: BuyVipFragment.currentActivity first, then ActivityUtils.getTopActivity(), then this
        // activity.
        Activity currentActivity = BuyVipFragment.currentActivity;
        if (currentActivity == null) {
            currentActivity = ActivityUtils.getTopActivity();
            if (currentActivity == null) {
                currentActivity = this;
            }
        }
        Activity targetActivity = currentActivity;
        // The dialog waits for refreshVipInfo to call back and is then shown on the activity
        // chosen here; the ID is added to shownPopupIds only inside that callback.
        LinkCoreManager.getInstance().getAccountManager()
            .refreshVipInfo(o -> showVipPopupInActivity(popup, targetActivity, o));
    }

    /**
     * 在目标 Activity 上展示 VIP 弹窗
     */
    private void showVipPopupInActivity(UserVipChangePopup popup, Activity targetActivity, Object o) {
        // Checks this activity's state, not the target activity's.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Recorded before showing, so a repeat call with the same ID returns early until onDismiss
        // removes it.
        shownPopupIds.add(popup.id);
        CommonDialogs.VipDialogs.showGotVipDialog(targetActivity, popup, new CommonDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // On confirm over a purchase or web fragment, scene 1 reopens MainActivity on tab
                // 0 and finishes the target, and scene 2 only finishes it; any other scene,
                // fragment or activity type is left as is.
                if (targetActivity instanceof LDFragmentActivity) {
                    Fragment fragment = ((LDFragmentActivity) targetActivity).getCurrentFragment();
                    if (fragment instanceof BuyVipFragment || fragment instanceof GlobalBuyVipFragment || fragment instanceof LDWebViewFragment) {
                        if (PayUtils.getScene() == 1) {
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            intent.putExtra("tab", 0);
                            startActivity(intent);
                            targetActivity.finish();
                        } else if (PayUtils.getScene() == 2) {
                            targetActivity.finish();
                        }
                    }
                }

            }

            @Override
            public void onDismiss() {
                // 弹窗关闭后允许再次弹出
                shownPopupIds.remove(popup.id);
            }
        });
        // Sets the view model's flag data to true once the dialog has been requested.
        viewModel.getFlagData().setValue(true);
    }

    /**
     * 展示类型为 3 的弹窗，确认后再展示类型为 2 的弹窗
     * @param buyVipSpecialDialog 类型为 3 的弹窗信息
     * @param gotVipDialog 类型为 2 的弹窗信息
     */
    private void showPrimaryVipPopup(UserVipChangePopup buyVipSpecialDialog, UserVipChangePopup gotVipDialog) {
        UserVipChangePopup primaryPopup = buyVipSpecialDialog;
        UserVipChangePopup secondaryPopup = gotVipDialog;
        // The caller only passes a non-null primary; a null secondary just means nothing is
        // chained on confirm.
        if (primaryPopup != null) {
            LinkCoreManager.getInstance().getAccountManager()
                .refreshVipInfo(o -> showVipPopupPair(primaryPopup, secondaryPopup, o));
        }
    }

    /**
     * 在 MainActivity 上展示主弹窗
     */
    private void showVipPopupPair(UserVipChangePopup primaryPopup, UserVipChangePopup secondaryPopup, Object o) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Unlike showVipPopup, the host is always MainActivity and shownPopupIds is not consulted
        // for the primary; the secondary goes through showVipPopup on confirm, so its duplicate
        // check and its own VIP refresh apply.
        vipPopup = CommonDialogs.VipDialogs.showVipSpecialDialog(MainActivity.this, primaryPopup, new CommonDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                if (secondaryPopup != null) {
                    showVipPopup(secondaryPopup);
                }
            }
        });
        viewModel.getFlagData().setValue(true);
    }

    private void requestNoticeCheck() {
        // Whatever the outcome among onNoUpdate, onError3 and onDismissed, each one leads to the
        // same notice lookup.
        AppUpdateChecker.checkUpdate(this, false, false, new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onNoUpdate() {
                showUnreadNotices(MainActivity.this);
            }

            @Override
            public void onError3() {
                showUnreadNotices(MainActivity.this);
            }

            @Override
            public void onDismissed() {
                showUnreadNotices(MainActivity.this);
            }
        });
    }

    private void showUnreadNotices(Context context) {
        List<Long> ids = new ArrayList<>();
        // A notice counts as unread while its "notice_<id>" key reads back as -1. Example:
        // noticeIds [5, 7] with only notice_5 stored requests details for [7] alone.
        for (Long id : AppConfig.configInfo.noticeIds) {
            if (KeyValueStore.getLong("notice_" + id, -1L) == -1L) {
                ids.add(id);
            }
        }
        // Skips the network call when every configured notice has been seen.
        if (ids.isEmpty()) {
            return;
        }
        CloudApiClient.getInstance().getNoticeDetails(ids)
                .compose(SchedulerProvider.ioScheduler())
                .compose(SchedulerProvider.mainScheduler())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<NoticeDetail>>>() {
                    @Override
                    public void onNext(ApiResponse<List<NoticeDetail>> response) {
                        // Also drops the response if the activity closed while the request was in
                        // flight.
                        if (!response.isSuccess() || MainActivity.this.isDestroyed() || MainActivity.this.isFinishing()) {
                            return;
                        }
                        // Each returned notice gets its own popup, which neither an outside tap
                        // nor the back key can close.
                        for (NoticeDetail detail : response.data) {
                            DialogMultiUserUpdateView dialogView = new DialogMultiUserUpdateView(context, detail.noticeContent);
                            BasePopupView popup = new XPopup.Builder(context)
                                    .isDestroyOnDismiss(true)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .setPopupCallback(new DefaultPopupListener() {
                                        // A notice is marked seen only when its popup is
                                        // dismissed, with its own id as the stored value; a notice
                                        // that is never dismissed is requested again on the next
                                        // showUnreadNotices.
                                        @Override
                                        public void onDismiss(BasePopupView popupView) {
                                            // 记录公告已显示
                                            KeyValueStore.putLong("notice_" + detail.id, detail.id);
                                        }
                                    })
                                    .isViewMode(false)
                                    .asCustom(dialogView);
                            popup.show();
                        }
                    }
                });
    }


    /**
     * 校验用户信息
     *
     */
    private void promptUserNameIfEmpty() {
        // 检查用户信息是否完整，例如用户名
        if (TextUtils.isEmpty(AccountHelper.getUserName()) && AccountHelper.isLogin()) {
            // Runs only for a logged-in user with an empty name, and passes isFirst as true to
            // ModifyUserNameFragment.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirst",true);
            start(ModifyUserNameFragment.class,bundle);
        }
    }
    private void setupTabIndicator() {
        // One TabBarItemView is drawn per tab with no indicator line, because getIndicator returns
        // null; a tap jumps the pager to that page without animation.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                TabBarItemView tv = new TabBarItemView(context, index, tabs);
                tv.setOnClickListener(v -> selectPage(index, v));
                return tv;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            private void selectPage(int index, View v) {
                ((ActMainBinding) MainActivity.this.getBinding()).viewPager.setCurrentItem(index, false);
            }
        });
        ((ActMainBinding) getBinding()).magicIndicator.setNavigator(commonNavigator);
        // Page changes come back to the indicator through the pager callback, so the highlighted
        // tab follows both taps and programmatic switches such as the one in onResume.
        bindIndicatorToPager(((ActMainBinding) getBinding()).magicIndicator, ((ActMainBinding) getBinding()).viewPager);
    }

    private void initData() {
        tabs.add(new TabItem(getString(R.string.tab_device), R.drawable.ic_tab_select_home, R.drawable.ic_tab_home));
        tabs.add(new TabItem(getString(R.string.tab_room), R.drawable.ic_tab_select_room, R.drawable.ic_tab_room));
        // The game tab is added only when AppState.isPrivacyAccepted() is false, which gives 4
        // tabs instead of 3; createFragment uses the same test.
        if (!AppState.isPrivacyAccepted()) {
            tabs.add(new TabItem(getString(R.string.tab_game), R.drawable.ic_tab_select_game, R.drawable.ic_tab_game));
        }
        tabs.add(new TabItem(getString(R.string.tab_mine), R.drawable.ic_tab_selsct_mine, R.drawable.ic_tab_mine));
        Intent intent = getIntent();
        // Reads the launch extras; onNewIntent repeats this for intents delivered later.
        tab = intent.getIntExtra("tab", 0);
        type = intent.getIntExtra("type", 0);
        dataBundle = intent.getBundleExtra("data");
        pendingTabSwitch = true;
    }

    private void setupViewPager() {
        ((ActMainBinding) getBinding()).viewPager.setUserInputEnabled(false);
        ((ActMainBinding) getBinding()).viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Must match the order of tabs built in initData: with three tabs, position 2 is
                // Mine; with four, 2 is Game and 3 is Mine.
                if (AppState.isPrivacyAccepted()) {
                    if (position == 0) {
                        return new TabHomeFragment();
                    } else if (position == 1) {
                        return new TabRoomFragment();
                    } else if (position == 2) {
                        return new TabMineFragment();
                    }
                } else {
                    if (position == 0) {
                        return new TabHomeFragment();
                    } else if (position == 1) {
                        return new TabRoomFragment();
                    } else if (position == 2) {
                        return new TabGameFragment();
                    } else if (position == 3) {
                        return new TabMineFragment();
                    }
                }
                // Any position not mapped above falls back to a home fragment.
                return new TabHomeFragment();
            }

            @Override
            public int getItemCount() {
                return tabs.size();
            }
        });
    }

    /**
     * Static, so the callback holds no reference to an activity; every pager event is forwarded to
     * the indicator, and each selected position from 0 to 3 also sends one analytics event.
     */
    public static void bindIndicatorToPager(MagicIndicator magicIndicator, ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    AnalysisPushManager.getInstance().onEvent("select_home",null);
                } else if (position == 1) {
                    AnalysisPushManager.getInstance().onEvent("selsct_room",null);
                } else if (position == 2) {
                    AnalysisPushManager.getInstance().onEvent("select_game",null);
                } else if (position == 3) {
                    AnalysisPushManager.getInstance().onEvent("selsct_mine",null);
                }
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logWithTag(TAG_LAUNCHER, "onNewIntent");
        // Only records the request; the switch happens in onResume, which follows onNewIntent. A
        // bare intent with no "tab" extra goes back to tab 0.
        tab = intent.getIntExtra("tab", 0);
        type = intent.getIntExtra("type", 0);
        dataBundle = intent.getBundleExtra("data");
        pendingTabSwitch = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logWithTag(TAG_LAUNCHER, "onResume");
        // Forces portrait whenever the activity resumes in another orientation.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((ActMainBinding) binding).magicIndicator.requestLayout();
        // The flag makes each intent's tab apply once, so later resumes keep whatever tab the user
        // picked.
        if (pendingTabSwitch) {
            ((ActMainBinding) getBinding()).viewPager.setCurrentItem(tab);
            pendingTabSwitch = false;
            // Only type 1000 forwards the bundle's deviceId string to the title data.
            if (type == 1000) {
                String deviceId = dataBundle.getString("deviceId");
                viewModel.getTitleData().postValue(deviceId);
            }
        }
        // Account refresh is throttled to once per 10000 ms and skipped for VIP users;
        // lastVipCheckTime starts at -1, so the first resume always refreshes. Example: resumes at
        // t and t+8000 refresh once, while a third at t+10500 refreshes again.
        if (System.currentTimeMillis() - lastVipCheckTime > 10000L
                && !AccountHelper.isVip()) {
            lastVipCheckTime = System.currentTimeMillis();
            LinkCoreManager.getInstance().getAccountManager()
                    .refreshUserInfo(o -> onAccountChecked(o));
        }
        LinkCoreManager.getInstance().getDeviceController().resume();
    }

    private void onAccountChecked(Object o) {
        // The result o is not inspected; flag data is set to true whatever comes back.
        viewModel.getFlagData().setValue(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, so the invite check repeats after each
        // dialog or window switch.
        RoomUtils.checkSharedRoomInvite(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so it no longer triggers fetchVipPopups for a destroyed activity.
        if (accountListener != null) {
            LinkCoreManager.getInstance().getAccountManager().removeListener(accountListener);
            accountListener = null;
        }
        AppLog.appenderFlush();
    }



    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // 检查是否在合理时间内双击退出
        if (currentTime - lastBackPressTime > 3000L) {
            // A first press, or one more than 3000 ms after the last toast, only starts a new
            // window and shows the hint.
            lastBackPressTime = currentTime;
            ToastUtils.show(getString(R.string.click_again_exit));
        } else {
            // A second press within 3000 ms calls ActivityUtils.finishAllActivities(). Example: presses at 0 and
            // 2500 ms exit; presses at 0 and 3500 ms show the toast again.
            ActivityUtils.finishAllActivities();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理扫码结果
        if (requestCode == 1 && data != null) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT"); // 扫码成功返回的对象
            if (hmsScan != null) {
                // 获取扫码结果中的文本信息
                String deviceSerialNumber = hmsScan.originalValue;
                ScanUtils.handleScanResult(this, deviceSerialNumber);
                viewModel.getCountData().postValue(requestCode);
            }
        }
    }
}
