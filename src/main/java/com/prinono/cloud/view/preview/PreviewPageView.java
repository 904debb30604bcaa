package com.prinono.cloud.view.preview;

import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.PreviewVipHdTipsBinding;
import com.ld.playstream.databinding.PreviewVipTipsBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.account.UsedLimitTimeItem;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.ImeMessageSender;
import com.prinono.cloud.core.control.keyboard.RemoteInputSender;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.control.keyboard.SoftKeyboardListener;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.DeviceEventListener;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.preview.guidie.GuideHelper;
import com.prinono.cloud.view.preview.menu.WinLeftMenuView;
import com.prinono.cloud.view.preview.record.OperateRecordView;
import com.ruffian.library.widget.RTextView;

import app.util.ResourceUtils;
import app.util.ScreenUtils;
import util.SoftInputHelper;

import ui.notch.NotchHelper;
import media.control.MediaController;
import video.render.TextureRenderer;
import app.stream.StreamSession;
import app.stream.StreamStats;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.SchedulerProvider;
import io.reactivex.disposables.Disposable;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the cloud-device preview page. It routes touches and bar buttons to the Android or
 * Windows input senders, keeps the VIP and permission tips up to date, and reports a non-VIP
 * user's control time while the limit applies.
 */
public class PreviewPageView {

    public static final String TAG = "Preview---PreviewPageView:";
    private static final int HIDE_VK_MENU_BAR_TIME = 8000;
    private static final float MAX_SCALE_SIZE = 0.045F;
    /**
     * 16:9 written as a float: 16 / 9 = 1.7778.
     */
    private static final float DEVICE_VIDEO_RATIO = 1.777777F;

    private View mLayoutView;
    private View mView;

    private RemoteInputSender mCurrentAndroidKeyboard;
    private WindowsKeyboard mCurrentWindowsKeyboard;
    private SimulatorInputController mCurrentInputMethodKeyboard;
    private SoftKeyboardListener mSoftKeyBoardListener;
    private SimulatorEditText mInputMethodView;
    private ToolLayoutLand mDeviceToolLayout;
    private ToolLayoutPort mDeviceToolPortLayout;
    private ToolLayoutWin mWindowsToolLayout;
    private WindowInputKeyLayout mWindowsKeyView;
    private DragFloatMouseView mDragFloatMouseView;
    private CursorFloatMouseView mCursorFloatMouseView;
    private DebugInfoPop mDebugInfoPop;
    private OperateRecordView mOperateRecordView;
    private VideoBarLayout mVirtualBarView;
    private WinLeftMenuView mWinLeftMenuView;
    private QuickFloatingView mQuickFloatingView;
    private ToolFloatingView mToolFloatingView;
    private VideoContainer mVideoContainer;
    private TextView mInputTipsView;
    private TextView mWinControlView;
    private TextView mMenuModeTipTextView;
    private RTextView mMenuSelectTipTextView;
    private View mMenuSelectTipView;
    private View mMenuModeTipView;
    private View mShowGameKeyView;
    private View mSwitchBody;
    private View mSwitchSlipper;
    private View unLockRoot;
    private FrameLayout mVirtualBarRoot;
    private FrameLayout mViewRoot;
    private PreviewVipHdTipsBinding mPreviewVipHdTipsBinding;
    private PreviewVipTipsBinding mPreviewVipTipsBinding;
    private QuickSwitchActionBar mQuickSwitchActionBarPopupWindow = null;
    private QuickSwitchDevicePopupWindow mQuickSwitchDevicePopupWindow = null;
    private NotchHelper mNotchTool = new NotchHelper();
    private boolean mIsRatio16V9; //设备尺寸是否为16:9分辨率
    private boolean mWinDisplayLock = false;
    NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {

            // A paused page ignores reconnects, so the loading animation is not restarted behind
            // another screen.
            if (mIsPause) {
                return;
            }


            // The animation restarts only while the current device is still connecting and its
            // item binding exists. A reconnect after the video is up leaves the view alone.
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isConnecting() && mVideoItem != null && mVideoItem.binding != null) {
                mVideoItem.binding.statusView.startAnimation(svgaVideoEntity, Integer.MIN_VALUE, 0L);
            }

        }
    };

    private boolean mIsFirstTime = false;
    private int mGameId = 1711276032;
    private int mLastScreenRotation = -1;
    private int mLastOrientation = 1;

    private String mCurrentPlayerDeviceId;
    private String mLastCurrentPlayerDeviceId;
    private int mLastPlayerIndex = -1;

    private int mCurrentPlayerIndex = -1;
    private CloudDevice mCurrentPlayerInfo;

    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    private MediaController mMediaController = LinkCoreManager.getInstance().getMediaController();
    private TextureRenderer mCurrentRenderView;
    private DeviceEventListener mOnDeviceChangeListener;
    private StreamSession streamObj;
    private StreamStats mLastStreamQuality;

    LDActivity mActivity;

    private int mScene = 1;
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    private boolean mLimitControlPlayer = true;

    private boolean hasShowToast;
    /**
     * 同步操作标志
     */
    private boolean mIsCurrentPlayerSyncing;

    /**
     * 加载视频是否完成
     */
    private boolean mIsLoadVideoComplete;
    private boolean mIsLoadVideoSuccess;
    private boolean mIsShowVideoLoading;
    private boolean mIsPause;

    private Handler mUIHandler;
    private int mPlayerDirection;
    private int mVideoWidth;
    private int mVideoHeight;

    private float lastDownY;
    private long lastMoveTime = -1L;
    private boolean mAlwaysInTapRegion;
    private int mTouchSlopSquare;
    private float mDownFocusX;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mLastFocusY;
    private long mBackClickTime;

    /*************************** 安卓云机按键  ***************************/
    private View.OnClickListener mAndroidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every bar button keeps the menu bar visible and closes open popups before its own
            // action runs.
            showVKMenuBar();

            resetPopWindow();
            int id = v.getId();
            if (id == R.id.btn_more) {
                long time = System.currentTimeMillis();
                // Clicks within 300 ms of the last accepted one are dropped, and only an accepted
                // click moves mBackClickTime. Both button bars share this field.
                if (time - mBackClickTime > 300L) {
                    mBackClickTime = time;
                    if (mVirtualBarRoot != null) {
                        showPopupTool(0);
                    }
                }
            } else if (id == R.id.btn_back) {
                // Back closes the soft keyboard first. It is forwarded to the device only when no
                // keyboard is showing, so that case skips the readiness checks.
                if (SoftInputHelper.isSoftInputShowing(mActivity)) {
                    SoftInputHelper.hideSoftInput(mInputMethodView);
                } else {
                    // Device actions check readiness before permission, so a video that isn't
                    // ready always shows "please wait" and never the permission tip.
                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }
                    if (mCurrentAndroidKeyboard != null) {
                        mCurrentAndroidKeyboard.back();
                    }
                }
            } else if (id == R.id.btn_home) {
                if (!isVideoReady()) {
                    showToast(ResourceUtils.getString(R.string.please_wait));
                    return;
                }

                if (!isVideoOperateEnable()) {
                    showControlPermissionTips();
                    return;
                }

                if (mCurrentAndroidKeyboard != null) {
                    mCurrentAndroidKeyboard.sendMediaPlay();
                }
            } else if (id == R.id.btn_task) {
                if (!isVideoReady()) {
                    showToast(ResourceUtils.getString(R.string.please_wait));
                    return;
                }

                if (!isVideoOperateEnable()) {
                    showControlPermissionTips();
                    return;
                }
                if (mCurrentAndroidKeyboard != null) {
                    mCurrentAndroidKeyboard.sendSysRequest();
                }
            } else if (id == R.id.btn_debug) {
                // the debug button has no action here
            }
        }
    };
    /*************************** Windows云机按键  ***************************/
    private View.OnClickListener mWindowsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Any Windows bar button collapses the left menu first.
            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.collapse();
            }

            showVKMenuBar();

            resetPopWindow();
            int id = v.getId();
            if (id == R.id.btn_windows_more) {
                long time = System.currentTimeMillis();
                if (time - mBackClickTime > 300L) {
                    mBackClickTime = time;
                    if (mVirtualBarRoot != null) {
                        showPopupTool(0);
                    }
                }
            } else if (id == R.id.btn_windows_back) {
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

                ImeMessageSender.sendImeActionCode(mCurrentPlayerInfo.deviceId, mCurrentPlayerInfo.deviceCode, 902000);
            } else if (id == R.id.btn_windows_switch) {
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
                // press Win+Tab, then send an empty key list
                List<LdMessage.KeyEvent> keyEventList = new ArrayList<>();
                // Tab and left Win go out together in a single call.
                keyEventList.add(LdMessage.KeyEvent.LD_TAB);
                keyEventList.add(LdMessage.KeyEvent.LD_LWIN);
                ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keyEventList, 0, 0.0F, 0.0F);
                // The same list object is reused, so it must be cleared for the second call to
                // carry no keys.
                keyEventList.clear();
                ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keyEventList, 0, 0.0F, 0.0F);

            } else if (id == R.id.btn_windows_keyboard) {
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
                // The IME is toggled against the current soft-input state. Pressing twice shows
                // and then hides it.
                if (mCurrentInputMethodKeyboard != null) {

                    boolean isKeyboardShowing = SoftInputHelper.isSoftInputShowing(mActivity);
                    mCurrentInputMethodKeyboard.showOrHideIme(!isKeyboardShowing);
                }
            } else if (id == R.id.btn_debug) {
                // the debug button has no action here
            }
        }
    };


    private boolean mIsCheckVideoLoading;
    private boolean mClickToSwitch = false;

    /*************************** windows 快捷键 ***************************/
    private WindowsKeyboard.WindowsKeyboardListener mOnWindowsKeyBoardListener = new WindowsKeyboard.WindowsKeyboardListener() {
        // Updated after every action, including codes that show no tip.
        int lastAction = 100;

        @Override
        public void onCursorModeChanged(boolean enable) {

            showModeTip(enable, R.string.menu_cursor_operate_mode);

            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.setCursorMode(enable);
            }

        }

        @Override
        public void onMouseModeChanged(boolean enable) {
            if (mWinLeftMenuView != null) {
                if (enable) {
                    mWinLeftMenuView.onMouseModeEnabled();
                }
            }


        }

        @Override
        public void onRightButtonDown() {
            GuideHelper.showRightButtonGuide(mActivity);
        }

        @Override
        public void onAction(int action) {

            // Codes not listed show no tip but still replace lastAction.
            switch (action) {
                case 301:
                case 302:
                    showWinControlTips(ResourceUtils.getString(R.string.right_buton));
                    break;
                case 203:
                    showWinControlTips(ResourceUtils.getString(R.string.double_click));
                    break;
                case 204:
                    showWinControlTips(ResourceUtils.getString(R.string.drag));
                    break;
                case 401:
                    showWinControlTips(ResourceUtils.getString(R.string.middle_button));
                    break;
                case 1000:
                    showModeTip(true, R.string.menu_scroll_mode);
                    break;
                case 1002:
                    showModeTip(false, R.string.menu_scroll_mode);
                    break;
            }
            lastAction = action;
        }

        @Override
        public void onClose() {
            showCircleFloatView();
        }

        @Override
        public void onMiddleButtonDown() {
            GuideHelper.showMiddleButtonGuide(mActivity);
        }
    };
    /*************************** 触控事件 ***************************/
    private MyVideoView.TouchEventListener mControlTouchEventListener = new MyVideoView.TouchEventListener() {
        @Override
        public void onSizeChanged(int width, int height) {

            // Only a device with a valid code that has a Windows keyboard remaps touches after a
            // resize. Otherwise the render view size is left unchanged too.
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isValidCode() && mCurrentWindowsKeyboard != null) {
                AppLog.logWithTag(TAG, "onViewSizeChange width: %s height: %s", width, height);
                ViewGroup viewContainer = mView.findViewById(R.id.video_layout);
                int screenWidth = ScreenUtils.getScreenWidth(mActivity);
                int screenHeight = ScreenUtils.getScreenHeight(mActivity);
                if (mCurrentRenderView != null) {
                    mCurrentRenderView.setViewSize(width, height);
                }

                // The rectangle is the video_layout container's bounds in its parent's
                // coordinates. It is passed with the full screen size so touches can be mapped
                // into the video.
                mCurrentWindowsKeyboard.resetMatrix(mActivity,
                        mVideoItem.binding.videoView, width, height,
                        new RectF(viewContainer.getLeft(), viewContainer.getTop(),
                                viewContainer.getRight(), viewContainer.getBottom()),
                        screenWidth, screenHeight);
            }

        }

        @Override
        public boolean onTouchEvent(MotionEvent event, int w, int h) {
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                AppLog.logWithTag(TAG, "onTouchEvent action: %s width: %s height: %s", event.getAction(), w, h);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isLandscape()) {
                        // In landscape the Y is relative to the view, in portrait it is the raw
                        // screen Y. Code that compares against lastDownY must use the same source
                        // for the same orientation.
                        lastDownY = event.getY();
                    } else {
                        lastDownY = event.getRawY();
                    }
                }
            } else {
                // throttle move logging to once every five seconds
                if (System.currentTimeMillis() - lastMoveTime > 5000L) {
                    lastMoveTime = System.currentTimeMillis();
                    AppLog.logWithTag(TAG, "onTouchEvent action: %s width: %s height: %s", event.getAction(), w, h);
                }
            }
            // The VIP limit is checked only on ACTION_DOWN. The MOVE and UP events of the same
            // gesture reuse that result, so a gesture that started while limited stays blocked to
            // its end.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLimitControlPlayer = showPreviewVipTips();
                // Resetting this per gesture limits the permission tip to one showing per gesture,
                // not one per MotionEvent.
                hasShowToast = false;
            }
            if (mLimitControlPlayer) {
                return true;
            }
            // While the device status is 1 and the video isn't ready, touches are swallowed. This
            // line reads mCurrentPlayerInfo.status, so a touch reaching it needs a current device
            // set.
            if (!isVideoReady() && mCurrentPlayerInfo.status == 1) {
                return true;
            }

            // Touches are swallowed while either quick-switch popup is open, so they don't also
            // reach the remote device.
            if ((mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) || (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown())) {
                return true;
            }
            if (mLimitControlPlayer) {
                return true;
            }

            if (!isVideoOperateEnable()) {
                if (!hasShowToast) {
                    showControlPermissionTips();
                    hasShowToast = true;
                }
                return true;
            }

            // On a 16:9 device a touch hides the menu bar. On other ratios it shows the bar again.
            if (mIsRatio16V9) {
                hideVKMenuBar();
            } else {
                showVKMenuBar();
            }
            if (isPc()) {
                if (mCurrentWindowsKeyboard != null) {
                    mCurrentWindowsKeyboard.onTouchEvent(event, w, h);
                } else {
                    AppLog.logWithTag(TAG, "onTouchEvent mCurrentWindowsKeyboard == null");
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The left menu sees the down position only outside 16:9 layouts, matching
                    // when the bar is shown above.
                    if (!mIsRatio16V9 && mWinLeftMenuView != null) {
                        mWinLeftMenuView.dispatchTouch(event.getX(), event.getY());
                    }
                }
            } else {
                if (mCurrentAndroidKeyboard != null) {
                    mCurrentAndroidKeyboard.sendMultiTouch(event, w, h);
                } else {
                    AppLog.logWithTag(TAG, "onTouchEvent mCurrentAndroidKeyboard == null");
                }
            }

            // Every event is consumed, whether or not it was forwarded to the device.
            return true;
        }

    };
    /**
     * Keyed by String. Entries are looked up per user.
     */
    private Map<String, UserInfo> mUserVipInfos = new HashMap<>();
    private int retryStartPlayVideoTimes = 0;
    private boolean mIsShowVKMenu = false;
    /**
     * Kept as one instance so the same task can be posted and removed from mUIHandler.
     */
    private Runnable mHideVKMenuBarTask = () -> hideVKMenuBar();
    private boolean mIsFirstShowFloatingView = true;

    private Runnable dismissWinControlTips = new Runnable() {
        @Override
        public void run() {
            if (mWinControlView != null) {
                mWinControlView.setVisibility(View.INVISIBLE);
            }
        }
    };

    private Runnable dismissPreviewVipTips = new Runnable() {
        @Override
        public void run() {
            hidePreviewVipTips();
        }
    };

    private Runnable hidePreviewNonVipHdQualityTipRunnable;
    private boolean hasShowPreviewNonVipHdQualityTip = false;
    private boolean isBadNetworkAndNotShowHdQualityTip = false;
    private Disposable mReportControlTimeDisposable = null;
    private long mLastNonVipUsedTime = -1L;

    /**
     * Reports the control time used by a non-VIP user every 15 seconds while the limit applies.
     */
    private Runnable mCheckNonVipFreeTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reporting runs only for an owned device with the VIP tips view inflated, no valid
            // code, the non-VIP limit enabled and free time left.
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerInfo != null) {
                if (mPreviewVipTipsBinding == null) {
                    return;
                }
                if (mCurrentPlayerInfo.isValidCode()) {
                    return;
                }
                if (!AppConfig.isNonVipLimitEnabled()) {
                    return;
                }
                if (isNonVipFreeTimeOver()) {
                    return;
                }
                // Re-posting happens only inside this branch. Once control stops, the limit no
                // longer applies, or any early return above is taken, the 15 s cycle ends and
                // something else must post the runnable again.
                if (mCurrentPlayerInfo.isControlling() && DeviceUtils.isControlTimeLimited(mCurrentPlayerInfo)) {
                    long now = System.currentTimeMillis();
                    // Time since the previous run, in milliseconds. With the normal 15000 ms gap
                    // this reports 15 seconds.
                    long diff = now - mLastNonVipUsedTime;
                    mLastNonVipUsedTime = now;
                    AppLog.logWithTag(TAG, "reportControlTime diff: %s", diff);
                    // Integer division drops the remainder, so 15999 ms counts as 15 seconds.
                    int seconds = (int) diff / 1000;
                    int otherControlTime = AccountHelper.getUserInfo().othercontroltime;
                    // The local total is raised at once, without waiting for the server. A
                    // successful reply below then overwrites it with the server's own total.
                    LinkCoreManager.getInstance().getAccountManager().updateOtherControlTime(otherControlTime + seconds);
                    CloudApiClient.getInstance().reportControlTime(seconds)
                            .compose(SchedulerProvider.applySchedulers())
                            .subscribe(new ResponseMessageObserver<ApiResponse<UsedLimitTimeItem>>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    super.onSubscribe(disposable);
                                    // The subscription is kept so the pending report can be
                                    // disposed from elsewhere.
                                    mReportControlTimeDisposable = disposable;
                                }

                                @Override
                                public void onNext(ApiResponse<UsedLimitTimeItem> response) {
                                    super.onNext(response);
                                    AppLog.logWithTag(TAG, "reportControlTime result: %s", response);
                                    if (response.isSuccess() && response.data != null) {
                                        LinkCoreManager.getInstance().getAccountManager().updateOtherControlTime(response.data.othercontroltime);
                                        // The server decides when the free time is used up.
                                        // Showing the tips here is what stops further control.
                                        if (response.data.isreach) {
                                            showPreviewVipTips();
                                        }
                                    }
                                }
                            });
                    mUIHandler.postDelayed(this, 15000L);
                }
            }
        }
    };


    VideoContainer.VideoItem mVideoItem;
    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>();


    private ImageView mVirtualMenuDebug;
    private ImageView mVirtualMenuMore;
    private View mUpMenuPressView;
    private SVGAParser svgaParser;
    private SVGAVideoEntity svgaVideoEntity;
}
