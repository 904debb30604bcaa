package com.prinono.cloud.view.preview;

import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.PreviewVipHdTipsBinding;
import com.ld.playstream.databinding.PreviewVipTipsBinding;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.RemoteInputSender;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.control.keyboard.SoftKeyboardListener;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.DeviceEventListener;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.preview.menu.WinLeftMenuView;

import app.gamekey.parse.KeyEventsUtils;
import media.control.MediaController;
import ui.notch.NotchHelper;
import app.stream.StreamSession;
import app.util.ViewHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewPageView {

    /**
     * -1 means not seeded yet; onScreenRotation fills it on first use.
     */
    private int mLastScreenRotation = -1;
    /**
     * -1 means no player is selected.
     */
    private int mCurrentPlayerIndex = -1;
    private String mCurrentPlayerDeviceId = null;
    private CloudDevice mCurrentPlayerInfo = null;
    private RemoteInputSender mCurrentAndroidKeyboard = null;
    private WindowsKeyboard mCurrentWindowsKeyboard = null;
    private SimulatorInputController mCurrentInputMethodKeyboard = null;
    private int mLastOrientation = Configuration.ORIENTATION_PORTRAIT;
    LDActivity mActivity;
    private FrameLayout mViewRoot;
    private View mView;
    private TextView mWinControlView;
    private TextView mInputTipsView;
    private QuickFloatingView mQuickFloatingView;
    private ToolLayoutLand mDeviceToolLayout;
    private ToolLayoutWin mWindowsToolLayout;
    private ToolLayoutPort mDeviceToolPortLayout;
    private WindowInputKeyLayout mWindowsKeyView;
    private DragFloatMouseView mDragFloatMouseView;
    private CursorFloatMouseView mCursorFloatMouseView;
    private WinLeftMenuView mWinLeftMenuView;

    private QuickSwitchActionBar mQuickSwitchActionBarPopupWindow = null;
    private QuickSwitchDevicePopupWindow mQuickSwitchDevicePopupWindow = null;

    private boolean mIsPause;

    private SimulatorEditText mInputMethodView;
    private VideoBarLayout mVirtualBarView;

    private com.opensource.svgaplayer.SVGAVideoEntity svgaVideoEntity;

    private boolean mIsLoadVideoComplete;

    private boolean mIsCheckVideoLoading;

    private boolean mIsShowVideoLoading;

    private StreamSession streamObj;
    private com.opensource.svgaplayer.SVGAParser svgaParser;

    private DebugInfoPop mDebugInfoPop;
    private VideoContainer mVideoContainer;

    VideoContainer.VideoItem mVideoItem;

    private NotchHelper mNotchTool = new NotchHelper();

    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>();

    private boolean mIsFirstTime = false;

    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();

    private MediaController mMediaController = LinkCoreManager.getInstance().getMediaController();

    private int mScene = 1;

    private int mPaddingRight = 0;

    private DeviceEventListener mOnDeviceChangeListener;

    private SoftKeyboardListener mSoftKeyBoardListener;

    private View unLockRoot;
    private PreviewVipTipsBinding mPreviewVipTipsBinding;

    private PreviewVipHdTipsBinding mPreviewVipHdTipsBinding;

    private int mGameId = 1711276032;

    private View mShowGameKeyView;

    private float lastDownY;
    private boolean mAlwaysInTapRegion;
    private float mDownFocusX;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mLastFocusY;
    private int mTouchSlopSquare;

    private View.OnClickListener mWindowsSoftKeyBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * The animation decodes asynchronously. svgaVideoEntity stays null until onComplete and stays
     * null on error.
     */
    public void initLoading() {

        svgaParser = new com.opensource.svgaplayer.SVGAParser(mActivity);
        svgaParser.decodeFromAssets("svga/videoloading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                svgaVideoEntity = videoItem;
            }

            @Override
            public void onError() {
            }
        }, list -> {
        });

        NetworkUtils.registerNetworkStatusChangedListener(mOnNetworkStatusChangedListener);

    }

    /**
     * True only once loading has been marked complete and the media controller has no sessions. A
     * null list counts as empty.
     */
    public boolean isShowVideoLoading() {
        if (mIsLoadVideoComplete) {
            List<StreamSession> streamObjList = mMediaController.getItems();
            return streamObjList == null || streamObjList.isEmpty();
        }

        return false;
    }

    public boolean isRoomScene() {
        return mScene == 2;
    }

    /**
     * In the room scene, nothing happens without a snapshot. A player outside the snapshot is
     * ignored, and a player already on the page with status 1 needs no refresh. Outside rooms, the
     * current device only restarts playback, and for a PC nothing else is refreshed.
     */
    private void updatePlayer(CloudDevice player, String from) {
        if (isRoomScene()) {
            com.prinono.cloud.core.room.RoomSnapshot snapshot = mDeviceController.getRoomManager().getCurrentRoom();
            if (snapshot != null) {
                if (player.equals(mCurrentPlayerInfo)) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer player = " + player);
                    startPlayVideo();
                } else if (snapshot.getPlayerList().contains(player)) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer player = " + player);
                    List<CloudDevice> existList = new ArrayList<>();
                    for (VideoContainer.VideoItem device : mVideoList) {
                        existList.add((CloudDevice) device.object);
                    }
                    if (existList.contains(player) && player.status == 1) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(列表已包含) player = " + player);
                        return;
                    }
                    updateVideoData();
                    mVideoContainer.updateItems(mVideoList, mVideoItem);
                }
            }
        } else {
            if (isPc()) {
                if (player.equals(mCurrentPlayerInfo)) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(当前电脑桌面) player = " + player);
                    startPlayVideo();
                }
            } else {
                if (player.equals(mCurrentPlayerInfo)) {
                    startPlayVideo();
                    AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(当前模拟器) player = " + player);
                } else {
                    // The device counts as listed if it is in the current list data or already
                    // shown on the page. Either case rebuilds the items, so a device that left the
                    // list still gets the page redrawn.
                    List<CloudDevice> newList = getCurrentListData(false);
                    AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(非当前模拟器) %s %s", newList, player);
                    if (newList.contains(player)) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(列表包含) player = " + player);
                        updateVideoData();
                        mVideoContainer.updateItems(mVideoList, mVideoItem);
                    } else {
                        List<CloudDevice> pageList = new ArrayList<>();
                        for (VideoContainer.VideoItem d : mVideoList) {
                            pageList.add((CloudDevice) d.object);
                        }
                        AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(列表不包含) pageList=%s  player=%s", pageList, player);
                        if (pageList.contains(player)) {
                            updateVideoData();
                            mVideoContainer.updateItems(mVideoList, mVideoItem);
                        }
                    }
                }
            }
        }
    }

    private void setupVideoData() {
        AppLog.logWithTag("Preview---PreviewPageView:", "setupVideoData");
        mVideoContainer.setItems(mVideoList, mVideoItem);
        setupVideoBg();
    }

    /**
     * Neighbours are the items at index ±1. An out-of-range lookup throws and is swallowed, so the
     * first or last item gets a null neighbour. If mVideoItem is not in the list, indexOf gives
     * -1: the previous item is null and the first item counts as next.
     */
    private void setupVideoBg() {
        VideoContainer.VideoItem currentVideoItem = mVideoItem;
        int currentIndex = mVideoContainer.getItems().indexOf(currentVideoItem);

        VideoContainer.VideoItem preVideoItem = null;
        try {
            preVideoItem = mVideoContainer.getItems().get(currentIndex - 1);
        } catch (Throwable throwable) {

        }
        VideoContainer.VideoItem nextVideoItem = null;
        try {
            nextVideoItem = mVideoContainer.getItems().get(currentIndex + 1);
        } catch (Throwable throwable) {

        }

        com.prinono.cloud.core.utils.BackgroundCacheUtils.applyCachedBackground(currentVideoItem, isLandscape());
        com.prinono.cloud.core.utils.BackgroundCacheUtils.applyCachedBackground(preVideoItem, isLandscape());
        com.prinono.cloud.core.utils.BackgroundCacheUtils.applyCachedBackground(nextVideoItem, isLandscape());

        // Only the current item and its neighbours keep their background images.
        for (VideoContainer.VideoItem item : mVideoContainer.getItems()) {
            // Items are compared by identity, not equals, so only these exact instances keep their
            // bitmaps.
            if (item != preVideoItem && item != nextVideoItem && item != currentVideoItem) {
                if (item.binding != null) {
                    item.binding.backgroundImage.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Shared devices, and room devices not owned by this user, get no unlock actions. The
     * listeners bind to views of the current layout, so this runs again after every Windows
     * reload.
     */
    private void initWinUnlock() {
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isShared()) {
            return;
        }

        if (isRoomScene() && !mCurrentPlayerInfo.isOwnedByMe()) {
            return;
        }

        View unLock = mView.findViewById(R.id.tv_unlock);
        View unLockSetting = mView.findViewById(R.id.fl_unlock_setting);
        unLockRoot = mView.findViewById(R.id.cl_unlock_root);
        unLock.setOnClickListener(v -> {
            LinkCoreManager.getInstance().getDeviceController().verifyUnlock(mCurrentPlayerDeviceId
                    , false, "", true, LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId, (aBoolean, integer) -> {
                        if (!aBoolean) {
                            InPutPcPassWordDialog.showErrorUnLockTip(mActivity, mCurrentPlayerDeviceId, integer);
                        }
                    });
        });
        unLockSetting.setOnClickListener(v -> {
            InPutPcPassWordDialog.showDialog(mActivity, mCurrentPlayerDeviceId, false);
        });
    }

    /**
     * Current-player state is cleared first. Popups are then dismissed and the device listener is
     * removed so no further device events reach this page.
     */
    protected void onDestroy() {
        AppLog.logWithTag("Preview---PreviewPageView:", "onDestroy(退出)");

        mCurrentPlayerDeviceId = null;
        mCurrentPlayerIndex = -1;
        mCurrentPlayerInfo = null;
        mCurrentAndroidKeyboard = null;
        mCurrentInputMethodKeyboard = null;
        mCurrentWindowsKeyboard = null;

        if (mQuickSwitchActionBarPopupWindow != null) {
            mQuickSwitchActionBarPopupWindow.dismiss();
        }

        if (mQuickSwitchDevicePopupWindow != null) {
            mQuickSwitchDevicePopupWindow.dismiss();
        }

        if (mDebugInfoPop != null) {
            mDebugInfoPop.dismiss();
        }

        if (mOnDeviceChangeListener != null) {
            mDeviceController.removeDeviceListener(mOnDeviceChangeListener);
        }

        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.onDestroy();
        }
        hidePreviewNonVipHdQualityTip();
    }

    /**
     * The screen is kept on only while resumed; onPause clears the flag. The first resume after
     * mIsFirstTime is set skips startPlayVideo, and later resumes replay.
     */
    public void onResume() {
        AppLog.logWithTag("Preview---PreviewPageView:", "onResume deviceId: %s playerIndex: %s", mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        mIsPause = false;
        mIsShowVideoLoading = isShowVideoLoading();
        mIsCheckVideoLoading = true;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.reattachListener();
        }

        if (!mIsFirstTime) {
            startPlayVideo();
        }

        mIsFirstTime = false;
    }

    /**
     * The current frame is cached as the preview background before pausing, so setupVideoBg can
     * show it later. mVideoItem must be set by now.
     */
    protected void onPause() {
        AppLog.logWithTag("Preview---PreviewPageView:", "onPause");
        mIsPause = true;

        com.prinono.cloud.core.utils.BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);

        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mActivity != null) {
            ViewHelper2.hideEditText(mInputMethodView);
        }

        if (mWindowsKeyView != null) {
            mWindowsKeyView.hide();
        }
        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
        }

        LinkCoreManager.getInstance().getMediaController().updateItem(streamObj, true);

        mMediaController.getClipboardSync().stop();

        setPcImeState(true);

        if (unLockRoot != null) {
            unLockRoot.setVisibility(View.GONE);
        }

        forceFreshNonVipFreeTime();
    }

    /**
     * A stub can be inflated only once. A second inflate throws and is ignored here.
     */
    private void showRoomPanelStub(ViewStub stub) {
        try {
            stub.inflate().setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * The first call seeds the last rotation from the current layout: 270 for landscape, 0 for
     * portrait. Seeding happens even while paused. After that, only a 90/270 flip while in
     * landscape rebuilds the page. For example, seeded at 270, a report of 90 rebuilds once, and a
     * repeated 90 does nothing.
     */
    public void onScreenRotation(int orientation) {
        if (mLastScreenRotation == -1) {
            mLastScreenRotation = isLandscape() ? 270 : 0;
        }
        AppLog.logWithTag("Preview---PreviewPageView:",
                "onScreenRotation new orientation：%s, old orientation：%s",
                orientation, mLastScreenRotation);

        if (mIsPause) {
            return;
        }

        if (mLastScreenRotation != orientation && isLandscape() && (orientation == 90 || orientation == 270)) {
            AppLog.logWithTag("Preview---PreviewPageView:", "onScreenRotation 横屏翻转 orientation：%s", orientation);
            mLastScreenRotation = orientation;

            // The frame is cached before reloadViewLayout, because the old video view is discarded
            // with the old layout.
            com.prinono.cloud.core.utils.BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);

            reloadViewLayout();
            startPlayVideo();
        }
    }

    /**
     * resetView runs before the reload so that popups anchored to the old layout are dismissed,
     * but only when the orientation value really changed.
     */
    public void onConfigurationChanged(int orientation) {
        AppLog.logWithTag("Preview---PreviewPageView:", "onConfigurationChanged orientation：%s", orientation);
        if (mIsPause) {
            return;
        }
        ViewHelper2.hideEditText(mInputMethodView);
        resetView(orientation);
        reloadViewLayout();
        startPlayVideo();
    }

    private void resetView(int orientation) {
        if (orientation != mLastOrientation) {
            resetPopWindow();
        }
        mLastOrientation = orientation;
    }

    /**
     * Inflates one of three layouts and replaces everything under mViewRoot. Every view field is
     * looked up again. Fields read with findViewById become null when the new layout lacks that
     * id. mWindowsKeyView, mDragFloatMouseView and mCursorFloatMouseView are looked up only for
     * the Windows layout and otherwise keep their earlier values.
     */
    public void reloadViewLayout() {
        AppLog.logWithTag("Preview---PreviewPageView:", "reloadViewLayout");
        // Player index 99999 stands for the Windows desktop.
        boolean isWin = mCurrentPlayerIndex == 99999;
        if (isWin) {
            mView = View.inflate(mActivity, R.layout.preview_page_view_win, null);
        } else {
            if (isLandscape()) {
                mView = View.inflate(mActivity, R.layout.preview_page_view_land, null);
            } else {
                mView = View.inflate(mActivity, R.layout.preview_page_view_port, null);
            }
        }

        mViewRoot.removeAllViews();
        mViewRoot.addView(mView);

        mShowGameKeyView = mView.findViewById(R.id.show_game_key);

        if (mShowGameKeyView != null) {
            GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(mActivity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    AnalysisPushManager.getInstance().onEvent("play_know_game", new HashMap<String, String>() {{
                        put("gameid", mGameId + "");
                    }});
                    launchGameKey();
                    return true;
                }
            });
            // This listener always returns true, so the view takes every event. A confirmed single
            // tap opens the game-key screen; any other sequence can only drag the view.
            View.OnTouchListener onTouchListener = (view, event) -> {
                if (gestureDetectorCompat.onTouchEvent(event)) {
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastFocusX = event.getRawX();
                            mLastFocusY = event.getRawY();
                            mDownFocusX = mLastFocusX;
                            mDownFocusY = mLastFocusY;
                            mAlwaysInTapRegion = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The tap-region test measures from the down point, while dragging
                            // below moves by the step since the last event. For example, deltas of
                            // 3 and 4 give a squared distance of 25, compared with
                            // mTouchSlopSquare without a square root.
                            int deltaX = (int) (event.getRawX() - mDownFocusX);
                            int deltaY = (int) (event.getRawY() - mDownFocusY);
                            int distance = (deltaX * deltaX) + (deltaY * deltaY);
                            // The move that leaves the slop only clears the flag. Dragging starts
                            // with the next move, so the distance covered inside the slop is never
                            // applied to the view.
                            if (distance > mTouchSlopSquare && mAlwaysInTapRegion) {
                                mAlwaysInTapRegion = false;
                            } else if (!mAlwaysInTapRegion) {
                                // Once the touch has left the tap region, drag the view along.
                                int dx = (int) (event.getRawX() - mLastFocusX);
                                int dy = (int) (event.getRawY() - mLastFocusY);
                                float x = view.getX() + dx;
                                float y = view.getY() + dy;
                                view.setX(x);
                                view.setY(y);
                            }
                            mLastFocusX = event.getRawX();
                            mLastFocusY = event.getRawY();
                            break;
                    }
                }
                return true;
            };
            mShowGameKeyView.setOnTouchListener(onTouchListener);

        }

        // Pointer capture and setDefaultFocusHighlightEnabled need API 26. The root is made
        // focusable because captured pointer events go to a focused view. They are forwarded with
        // the current Windows keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EditText mEdit = mActivity.findViewById(R.id.edit);
            mEdit.setVisibility(View.GONE);
            mViewRoot.setFocusable(true);
            mViewRoot.setDefaultFocusHighlightEnabled(false);
            mViewRoot.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent event) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "onCapturedPointer: " + event.getAction() + " " + event.getSource());
                    return KeyEventsUtils.handleMotionEvent(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
                }
            });
        }

        initVKMenuBar(isWin);
        mWinControlView = mView.findViewById(R.id.control_tips);
        mInputTipsView = mView.findViewById(R.id.input_tips);
        mQuickFloatingView = mView.findViewById(R.id.ic_circle_float_view);
        mVideoContainer = mView.findViewById(R.id.video_container);
        // There is no null check here or in setupVideoData, so all three layouts must contain
        // ic_circle_float_view and video_container.
        mQuickFloatingView.updatePosition(isWin, mNotchTool.getNotchHeight(mActivity), mPaddingRight);

        if (isWin) {
            mWindowsKeyView = mView.findViewById(R.id.windows_key);
            if (mWindowsKeyView != null) {
                mWindowsKeyView.setViewOnClickListener(mWindowsSoftKeyBoardClickListener);
                mWindowsKeyView.setVisibility(View.INVISIBLE);
                // Opening the keyboard or the shortcut panel sends a touch-down with the panel
                // content height and forces mouse mode. Closing sends a touch-up with height 0,
                // releases mouse mode and resets the left menu gesture.
                mWindowsKeyView.setOnInputKeyListener(new WindowInputKeyLayout.OnInputKeyListener() {
                    @Override
                    public void onClose() {
                        if (mCurrentInputMethodKeyboard != null) {
                            mCurrentInputMethodKeyboard.dispatchTouchUp(mVideoContainer, 0, lastDownY);
                        }

                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setForceMouseMode(false);
                        }

                        if (mWinLeftMenuView != null) {
                            mWinLeftMenuView.resetGesture();
                        }
                    }

                    @Override
                    public void onKeyboardOpened() {
                        if (mCurrentInputMethodKeyboard != null) {
                            mCurrentInputMethodKeyboard.dispatchTouchDown(mVideoContainer, mWindowsKeyView.getContentHeight(), lastDownY);
                        }
                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setForceMouseMode(true);
                        }
                    }

                    @Override
                    public void onShortcutOpened() {
                        if (mCurrentInputMethodKeyboard != null) {
                            mCurrentInputMethodKeyboard.dispatchTouchDown(mVideoContainer, mWindowsKeyView.getContentHeight(), lastDownY);
                        }
                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setForceMouseMode(true);
                        }
                    }
                });
            }

            mDragFloatMouseView = mView.findViewById(R.id.mouse_view);
            mCursorFloatMouseView = mView.findViewById(R.id.cursor_view);

            initWinUnlock();
        }
        mDeviceToolLayout = mView.findViewById(R.id.device_tool_layout);
        if (mDeviceToolLayout != null) {
            mDeviceToolLayout.setDeviceToolListener(mPopupToolClickListener);
            mDeviceToolLayout.setVideoBar(mVirtualBarView);
        }
        mDeviceToolPortLayout = mView.findViewById(R.id.device_tool_port_layout);

        if (mDeviceToolPortLayout != null) {
            mDeviceToolPortLayout.setDeviceToolListener(mPopupToolClickListener);
            mDeviceToolPortLayout.setVideoBar(mVirtualBarView);
        }

        mWindowsToolLayout = mView.findViewById(R.id.window_tool_layout);
        if (mWindowsToolLayout != null) {
            mWindowsToolLayout.setWinDeviceToolListener(mPopupToolWindowsClickListener);
        }

        // This must run after mVideoContainer is looked up in the new layout.
        setupVideoData();

        setOnVideoContainerListener();

        // A binding is replaced only when the new layout has the tips view. Otherwise the binding
        // from an earlier layout is kept.
        View vipTipsView = mView.findViewById(R.id.preview_vip_tips);
        if (vipTipsView != null) {
            mPreviewVipTipsBinding = PreviewVipTipsBinding.bind(vipTipsView);
        }
        View vipHdTipsView = mView.findViewById(R.id.preview_vip_hd_tips);
        if (vipHdTipsView != null) {
            mPreviewVipHdTipsBinding = PreviewVipHdTipsBinding.bind(vipHdTipsView);
        }

        if (isRoomScene()) {
            showRoomPanelStub((ViewStub) mView.findViewById(R.id.view_room_panel));
        }

    }
}
