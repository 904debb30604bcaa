/*
 * Shows the games on the user's online cloud devices as one flat list, with an optional header row
 * per device followed by that device's games. Resuming the tab and pull-to-refresh both ask the
 * device controller to refetch devices. Results come back through the home controller's LiveData:
 * a game change rebuilds the list from the online devices, and an error code shows an error state
 * if nothing is listed yet. Tapping a row launches the game in GameActivity, and a long press
 * offers deletion. Viewport metric changes resize the header and pad the guide view.
 */
package com.prinono.cloud.view.game.tab;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.ml.scan.HmsScan;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentTabGameBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.ScanUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.game.DialogDeleteGameMenu;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.game.GameHelpFragment;
import com.prinono.cloud.view.home.DeviceHandler;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;

import app.storage.KeyValueStore;

import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabGameFragment extends LDFragment {

    private static final String TAG = "Home---TabGameFragment:";
    private FragmentTabGameBinding binding;
    private TabGameAdapter adapter;
    private TabGameViewModel viewModel;
    /**
     * Source of the game-change and error-code LiveData observed in listenDataChanged.
     */
    private DeviceHandler homeViewModel = LinkCoreManager.getInstance().getHomeController();
    /**
     * Supplies the online device list that every list rebuild reads, and is asked to refetch on
     * resume, refresh and retry.
     */
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    /**
     * Starts at 25 but is overwritten in setupInsets before any use.
     */
    private int topInset = 25;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected FragmentTabGameBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The container is ignored, so the root is inflated without a parent.
        return FragmentTabGameBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(TabGameViewModel.class);
        // initView must run before setListeners and listenDataChanged, because both use the
        // binding and adapter that initView creates.
        initView();
        setListeners();
        listenDataChanged();
        setupInsets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume; the outcome arrives later through gameChangeLiveData or
        // errorCodeLiveData.
        mDeviceController.fetchPersonalDevices();
        //新人引导框
        if (!AppState.isPrivacyAccepted() && KeyValueStore.getBoolean("first_open_Game_tab",true)){
            boolean found = false;
            mDeviceController.getOnlineDevices().size();
            for (Device device : mDeviceController.getOnlineDevices()) {
                if (device.online) {
                    found = true;
                    break;
                }
            }
            if (found){
                KeyValueStore.putBoolean("first_open_Game_tab",false);
                CommonDialogs.showGameTabGuide(activity);
            }
        }
    }

    private void listenDataChanged() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are not doubled when it is recreated.
        homeViewModel.gameChangeLiveData.observe(getViewLifecycleOwner(), this::onDeviceGameChange);
        homeViewModel.errorCodeLiveData.observe(getViewLifecycleOwner(), this::onDeviceError);
    }

    /**
     * The Boolean value is ignored; any emission triggers a full rebuild.
     */
    private void onDeviceGameChange(Boolean changed) {
        AppLog.logWithTag(TAG, "listenDataChanged.onDeviceGameChange");
        refreshDeviceList();
    }

    private void onDeviceError(Integer errCode) {
        AppLog.logWithTag(TAG, "listenDataChanged.onDeviceError code: " + errCode);
        // The refresh spinner is stopped on every error, whatever the code.
        binding.refresh.finishRefresh();
        // An error state is shown only when the list is empty, so rows already shown stay on
        // error. Example: code 11 with an empty list gives state 501, code 10 gives 101, and any
        // other code leaves the state view unchanged.
        if (adapter.getData().isEmpty()) {
            if (errCode == 1002 || errCode == 11) {
                binding.stateView.show(501);
            } else if (errCode == 10){
                binding.stateView.show(101);
            }
        }
    }

    private void refreshDeviceList() {
        binding.refresh.finishRefresh();
        binding.stateView.hide();
        int deviceCount = mDeviceController.getOnlineDevices().size();
        List<AppInfo> appInfos = new ArrayList<>();
        // Builds the flat list in device order and skips offline devices. Example: one online
        // device with two games whose header check passes gives [header, game1, game2].
        for (int i = 0; i < deviceCount; i++) {
            if (mDeviceController.getOnlineDevices().get(i).online) {
                // Header entry carrying the device name and its game count
                AppInfo.AppInfoWithSize appInfo = new AppInfo.AppInfoWithSize();
                appInfo.deviceName = mDeviceController.getOnlineDevices().get(i).name;
                appInfo.size = mDeviceController.getOnlineDevices().get(i).getGameList().size();
                appInfo.deviceId = mDeviceController.getOnlineDevices().get(i).deviceId;
                // This marker code identifies header entries; the long-click handler returns early
                // for items that carry it.
                appInfo.deviceCode = 1711276032;

                // The header is added only when findPlayer yields an entry with a non-null icon;
                // otherwise the device's games are listed without a header.
                AppInfo gameIcon = (AppInfo) DeviceController.findPlayer(appInfo.deviceId, appInfo.deviceCode);
                if (gameIcon != null && gameIcon.icon != null) {
                    appInfos.add(appInfo);
                }
                appInfos.addAll(mDeviceController.getOnlineDevices().get(i).getGameList());
            }
        }

        // When nothing is collected, state 503 is shown but the adapter keeps its previous data.
        if (!appInfos.isEmpty()) {
            binding.stateView.hide();
            adapter.setNewData(appInfos);
        } else {
            binding.stateView.show(503);
        }
        // Rerun after each rebuild, because the help banner depends on whether any device is
        // online.
        updateHelpVisibility();
    }

    private void setListeners() {
        binding.headerHelp.setOnClickListener(this::onHelpClick);

        // Pull-to-refresh only requests a fetch; the spinner is stopped when a result reaches one
        // of the observers.
        binding.refresh.setOnRefreshListener((OnRefreshListener) refreshEvent -> onRefresh(refreshEvent));

        binding.notifyClose.setOnClickListener(this::onHelpDismiss);
        // For non-header AppInfo rows, opens the delete menu; confirming asks the controller to
        // delete by deviceId and deviceCode. Every path returns false.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if ((CloudDevice) view.getTag() instanceof AppInfo){
                    AppInfo game = (AppInfo) view.getTag();
                    if (game.deviceCode == 1711276032){
                        return false;
                    }
                    CommonDialogs.showDeleteGameMenu(activity, view,game.deviceCode, new DialogDeleteGameMenu.OnDeleteListener() {
                        @Override
                        public void onConfirmDelete() {
                            LinkCoreManager.getInstance().getDeviceController().queryDeleteGame(game.deviceId,game.deviceCode);
                        }
                    });
                }
                return false;
            }
        });
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        binding.stateView.setOnStateChangeListener(this::onStateChange);
        binding.titleHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GestureCourseDesDialog.show(activity, true, false);
            }
        });
    }

    private void onHelpClick(View v) {
        if (activity != null) {
            activity.start(GameHelpFragment.class, new Bundle());
        }
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        mDeviceController.fetchPersonalDevices();
    }

    private void onHelpDismiss(View v) {
        binding.titleHelp.setVisibility(View.GONE);
        // Persisting the flag keeps updateHelpVisibility hiding the banner on later visits.
        KeyValueStore.putBoolean("showGameFragementHelp", false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both launch and manual_open log their own event plus play_game_with_key, then start the game
     * if the row tag is an AppInfo.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.launch || view.getId() == R.id.manual_open) {
            if (view.getId() == R.id.launch) {
                Object itemTag = view.getTag(R.id.item);
                // The game id is the low 24 bits of deviceCode. For example 0x12345678 gives
                // 0x345678, which is "3430008"; a non-AppInfo tag gives "0".
                String applyCode = "" + (itemTag instanceof AppInfo ? ((AppInfo) itemTag).deviceCode & 0xffffff : 0);
                AnalysisPushManager.getInstance().onEvent("launch_game", new HashMap<String, String>() {{
                    put("gameid", applyCode);
                }});
            } else if (view.getId() == R.id.manual_open) {
                AnalysisPushManager.getInstance().onEvent("manual_open",null);
            }
            AnalysisPushManager.getInstance().onEvent("play_game_with_key",null);
            Object itemTag = view.getTag(R.id.item);
            if (itemTag instanceof AppInfo) {
                AppInfo game = (AppInfo) itemTag;
                AppLog.logWithTag(TAG, " on start game item playerIndex:" + game.deviceCode + " position:"
                        + position);
                // Opens the game screen for this device and code; the analytics events above are
                // sent even when the tag is not an AppInfo.
                GameActivity.start2(getActivity(), game.deviceId, game.deviceCode,
                        0, 1);
            }
        }
        // Checked separately from the launch branch; opens the group join link or copies the group
        // number.
        if (view.getId() == R.id.join_game_qq){
            AnalysisPushManager.getInstance().onEvent("join_game_qq",null);
            copyQqGroup(activity);
        }
    }

    /**
     * Acts only when the state view reports empty: 203 shows the guide, and 502 retries the fetch
     * if the network is connected or shows a toast if it is not.
     */
    private void onStateChange(boolean empty, int position) {
        if (empty) {
            binding.refresh.finishRefresh();
            if (position == 203) {
                binding.guideView.show();
            } else if (position == 502) {
                if (!NetworkUtils.isConnected()){
                    ToastUtils.show(getString(R.string.check_whether_the_network_available));
                } else {
                    mDeviceController.fetchPersonalDevices();
                }
            }
        }
    }

    private void updateHelpVisibility() {
        // The banner is visible only while the stored flag is still true (default true) and at
        // least one device is online.
        if (KeyValueStore.getBoolean("showGameFragementHelp", true)) {
            binding.titleHelp.setVisibility(View.VISIBLE);
            boolean found = false;
            for (Device device : mDeviceController.getOnlineDevices()) {
                if (device.online) {
                    found = true;
                    break;
                }
            }
            if (!found){
                binding.titleHelp.setVisibility(View.GONE);
            }
        } else {
            binding.titleHelp.setVisibility(View.GONE);
        }
    }

    private void initView() {
        binding = (FragmentTabGameBinding) getBinding();
        updateHelpVisibility();
        adapter = new TabGameAdapter(activity);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // Initial state 2000 stays until the first list rebuild or error arrives.
        binding.stateView.show(2000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupInsets() {
        ViewGroup.LayoutParams params = binding.header.getLayoutParams();
        // The first height uses the status bar height; applyInsets later replaces it with the
        // viewport's top padding.
        topInset = ScreenUtils.getStatusBarHeight(getActivity());
        params.height = (int) (DensityUtils.dp2px(getActivity(),44.0F) + topInset);

        // The listener reuses the header's own LayoutParams object, changing its height and
        // reassigning it on every metrics change.
        contentView.setOnViewportMetricsChangeListener(metrics -> applyInsets(params,metrics));
    }
    private void applyInsets(ViewGroup.LayoutParams params, ContentView.ViewportMetrics metrics) {
        topInset = metrics.paddingTop;
        params.height = (int) (DensityUtils.dp2px(getActivity(),44.0F) + topInset);
        binding.header.setLayoutParams(params);
        binding.header.requestLayout();
        // The guide view is padded by the same top inset as the header.
        binding.guideView.setPadding(0, metrics.paddingTop, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with data is handled; the scanned value is passed to ScanUtils.
        if (requestCode == 1 && data != null) {
            HmsScan result = data.getParcelableExtra("SCAN_RESULT");
            if (result != null) {
                ScanUtils.handleScanResult(getActivity(), result.originalValue);
            }
        }
    }


    /**
     * Opens a view intent built from the configured prefix and key; any exception from
     * startActivity returns false so the caller can fall back.
     */
    private boolean tryStartApp(Activity activity, String pkg) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(AppConfig.configInfo.qqGroupUrlPrefix + pkg));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /** Opens the group join link, or copies the group number if that fails. */
    private void copyQqGroup(Activity activity) {
        if (!tryStartApp(activity, AppConfig.configInfo.qqGroupKey)) {
            // 将文本内容放到系统剪贴板里。
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Fallback: places the configured group number on the clipboard and tells the user it
            // was copied.
            cm.setPrimaryClip(ClipData.newPlainText(null, AppConfig.configInfo.qqGroupNumber));
            ToastUtils.show(getString(R.string.qq_copied));
        }
    }
}
