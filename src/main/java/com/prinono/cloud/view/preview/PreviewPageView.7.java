package com.prinono.cloud.view.preview;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ld.playstream.R;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.keyboard.ImeEventHandler;
import com.prinono.cloud.core.control.keyboard.RemoteInputSender;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.utils.BackgroundCacheUtils;
import com.prinono.cloud.view.dialog.DefaultPopupListener;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.share.ShareUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import media.MediaController;
import app.stream.StreamStats;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls one preview page: the player being streamed, the toolbars and popups over it, and the
 * player to go back to after the computer view. An index of -1 together with a null device ID
 * means no player is saved.
 */
public class PreviewPageView {
    private View mView;
    LDActivity mActivity;
    VideoContainer.VideoItem mVideoItem;
    private VideoContainer mVideoContainer;
    private FrameLayout mVirtualBarRoot;
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    private MediaController mMediaController = LinkCoreManager.getInstance().getMediaController();
    private CloudDevice mCurrentPlayerInfo;
    private int mCurrentPlayerIndex = -1;
    private String mCurrentPlayerDeviceId;
    private int mScene = 1;
    private RemoteInputSender mCurrentAndroidKeyboard;
    private WindowsKeyboard mCurrentWindowsKeyboard;
    private SimulatorInputController mCurrentInputMethodKeyboard;
    private ToolLayoutLand mDeviceToolLayout;
    private ToolLayoutWin mWindowsToolLayout;
    private ToolLayoutPort mDeviceToolPortLayout;
    private Handler mUIHandler;
    /**
     * Kept in a field so that showPopupTool can cancel the pending task by passing this same
     * instance to removeCallbacks.
     */
    private Runnable mHideVKMenuBarTask = () -> hideVKMenuBar();
    private int mGameId = (int) 0x66000000;
    /**
     * Set by openToWindows before it switches to the computer, then read and reset to -1 and null
     * by backFromWindows.
     */
    private int mLastPlayerIndex = -1;
    private String mLastCurrentPlayerDeviceId;
    /**
     * Counts taps on the debug button within one 500 ms window. It is reset to 0 when that window
     * ends.
     */
    private int mClickNum = 0;
    private DebugInfoPop mDebugInfoPop;
    private StreamStats mLastStreamQuality;
    private boolean mClickToSwitch = false;
    private QuickFloatingView mQuickFloatingView;
    private QuickSwitchActionBar mQuickSwitchActionBarPopupWindow = null;
    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>();

    /**
     * 显示快捷移动悬浮条
     * @param floatingView 移动球
     */
    private void showQuickDragBar(QuickFloatingView floatingView) {
        int se_width = ScreenUtils.getScreenWidth(mActivity);
        int se_height = ScreenUtils.getScreenHeight(mActivity);
        final QuickSwitchActionBar quickSwitchActionBar =
            new QuickSwitchActionBar(mActivity, new QuickSwitchActionBar.ActionBarListener() {


                /**
                 * 切换到上一个
                 */
                @Override
                public void onPreviousClick(View v) {
                    if (mVideoContainer.hasPreviousItem()) {
                        showToast(ResourceUtils.getString(R.string.at_top));
                    } else {
                        mVideoContainer.showPrevious();
                        mClickToSwitch = true;
                    }
                }

                /**
                 * 切换到下一个
                 */
                @Override
                public void onNextClick(View v) {
                    if (mVideoContainer.hasNextItem()) {
                        showToast(ResourceUtils.getString(R.string.at_bottom));
                    } else {
                        mVideoContainer.showNext();
                        mClickToSwitch = true;
                    }
                }

                /**
                 * 选择手机或PC
                 */
                @Override
                public void onDeviceListClick(View v) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    int width = (int) DensityUtils.dpToPx(mActivity, 200);
                    int height = (int) DensityUtils.dpToPx(mActivity, 240);
                    DensityUtils.dpToPx(mActivity, 32);
                    int buttonRadius = (int) DensityUtils.dpToPx(mActivity, 44);
                    int buttonSpacing = (int) DensityUtils.dpToPx(mActivity, 10);

                    // Starts centred on the screen. y stays centred and x is replaced below. For
                    // example, a 2400 px screen and a 600 px dialog give x = 900.
                    int x = (se_width - width) / 2;
                    int y = (se_height - height) / 2;

                    // A button in the left half puts the dialog to its right, past the button
                    // radius plus spacing. Otherwise the dialog's right edge sits one spacing left
                    // of the button.
                    if (rect.left < se_width / 2) {
                        x = rect.left + buttonRadius + buttonSpacing;
                    } else {
                        x = rect.left - width - buttonSpacing;
                    }
                    //显示云机选项
                    showDeviceListDialog(x, y);
                }

                /**
                 * 按下并移动
                 */
                @Override
                public void onDragTouch(View v, MotionEvent event) {
                    // 电脑画面不响应滑动切换
                    if (mCurrentPlayerIndex == 99999) return;
                    handleTouch(event);
                }

                // Gesture state for the drag bar. It persists across events and is reset on each
                // ACTION_DOWN.
                float downX;
                float downY;
                float currentY;
                int pullThreshold;
                float gestureStartY;
                float barHeight = QuickSwitchActionBar.getBarHeight(mActivity);
                float screenHeight = ScreenUtils.getScreenHeight(mActivity);
                float scale = screenHeight / barHeight;

                private boolean pullTriggered = false;

                // 把悬浮条上的触摸转发给视频容器，纵向位置不变，横向固定在屏幕中间
                private void handleTouch(MotionEvent event) {
                    if (mVideoContainer != null) {
                        currentY = event.getY();
                        // The new event's X is fixed at the screen centre, so sideways drags on
                        // the bar do not move the container horizontally. Y is taken as reported
                        // by the bar's event.
                        MotionEvent innerEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), se_width / 2, currentY, event.getMetaState());
                        switch (innerEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                mVideoContainer.handleTouchEvent(innerEvent);
                                gestureStartY = currentY;
                                pullTriggered = false;
                                // The pull distance is one third of the container height. For
                                // example, a 1800 px container gives 600 px.
                                pullThreshold = mVideoContainer.getHeight() / 3;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // 判断是否处于下拉或上拉状态
                                if (Math.abs(currentY - gestureStartY) > screenHeight) {
                                    return;
                                }
                                float deltaY = innerEvent.getY() - downY;
                                // pullTriggered makes onPullDown or onPullUp fire at most once per
                                // gesture. A positive delta, meaning a downward finger move,
                                // counts as a pull down.
                                if (!pullTriggered && Math.abs(deltaY) > pullThreshold) {
                                    if (deltaY > 0) {
                                        onPullDown();
                                    } else {
                                        onPullUp();
                                    }
                                    pullTriggered = true; // 标记下拉触发
                                }

                                mVideoContainer.handleTouchEvent(innerEvent);
                                break;

                            case MotionEvent.ACTION_UP:
                                mVideoContainer.handleTouchEvent(innerEvent);
                                gestureStartY = 0;
                                break;
                        }

                    }
                }
            });


        int popupWidth = quickSwitchActionBar.getPopupWidth();
        int popupHeight = quickSwitchActionBar.getPopupHeight();


        DensityUtils.dpToPx(mActivity, 32);
        int se_h = ScreenUtils.getScreenHeight(mActivity);
        //按钮居中
        int y = (se_h - popupHeight) / 2;
        // Only one action bar is kept. Any earlier one is dismissed before its reference is
        // replaced.
        if (mQuickSwitchActionBarPopupWindow != null) {
            mQuickSwitchActionBarPopupWindow.dismiss();
        }

        mQuickSwitchActionBarPopupWindow = (QuickSwitchActionBar) new XPopup.Builder(mActivity)
            .isViewMode(true)
            .atView(floatingView)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .popupWidth(popupWidth)
            .popupHeight(popupHeight)
            .isDarkTheme(true)
            .setPopupCallback(new DefaultPopupListener() {
                @Override
                public void onShow(BasePopupView popupView) {
                    mQuickFloatingView.hide();
                }

                @Override
                public void onDismiss(BasePopupView popupView) {
                    mQuickFloatingView.show();
                }

                @Override
                public void beforeDismiss(BasePopupView popupView) {
                    mQuickFloatingView.show();
                }
            })
            .offsetX(30)
            .offsetY(y)
            .hasShadowBg(false)
            .asCustom(quickSwitchActionBar)
            .show();

        //更新标题
        mVideoItem.binding.titleBar.setTitle(displayTitleName());

    }

    private QuickSwitchDevicePopupWindow mQuickSwitchDevicePopupWindow = null;

    /**
     * 点击toolbox 里的电脑或手机
     */
    public void showDeviceListDialog(int x, int y) {
        // The x and y passed in are always replaced below. Landscape places the list at the video
        // layout's left edge at full screen height. Portrait uses a 360 dp list, 8 dp from the
        // left, centred vertically.
        int h = 0;
        if (isLandscape()) {//横屏
            ViewGroup viewGroup = mView.findViewById(R.id.video_layout);
            int[] location = new int[2];
            viewGroup.getLocationOnScreen(location);
            h = ScreenUtils.getScreenHeight(mActivity);
            x = location[0];
            y = 0;
        } else {//竖屏
            h = (int) DensityUtils.dpToPx(mActivity, 360);
            x = (int) DensityUtils.dpToPx(mActivity, 8);
            y = (ScreenUtils.getScreenHeight(mActivity) - h) / 2;
        }
        // Only one device list popup is kept at a time.
        if (mQuickSwitchDevicePopupWindow != null) {
            mQuickSwitchDevicePopupWindow.dismiss();
        }
        mQuickSwitchDevicePopupWindow = (QuickSwitchDevicePopupWindow) new XPopup.Builder(mActivity)
            .offsetX(x)
            .offsetY(y)
            .isViewMode(true)
            .hasShadowBg(false)
            .popupHeight(h)
            .isDestroyOnDismiss(true)
            .isDarkTheme(true)
            .setPopupCallback(new DefaultPopupListener() {
                @Override
                public void onShow(BasePopupView popupView) {
                    mQuickFloatingView.hide();
                }

                @Override
                public void onDismiss(BasePopupView popupView) {
                    // While the action bar is still showing, the floating ball stays hidden.
                    // Closing the device list over the bar therefore does not bring the ball back.
                    if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
                        return;
                    }
                    mQuickFloatingView.show();
                }

                @Override
                public void beforeDismiss(BasePopupView popupView) {
                    if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
                        return;
                    }
                    mQuickFloatingView.show();
                }
            })
            .asCustom(new QuickSwitchDevicePopupWindow(mActivity, mScene, new QuickSwitchDevicePopupWindow.DeviceSwitchCallback() {
                @Override
                public void onDeviceSelected(CloudDevice device) {
                    // A device with a valid code opens the computer view, and both popups are
                    // closed. Any other device jumps to its item in the list. A position of -1
                    // means no VideoItem in the container equals one built from the device, and
                    // the selection is then ignored.
                    if (device.isValidCode()) {
                        openToWindows(device);//切换到电脑画面
                        if (mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) {
                            mQuickSwitchDevicePopupWindow.dismiss();
                        }
                        if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
                            mQuickSwitchActionBarPopupWindow.dismiss();
                        }
                    } else {
                        final int position = mVideoContainer.getItems().indexOf(new VideoContainer.VideoItem(device.deviceId, device.deviceCode, device));
                        if (position != -1) {
                            mVideoContainer.setCurrentItem(position, true);
                        }

                    }
                }


                @Override
                public CloudDevice getCurrentPlayerInfo() {
                    return mCurrentPlayerInfo;
                }

                @Override
                public List<CloudDevice> getVideoPlayers() {
                    return getCurrentListData(true);
                }
            }))
            .show();

    }

    private void showWinMouseHelpFloatView(QuickFloatingView floatingView) {
        //开始拖动
        if (mCurrentWindowsKeyboard != null) {
            if (mCurrentWindowsKeyboard != null) {
                mCurrentWindowsKeyboard.beginDrag(mActivity, floatingView.getX(), floatingView.getY());
            }
            hideCircleFloatView();
        }
    }

    /**
     * Acts as a toggle. If sync is already running, it stops sync, detaches both keyboards from
     * the controller and hides the toolbar. Otherwise it only opens the sync menu.
     */
    private void showSyncList() {
        com.prinono.cloud.core.control.keyboard.MediaController controller = mMediaController.getInputController();
        if (controller != null && controller.isRunning()) {//找到控制器
            //已经有同步
            controller.stop();
            if (mCurrentInputMethodKeyboard != null) {
                mCurrentInputMethodKeyboard.setInputListener((ImeEventHandler) null);
            }
            if (mCurrentAndroidKeyboard != null) {
                mCurrentAndroidKeyboard.setFallbackSender(null);
            }
            showToast(ResourceUtils.getString(R.string.stop_sync));
            mVideoItem.binding.titleBar.setSyncing(false);
            if (isLandscape()) {
                mDeviceToolLayout.hide();
            } else {
                mDeviceToolPortLayout.hide();
            }
            return;
        }


        if (isLandscape()) {
            mDeviceToolLayout.showSyncMenu();
        } else {
            mDeviceToolPortLayout.showSyncMenu();
        }
    }

    private void startSync_private(List<CloudDevice> devices) {
        // Appends the current player to the caller's list, so the list passed in is changed.
        devices.add(mCurrentPlayerInfo);
        com.prinono.cloud.core.control.keyboard.MediaController controller3 = mMediaController.getInputController();
        if (controller3 == null) {
            return;
        }
        // Both keyboards send input to the sync controller's listener. showSyncList clears the
        // same links when sync stops.
        if (mCurrentInputMethodKeyboard != null) {
            mCurrentInputMethodKeyboard.setInputListener(controller3.getInputListener());
        }
        if (mCurrentAndroidKeyboard != null)
            mCurrentAndroidKeyboard.setFallbackSender(controller3.getInputListener());
        mMediaController.startKeyboardControl(mCurrentPlayerInfo.deviceId, devices, new com.prinono.cloud.core.control.keyboard.MediaController.ControllerListener() {
            @Override
            public void onStart() {
                // Sync callbacks can arrive after the activity is gone or finishing. UI updates
                // are skipped then.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                showToast(ResourceUtils.getString(R.string.start_sync));
                mVideoItem.binding.titleBar.setSyncing(true);
            }

            @Override
            public void onStop() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                showToast(ResourceUtils.getString(R.string.stop_sync));
                mVideoItem.binding.titleBar.setSyncing(false);
            }

            @Override
            public void onError(int error, String msg) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                showToast(ResourceUtils.getString(R.string.sync_error, msg));
                mVideoItem.binding.titleBar.setSyncing(false);
            }
        });
    }

    private void stopPopSync() {
        mMediaController.stopSync();
    }

    private void showRecord() {
        //显示录屏
        AnalysisPushManager.getInstance().onEvent("showRecord", null);
        if (isLandscape()) {
            mDeviceToolLayout.showRecord();
        } else {
            mDeviceToolPortLayout.showRecord();
        }
    }

    private void showControlPermissionTips() {
        if (isPc()) {
            showToast(ResourceUtils.getString(R.string.computer_not_open_permission));
        } else {
            showToast(ResourceUtils.getString(R.string.cloud_phone_not_open_permission));
        }

    }

    /**
     * 通过键位方案启动游戏
     */
    private void launchGameKey() {
        // The last argument is 2 in the room scene and 1 otherwise.
        GameActivity.start2(mActivity, mCurrentPlayerDeviceId, mGameId, 1, isRoomScene() ? 2 : 1);

        // Exactly one scene event is sent (room, shared or own device), and then the general event
        // is always sent.
        if (isRoomScene()) {
            AnalysisPushManager.getInstance().onEvent("play_game_with_key_room", null);
        } else if (mCurrentPlayerInfo.isShared) {
            AnalysisPushManager.getInstance().onEvent("play_game_with_key_shared", null);
        } else {
            AnalysisPushManager.getInstance().onEvent("play_game_with_key_mine", null);
        }
        AnalysisPushManager.getInstance().onEvent("play_game_with_key", null);
        if (mWindowsToolLayout != null) {
            mWindowsToolLayout.hide();
        }
        // The preview activity is closed once the game is started.
        mActivity.finish();
    }

    /**
     * 分享
     */
    private void gotoShare() {
        // In the room scene only the owner of the current player can share. Outside a room,
        // sharing is not checked here.
        if (isRoomScene()) {
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isOwnedByMe()) {
                ShareUtils.share(mActivity, mCurrentPlayerInfo);
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.room_owner_can_share));
            }
        } else {
            ShareUtils.share(mActivity, mCurrentPlayerInfo);
        }
    }


    /**
     * 显示工具栏，横屏时电脑使用 Windows 工具栏
     * @param type 类型
     */
    private void showPopupTool(int type) {
        // Landscape sizes the toolbar by the virtual bar's width, and computers with a valid code
        // get the Windows toolbar. Portrait sizes it by the bar's height. Nothing is shown while
        // no current player is set.
        resetPopWindow();
        if (isLandscape()) {
            if (mCurrentPlayerInfo != null) {
                Rect rect = new Rect();
                mVirtualBarRoot.getGlobalVisibleRect(rect);
                if (mCurrentPlayerInfo.isValidCode() && mWindowsToolLayout != null) {
                    mWindowsToolLayout.show(rect.width());
                } else {
                    if (mDeviceToolLayout != null) {
                        mDeviceToolLayout.show(rect.width(), type);
                    }
                }
            }
        } else {
            if (mCurrentPlayerInfo != null && mDeviceToolPortLayout != null) {
                Rect rect = new Rect();
                mVirtualBarRoot.getGlobalVisibleRect(rect);
                mDeviceToolPortLayout.show(rect.height(), type);
            }
        }
        // Cancels any pending auto-hide of the VK menu bar so it does not fire while the toolbar
        // is open.
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
        if (mVideoItem != null
            && mVideoItem.binding != null
            && mVideoItem.binding.titleBar != null) {
            //更新标题
            if (mCurrentPlayerInfo != null) {
                mVideoItem.binding.titleBar.setTitle(displayTitleName());
            }
        }
    }


    /**
     * 隐藏工具栏
     */
    final void hidePopupTool() {
        if (mDeviceToolLayout != null) {
            mDeviceToolLayout.hide();
        }
        if (mWindowsToolLayout != null) {
            mWindowsToolLayout.hide();
        }
        if (mDeviceToolPortLayout != null) {
            mDeviceToolPortLayout.hide();
        }
        // Hiding the toolbars always brings the VK menu bar back.
        showVKMenuBar();
    }


    public void showDebugInfo(View view) {
        mClickNum++;
        // The count is read after 500 ms. One or two taps show the short debug info, three or more
        // show the detailed info, and the count then returns to 0.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mClickNum == 1) {
                    AppLog.debugWithTag("Preview---PreviewPageView:", "showDebugInfo btn is clicked!", new Object[0]);
                    //显示debug信息
                    PreviewPageView.this.showDebugPop(false, view);
                } else if (mClickNum == 2) {
                    AppLog.debugWithTag("Preview---PreviewPageView:", "showDebugInfo btn is doubleClicked!", new Object[0]);
                    PreviewPageView.this.showDebugPop(false, view);
                } else if (mClickNum >= 3) {
                    AppLog.debugWithTag("Preview---PreviewPageView:", "showDebugInfo btn is threeClicked!", new Object[0]);
                    //显示全部数据
                    PreviewPageView.this.showDebugPop(true, view);
                }
                mClickNum = 0;
            }
        }, 500);

    }

    public void showDebugPop(boolean isDetail, View view) {
        if (mDebugInfoPop != null) {
            mDebugInfoPop.dismiss();
        }
        DebugInfoPop pop = new DebugInfoPop(mActivity);
        // Both offsets start at 10 dp. In landscape the popup shifts right by the view's width and
        // up by its height.
        int y = (int) DensityUtils.dpToPx(mActivity, 10);
        int x = y;
        if (isLandscape()) {
            x = x + view.getWidth();
            y = y + (-view.getHeight());
        }
        // Shows the last stored stream stats. These may be null if none have been recorded.
        pop.setDebugInfo(isDetail, mLastStreamQuality);
        mDebugInfoPop = (DebugInfoPop) new XPopup.Builder(mActivity)
            .isDestroyOnDismiss(true)
            .offsetX(x)
            .offsetY(y)
            .atView(view)
            .isViewMode(true)
            .hasShadowBg(false)
            .asCustom(pop)
            .show();
    }

    /**
     * With a saved player, the previous player's data and stream are restored and the saved state
     * is cleared. Without one, leaving the computer view closes the activity.
     */
    private void backFromWindows() {
        // The preview image is cached for the current player before any switch.
        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);
        if (mLastCurrentPlayerDeviceId != null && mLastPlayerIndex != -1) {
            mCurrentPlayerDeviceId = mLastCurrentPlayerDeviceId;
            mCurrentPlayerIndex = mLastPlayerIndex;
            updateVideoData();
            setupVideoData();
            startPlayVideo();
            mLastCurrentPlayerDeviceId = null;
            mLastPlayerIndex = -1;
            return;
        }
        if (mWindowsToolLayout != null) {
            mWindowsToolLayout.hide();
        }
        mActivity.finish();
    }

    private void openToWindows(CloudDevice device) {
        CloudDevice windowsDevice = null;
        if (isRoomScene()) {
            RoomSnapshot roomInfo = mDeviceController.getRoomManager().getCurrentRoom();
            if (device != null && roomInfo != null) {
                // Scans the room's players for the same device ID with a valid code. If several
                // match, the last one wins.
                for (CloudDevice dev : mDeviceController.getRoomManager().getCurrentRoom().getPlayerList()) {
                    if (dev == null) continue;
                    if (device.deviceId.equals(dev.deviceId) && dev.isValidCode()) {
                        windowsDevice = dev;
                    }
                }
                if (windowsDevice == null) {
                    showToast(ResourceUtils.getString(R.string.cannot_found_pc));
                    return;
                }
            }
        } else {
            if (device != null) {
                Device shareDevice = mDeviceController.getShareDevice();
                if (device.isShared) {
                    // A shared device is matched to the shared computer with the same link owner
                    // ID. Again, the last match wins.
                    for (CloudDevice dev : shareDevice.players.values()) {
                        if (dev == null) continue;
                        if (dev.isValidCode() && dev.link.ownerId.equals(device.link.ownerId)) {
                            windowsDevice = dev;
                        }
                    }
                } else {
                    windowsDevice = DeviceController.findPlayer(device.deviceId, 99999);
                }
                if (windowsDevice == null) {
                    showToast(ResourceUtils.getString(R.string.cannot_found_pc));
                    return;
                }
            }
        }
        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);

        // The current player is saved so backFromWindows can return to it.
        mLastCurrentPlayerDeviceId = mCurrentPlayerDeviceId;
        mLastPlayerIndex = mCurrentPlayerIndex;

        mCurrentPlayerDeviceId = windowsDevice.deviceId;
        // The index takes the computer's deviceCode, the same field the drag-bar guard checks
        // against 99999.
        mCurrentPlayerIndex = windowsDevice.deviceCode;

        // The list is cut down to the computer's single item, so swiping cannot move to another
        // player while in this view.
        mVideoList.clear();
        mVideoItem = new VideoContainer.VideoItem(windowsDevice.deviceId, windowsDevice.deviceCode, windowsDevice);
        mVideoList.add(mVideoItem);
        mVideoContainer.setItems(mVideoList, mVideoItem);
        startPlayVideo();
    }
}
