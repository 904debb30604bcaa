/*
 * Builds and drives the home screen: a header with the selected device's title and menu, plus a
 * vertical pager of cloud-phone pages. Construction inflates the binding, reads the saved
 * per-account row count, and subscribes to device and player events from the home controller and
 * two view models. It also registers an app foreground/background listener. Device events go to
 * showDevices, which redraws the title and then either shows a state view or splits the player
 * list into pages of itemCount for HomePageAdapter2. Menu, drop-down and dialog actions call
 * DeviceController or PlayerOperations, report results with toasts, and refresh by fetching device
 * lists again. The owner attaches getView, forwards onResume and onPause, and must call onDestroy
 * to drop the app status listener.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.HomePageViewBinding;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.netty.bean.MnqAttrInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.HardwareInfo;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.core.utils.FadeAnimator;
import com.prinono.cloud.core.utils.IdleTimeoutHelper;
import com.prinono.cloud.core.utils.ScanUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.dialog.DefaultPopupListener;
import com.prinono.cloud.view.group.GroupPlayerAddActivity;
import com.prinono.cloud.view.group.GroupPlayerManagerActivity;
import com.prinono.cloud.view.home.adpter.HomePageAdapter2;
import com.prinono.cloud.view.home.view.ConfirmDialog;
import com.prinono.cloud.view.home.view.CreateEmulatorPopup;
import com.prinono.cloud.view.home.view.DeviceDropDownPop;
import com.prinono.cloud.view.home.view.InputDialog;
import com.prinono.cloud.view.home.view.LayoutSwitchPopup;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.prinono.cloud.view.share.SelectShareDeviceFragment;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.core.BasePopupView;

import app.storage.KeyValueStore;
import app.util.DensityUtils;
import app.util.PreferenceHelper;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePageView2 {
    private static final String TAG = "Home---HomePageView2:";

    /**
     * Built from the user name at construction, so each account keeps its own row count; the
     * constructor reads it with a default of 3, and onLayoutChanged writes it.
     */
    private String itemCountKey = AccountHelper.getUserName() + "_main_page_item_count";
    /**
     * A DeviceHandler from LinkCoreManager rather than an Android ViewModel; listenDataChanged
     * observes its LiveData fields.
     */
    private DeviceHandler homeViewModel = LinkCoreManager.getInstance().getHomeController();
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    private HomePageViewBinding binding;
    private Activity mContext;
    private Fragment mFragment;
    private TabHomeViewModel tabViewModel;
    private MainViewModel mainViewModel;
    /**
     * Number of cloud phones per page, passed to DeviceUtils.splitIntoGroups and to every
     * HomePageAdapter2 built here; replaced from preferences in the constructor and by the layout
     * popup.
     */
    private int itemCount = 3;
    private HomePageAdapter2 homeAdapter;

    private boolean unused = false;
    /**
     * Set by onResume and cleared by onPause; refreshOnForeground does nothing while it is false.
     */
    private boolean resumed;
    /**
     * Stays -1 until the first background event, so the first foreground check sees a huge gap and
     * refreshes. Example: backgrounded at 100000 ms and back at 105000 gives 5000, so no refresh;
     * back at 111000 gives 11000, which is more than 10000, so it refreshes.
     */
    private long backgroundTimeMillis = -1;
    private Utils.OnAppStatusChangedListener mOnAppStatusChangedListener;
    private boolean inForeground = false;
    /**
     * Id of the device showDevices last handled; when the next device has the same id, the
     * existing adapter gets new data instead of being replaced.
     */
    private String lastDeviceId = "";

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Screen bounds of the header drop list, recomputed on each global layout; updateFloatButton
     * reads only its right edge.
     */
    private Rect anchorRect = new Rect();
    /**
     * Raised when a device is added without a pending switch and cleared when the drop-down opens;
     * updateFloatButton only positions the button while this is true.
     */
    private boolean floatButtonVisible = false;
    private int floatButtonWidth;
    /**
     * Armed by any emission of mainViewModel's count data; the next added device is then selected
     * directly instead of raising the float button.
     */
    private boolean pendingDeviceSwitch;
    /**
     * The device whose title showDeviceTitle last drew, or null; it can differ from
     * mDeviceController.getCurrentDevice().
     */
    private Device currentDevice = null;
    /**
     * Header top inset in pixels, replaced by the status bar height in updateHeader and by the
     * viewport padding later; DeviceDropDownPop receives it so the list opens below the header.
     */
    private int headerHeight = 25;
    /**
     * Used as PopItem ids; onMenuItemSelected treats id 0 as no selection, so real ids start at 1.
     */
    public static final int MENU_NEW_PHONE = 1;
    public static final int MENU_MANAGE_GROUP = 2;
    public static final int MENU_RENAME_COMPUTER = 3;
    public static final int MENU_RESET_COMPUTER = 4;
    public static final int MENU_UPLOAD_FILE = 5;
    public static final int MENU_DELETE_COMPUTER = 6;
    public static final int MENU_SWITCH_LAYOUT = 7;
    public static final int MENU_GROUP_RENAME = 8;
    public static final int MENU_DELETE_GROUP = 9;
    public static final int MENU_SHARE = 10;
    public static final int MENU_SCAN = 11;

    /**
     * The order matters: the view models and itemCount must exist before initView builds the first
     * adapter, and the binding must exist before the listeners touch it. showDeviceTitle(null,
     * false) hides the arrow and menu until the first device arrives.
     */
    public HomePageView2(Activity context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        // The activity must implement ViewModelStoreOwner or this cast throws; MainViewModel is
        // scoped to the activity and TabHomeViewModel to the fragment.
        mainViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MainViewModel.class);
        tabViewModel = new ViewModelProvider(mFragment).get(TabHomeViewModel.class);
        itemCount = PreferenceHelper.getInstance().getInt(itemCountKey, 3);
        initView();
        setupListeners();
        listenDataChanged();
        showDeviceTitle(null, false);
        addLayoutListener();

        registerAppStatusListener();
    }

    /**
     * The listener is kept in a field so onDestroy can unregister it. Going to the background
     * stamps the time and cancels the idle check; coming back after more than 10 s schedules a
     * refresh.
     */
    private void registerAppStatusListener() {
        mOnAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                inForeground = true;
                if (System.currentTimeMillis() - backgroundTimeMillis > 10000) {
                    // post runs the refresh on the UI thread after this callback returns, so its
                    // guard conditions are checked at that later moment.
                    binding.viewPager.post(this::refreshOnForeground);
                }
            }

            private void refreshOnForeground() {
                // Skips the refresh when the activity is finishing or gone, or when this view is
                // paused, so a hidden home page does not refetch.
                if (mContext == null || mContext.isFinishing()
                        || binding.viewPager == null
                        || !resumed) {
                    return;
                }
                // refreshDevice chooses which lists to fetch from the current device's type;
                // nothing is fetched when no device is selected.
                Device device = mDeviceController.getCurrentDevice();
                if (device != null) {
                    AppLog.logWithTag(TAG, "在后台超过10s(%s), 刷新", device.name);
                    refreshDevice(device);
                }
            }

            @Override
            public void onBackground(Activity activity) {
                inForeground = false;
                backgroundTimeMillis = System.currentTimeMillis();
                IdleTimeoutHelper.cancelIdleCheck();
            }
        };
        AppUtils.registerAppStatusChangedListener(mOnAppStatusChangedListener);
    }

    private void unregisterAppStatusListener() {
        if (mOnAppStatusChangedListener != null) {
            AppUtils.unregisterAppStatusChangedListener(mOnAppStatusChangedListener);
        }
    }

    /**
     * Every observer is bound to the fragment's view lifecycle, so updates stop when that view is
     * destroyed. Controller events cover device change, add, offline and error. Player events go
     * to the page fragment, and the tab view model sends add-phone and rename requests.
     */
    private void listenDataChanged() {
        homeViewModel.deviceChangeLiveData.observe(mFragment.getViewLifecycleOwner(), this::onDeviceChanged);
        homeViewModel.deviceAddLiveData.observe(mFragment.getViewLifecycleOwner(), this::onDeviceAdded);
        homeViewModel.deviceOfflineLiveData.observe(mFragment.getViewLifecycleOwner(), this::onDeviceOffline);
        homeViewModel.errorCodeLiveData.observe(mFragment.getViewLifecycleOwner(), this::onDeviceError);

        homeViewModel.playerChangeLiveData.observe(mFragment.getViewLifecycleOwner(), this::onPhoneListUpdated);
        homeViewModel.playerSettingLiveData.observe(mFragment.getViewLifecycleOwner(), this::onPhoneStatusChanged);
        homeViewModel.playerStateLiveData.observe(mFragment.getViewLifecycleOwner(), this::onPhoneAttrChanged);
        homeViewModel.settingEventLiveData.observe(mFragment.getViewLifecycleOwner(), this::onPlayerSettingUpdated);

        tabViewModel.holderLiveData.observe(mFragment.getViewLifecycleOwner(), this::onAddPhoneRequested);
        tabViewModel.statusLiveData.observe(mFragment.getViewLifecycleOwner(), this::onDeviceRenamed);
    }

    /**
     * Null is still passed to showDevices, which then clears the title and leaves the pages as
     * they are.
     */
    private void onDeviceChanged(Device device) {
        if (device != null) {
            AppLog.logWithTag(TAG, "listenDataChanged.onDeviceChange type:%s name:%s size:%s isFrozen: %s",
                    device.type, device.name, device.getPlayerList().size(), device.loaded);
        } else {
            AppLog.logWithTag(TAG, "listenDataChanged.onDeviceChange device == null");
        }
        showDevices(device);
    }

    private void onDeviceAdded(Device device) {
        if (device != null) {
            AppLog.logWithTag(TAG, "listenDataChanged.onDeviceAdd type:%s name:%s size:%s", device.type, device.name, device.getPlayerList().size());
            // The flag is stored before the event is sent, so only the first personal device seen
            // with the flag unset sends firstDeviceOnline.
            if (device.isPersonal() && !KeyValueStore.getBoolean("reported_first_device_online", false)) {
                KeyValueStore.putBoolean("reported_first_device_online", true);
                AnalysisPushManager.getInstance().onEvent("firstDeviceOnline", null);
            }
        } else {
            AppLog.logWithTag(TAG, "listenDataChanged.onDeviceAdd device == null");
        }
        // Runs whether or not device is null, so a pending switch or the float button is handled
        // for every add event.
        handleDeviceAdded(device);
    }

    private void onDeviceOffline(Device device) {
        if (device != null) {
            AppLog.logWithTag(TAG, "listenDataChanged.onDeviceOffline type:%s name:%s size:%s", device.type, device.name, device.getPlayerList().size());
        } else {
            AppLog.logWithTag(TAG, "listenDataChanged.onDeviceOffline device == null");
        }
        // This is a reference comparison: the screen repaints only when the offline object is the
        // exact instance the controller holds as current.
        if (device == mDeviceController.getCurrentDevice()) {
            showDevices(device);
        }
    }

    /**
     * Always stops the pull-to-refresh spinner. The failure title and state view appear only when
     * no page data exists. Example: code 10 with no pages shows state 101, but the same code with
     * pages loaded only stops the spinner. Codes other than 1002, 11 and 10 change nothing else.
     */
    private void onDeviceError(Integer failedCode) {
        AppLog.logWithTag(TAG, "listenDataChanged.onDeviceError code: " + failedCode);
        binding.refresh.finishRefresh();
        // 如果当前没有数据，就展示失败的界面
        if (tabViewModel.devicesLiveData.getValue() == null || tabViewModel.devicesLiveData.getValue().isEmpty()) {
            if (failedCode == 1002 || failedCode == 11) {
                showDeviceTitle(null, true);
                binding.stateView.show(501);
            } else if (failedCode == 10) {
                showDeviceTitle(null, true);
                binding.stateView.show(101);
            }
        }
    }

    /**
     * The three player events all follow this path: the update goes to the page fragment
     * registered in fragmentLiveData and is dropped when none is registered.
     */
    private void onPhoneListUpdated(CloudDevice player) {
        HomePageFragment2 fragment = tabViewModel.fragmentLiveData.getValue();
        if (fragment != null) {
            fragment.updatePlayer(player);
        }
    }

    private void onPhoneStatusChanged(CloudDevice device) {
        HomePageFragment2 fragment = tabViewModel.fragmentLiveData.getValue();
        if (fragment != null) {
            fragment.updatePlayer(device);
        }
    }

    private void onPhoneAttrChanged(CloudDevice device) {
        HomePageFragment2 fragment = tabViewModel.fragmentLiveData.getValue();
        if (fragment != null) {
            fragment.updatePlayer(device);
        }
    }

    /**
     * settingEventLiveData delivers the result of the settings screen; applyPlayerSetting acts
     * only on modified settings with a resolution.
     */
    private void onPlayerSettingUpdated(DeviceSettingFragment.SettingResult settingResult) {
        applyPlayerSetting(settingResult);
    }

    /**
     * The holder is not used; the add-phone popup always targets the controller's current device.
     */
    private void onAddPhoneRequested(BaseViewHolder holder) {
        showCreateEmulator(mDeviceController.getCurrentDevice());
    }

    private void onDeviceRenamed(Device device) {
        showRenameDialog(device);
    }


    /**
     * Paints a device on the screen. The title is drawn first, then frozen and update-tip cases
     * stop early; otherwise the player list is paged into the tab view model and adapter, or an
     * empty adapter plus a state view is shown.
     */
    private void showDevices(Device device) {
        // This comes first so every exit, including the early returns, ends a pending
        // pull-to-refresh.
        binding.refresh.finishRefresh();
        showDeviceTitle(device, false);
        if (device == null) {
            return;
        }

        // A loaded device is handled by CommonDialogs.checkFrozenAccount, and its pages are not
        // touched.
        if (device.loaded) {
            // 冻结
            CommonDialogs.checkFrozenAccount();
            return;
        }

        // Update tips apply only to online devices; when one is shown, the pages keep their
        // previous content.
        if (device.online && showDeviceStateTip(device)) {
            return;
        }

        List<CloudDevice> playerList = device.getPlayerList();

        // 个人分组增加空白占位项，在线才有
        if (device.isPersonal() && device.online) {
            // The placeholder goes last, so it sits on the final page and also counts toward the
            // split into pages.
            playerList.add(new CloudDevice.DeviceWithStatus());
        }

        // setValue updates the LiveData at once on the main thread, so the getValue calls below
        // read these new pages.
        tabViewModel.devicesLiveData.setValue(DeviceUtils.splitIntoGroups(playerList, itemCount));

        if (!playerList.isEmpty()) {
            binding.guideView.hide();
            binding.stateView.hide();
            // The same device id keeps the current adapter and calls updateData; a different id
            // builds a new adapter bound to the new device.
            if (device.deviceId.equals(lastDeviceId)) {
                homeAdapter.updateData(device.deviceId, tabViewModel.devicesLiveData.getValue(), itemCount);
            } else {
                homeAdapter = new HomePageAdapter2(mFragment, device.deviceId, tabViewModel.devicesLiveData.getValue(), itemCount);
                binding.viewPager.setAdapter(homeAdapter);
            }
        } else {
            // An empty list replaces the adapter with an empty one with no id, which clears the
            // pages; the state view is then chosen by device type and online status.
            homeAdapter = new HomePageAdapter2(mFragment, "", new ArrayList<>(), itemCount);
            binding.viewPager.setAdapter(homeAdapter);
            if (device.isPersonal()) {
                if (device.online) {
                    // 显示创建
                    binding.stateView.show(1000);
                } else {
                    // 设备离线
                    binding.stateView.show(503);
                }
            } else if (device.isShare()) {
                binding.stateView.show(601);
            } else if (device.isGroup()) {
                binding.stateView.show(701);
            }
        }

        // Recorded on both branches, so after an empty result the next non-empty show of the same
        // device updates the empty adapter instead of replacing it.
        lastDeviceId = device.deviceId;
    }

    /**
     * Only type 1 devices get tips. Returning true tells showDevices a tip now fills the screen.
     * The app-update check comes before the remote status. Status 0 means no tip, status 1 shows a
     * tip unless that version was ignored, and statuses 2 to 4 each show their own tip.
     */
    private boolean showDeviceStateTip(Device device) {
        if (device.type != 1) {
            return false;
        }

        if (device.link.isAppNeedUpdate) {
            binding.stateView.show(-1100);
            return true;
        }

        if (device.link.remoteUpdateStatus == 0) {
            return false;
        }

        if (device.link.remoteUpdateStatus == 1) {
            // Example: major 2 and minor 5 give "2.5", which is compared with the version stored
            // under ignore_update1 by onPopupAction.
            String curVersionFinal = device.link.protoVersionRemote.major + "." + device.link.protoVersionRemote.minor;
            String ignoreJson = KeyValueStore.getString("ignore_update1", "");
            if (ignoreJson.equals(curVersionFinal)) {
                return false;
            }
            binding.stateView.show(-1004);
        } else if (device.link.remoteUpdateStatus == 2) {
            binding.stateView.show(-1000);
        } else if (device.link.remoteUpdateStatus == 3) {
            binding.stateView.show(-1001);
        } else if (device.link.remoteUpdateStatus == 4) {
            binding.stateView.show(-1002);
        }
        return true;
    }

    /**
     * The listener is kept in a field; onGlobalLayout runs after every layout pass of the header
     * drop list's tree.
     */
    private void addLayoutListener() {
        globalLayoutListener = this::onGlobalLayout;
        binding.headerDropList.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        binding.headerDropList.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Runs on every layout pass. It refreshes the anchor from the drop list's screen position and
     * caches the float button width, which is 0 until that button has been measured, then
     * repositions the button.
     */
    private void onGlobalLayout() {
        int[] location = new int[2];
        binding.headerDropList.getLocationOnScreen(location);
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + binding.headerDropList.getWidth();
        anchorRect.bottom = anchorRect.top + binding.headerDropList.getWidth();
        floatButtonWidth = binding.newDeviceOnlineTips.getWidth();
        updateFloatButton();
    }

    /**
     * Places the button just right of the drop list unless it would run past the screen edge.
     * Example: screen 1080, anchor right 700, button 300 gives 1000 < 1080, so x = 700; with
     * anchor right 900, 1200 is not less than 1080, so x = 1080 − 300 = 780. Nothing happens while
     * the flag is false.
     */
    private void updateFloatButton() {
        if (floatButtonVisible) {
            binding.newDeviceOnlineTips.setVisibility(View.VISIBLE);
            binding.newDeviceOnlineTips.setOnClickListener(this::onFloatButtonClick);
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            if (anchorRect.right + floatButtonWidth < screenWidth) {
                binding.newDeviceOnlineTips.setX(anchorRect.right);
            } else {
                binding.newDeviceOnlineTips.setX(screenWidth - floatButtonWidth);
            }
        }
    }

    private void onFloatButtonClick(View view) {
        showDeviceDropDown();
    }

    private void hideFloatButton() {
        floatButtonVisible = false;
        // INVISIBLE rather than GONE keeps the view laid out, so onGlobalLayout still reads its
        // real width.
        binding.newDeviceOnlineTips.setVisibility(View.INVISIBLE);
    }

    /**
     * A pending switch from the count data selects the new device at once and is consumed;
     * otherwise the float button is raised to point at the drop-down.
     */
    private void handleDeviceAdded(Device device) {
        if (pendingDeviceSwitch) {
            pendingDeviceSwitch = false;
            mDeviceController.updateDevice(device);
        } else {
            floatButtonVisible = true;
            updateFloatButton();
        }
    }


    /**
     * The title value is ignored; any emission opens the device drop-down.
     */
    private void onDropDownRequested(String data) {
        showDeviceDropDown();
    }

    /**
     * These observers use the fragment itself as lifecycle owner, unlike listenDataChanged, which
     * uses the fragment's view lifecycle.
     */
    private void setupListeners() {
        mainViewModel.getTitleData().observe(mFragment, this::onDropDownRequested);
        // A raw Observer whose value is cast to Integer; the count itself is not used, and any
        // emission only arms pendingDeviceSwitch.
        mainViewModel.getCountData().observe(mFragment, new Observer() {
            @Override
            public void onChanged(Object obj) {
                onCountChanged((Integer) obj);
            }

            public void onCountChanged(Integer integer) {
                pendingDeviceSwitch = true;
            }
        });

        // Buttons on the state view report back here with the state type they were shown for.
        binding.stateView.setOnStateChangeListener(this::onPopupAction);

        binding.headerMenu.setOnClickListener(this::onMenuButtonClick);
        binding.headerDropList.setOnClickListener(this::onDropDownClick);
        binding.refresh.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Only submit actions are handled; each stops the refresh spinner first, then dispatches on
     * the state type shown.
     */
    private void onPopupAction(boolean isSubmit, int type) {
        if (isSubmit) {
            binding.refresh.finishRefresh();
            // Ignoring the update sets status 1 and stores the current major.minor, so
            // showDeviceStateTip returns false for that version; the refetch then repaints without
            // the tip.
            if (type == -1005) {
                Device device = mDeviceController.getCurrentDevice();
                if (null != device) {
                    device.link.remoteUpdateStatus = 1;
                    String curVersionFinal = device.link.protoVersionRemote.major + "." + device.link.protoVersionRemote.minor;
                    KeyValueStore.putString("ignore_update1", curVersionFinal);
                    AppLog.logWithTag(TAG, "HOME_VIEW_ITEM_WIN_UPDATE_TIP_IGNORE: " + curVersionFinal);
                    refreshDevice(device);
                }
            } else if (type == 702) {
                // openGroupPlayerAdd starts the activity only when the current device is a group.
                openGroupPlayerAdd();
                // 之后同样记下忽略的版本并刷新当前设备
                Device device = mDeviceController.getCurrentDevice();
                if (null != device) {
                    device.link.remoteUpdateStatus = 1;
                    String curVersionFinal = device.link.protoVersionRemote.major + "." + device.link.protoVersionRemote.minor;
                    KeyValueStore.putString("ignore_update1", curVersionFinal);
                    AppLog.logWithTag(TAG, "HOME_VIEW_ITEM_WIN_UPDATE_TIP_IGNORE: " + curVersionFinal);
                    refreshDevice(device);
                }
            } else if (type == 502) {
                // Retrying needs a connection; without one, a toast is shown and nothing is
                // fetched.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_whether_the_network_available));
                    return;
                }
                // The current device may be null here, and refreshDevice then fetches all three
                // lists.
                refreshDevice(mDeviceController.getCurrentDevice());
            } else if (type == 3000) {
                showDeviceDropDown();
            } else if (type == 203) {
                binding.guideView.show();
            }
        }
    }

    private void onMenuButtonClick(View view) {
        showDeviceMenu();
    }

    private void onDropDownClick(View view) {
        showDeviceDropDown();
    }

    /**
     * With no current device, only the spinner stops. Otherwise page videos are paused and the
     * static refreshing flag is set before the fetch; showDevices or onDeviceError stops the
     * spinner when the result arrives.
     */
    private void onRefresh(RefreshLayout event) {

        // 刷新一下数据
        Device device = mDeviceController.getCurrentDevice();
        if (device == null) {
            binding.refresh.finishRefresh();
        } else {
            if (tabViewModel.fragmentLiveData.getValue() != null) {
                tabViewModel.fragmentLiveData.getValue().pauseVideos();
                HomePageFragment2.setRefreshing(true);
            }
            refreshDevice(device);
        }
    }

    /**
     * Personal devices refetch only personal lists and shared devices only shared lists; groups,
     * null and any other type refetch personal, shared and group lists.
     */
    private void refreshDevice(Device device) {
        if (device != null && device.isPersonal()) {
            LinkCoreManager.getInstance().getDeviceController().fetchPersonalDevices();
        } else if (device != null && device.isShare()) {
            LinkCoreManager.getInstance().getDeviceController().fetchShareDevices();
        } else {
            LinkCoreManager.getInstance().getDeviceController().fetchPersonalDevices();
            LinkCoreManager.getInstance().getDeviceController().fetchShareDevices();
            LinkCoreManager.getInstance().getDeviceController().fetchGroupDevices();
        }
    }

    /**
     * The header is 44 dp plus the status bar. Example: at density 3, 44 dp is 132 px, and with a
     * 75 px status bar the header is 207 px; headerHeight keeps the status bar part for the
     * drop-down.
     */
    private void updateHeader() {
        ViewGroup.LayoutParams layoutParams = binding.menuLayout.getLayoutParams();
        headerHeight = ScreenUtils.getStatusBarHeight(mContext);
        layoutParams.height = (int) (DensityUtils.dp2px(mContext, 44) + headerHeight);
        binding.headerTips.setVisibility(View.GONE);
        binding.menuLayout.setLayoutParams(layoutParams);
        binding.menuLayout.requestLayout();
    }

    private void initView() {
        // Inflated without a parent; the owner attaches the root it gets from getView.
        binding = HomePageViewBinding.inflate(LayoutInflater.from(mContext), null, false);
        updateHeader();

        // One page on each side stays created while the user pages vertically.
        binding.viewPager.setOffscreenPageLimit(1);
        // ViewPager2's first child is its internal RecyclerView; removing the item animator drops
        // the default change animations when updateData rebinds pages.
        RecyclerView recyclerView = (RecyclerView) binding.viewPager.getChildAt(0);
        recyclerView.setItemAnimator(null);
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // An empty adapter with no device id gives the pager an adapter before any device data
        // arrives.
        homeAdapter = new HomePageAdapter2(mFragment, "", new ArrayList<>(), itemCount);
        binding.viewPager.setAdapter(homeAdapter);
        binding.guideView.hide();
        //数据未初始化显示的内容
        binding.stateView.hide();
        binding.stateView.show(2000);
    }

    public View getView() {
        return binding.getRootLayout();
    }

    /**
     * Forwarded by the owner; refreshOnForeground checks this flag.
     */
    public void onResume() {
        AppLog.logWithTag(TAG, "onResume");
        resumed = true;
    }

    public void onPause() {
        AppLog.logWithTag(TAG, "onPause");
        resumed = false;
    }

    /**
     * Must be called by the owner, otherwise the app status listener keeps a reference to this
     * view and its activity.
     */
    public void onDestroy() {
        AppLog.logWithTag(TAG, "onDestroy");
        unregisterAppStatusListener();
    }

    /**
     * Opening the drop-down hides the new-device button. The device list is copied before sorting,
     * so the controller's own list keeps its order. The title arrow flips up on show and back on
     * dismiss.
     */
    private void showDeviceDropDown() {
        hideFloatButton();
        DeviceDropDownPop.DeviceActionListener listener = new DeviceDropDownPop.DeviceActionListener() {
            @Override
            public void onDeviceSelected(Device device) {
                // Selecting a device makes it current in the controller; the screen repaints when
                // deviceChangeLiveData reports it.
                LinkCoreManager.getInstance().getDeviceController().updateDevice(device);
            }

            @Override
            public void onAddGroup() {
                showAddGroupDialog();
            }

            @Override
            public void onAddConnect() {
                onConnectNewComputer();
            }
        };
        ArrayList<Device> devices = new ArrayList<>(LinkCoreManager.getInstance().getDeviceController().getDevices(false));
        LinkCoreManager.getInstance().getDeviceController().sortDevices(devices);
        new com.lxj.xpopup.XPopup.Builder(mContext)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onShow(BasePopupView basePopupView) {
                        super.onShow(basePopupView);
                        binding.icTitleMore.setImageResource(R.drawable.ic_drop_arrow_up);
                    }

                    @Override
                    public void onDismiss(BasePopupView basePopupView) {
                        super.onDismiss(basePopupView);
                        binding.icTitleMore.setImageResource(R.drawable.ic_drop_arrow);
                    }
                })
                .hasShadowBg(false)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .customAnimator(new FadeAnimator())
                .offsetY(0)
                .asCustom(new DeviceDropDownPop(mContext, headerHeight, devices, listener))
                .show();
    }

    /**
     * Menu items depend on the current device: 3 for shared, 7 for a group, 8 for an online
     * personal device, and 2 for anything else, such as an offline one. Nothing opens without a
     * current device.
     */
    private void showDeviceMenu() {
        Device d = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        if (d == null) {
            return;
        }
        List<ListPopWindow.PopItem> list = new ArrayList<>();
        if (d.isShare()) {
            list.add(new ListPopWindow.PopItem(MENU_UPLOAD_FILE, mContext.getString(R.string.upload_file), R.drawable.ic_home_menu_upload));
            list.add(new ListPopWindow.PopItem(MENU_SCAN, mContext.getString(R.string.scan), R.drawable.ic_home_menu_scan));
            list.add(new ListPopWindow.PopItem(MENU_SWITCH_LAYOUT, mContext.getString(R.string.switch_layout), R.drawable.ic_home_menu_layout));
        } else if (d.isGroup()) {
            list.add(new ListPopWindow.PopItem(MENU_MANAGE_GROUP, mContext.getString(R.string.manager_group), R.drawable.ic_home_manage_group));
            list.add(new ListPopWindow.PopItem(MENU_SHARE, mContext.getString(R.string.share_to_friends), R.drawable.ic_home_menu_share));
            list.add(new ListPopWindow.PopItem(MENU_UPLOAD_FILE, mContext.getString(R.string.upload_file), R.drawable.ic_home_menu_upload));
            list.add(new ListPopWindow.PopItem(MENU_GROUP_RENAME, mContext.getString(R.string.group_rename), R.drawable.ic_home_menu_rename));
            list.add(new ListPopWindow.PopItem(MENU_DELETE_GROUP, mContext.getString(R.string.del_group), R.drawable.ic_home_menu_del));
            list.add(new ListPopWindow.PopItem(MENU_SCAN, mContext.getString(R.string.scan), R.drawable.ic_home_menu_scan));
            list.add(new ListPopWindow.PopItem(MENU_SWITCH_LAYOUT, mContext.getString(R.string.switch_layout), R.drawable.ic_home_menu_layout));
        } else if (d.online) {
            list.add(new ListPopWindow.PopItem(MENU_NEW_PHONE, mContext.getString(R.string.newly_build_phone), R.drawable.ic_home_menu_new_phone));
            list.add(new ListPopWindow.PopItem(MENU_SHARE, mContext.getString(R.string.share_to_friends), R.drawable.ic_home_menu_share));
            list.add(new ListPopWindow.PopItem(MENU_UPLOAD_FILE, mContext.getString(R.string.upload_file), R.drawable.ic_home_menu_upload));
            list.add(new ListPopWindow.PopItem(MENU_RENAME_COMPUTER, mContext.getString(R.string.computer_rename), R.drawable.ic_home_menu_rename));
            list.add(new ListPopWindow.PopItem(MENU_RESET_COMPUTER, mContext.getString(R.string.reset_computer), R.drawable.ic_home_menu_reboot));
            list.add(new ListPopWindow.PopItem(MENU_DELETE_COMPUTER, mContext.getString(R.string.delete_computer), R.drawable.ic_home_menu_del));
            list.add(new ListPopWindow.PopItem(MENU_SCAN, mContext.getString(R.string.scan), R.drawable.ic_home_menu_scan));
            list.add(new ListPopWindow.PopItem(MENU_SWITCH_LAYOUT, mContext.getString(R.string.switch_layout), R.drawable.ic_home_menu_layout));
        } else {
            list.add(new ListPopWindow.PopItem(MENU_DELETE_COMPUTER, mContext.getString(R.string.delete_computer), R.drawable.ic_home_menu_del));
            list.add(new ListPopWindow.PopItem(MENU_SCAN, mContext.getString(R.string.scan), R.drawable.ic_home_menu_scan));
        }

        // The lambda captures this list and device, so a pick acts on the device current when the
        // menu opened.
        ListPopWindow.OnItemSelectListener listener = (str, pos) -> onMenuItemSelected(list, d, str, pos);
        new com.lxj.xpopup.XPopup.Builder(mContext).atView(binding.headerMenu)
                .hasShadowBg(false)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX((int) -DensityUtils.dp2px(mContext, 2))
                .offsetY((int) -DensityUtils.dp2px(mContext, 5))
                .asCustom(new ListPopWindow(mContext, R.layout.list_pop_window_item, list, listener))
                .show();
    }

    /**
     * Maps the picked position to its item id. Any failure, such as an out-of-range position,
     * leaves 0 and returns. Example: position 1 in a group menu is MENU_SHARE, which calls
     * shareToFriends.
     */
    private void onMenuItemSelected(List<ListPopWindow.PopItem> list, Device device, String str, int pos) {
        int menuId = 0;
        try {
            menuId = list.get(pos).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (menuId == 0) {
            return;
        }
        switch (menuId) {
            case MENU_MANAGE_GROUP:
                openGroupManager(device);
                break;
            case MENU_NEW_PHONE:
                showCreateEmulator(device);
                break;
            case MENU_SCAN:
                openScan();
                break;
            case MENU_SHARE:
                shareToFriends();
                break;
            case MENU_UPLOAD_FILE:
                UploadFileFragment.launch(mContext);
                break;
            case MENU_SWITCH_LAYOUT:
                showLayoutSwitch();
                break;
            case MENU_RENAME_COMPUTER:
                showRenameDialog(device);
                break;
            case MENU_RESET_COMPUTER:
                showRebootDialog(device);
                break;
            case MENU_DELETE_COMPUTER:
                showDeleteDialog(device);
                break;
            case MENU_GROUP_RENAME:
                showRenameGroupDialog(device);
                break;
            case MENU_DELETE_GROUP:
                showDeleteGroupDialog(device);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the device shown in the title: null before the first device, and after a failure or
     * a connect prompt.
     */
    public Device getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Three modes. Failure shows the connect prompt with the computer icon, keeps the arrow and
     * hides the menu. A device shows its name with a phone count, or an offline note for an
     * offline personal device, plus a type icon and the menu. Null clears the text and hides both.
     * Example: an online personal "PC" with size 4 shows "PC(" + count_of_phone formatted with "4"
     * + ")".
     */
    private void showDeviceTitle(Device device, boolean isFail) {
        currentDevice = device;
        if (isFail) {
            binding.tadName.setText(ResourceUtils.getString(R.string.connect_new_computer));
            binding.icTitleMore.setVisibility(View.VISIBLE);
            binding.tadIcon.setImageResource(R.drawable.ic_device_list_windows_selected_img);
            binding.headerMenu.setVisibility(View.GONE);
        } else {
            if (device != null) {
                binding.icTitleMore.setVisibility(View.VISIBLE);
                if (device.isPersonal()) {
                    if (device.online) {
                        binding.tadName.setText(device.name + "(" + ResourceUtils.getString(R.string.count_of_phone, "" + device.size) + ")");
                    } else {
                        binding.tadName.setText(device.name + "(" + ResourceUtils.getString(R.string.offline) + ")");
                    }
                    binding.tadIcon.setImageResource(R.drawable.ic_device_list_windows_selected_img);
                } else if (device.isShare()) {
                    binding.tadName.setText(device.name + "(" + ResourceUtils.getString(R.string.count_of_phone, "" + device.size) + ")");
                    binding.tadIcon.setImageResource(R.drawable.ic_device_list_share_selected_img);
                } else {
                    binding.tadName.setText(device.name + "(" + ResourceUtils.getString(R.string.count_of_phone, "" + device.size) + ")");
                    binding.tadIcon.setImageResource(R.drawable.ic_device_list_grouping_selected_img);
                }
                binding.headerMenu.setVisibility(View.VISIBLE);
            } else {
                binding.tadName.setText("");
                binding.icTitleMore.setVisibility(View.GONE);
                binding.headerMenu.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Puts the screen into the same state as error code 10 with no data: the failure title and
     * state 101.
     */
    private void onConnectNewComputer() {
        showDeviceTitle(null, true);
        binding.stateView.show(101);
    }

    private void showLayoutSwitch() {
        new com.lxj.xpopup.XPopup.Builder(mContext)
                .isLightStatusBar(false)
                .isDestroyOnDismiss(true)
                .asCustom(new LayoutSwitchPopup(mContext, this::onLayoutChanged))
                .show();
    }

    /**
     * Saves the new row count, flattens the current pages and splits them again. Example: pages
     * [[a,b,c],[d,e]] with row 2 flatten to a…e before splitIntoGroups(…, 2). It assumes both page
     * data and a current device exist; the label is not used.
     */
    private void onLayoutChanged(String label, int row) {
        itemCount = row;
        PreferenceHelper.getInstance().putInt(itemCountKey, itemCount);
        List<CloudDevice> allDevices = new ArrayList<>();
        for (List<CloudDevice> group : tabViewModel.devicesLiveData.getValue()) {
            allDevices.addAll(group);
        }
        List<List<CloudDevice>> lists = DeviceUtils.splitIntoGroups(allDevices, itemCount);
        tabViewModel.devicesLiveData.setValue(lists);
        homeAdapter.updateData(mDeviceController.getCurrentDevice().deviceId, lists, itemCount);
    }

    /**
     * The entered name is passed to addGroup.
     */
    private void showAddGroupDialog() {
        new InputDialog(mContext, ResourceUtils.getString(R.string.add_custom_group), ResourceUtils.getString(R.string.add_custom_group_tips),
                ResourceUtils.getString(R.string.input_group_name), 8, this::addGroup);
    }

    private void addGroup(String newName) {
        mDeviceController.addGroup(newName, HomePageView2::onGroupAdded);
    }

    /**
     * On success the new group is looked up by its id as a string and made current; if it is not
     * found, nothing changes. Other codes show a failure toast.
     */
    private static void onGroupAdded(int deviceId, int errCode) {
        if (errCode == 0) {
            Device device = LinkCoreManager.getInstance().getDeviceController().findDeviceOrSharedPlayer(deviceId + "");
            if (device != null) {
                LinkCoreManager.getInstance().getDeviceController().updateDevice(device);
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.add_group_fail));
        }
    }

    /**
     * Group ids are parsed as int for the intent, so a non-numeric deviceId throws
     * NumberFormatException.
     */
    public void openGroupPlayerAdd() {
        Device device = mDeviceController.getCurrentDevice();
        if (null != device && device.isGroup()) {
            Intent intent = new Intent(mContext, GroupPlayerAddActivity.class);
            intent.putExtra("groupId", Integer.parseInt(device.deviceId));
            intent.putExtra("groupName", device.name);
            mContext.startActivity(intent);
        }
    }

    /**
     * Refuses with a toast when DeviceUtils reports a status-4 or status-3 device; otherwise the
     * popup's chosen int goes to createCloudPhone.
     */
    private void showCreateEmulator(Device device) {
        if (DeviceUtils.hasStatus4Device(device)) {
            ToastUtils.show(ResourceUtils.getString(R.string.creating_cloud_phone));
            return;
        }
        if (DeviceUtils.hasStatus3Device(device)) {
            ToastUtils.show(ResourceUtils.getString(R.string.copying_cloud_phone));
            return;
        }
        CreateEmulatorPopup createEmulatorPopup = new CreateEmulatorPopup(mContext, (s, i) -> onEmulatorTypeSelected(device, s, i));
        new com.lxj.xpopup.XPopup.Builder(mContext)
                .isLightStatusBar(false)
                .isDestroyOnDismiss(true)
                .asCustom(createEmulatorPopup)
                .show();
    }

    private void onEmulatorTypeSelected(Device device, String name, int type) {
        createCloudPhone(device, type);
    }

    /**
     * Empty input shows a toast and keeps the dialog open. Success dismisses it and redraws the
     * title only if the renamed device equals the controller's current one. Failure keeps the
     * dialog open with a toast.
     */
    public void showRenameDialog(Device device) {
        CommonDialogs.showInputDialog(mContext,
                mContext.getString(R.string.modify_win_name), "",
                device.name,
                ResourceUtils.getString(R.string.please_input_windows_name),
                ResourceUtils.getString(R.string.cancel),
                ResourceUtils.getString(R.string.sure),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onInputConfirm(BasePopupView popup, String text) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.show(ResourceUtils.getString(R.string.input_cannot_empty));
                            return;
                        }
                        LinkCoreManager.getInstance().getDeviceController().renameDevice(device, text,
                                (renamed, errCode) -> onRenameResult(popup, renamed, errCode));
                    }

                    private void onRenameResult(BasePopupView popup, Device renamed, int errCode) {
                        if (errCode == 0) {
                            if (renamed.equals(mDeviceController.getCurrentDevice())) {
                                showDeviceTitle(renamed, false);
                            }
                            popup.dismiss();
                            ToastUtils.show(ResourceUtils.getString(R.string.modify_success));
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.modify_fail));
                        }
                    }
                });
    }

    /**
     * Confirming calls rebootDevice; the result is reported only through a toast.
     */
    public void showRebootDialog(Device device) {
        //重置电脑
        new ConfirmDialog(mContext, ResourceUtils.getString(R.string.sure_to_reboot_computer), ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.restart), () -> rebootDevice(device));
    }

    private void rebootDevice(Device device) {
        mDeviceController.rebootDevice(device, HomePageView2::onRebootResult);
    }

    private static void onRebootResult(Device d, int errCode) {
        if (errCode == 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.roboot_success));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.reboot_fail));
        }
    }

    /**
     * Confirming asks the controller to delete; this view only shows a toast and leaves any screen
     * update to later device events.
     */
    private void showDeleteDialog(Device device) {
        // 删除电脑
        CommonDialogs.showTitledConfirmDialog(mContext,
                ResourceUtils.getString(R.string.sure_to_del_windows),
                ResourceUtils.getString(R.string.sure_to_del_windows_tips),
                ResourceUtils.getString(R.string.cancel),
                ResourceUtils.getString(R.string.delete),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        mDeviceController.deleteComputer(device, (deleted, errorCode) -> showDeleteResult(deleted, errorCode));
                    }

                    private static void showDeleteResult(Device device, int errorCode) {
                        if (errorCode == 0) {
                            ToastUtils.show(ResourceUtils.getString(R.string.del_windows_success));
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.del_windows_fail));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Request code 10030 is also sent as groupAction; the activity that receives the result
     * handles it, not this view.
     */
    private void openGroupManager(Device device) {
        Intent intent = new Intent(mContext, GroupPlayerManagerActivity.class);
        intent.putExtra("groupId", Integer.parseInt(device.deviceId));
        intent.putExtra("groupName", device.name);
        intent.putExtra("groupAction", 10030);
        mContext.startActivityForResult(intent, 10030);
    }

    /**
     * On confirm, renameGroup sends the new name with the group id parsed from deviceId.
     */
    private void showRenameGroupDialog(Device device) {
        new InputDialog(mContext,
                ResourceUtils.getString(R.string.modify_group_name),
                "",
                ResourceUtils.getString(R.string.input_group_name),
                8, newName -> renameGroup(device, newName));
    }

    private void renameGroup(Device device, String newName) {
        mDeviceController.renameGroup(Integer.valueOf(device.deviceId), newName, (groupId, errorCode) -> onRenameGroupResult(device, groupId, errorCode));
    }

    /**
     * Success redraws the title from the same Device object that was passed in.
     */
    private void onRenameGroupResult(Device device, int groupId, int errorCode) {
        if (errorCode == 0) {
            showDeviceTitle(device, false);
            ToastUtils.show(ResourceUtils.getString(R.string.modify_success));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.modify_fail));
        }
    }

    private void showDeleteGroupDialog(Device device) {
        new ConfirmDialog(mContext, ResourceUtils.getString(R.string.sure_del_group), ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.delete), () -> deleteGroup(device));
    }

    /**
     * deviceId must be numeric for Integer.valueOf; the result only shows a toast.
     */
    private void deleteGroup(Device device) {
        mDeviceController.deleteGroup(Integer.valueOf(device.deviceId), (groupId, errorCode) -> onDeleteGroupResult(groupId, errorCode));
    }

    private static void onDeleteGroupResult(int groupId, int errorCode) {
        if (errorCode == 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.del_success));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.del_fail));
        }
    }

    private void openScan() {
        ScanUtils.startScan(mContext);
    }

    /**
     * Sharing opens SelectShareDeviceFragment only when the context is an LDActivity; otherwise
     * nothing happens.
     */
    private void shareToFriends() {
        if (mContext instanceof LDActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("title", ResourceUtils.getString(R.string.select_cloud_phone));
            ((LDActivity) mContext).start(SelectShareDeviceFragment.class, bundle);
        }
    }

    /**
     * Offline devices get a toast and no request; the int from the create popup is passed on to
     * addPlayer.
     */
    private void createCloudPhone(Device device, int num) {
        if (!device.online) {
            ToastUtils.show(ResourceUtils.getString(R.string.offline));
            return;
        }
        PlayerOperations.addPlayer(device, num, this::onCreateCloudPhoneResult);
    }

    /**
     * On success, the page index update is posted to the pager so it runs after this callback.
     */
    private void onCreateCloudPhoneResult(Device device, int errorCode) {
        if (errorCode == 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.create_cloud_phone_success));
            binding.viewPager.post(this::refreshCurrentPage);
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.create_cloud_phone_fail));
        }
    }

    //刷新模拟器item
    private void refreshCurrentPage() {
        // postValue hands the row index to indexLiveData, and observers get it later on the main
        // thread.
        int index = DeviceUtils.indexOfStatus4Row(tabViewModel.devicesLiveData.getValue(), binding.viewPager.getCurrentItem());
        tabViewModel.indexLiveData.postValue(index);
    }

    /**
     * Acts only on modified settings whose resolution contains a comma, split as width, height,
     * dpi. Example: "1080,1920,320" gives 1080, 1920 and 320; a part that is not an integer throws
     * NumberFormatException.
     */
    private void applyPlayerSetting(DeviceSettingFragment.SettingResult settingResult) {
        MnqAttrInfo info = settingResult.info;
        if (info != null && info.isModify && info.resolution != null && info.resolution.contains(",")) {
            String[] resolution = info.resolution.split(",");
            HardwareInfo newHardwareInfo = new HardwareInfo();
            newHardwareInfo.cpu = info.cpu;
            newHardwareInfo.memory = info.memory;
            newHardwareInfo.isRoot = info.isRoot;
            newHardwareInfo.width = Integer.parseInt(resolution[0]);
            newHardwareInfo.height = Integer.parseInt(resolution[1]);
            newHardwareInfo.dpi = Integer.parseInt(resolution[2]);
            AppLog.debugWithTag(TAG, "handlePlayerSetting new: " + newHardwareInfo);
            PlayerOperations.modifyPlayerSetting(settingResult.device, newHardwareInfo, this::onPlayerSettingResult);
        }
    }

    /**
     * After a successful change, players with status 1 are offered a reboot now, and "later" does
     * nothing; other statuses get no prompt. Failure shows a toast.
     */
    private void onPlayerSettingResult(CloudDevice cloudDevice, int errorCode) {
        if (errorCode == 0) {
            if (cloudDevice.status == 1) {
                CommonDialogs.showConfirmDialog(mContext, "", ResourceUtils.getString(R.string.reboot_effect_immediately),
                        ResourceUtils.getString(R.string.reboot_later), ResourceUtils.getString(R.string.restart), true, new CommonDialogs.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                PlayerOperations.rebootPlayer(cloudDevice, (player, code) -> showRebootResult(player, code));
                            }

                            private static void showRebootResult(CloudDevice cloudDevice, int errorCode) {
                                if (errorCode == 0) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.rebooting));
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.reboot_fail));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.modify_fail));
        }
    }

    /**
     * Same sizing as updateHeader, but the top inset comes from the viewport metrics, and the
     * guide view is padded by the same amount.
     */
    public void onViewportMetricsChange(ContentView.ViewportMetrics metrics) {
        ViewGroup.LayoutParams layoutParams = binding.menuLayout.getLayoutParams();
        headerHeight = metrics.paddingTop;
        layoutParams.height = (int) (DensityUtils.dp2px(mContext, 44) + headerHeight);
        binding.headerTips.setVisibility(View.GONE);
        binding.menuLayout.setLayoutParams(layoutParams);
        binding.menuLayout.requestLayout();

        binding.guideView.setPadding(0, metrics.paddingTop, 0, 0);
    }
}
