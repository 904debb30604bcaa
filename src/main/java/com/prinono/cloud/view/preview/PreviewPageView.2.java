package com.prinono.cloud.view.preview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import app.util.ResourceUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.keyboard.ImeMessageSender;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.control.keyboard.SoftKeyboardListener;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.DeviceEventListener;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;
import com.prinono.cloud.view.preview.menu.WinLeftMenuView;
import com.prinono.cloud.view.upload.UploadFileFragment;
import ui.notch.NotchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览页面
 */
public class PreviewPageView {
    LDActivity mActivity;
    private View mView;
    private FrameLayout mViewRoot;
    private NotchHelper mNotchTool = new NotchHelper();
    private Handler mUIHandler;
    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>();
    // 单个模拟器id
    private String mCurrentPlayerDeviceId;
    // 上一个单个模拟器id
    private String mLastCurrentPlayerDeviceId;
    // 当前模拟器
    private CloudDevice mCurrentPlayerInfo;
    //横
    private ToolLayoutLand mDeviceToolLayout;
    //竖
    private ToolLayoutPort mDeviceToolPortLayout;
    //windows键盘菜单栏
    private ToolLayoutWin mWindowsToolLayout;
    //windows键盘栏
    private WindowInputKeyLayout mWindowsKeyView;
    //windows左侧菜单
    private WinLeftMenuView mWinLeftMenuView;
    /**
     * -1 means no player index has been read yet. onCreate replaces it with the intent value.
     */
    private int mCurrentPlayerIndex = -1;
    private int mScene = 1;

    private boolean mIsCheckVideoLoading;
    VideoContainer.VideoItem mVideoItem;

    // 当前输入法键盘
    private SimulatorInputController mCurrentInputMethodKeyboard;
    private SimulatorEditText mInputMethodView;

    private boolean mIsFirstTime = false;
    private boolean mIsPause;
    private DeviceEventListener mOnDeviceChangeListener;
    /**
     * Handles the landscape and portrait tool menus. Each item id maps to one action, and ids not
     * listed do nothing.
     */
    private ToolLayoutLand.DeviceToolListener mPopupToolClickListener = new ToolLayoutLand.DeviceToolListener() {

        @Override
        public void onToolClick(View v, ToolLayoutWin.ToolItem item) {
            // Runs before the switch, so the menu bar is shown on every click, including the early
            // returns below.
            showVKMenuBar();

            //横屏展示的菜单
            switch (item.id) {
                case 3:
                    //分享云机
                    gotoShare();
                    break;
                case 6:
                    PlayerOperations.setPlayerVolumeDown(mCurrentPlayerInfo, (device, code) -> onKeyCommandDone(device, code));
                    break;
                case 8:
                    PlayerOperations.setPlayerVolumeUp(mCurrentPlayerInfo, (device, code) -> onRebootCommandDone(device, code));
                    break;
                case 1:
                    openToWindows(mCurrentPlayerInfo);
                    break;
                case 5:

                    // Video readiness is checked before control permission, so a user without
                    // permission sees the wait message until the video is ready.
                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }

                    if (mWindowsToolLayout != null) {
                        mWindowsToolLayout.hide();
                    }
                    UploadFileFragment.launch(mActivity);

                    break;
                case 4:
                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }

                    showSyncList();
                    break;
                case 2:
                    // Both tool layouts are hidden before the activity finishes.
                    if (mDeviceToolLayout != null) {
                        mDeviceToolLayout.hide();
                    }
                    if (mDeviceToolPortLayout != null) {
                        mDeviceToolPortLayout.hide();
                    }

                    mActivity.finish();

                    break;
                case 11:

                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }

                    showRecord();
                    break;
                case 10:

                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }

                    // Shaking also needs per-player operate rights, in addition to the two checks
                    // above.
                    if (!canOperate(mCurrentPlayerInfo)) {
                        showToast(ResourceUtils.getString(R.string.no_operate_permisson));
                        return;
                    }

                    PlayerOperations.shakePlayer(mCurrentPlayerInfo, (device, code) -> onShutdownCommandDone(device, code));
                    // The vibration runs right after the shake is sent and does not wait for its
                    // result.
                    onVibrator();
                    break;
                case 7:
                    rebootPlayer();
                    break;
                default:

                    break;
            }
        }

        private static void onRebootCommandDone(CloudDevice device, int code) {
        }

        private static void onKeyCommandDone(CloudDevice device, int code) {

        }

        private static void onShutdownCommandDone(CloudDevice info, int ret) {
        }

        @Override
        public void onPlayerFocus(CloudDevice device) {
            // The lookup depends on VideoItem equality. A device that is not in the container
            // gives -1 and nothing changes.
            int index = mVideoContainer.getItems().indexOf(new VideoContainer.VideoItem(device.deviceId, device.deviceCode, device));
            if (index != -1) {
                mVideoContainer.setCurrentItem(index, true);
            }

        }

        @Override
        public CloudDevice getCurrentDevice() {
            return mCurrentPlayerInfo;
        }

        @Override
        public int getDeviceType() {
            return mScene;
        }

        @Override
        public List<CloudDevice> getDevices() {
            List<CloudDevice> ret = new ArrayList<>();
            for (VideoContainer.VideoItem item : mVideoList) {
                // Every item's object is assumed to be a CloudDevice. Any other type fails the
                // cast.
                ret.add((CloudDevice) item.object);
            }
            return ret;
        }

        @Override
        public void onSyncStart(List<CloudDevice> devices) {
            // A single device whose width or height differs from the current player is enough to
            // require the resolution confirmation first. An empty list starts the sync directly.
            // This needs a non-null current player.
            boolean needShowResolutionDialog = false;
            for (CloudDevice other : devices) {
                if (other.hardwareInfo.width != mCurrentPlayerInfo.hardwareInfo.width
                        || other.hardwareInfo.height != mCurrentPlayerInfo.hardwareInfo.height) {
                    needShowResolutionDialog = true;
                    break;
                }
            }
            if (needShowResolutionDialog) {
                CommonDialogs.showResolutionDialog(mActivity, () -> startSyncAfterConfirm(devices));
            } else {
                startSyncAfterConfirm(devices);
            }
        }

        private void startSyncAfterConfirm(List<CloudDevice> devices) {
            startSync_private(devices);
        }

        @Override
        public void onClose() {
            hideVKMenuBarByDelay();
        }
    };

    private SoftKeyboardListener mSoftKeyBoardListener;
    private VideoContainer mVideoContainer;
    /**
     * Handles the Windows tool menu. Most items send keyboard shortcuts to the current player
     * using its device id and index.
     */
    private ToolLayoutWin.DeviceToolListener mPopupToolWindowsClickListener = new ToolLayoutWin.DeviceToolListener() {
        @Override
        public boolean isCloudPhoneMode() {
            // Treated as cloud phone mode whenever a previous single-player id has been stored.
            return mLastCurrentPlayerDeviceId != null;

        }

        @Override
        public CloudDevice getCurrentDevice() {
            return mCurrentPlayerInfo;
        }

        @Override
        public void onToolClicked(View v, ToolLayoutWin.ToolItem item) {
            switch (item.id) {
                case 1://分享
                    //分享云机
                    gotoShare();
                    break;

                case 2:
                    backFromWindows();
                    break;
                case 8:
                    // 复制
                    List<LdMessage.KeyEvent> keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_C);
                    // Each shortcut makes two sends: first the key combination, then the same list
                    // cleared and sent empty. Keep the two calls together and in this order for
                    // every shortcut.
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    break;
                case 9:
                    // 粘贴
                    keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_V);
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    break;
                case 7:
                    // 剪切
                    keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_X);
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    break;
                case 10://全选
                    keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_A);
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    break;
                case 13:

                    if (mWindowsToolLayout != null) {
                        mWindowsToolLayout.hide();
                    }
                    GestureCourseDesDialog.show(mActivity, false, true);

                    break;
                case 4://取消
                    keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_ESC);
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);

                    break;
                case 3:
                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }

                    if (mWindowsToolLayout != null) {
                        mWindowsToolLayout.hide();
                    }
                    UploadFileFragment.launch(mActivity);

                    break;
                case 5:
                    if (mWindowsToolLayout != null) {
                        mWindowsToolLayout.hide();
                    }
                    rebootPC();
                    break;
                case 6://任务管理器
                    keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_SHIFT);
                    keys.add(LdMessage.KeyEvent.LD_ESC);
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);

                    break;
                case 14:
                    launchGameKey();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose() {
            showVKMenuBar();
        }
    };

    private View.OnTouchListener mOnDebugInfoTouchListener = new View.OnTouchListener() {

        private long touchDownTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownTime = System.currentTimeMillis();
                // Alpha 0x6A (106 of 255) white gives a translucent highlight while the finger is
                // down. It is cleared to fully transparent on release or cancel.
                v.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
            }

            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // Counts as a tap only if the press lasted under 500 ms. For example, a 300 ms
                // press shows the debug info and a 600 ms hold does not. A cancelled gesture is
                // judged the same way as a release.
                if (System.currentTimeMillis() - touchDownTime < 500) {
                    showDebugInfo(v);
                }
                v.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
            // Returns true for every action, so this view consumes all touches and the ones it
            // does not handle are not passed on.
            return true;
        }
    };
    private int mClickNum = 0;
    private View.OnClickListener mWindowsSoftKeyBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View unLockRoot;
    private boolean mIsLoadVideoComplete;


    public View getView() {
        return mView;
    }

    public void onCreate(LDActivity act, FrameLayout frameLayout, Intent intent) {
        // The no-argument Handler binds to the calling thread's Looper, so onCreate must run on a
        // thread that has one, such as the UI thread.
        mUIHandler = new Handler();
        mActivity = act;
        mViewRoot = frameLayout;
        mIsFirstTime = true;
        // Defaults when the extras are missing: scene 1 and player index -1, the same as the field
        // initial values.
        mScene = intent.getIntExtra("from", 1);
        mCurrentPlayerDeviceId = intent.getStringExtra("deviceId");
        mCurrentPlayerIndex = intent.getIntExtra("playerIndex", -1);
        mCurrentPlayerInfo = DeviceController.findPlayer(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        AppLog.logWithTag("Preview---PreviewPageView:", "onCreate(进入) deviceId: %s playerIndex: %s", mCurrentPlayerDeviceId, mCurrentPlayerIndex);

        mNotchTool.enableFullScreenInsets(act);
        SimulatorEditText edit = mActivity.findViewById(R.id.edit);
        // Builds a new input controller only when the edit view differs from the one already held,
        // so calling onCreate again with the same view keeps the existing controller and its
        // state.
        if (mInputMethodView == null || mInputMethodView != edit) {
            mInputMethodView = edit;
            mCurrentInputMethodKeyboard = new SimulatorInputController(mActivity, edit);

        }
        if (mSoftKeyBoardListener == null) {
            mSoftKeyBoardListener = new SoftKeyboardListener(mActivity);
        }
        // The listener is registered before the video data is built and playback starts, so device
        // events raised during loading reach it.
        listenDataChanged();


        updateVideoData();
        reloadViewLayout();

        startPlayVideo();
        initLoading();

    }

    private void listenDataChanged() {
        // 先移除旧的监听再注册新的
        LinkCoreManager.getInstance().getDeviceController().removeDeviceListener(mOnDeviceChangeListener);
        mOnDeviceChangeListener = new DeviceEventListener() {
            @Override
            public void onDeviceAdded(CloudDevice player) {
                AppLog.logWithTag("Preview---PreviewPageView:", "onPlayerChange player = " + player);
                // The loading check is reset only when the current player is not owned by this
                // user and is offline. The player list is updated in every case.
                if (player.equals(mCurrentPlayerInfo) && !player.isOwnedByMe() && player.isOffline()) {
                    mIsCheckVideoLoading = false;
                }
                updatePlayer(player, player.deviceId);
            }

            @Override
            public void onDeviceUpdated(CloudDevice player, boolean isOpenInput, int imeHeight, int mode) {
                // Input method updates are ignored until the video has finished loading.
                if (!mIsLoadVideoComplete) {
                    return;
                }

                if (mCurrentPlayerInfo.equals(player)) {
                    // With a valid code the keyboard state is applied at once. Otherwise it is
                    // handed to the controller with the device id and code, to be applied later.
                    if (player.isValidCode()) {
                        if (isOpenInput) {
                            if (mCurrentInputMethodKeyboard != null) {
                                mCurrentInputMethodKeyboard.showOrHideIme(true);
                                AppLog.logWithTag("Preview---PreviewPageView:", "onPlayerImeNotify isOpenInput = %s ", true);
                            }
                        } else {
                            if (mCurrentInputMethodKeyboard != null) {
                                // Closing the remote input method also hides the Windows key bar,
                                // but only when an input controller exists.
                                mCurrentInputMethodKeyboard.showOrHideIme(false);

                                if (mWindowsKeyView != null) {
                                    mWindowsKeyView.hide();
                                }
                                AppLog.logWithTag("Preview---PreviewPageView:", "onPlayerImeNotify isOpenInput = %s ", false);
                            }
                        }
                    } else {
                        if (mCurrentInputMethodKeyboard != null) {
                            mCurrentInputMethodKeyboard.scheduleImeState(player.deviceId, player.deviceCode, isOpenInput, imeHeight, mode);
                        }
                    }

                }
            }

            @Override
            public void onVersionNewer(Device device) {
                AppLog.logWithTag("Preview---PreviewPageView:", "onDeviceChange device = " + device);
                mIsCheckVideoLoading = false;
                // The scene decides the match. A room matches if the device's player list contains
                // the current player, a PC matches by device id, and any other scene also rebuilds
                // the video data before playback restarts.
                if (isRoomScene()) {
                    if (device.getPlayerList().contains(mCurrentPlayerInfo)) {
                        startPlayVideo();
                    }
                } else if (isPc()) {
                    if (device.deviceId.equals(mCurrentPlayerDeviceId)) {
                        startPlayVideo();
                    }

                } else {
                    if (device.getPlayerList().contains(mCurrentPlayerInfo)) {
                        updateVideoData();
                        setupVideoData();
                        startPlayVideo();
                    }

                }

            }

            @Override
            public void onVersionOlder(Device device) {
                // Only the device being viewed shows or hides the unlock layer.
                if (!device.deviceId.equals(mCurrentPlayerDeviceId)) {
                    return;
                }

                if (unLockRoot != null) {
                    unLockRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVersionChecked(Device device) {
                if (!device.deviceId.equals(mCurrentPlayerDeviceId)) {
                    return;
                }

                if (unLockRoot != null) {
                    unLockRoot.setVisibility(View.GONE);
                }

                InPutPcPassWordDialog.hideDialog();
            }

            @Override
            public void onVersionHigh(Device device) {
                // Other PCs only refresh the left menu list. The PC being viewed is skipped here.
                if (isPc() && !device.deviceId.equals(mCurrentPlayerDeviceId)) {
                    if (mWinLeftMenuView != null) {
                        updateVideoData();
                        mWinLeftMenuView.refreshDeviceList();
                    }
                }
            }

            @Override
            public void onVersionLow(Device device) {
                if (isPc() && !device.deviceId.equals(mCurrentPlayerDeviceId)) {
                    if (mWinLeftMenuView != null) {
                        updateVideoData();
                        mWinLeftMenuView.refreshDeviceList();
                    }
                }
            }

            @Override
            public void onVersionEqual(Device device) {
                AppLog.logWithTag("Preview---PreviewPageView:", "onDeviceOffline device = " + device);

                // Guards run in order: paused, no current player, no bound view. Only after all
                // three pass is the status view shown, and only for the current device id.
                if (mIsPause) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "onDeviceOffline mIsPause = " + mIsPause);

                    return;
                }
                if (mCurrentPlayerInfo == null) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "onDeviceOffline mCurrentPlayerInfo = " + mCurrentPlayerInfo);

                    return;
                }
                if (mVideoItem.binding == null) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "onDeviceOffline mVideoItem.binding = null");

                    return;
                }
                if (mCurrentPlayerDeviceId.equals(device.deviceId)) {
                    mIsCheckVideoLoading = false;
                    showPlayerStatusView(mCurrentPlayerInfo, mVideoItem.binding.statusView);
                }

            }

            @Override
            public void onAppRemoved(AppInfo app) {
            }

            @Override
            public void onCountChanged(int deviceCount) {
            }

            @Override
            public void onStateChanged() {
            }

            @Override
            public void onAppChanged(AppInfo app) {
            }

            @Override
            public void onAppStatus(AppInfo app, int status) {
            }

            @Override
            public void onCodeMessage(int code, String content, boolean isValidCode) {

            }

            @Override
            public void onProtoVersion(Device device, boolean gameKey) {

            }

            @Override
            public void onKeyFailed(AppInfo app, LdMessage.GameKeyFailedNotify.Type type, boolean op, int reason) {

            }
        };
        LinkCoreManager.getInstance().getDeviceController().addDeviceListener(mOnDeviceChangeListener);
    }
}
