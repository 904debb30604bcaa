package com.prinono.cloud.view.preview;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.WindowModeUtils;
import com.prinono.cloud.view.preview.menu.WinLeftMenuView;
import com.ruffian.library.widget.RTextView;
import app.util.DensityUtils;
import ui.notch.NotchHelper;
import app.render2.TileLayout;
import rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewPageView {

    LDActivity mActivity;
    private View mLayoutView;
    /**
     * 正在播放的设备的 Id & 虚拟机序号
     */
    private String mCurrentPlayerDeviceId;
    private int mCurrentPlayerIndex = -1;
    /**
     * 全局唯一的设备管理者实例
     */
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    /**
     * 当前正在播放的设备
     */
    private CloudDevice mCurrentPlayerInfo;
    /**
     * 左侧按键/竖直滑动栏
     */
    private View mSwitchSlipper;
    /**
     * 顶部竖直栏
     */
    private View mUpMenuPressView;
    /**
     * 虚拟菜单栏
     */
    private FrameLayout mVirtualBarRoot;
    private VideoBarLayout mVirtualBarView;
    private ImageView mVirtualMenuMore;
    private ImageView mVirtualMenuDebug;
    /**
     * 键盘
     */
    private WindowsKeyboard mCurrentWindowsKeyboard;
    private SimulatorInputController mCurrentInputMethodKeyboard;
    private SimulatorEditText mInputMethodView;
    /**
     * pc模式下的侧边栏
     */
    private WinLeftMenuView mWinLeftMenuView;
    /**
     * pc模式下水平栏
     */
    private WindowInputKeyLayout mWindowsKeyView;
    private View mMenuModeTipView;
    private TextView mMenuModeTipTextView;
    /**
     * 侧边栏选中提示
     */
    private View mMenuSelectTipView;
    /**
     * 侧边栏选中提示文本
     */
    private RTextView mMenuSelectTipTextView;
    private int mPlayerDirection;
    /**
     * 是否比例为16：9
     */
    private boolean mIsRatio16V9;
    /**
     * 填充间隔
     */
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    VideoContainer.VideoItem mVideoItem;
    private VideoContainer mVideoContainer;
    /**
     * 视频列表
     */
    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>();
    private boolean mIsPause;
    private boolean mIsLoadVideoComplete;
    private View mView;
    private NotchHelper mNotchTool = new NotchHelper();
    private Map<String, UserInfo> mUserVipInfos = new HashMap<>();
    /**
     * Playback controls need all three of device id, index and player info set. An index of -1
     * means no player is chosen.
     */
    private boolean isEnable() {
        return mCurrentPlayerDeviceId != null && mCurrentPlayerIndex != -1 && mCurrentPlayerInfo != null;
    }

    private boolean isVideoReady() {
        return this.mIsLoadVideoComplete;
    }
    private boolean isVideoOperateEnable() {
        return canOperate(this.mCurrentPlayerInfo);
    }
    /**
     * In a room, operating needs room permission or ownership. A shared device follows its owner's
     * flag, and anything else is allowed. playerInfo must not be null.
     */
    private boolean canOperate(CloudDevice playerInfo) {
        if (isRoomScene() && this.mDeviceController.getRoomManager() != null) {
            boolean z = this.mDeviceController.getRoomManager().getPermissionManager().hasOperatePermission(playerInfo) || playerInfo.isOwnedByMe();
            return z;
        } else if (playerInfo.isShared) {
            return playerInfo.ownerUser.isEnableOperate;
        } else {
            return true;
        }
    }

    /**
     * Listeners go on both the floating and the bottom bar. Only the one matching the screen ratio
     * is shown, and it is kept in the mVirtualBar fields.
     */
    private void autoAdjustView(int screenWidth, int screenHeight, boolean isWindows) {

        FrameLayout virtualBarFloat = mView.findViewById(R.id.virtual_bar_float);
        VideoBarLayout virtualBarView = virtualBarFloat.findViewById(R.id.virtualBarView);
        ImageView menuMore;
        ImageView menuDebug;
        if (!isWindows) {
            menuMore = virtualBarFloat.findViewById(R.id.menu_more);
            menuDebug = virtualBarFloat.findViewById(R.id.menu_debug);
            virtualBarFloat.findViewById(R.id.btn_task).setOnClickListener(mAndroidClickListener);
            virtualBarFloat.findViewById(R.id.btn_home).setOnClickListener(mAndroidClickListener);
            virtualBarFloat.findViewById(R.id.btn_back).setOnClickListener(mAndroidClickListener);
            virtualBarFloat.findViewById(R.id.btn_debug).setOnTouchListener(mOnDebugInfoTouchListener);
            virtualBarFloat.findViewById(R.id.btn_more).setOnClickListener(mAndroidClickListener);
        } else {
            menuMore = virtualBarFloat.findViewById(R.id.menu_windows_more);
            menuDebug = virtualBarFloat.findViewById(R.id.menu_windows_debug);
            virtualBarFloat.findViewById(R.id.btn_windows_more).setOnClickListener(mWindowsClickListener);
            virtualBarFloat.findViewById(R.id.btn_windows_back).setOnClickListener(mWindowsClickListener);
            virtualBarFloat.findViewById(R.id.btn_windows_keyboard).setOnClickListener(mWindowsClickListener);
            virtualBarFloat.findViewById(R.id.btn_windows_switch).setOnClickListener(mWindowsClickListener);
            virtualBarFloat.findViewById(R.id.btn_debug).setOnTouchListener(mOnDebugInfoTouchListener);
        }

        FrameLayout virtualBarBottom = mView.findViewById(R.id.virtual_bar_bottom);
        VideoBarLayout virtualBarBottomView = virtualBarBottom.findViewById(R.id.virtualBarView);
        ImageView menuMoreBottom;
        ImageView menuDebugBottom;
        if (!isWindows) {
            menuMoreBottom = virtualBarBottom.findViewById(R.id.menu_more);
            menuDebugBottom = virtualBarBottom.findViewById(R.id.menu_debug);
            virtualBarBottom.findViewById(R.id.btn_task).setOnClickListener(mAndroidClickListener);
            virtualBarBottom.findViewById(R.id.btn_home).setOnClickListener(mAndroidClickListener);
            virtualBarBottom.findViewById(R.id.btn_back).setOnClickListener(mAndroidClickListener);
            virtualBarBottom.findViewById(R.id.btn_debug).setOnTouchListener(mOnDebugInfoTouchListener);
            virtualBarBottom.findViewById(R.id.btn_more).setOnClickListener(mAndroidClickListener);
        } else {
            menuMoreBottom = virtualBarBottom.findViewById(R.id.menu_windows_more);
            menuDebugBottom = virtualBarBottom.findViewById(R.id.menu_windows_debug);
            virtualBarBottom.findViewById(R.id.btn_windows_more).setOnClickListener(mWindowsClickListener);
            virtualBarBottom.findViewById(R.id.btn_windows_back).setOnClickListener(mWindowsClickListener);
            virtualBarBottom.findViewById(R.id.btn_windows_keyboard).setOnClickListener(mWindowsClickListener);
            virtualBarBottom.findViewById(R.id.btn_windows_switch).setOnClickListener(mWindowsClickListener);
            virtualBarBottom.findViewById(R.id.btn_debug).setOnTouchListener(mOnDebugInfoTouchListener);
        }
        float max = screenWidth > screenHeight ? screenWidth : screenHeight;
        float min = screenWidth > screenHeight ? screenHeight : screenWidth;
        // Only a near-exact 16:9 screen passes, such as 1920x1080, whose difference is under
        // 0.000001. A 2400x1080 screen takes the bottom-bar branch and gets fill padding.
        boolean ratio169 = Math.abs(max / min - 1.777777) < 0.000001;
        if (ratio169) {
            mIsRatio16V9 = true;
            mVirtualBarRoot = virtualBarFloat;
            mVirtualBarView = virtualBarView;
            mVirtualMenuMore = menuMore;
            mVirtualMenuDebug = menuDebug;
            virtualBarFloat.setVisibility(View.VISIBLE);
            virtualBarView.setVisibility(View.VISIBLE);
            virtualBarBottom.setVisibility(View.GONE);
            virtualBarBottomView.setVisibility(View.GONE);
            View layoutView = mView.findViewById(R.id.layoutView);
            if (layoutView != null) {
                layoutView.setVisibility(View.GONE);
            }
        } else {
            mIsRatio16V9 = false;
            mVirtualBarRoot = virtualBarBottom;
            mVirtualBarView = virtualBarBottomView;
            mVirtualMenuMore = menuMoreBottom;
            mVirtualMenuDebug = menuDebugBottom;
            virtualBarBottom.setVisibility(View.VISIBLE);
            virtualBarBottomView.setVisibility(View.VISIBLE);
            virtualBarFloat.setVisibility(View.GONE);
            virtualBarView.setVisibility(View.GONE);
            // 调整视频间隙
            adjustViewBlack(isLandscape(), screenWidth, screenHeight);
        }
    }

    private void adjustViewBlack(boolean landScape, int screenWidth, int screenHeight) {
        int mMaxSide;
        int mMinSide;
        if (landScape) {
            mMaxSide = (int) (screenHeight * 1.777777F);
            mMaxSide += 0.045f * mMaxSide;
            mMinSide = screenWidth;
        } else {
            mMaxSide = (int) (screenWidth * 1.777777F);
            mMaxSide += 0.045f * mMaxSide;
            mMinSide = screenHeight;
        }
        int padding = mNotchTool.getNotchHeight(mActivity);
        int empty = mActivity.getResources().getDimensionPixelSize(R.dimen.virtual_bar_width);
        // The video is sized from the other side at the 16:9 ratio plus a further 0.045 of that.
        // Whatever is left is shared between the two fill views and the virtual bar. Example:
        // width 2400, height 1080, bar 60, notch 80: max side 1919 becomes 2005, and fillSpace =
        // 2400 - 2005 - 60 - 80 = 255.
        int fillSpace = mMinSide - mMaxSide - empty - padding;
        int fillPaddingLeft;
        int fillPaddingRight;
        if (fillSpace > 0) {
            // When the leftover plus notch is narrower than the bar, all of it goes to the left
            // fill at bar width. The right fill collapses to zero.
            if (fillSpace + padding < empty) {
                fillPaddingLeft = empty;
                fillPaddingRight = 0;
            } else {
                // Left and right fill plus the bar add up to the leftover, less integer rounding.
                // The notch sits inside the left fill, so the video is centred. With the numbers
                // above: left = (255 + 60 + 80) / 2 = 197, right = 197 - 60 = 137.
                fillPaddingLeft = (fillSpace + empty + padding) / 2;
                fillPaddingRight = fillPaddingLeft - empty;
            }
        } else {
            fillPaddingLeft = padding;
            fillPaddingRight = 0;
        }
        setFillPadding(fillPaddingLeft, fillPaddingRight);
        mPaddingLeft = fillPaddingLeft;
        // The stored right padding counts the bar width too. With the example numbers it is 137 +
        // 60 = 197, matching the left.
        mPaddingRight = fillPaddingRight + empty;
        if (landScape && !isPc()) {
            showVideoSwitchBar(padding, fillPaddingLeft);
        }
        if (isPc()) {
            mMenuModeTipView = mView.findViewById(R.id.menuModeTipView);
            mMenuModeTipTextView = mView.findViewById(R.id.menuModeTipTextView);
            mMenuSelectTipView = mView.findViewById(R.id.menuSelectTipView);
            mMenuSelectTipTextView = mView.findViewById(R.id.menuSelectTipTextView);

            // A left menu is only created off 16:9 screens. On 16:9 it stays unset, so the block
            // below only runs if an instance already exists.
            if (!mIsRatio16V9)
                mWinLeftMenuView = new WinLeftMenuView();
            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.setDevice(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
                mWinLeftMenuView.setListener(new WinLeftMenuView.WinLeftMenuListener() {
                    @Override
                    public List<CloudDevice> getDevices() {
                        List<CloudDevice> mDevices = new ArrayList<>();
                        for (VideoContainer.VideoItem videoItem : mVideoList) {
                            mDevices.add((CloudDevice) videoItem.object);
                        }
                        return mDevices;
                    }

                    @Override
                    public void showHorizontalMenu(boolean show) {
                        // Both the key view and the input method keyboard must exist before the
                        // panel is shown or hidden.
                        if (mWindowsKeyView == null || mCurrentInputMethodKeyboard == null) {
                            return;
                        }
                        if (show) {
                            mWindowsKeyView.showPanel(
                                    mActivity,
                                    PreviewPageView.this.mCurrentPlayerDeviceId,
                                    mInputMethodView,
                                    0,
                                    2
                            );
                        } else {
                            mWindowsKeyView.hide();
                        }
                    }

                    @Override
                    public void selectDevice(CloudDevice device) {

                        // A probe item is built from the device. An index of -1 means the device
                        // is not in the container, and nothing changes.
                        int index = mVideoContainer.getItems().indexOf(new VideoContainer.VideoItem(device.deviceId, device.deviceCode, device));
                        if (index != -1) {
                            mVideoContainer.setCurrentItem(index, true);
                            mWinLeftMenuView.setDevice(device.deviceId, device.deviceCode);
                            mWinLeftMenuView.refreshDeviceList();
                        }
                    }

                    @Override
                    public void onUpMenuTouched(boolean active) {
                        showRightMode(active);
                    }

                    @Override
                    public void setTouchActive(boolean active) {
                        showModeTip(active, R.string.menu_scroll_mode);
                    }

                    @Override
                    public void onMidMenuTouched(boolean active) {
                        showModeTip(active, R.string.menu_no_delay_mode);
                    }

                    @Override
                    public void onDownMenuTouched(boolean active) {
                        showModeTip(active, R.string.menu_cursor_operate_mode);
                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setCursorModePending(active);
                        }
                    }

                    @Override
                    public void onMidMenuPressed(boolean press) {
                        // The tip stays visible after release and only returns to the cursor mode
                        // text. The keyboard controller tracks the held state.
                        if (press) {
                            showModeTip(true, R.string.menu_cursor_operate_left);
                        } else {
                            showModeTip(true, R.string.menu_cursor_operate_mode);
                        }
                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setLeftButtonHeld(press);
                        }
                    }

                    @Override
                    public void onUpMenuPressed(boolean press) {
                        if (press) {
                            showModeTip(true, R.string.menu_cursor_operate_right);
                        } else {
                            showModeTip(true, R.string.menu_cursor_operate_mode);
                        }
                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setRightButtonHeld(press);
                        }
                    }

                    @Override
                    public void notifyScrollEnd() {
                        backFromWindows();
                    }
                });
                mWinLeftMenuView.bindView(mActivity, mView, padding, fillPaddingLeft,
                        mMenuSelectTipView, mMenuSelectTipTextView, false);
                mWinLeftMenuView.refreshDeviceList();
            }
        }
    }

    private void showModeTip(boolean active, int textId) {
        if (mMenuModeTipView != null && mMenuModeTipTextView != null) {
            mMenuModeTipTextView.setText(textId);
            mMenuModeTipView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showRightMode(boolean active) {
        if (!isPc()) {
            return;
        }
        // The right mode only applies once the tip view and a Windows keyboard exist. The left
        // menu is still cleaned up either way.
        if (mMenuModeTipView != null && mCurrentWindowsKeyboard != null) {
            mCurrentWindowsKeyboard.setTouchEventEnabled(active);
            showModeTip(active, R.string.menu_right_mode);
        }
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.cleanUp();
        }
    }

    private boolean showVideoSwitchBar(int padding, int fillPaddingLeft) {
        // With a notch, the touch strip is only set up if the left fill is at least 6 dp wider
        // than the notch. Otherwise this returns false and no listener is attached.
        if (padding != 0 && fillPaddingLeft < (int) DensityUtils.dp2px(mActivity, 6f) + padding) {
            return false;
        }
        mLayoutView = mView.findViewById(R.id.fill_left);
        mSwitchSlipper = mView.findViewById(R.id.video_switch_slipper);
        mUpMenuPressView = mView.findViewById(R.id.upMenuPressView);
        // Without a notch, errorTouchView is not needed and is hidden.
        if (padding == 0) {
            mView.findViewById(R.id.errorTouchView).setVisibility(View.GONE);
        }
        mLayoutView.setOnTouchListener(new View.OnTouchListener() {
            private static final int MODE_IDLE = 0;
            private static final int MODE_SLIDE = 1;
            private static final int MODE_HORIZONTAL = 2;
            float touchY;
            float touchX;
            int mode;
            float mDownMotionY;
            int mPullMotionY;
            boolean pullTriggerred = false;
            private int count = 0;
            private long firstClick = 0;
            private long secondClick = 0;
            private final int totalTime = 500;

            public boolean isDoubleClickOnTop(float x, float y, int height) {
                // 顶部区域内两次点击间隔小于 totalTime 视为双击
                if (y < height / 4) {
                    if (1 == ++count) {
                        firstClick = System.currentTimeMillis();
                    } else if (2 == count) {
                        secondClick = System.currentTimeMillis();
                        if (secondClick - firstClick < totalTime) {
                            count = 0;
                            firstClick = 0;
                            secondClick = 0;
                            return true;
                        } else {
                            firstClick = secondClick;
                            count = 1;
                            secondClick = 0;
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    mDownMotionY = touchY = event.getY();
                    mode = MODE_IDLE;
                    mPullMotionY = v.getHeight() / 3;
                    int menuMode = v.getHeight() / 4;
                    // A press in the top quarter shows the top press view with haptic feedback. It
                    // is hidden again on ACTION_UP.
                    if (touchY < menuMode && touchX < v.getWidth()) {
                        mUpMenuPressView.setVisibility(View.VISIBLE);
                        mUpMenuPressView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                    // A double tap on top leaves through backFromWindows. The event is not passed
                    // on to the video container.
                    if (isDoubleClickOnTop(touchX, touchY, v.getHeight())) {
                        backFromWindows();
                        return true;
                    }
                    mVideoContainer.handleTouchEvent(event);
                    pullTriggerred = false;
                    return true;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float dx = event.getX() - touchX;
                    float dy = event.getY() - touchY;
                    if (mode == MODE_IDLE) {
                        // The direction locks after 20 px. dx is signed, so a leftward drag counts
                        // as vertical once it passes 20 px up or down. Only a rightward drag opens
                        // the device list.
                        if (Math.abs(dy) > dx && Math.abs(dy) > 20) {
                            mode = MODE_SLIDE;
                            mSwitchSlipper.setY(event.getY() - mSwitchSlipper.getHeight() / 2);
                            mSwitchSlipper.setVisibility(View.VISIBLE);
                            mVideoContainer.handleTouchEvent(event);
                        } else if (dx > 20 && dx > dy) {
                            mode = MODE_HORIZONTAL;
                            showDeviceListDialog(0, 0);
                        }
                    } else if (mode == MODE_SLIDE) {
                        mSwitchSlipper.setY(event.getY() - mSwitchSlipper.getHeight() / 2);
                        mVideoContainer.handleTouchEvent(event);
                        // The pull is measured from the down point, not the last move. It fires at
                        // most once per gesture, after a third of the view height.
                        dy = event.getY() - mDownMotionY;
                        if (!pullTriggerred && Math.abs(dy) > mPullMotionY) {
                            boolean pull = dy > 0;
                            if (pull) {
                                onPullDown();
                            } else {
                                onPullUp();
                            }
                            pullTriggerred = true;
                        }
                    }
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    mUpMenuPressView.setVisibility(View.INVISIBLE);
                    if (mode == MODE_SLIDE) {
                        mSwitchSlipper.setVisibility(View.INVISIBLE);
                    }
                    mode = MODE_IDLE;
                    mVideoContainer.handleTouchEvent(event);
                    return true;
                }
                return true;
            }
        });
        return true;
    }

    /**
     * The same two fill views are sized by width in landscape and by height in portrait.
     */
    private void setFillPadding(int fillPaddingLeft, int fillPaddingRight) {
        if (isLandscape()) {
            View paddingLeftView = mView.findViewById(R.id.fill_left);
            View paddingRightView = mView.findViewById(R.id.fill_right);
            paddingLeftView.getLayoutParams().width = fillPaddingLeft;
            paddingRightView.getLayoutParams().width = fillPaddingRight;
            mView.requestLayout();
        } else {
            View paddingTopView = mView.findViewById(R.id.fill_left);
            View paddingBottomView = mView.findViewById(R.id.fill_right);
            paddingTopView.getLayoutParams().height = fillPaddingLeft;
            paddingBottomView.getLayoutParams().height = fillPaddingRight;
            mView.requestLayout();
        }
    }

    private void getUserVipInfo(CloudDevice device) {
        // Nothing is fetched for a missing device, a device with no owner, or the user's own
        // device.
        if (device == null || device.ownerUser == null || device.isOwnedByMe()) {
            return;
        }
        List<String> uids = new ArrayList<>();
        uids.add(device.ownerUser.uid);
        CloudApiClient.getInstance().getUserInfos(uids)
                .a(SchedulerProvider.ioToMain())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<UserInfo>>>() {
                    @Override
                    public void onNext(ApiResponse<List<UserInfo>> response) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "getAllUserVipInfo ==> " + response);
                        // Only the first returned entry is cached, under the owner's uid. Failures
                        // and errors are just logged.
                        if (response.isSuccess() && !response.data.isEmpty()) {
                            mUserVipInfos.put(device.ownerUser.uid, response.data.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "getAllUserVipInfo ==> error:" + e);
                    }
                });
    }

    private void startPlayVideo() {
        // A paused page does not start playback unless the window is in a special mode.
        if (mIsPause && !WindowModeUtils.isInSpecialMode(mActivity)) {
            return;
        }
        hidePreviewVipTips();
        // This runs before isLayoutPrepared replaces mCurrentPlayerInfo. It therefore queries the
        // owner of the player that was current on entry.
        getUserVipInfo(mCurrentPlayerInfo);

        AppLog.logWithTag("Preview---PreviewPageView:", "startPlayVideo");
        if(isLayoutPrepared(mVideoItem.channel, mVideoItem.index)) {
            startPlayVideo(mCurrentPlayerInfo);
        }
    }

    private boolean isLayoutPrepared(String device, int index) {

        // The current id and index are stored before the lookup. They keep the new values even
        // when the lookup fails and the activity is finished.
        mCurrentPlayerDeviceId = device;
        mCurrentPlayerIndex = index;
        CloudDevice newPlayer = DeviceController.findPlayer(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        // When the player is gone, the page closes.
        if (newPlayer == null) {
            AppLog.logWithTag("Preview---PreviewPageView:", "isLayoutPrepared: newPlayer == null");
            mActivity.finish();
            return false;
        }
        boolean isNeedReloadLayout = false;
        // A layout reload is needed only in landscape, when the valid-code state flips between the
        // old and new player.
        if (isLandscape() && mCurrentPlayerInfo != null) {
            if (!mCurrentPlayerInfo.isValidCode() && newPlayer.isValidCode()) {
                isNeedReloadLayout = true;
            }
            if (mCurrentPlayerInfo.isValidCode() && !newPlayer.isValidCode()) {
                isNeedReloadLayout = true;
            }
        }
        mCurrentPlayerInfo = newPlayer;

        int orientation;
        mPlayerDirection = TileLayout.getRotationSector(
                newPlayer.hardwareInfo.width,
                newPlayer.hardwareInfo.height,
                newPlayer.hardwareInfo.rotation
        );
        // Zero is treated as an unknown rotation. Playback is not started until the hardware info
        // gives a known sector.
        if (mPlayerDirection == 0) {
            AppLog.logWithTag("Preview---PreviewPageView:", "isLayoutPrepared: mPlayerDirection == Layout.PLAYER_UNKNOWN");
            return false;
        }
        orientation = getNeedResetViewDirection(mPlayerDirection);
        AppLog.logWithTag("Preview---PreviewPageView:", "isLayoutPrepared: orientation: %s requestedOrientation: %s isNeedReloadLayout: %s, newPlayer: %s",
                isLandscape() ? "横屏" : "竖屏",
                orientation,
                isNeedReloadLayout,
                newPlayer
        );

        // A value other than -1 means the activity must rotate first. False keeps playback from
        // starting in the wrong orientation.
        if (orientation != -1) {
            handleScreenOrientation(newPlayer, orientation);
            return false;
        } else if (isNeedReloadLayout) {
            reloadViewLayout();
        }
        return true;
    }

    private void handleScreenOrientation(CloudDevice newPlayer, int orientation) {

        // Popups and the menu bar are closed before the rotation request, because the layout will
        // change under them.
        hidePopupTool();
        disableVKMenuBar();

        AppLog.logWithTag("Preview---PreviewPageView:", "handleScreenOrientation(请求旋转屏幕) requestedOrientation: %s",
                orientation
        );
        mActivity.setRequestedOrientation(orientation);
    }
}
