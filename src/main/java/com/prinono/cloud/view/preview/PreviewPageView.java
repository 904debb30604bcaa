/*
 * Runs the full-screen stream page for one cloud device. onCreate reads the device ID, player
 * index and scene from the intent, then builds the pager list (updateVideoData) and inflates a
 * phone-portrait, phone-landscape or PC layout (reloadViewLayout). It then requests a stream
 * through startPlayVideo, isLayoutPrepared and doStartPlayVideo. Touches, bar buttons, keys and
 * captured mouse events go to a RemoteInputSender for phones or a WindowsKeyboard for a PC; both
 * are rebuilt on each stream start and gated by isVideoReady and canOperate.
 * mCurrentPlayerDeviceId, mCurrentPlayerIndex, mCurrentPlayerInfo and mVideoItem describe the page
 * being watched, and isPc only tests the index against 99999. Device events, network changes,
 * rotation and lifecycle calls all lead back to startPlayVideo, while tasks on mUIHandler hide the
 * menu bar after 8 s, dismiss tips and report a limited non-VIP user's control time.
 */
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
import android.content.Intent;
import android.graphics.Color;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;
import com.prinono.cloud.view.upload.UploadFileFragment;
import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import androidx.core.view.GestureDetectorCompat;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import app.gamekey.parse.KeyEventsUtils;
import app.util.ViewHelper2;
import android.view.HapticFeedbackConstants;
import com.prinono.cloud.core.utils.WindowModeUtils;
import app.util.DensityUtils;
import app.render2.TileLayout;
import android.text.Editable;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.preview.record.ConfirmCallback;
import app.util.KeyboardUtils2;
import media.control.MediaListener;
import media.control.MediaRequest;
import java.util.UUID;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import com.ld.projectcore.AppState;
import com.prinono.cloud.core.utils.PayUtils;
import app.storage.KeyValueStore;
import app.util.ToastUtils;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import java.util.concurrent.TimeUnit;
import com.prinono.cloud.core.control.keyboard.ImeEventHandler;
import com.prinono.cloud.core.utils.BackgroundCacheUtils;
import com.prinono.cloud.view.dialog.DefaultPopupListener;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.share.ShareUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import com.prinono.cloud.core.device.DeviceStatusCallback;
import com.prinono.cloud.view.home.view.ConfirmDialog;
import app.util.AppContext;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Drives the cloud-device preview page. It routes touches and bar buttons to the Android or
 * Windows input senders, keeps the VIP and permission tips up to date, and reports a non-VIP
 * user's control time while the limit applies.
 *
 * 预览页面
 *
 * Controls one preview page: the player being streamed, the toolbars and popups over it, and the
 * player to go back to after the computer view. An index of -1 together with a null device ID
 * means no player is saved.
 *
 * Controls the preview screen. It holds the current player and its page, builds the list of pages
 * that can be swiped through, and routes power, reboot and input actions to the current device.
 */
public class PreviewPageView {

    /**
     * Log tag. The methods below repeat the same text as a string literal, so renaming it means
     * changing those calls too.
     */
    public static final String TAG = "Preview---PreviewPageView:";
    /**
     * Matches the 8 * 1000 ms delay written out in hideVKMenuBarByDelay; keep the two in step.
     */
    private static final int HIDE_VK_MENU_BAR_TIME = 8000;
    /**
     * The same 4.5% growth appears as a literal in adjustViewBlack.
     */
    private static final float MAX_SCALE_SIZE = 0.045F;
    /**
     * 16:9 as a float. autoAdjustView and adjustViewBlack use the same number as literals.
     */
    private static final float DEVICE_VIDEO_RATIO = 1.777777F;

    private View mLayoutView;
    private View mView;

    /**
     * Recreated by startPlayVideo(CloudDevice) for each phone stream, with the phone's rotation
     * and size. It keeps its last value when a PC stream starts, so onTouchEvent routes by isPc
     * and not by whether this field is null.
     */
    private RemoteInputSender mCurrentAndroidKeyboard; // 当前的安卓键盘
    /**
     * 键盘
     */
    private WindowsKeyboard mCurrentWindowsKeyboard; // 当前的Windows键盘
    // 当前输入法键盘
    private SimulatorInputController mCurrentInputMethodKeyboard; // 当前的输入法
    /**
     * Created once in onCreate. onResume reattaches it and onPause removes its listener.
     * showVideoSuccess installs the callback that shifts the video when the local soft keyboard
     * opens or closes.
     */
    private SoftKeyboardListener mSoftKeyBoardListener;
    /**
     * The SimulatorEditText found as R.id.edit in the activity. onCreate wraps it in
     * mCurrentInputMethodKeyboard, and builds a new controller only when a different view instance
     * is found.
     */
    private SimulatorEditText mInputMethodView; // 输入框
    //横
    private ToolLayoutLand mDeviceToolLayout;
    //竖
    private ToolLayoutPort mDeviceToolPortLayout;
    //windows键盘菜单栏
    private ToolLayoutWin mWindowsToolLayout;
    //windows键盘栏
    /**
     * pc模式下水平栏
     */
    private WindowInputKeyLayout mWindowsKeyView;
    /**
     * Found only when the PC layout is inflated, and handed to the Windows keyboard in
     * showVideoSuccess. A phone layout does not reassign it, so it may still point into an earlier
     * PC page.
     */
    private DragFloatMouseView mDragFloatMouseView;
    /**
     * Cursor view of the PC layout, given to the Windows keyboard together with the drag view once
     * the stream succeeds.
     */
    private CursorFloatMouseView mCursorFloatMouseView;
    /**
     * The latest debug popup. showDebugPop dismisses it before opening a new one, onStateChanged
     * refreshes it while shown, and onDestroy dismisses it.
     */
    private DebugInfoPop mDebugInfoPop;
    /**
     * Looked up only for phone layouts in initVKMenuBar. showVideoSuccess points it at the current
     * phone, and onPageSelected hides it when the pager moves.
     */
    private OperateRecordView mOperateRecordView;
    /**
     * The VideoBarLayout of whichever bar autoAdjustView kept: the floating one on 16:9 screens,
     * the bottom one otherwise. The tool layouts receive it through setVideoBar.
     */
    private VideoBarLayout mVirtualBarView;
    //windows左侧菜单
    /**
     * pc模式下的侧边栏
     */
    private WinLeftMenuView mWinLeftMenuView;
    /**
     * Draggable ball. On a phone a tap opens the quick switch bar and a fling opens the device
     * list; on a PC a tap starts a mouse drag. It hides while a switch popup or the drag mouse is
     * visible.
     */
    private QuickFloatingView mQuickFloatingView;
    /**
     * Shown in place of the floating bar after that bar auto-hides on a 16:9 screen; tapping it
     * brings the bar back and hides the ball.
     */
    private ToolFloatingView mToolFloatingView;
    /**
     * Pager of VideoItems built from mVideoList. An idle scroll state on a different item switches
     * the stream to that device.
     */
    private VideoContainer mVideoContainer;
    /**
     * Mirrors the text in the local input field through showWinInputTips; it is hidden when the
     * text is empty.
     */
    private TextView mInputTipsView;
    /**
     * Short label naming the mouse action the Windows keyboard just performed. showWinControlTips
     * hides it 800 ms after the last update.
     */
    private TextView mWinControlView;
    /**
     * Text of the PC mode tip. It is found in adjustViewBlack only on PC pages.
     */
    private TextView mMenuModeTipTextView;
    /**
     * 侧边栏选中提示文本
     */
    private RTextView mMenuSelectTipTextView;
    /**
     * 侧边栏选中提示
     */
    private View mMenuSelectTipView;
    /**
     * Found only for PC pages. showModeTip does nothing while this view or its text view is null.
     */
    private View mMenuModeTipView;
    /**
     * Draggable button that opens the game-key screen. Window info from the PC shows it when a
     * known game is in front and hides it otherwise.
     */
    private View mShowGameKeyView;
    private View mSwitchBody;
    /**
     * 左侧按键/竖直滑动栏
     */
    private View mSwitchSlipper;
    /**
     * Overlay asking the user to unlock the PC. onVersionOlder shows it, while onVersionChecked
     * and onPause hide it. initWinUnlock skips shared PCs and room PCs the user does not own, so
     * it can stay null.
     */
    private View unLockRoot;
    /**
     * 虚拟菜单栏
     */
    private FrameLayout mVirtualBarRoot;
    /**
     * Container from the activity. Each reloadViewLayout removes its children and adds the newly
     * inflated page.
     */
    private FrameLayout mViewRoot;
    /**
     * Bound only when the inflated layout contains the HD tip view. hidePreviewNonVipHdQualityTip
     * and the delayed check do nothing while it is null.
     */
    private PreviewVipHdTipsBinding mPreviewVipHdTipsBinding;
    /**
     * Bound only when the layout has the VIP tip view. The VIP tip and time report methods return
     * early while it is null.
     */
    private PreviewVipTipsBinding mPreviewVipTipsBinding;
    /**
     * Rebuilt on each open and destroyed on dismiss, so a non-null value may belong to a closed
     * popup; checks therefore also call isShown.
     */
    private QuickSwitchActionBar mQuickSwitchActionBarPopupWindow = null;
    /**
     * Device list popup, with the same lifetime rules as the quick switch bar above.
     */
    private QuickSwitchDevicePopupWindow mQuickSwitchDevicePopupWindow = null;
    /**
     * Supplies the cutout height, used as padding in adjustViewBlack and when placing the floating
     * ball.
     */
    private NotchHelper mNotchTool = new NotchHelper();
    /**
     * 是否比例为16：9
     */
    private boolean mIsRatio16V9; //设备尺寸是否为16:9分辨率
    private boolean mWinDisplayLock = false;
    /**
     * Registered in initLoading and unregistered in onDestroy. When the network returns and the
     * page is not paused, an offline current device gets the loading animation again; a disconnect
     * does nothing.
     */
    NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {

            if (mIsPause) {
                return;
            }


            // Each link of the chain is checked because any of them may still be null at this
            // point.
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isOffline() && mVideoItem != null && mVideoItem.binding != null) {
                mVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
            }

        }
    };

    /**
     * Set in onCreate so that the first onResume does not start a second stream right after
     * onCreate's own startPlayVideo.
     */
    private boolean mIsFirstTime = false;
    /**
     * Game ID passed to the game-key screen. It is reset to this starting value whenever the PC
     * reports no known game.
     */
    private int mGameId = 1711276032;
    /**
     * Last landscape rotation handled by onScreenRotation, in degrees. It is -1 until the first
     * call, which seeds it with 270 in landscape or 0 otherwise.
     */
    private int mLastScreenRotation = -1;
    /**
     * Orientation value last seen by resetView; a different value dismisses the quick switch
     * popups.
     */
    private int mLastOrientation = 1;

    // 单个模拟器id
    /**
     * 正在播放的设备的 Id & 虚拟机序号
     */
    private String mCurrentPlayerDeviceId;
    // 上一个单个模拟器id
    private String mLastCurrentPlayerDeviceId;
    /**
     * Set together with mLastCurrentPlayerDeviceId by openToWindows, and cleared by
     * backFromWindows after it restores that phone. isCloudPhoneMode tests only the saved ID.
     */
    private int mLastPlayerIndex = -1;

    /**
     * -1 means no player index has been read yet. onCreate replaces it with the intent value.
     * -1 means no player is selected.
     */
    // 99999 为 Windows 设备的索引
    private int mCurrentPlayerIndex = -1;
    // 当前模拟器
    /**
     * 当前正在播放的设备
     */
    private CloudDevice mCurrentPlayerInfo; // 当前预览的Player

    /**
     * 全局唯一的设备管理者实例
     */
    private DeviceController mDeviceController = LinkCoreManager.getInstance().getDeviceController();
    /**
     * Taken from the same singleton as mDeviceController. It takes stream requests and owns the
     * clipboard sync and the input sync controller used by this page.
     */
    private MediaController mMediaController = LinkCoreManager.getInstance().getMediaController();
    /**
     * Renderer from the last startStream callback. It is resized in onSizeChanged and handed to
     * the Windows keyboard on success.
     */
    private TextureRenderer mCurrentRenderView;
    /**
     * The one device listener this page keeps. listenDataChanged removes it before registering a
     * new one, and onDestroy removes it.
     */
    private DeviceEventListener mOnDeviceChangeListener;
    /**
     * Session from the last onMediaEvent without an error. onPause hands it back with
     * updateItem(streamObj, true); it is null until a session is reported.
     */
    private StreamSession streamObj; // 拉流参数
    /**
     * Latest stream statistics. The delay icon, the debug popup and the delayed HD tip check all
     * read it.
     */
    private StreamStats mLastStreamQuality;

    /**
     * Host activity, set in onCreate. Every view lookup, dialog and finish call goes through it.
     */
    LDActivity mActivity;

    /**
     * Scene from the intent extra "from", 1 when absent. The value 2 marks a room (isRoomScene).
     * It is also passed to the device popup and reported by getDeviceType.
     */
    private int mScene = 1;
    /**
     * 填充间隔
     */
    private int mPaddingLeft = 0;
    /**
     * Right fill plus the virtual bar width, computed in adjustViewBlack and passed by
     * reloadViewLayout to the floating ball. On 16:9 screens adjustViewBlack does not run and the
     * previous value stays.
     */
    private int mPaddingRight = 0;
    /**
     * Recomputed on every ACTION_DOWN from showPreviewVipTips. While it is true, every event of
     * that gesture is consumed without reaching the device.
     */
    private boolean mLimitControlPlayer = true;

    /**
     * Limits the no-permission toast to one per gesture; it is cleared on each ACTION_DOWN.
     */
    private boolean hasShowToast;
    /**
     * 同步操作标志
     */
    private boolean mIsCurrentPlayerSyncing; // 当前播放器是否支持智能同步功能

    /**
     * 加载视频是否完成
     */
    private boolean mIsLoadVideoComplete; //是否加载完成
    /**
     * Set only when startStream reports code 0. forceFreshNonVipFreeTime requires it before
     * reporting.
     */
    private boolean mIsLoadVideoSuccess; // 是否加载成功
    /**
     * Set by onResume from isShowVideoLoading and by the network retry button. doStartPlayVideo
     * reads it to pick the loading animation argument, then clears it.
     */
    private boolean mIsShowVideoLoading; //是否正在播放loading动画
    /**
     * Set by onPause and cleared by onResume. startPlayVideo, rotation, configuration and network
     * handlers return early while it is set.
     */
    private boolean mIsPause;

    /**
     * Created in onCreate with the looper of the calling thread. It runs the menu auto-hide, the
     * tip timers and the time reports, and receives view updates posted from stream callbacks.
     */
    private Handler mUIHandler;
    /**
     * Rotation sector computed by TileLayout for the current player. The value 0 stops
     * isLayoutPrepared before any stream starts.
     */
    private int mPlayerDirection;
    /**
     * Width and height of the last successfully started stream, as reported by startStream.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Y of the last touch down (view-local in landscape, raw in portrait) or of the Windows
     * cursor. It tells the input controller where the user was working when the video shifts for a
     * keyboard.
     */
    private float lastDownY;
    /**
     * Time of the last logged ACTION_MOVE. Moves are logged at most once every 5 s so the log is
     * not flooded.
     */
    private long lastMoveTime = -1L;
    /**
     * Drag state of the game-key button: true from the down event until the finger moves farther
     * than mTouchSlopSquare, measured in squared pixels.
     */
    private boolean mAlwaysInTapRegion;
    private int mTouchSlopSquare;
    private float mDownFocusX;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mLastFocusY;
    /**
     * Time of the last accepted more-button tap. The phone and PC bars share it, so a tap on
     * either bar within 300 ms of it is ignored.
     */
    private long mBackClickTime;

    /*************************** 安卓云机按键  ***************************/
    private View.OnClickListener mAndroidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any bar tap first restarts the 8 s auto-hide and closes the quick switch popups.
            showVKMenuBar();

            resetPopWindow();
            int id = v.getId();
            if (id == R.id.btn_more) {
                // Debounce example: taps at 0 ms and 250 ms open the tool menu once, while a third
                // tap at 400 ms is accepted again.
                long time = System.currentTimeMillis();
                if (time - mBackClickTime > 300L) {
                    mBackClickTime = time;
                    if (mVirtualBarRoot != null) {
                        showPopupTool(0);
                    }
                }
            } else if (id == R.id.btn_back) {
                // Back first closes the local soft keyboard if it is open; only when no keyboard
                // is showing does a back reach the cloud phone.
                if (SoftInputHelper.isSoftInputShowing(mActivity)) {
                    SoftInputHelper.hideSoftInput(mInputMethodView);
                } else {
                    // The stream must have returned a result and the user must be allowed to
                    // control the device. The same two checks, in this order, guard every action
                    // below that sends input.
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

            // Any gesture held in the PC side menu is cleared before the bar action runs.
            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.resetGesture();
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
                // The Windows tool menu closes first so it does not cover the desktop while the
                // action runs.
                if (mWindowsToolLayout != null) {
                    mWindowsToolLayout.hide();
                }

                // Sends a fixed action code over the IME channel, using the ID and code stored in
                // mCurrentPlayerInfo rather than the page fields.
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
                keyEventList.add(LdMessage.KeyEvent.LD_TAB);
                keyEventList.add(LdMessage.KeyEvent.LD_LWIN);
                // Every shortcut in this file sends its key list and then the same call with an
                // empty list; keep the two calls together.
                ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keyEventList, 0, 0.0F, 0.0F);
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
                if (mCurrentInputMethodKeyboard != null) {

                    // Toggles the remote IME to the opposite of whether the local soft keyboard is
                    // showing right now.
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
        int lastAction = 100;

        // Cursor mode shows its tip and also switches the side menu to scroll mode for as long as
        // it is on.
        @Override
        public void onCursorModeChanged(boolean enable) {

            showModeTip(enable, R.string.menu_cursor_operate_mode);

            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.setScrollMode(enable);
            }

        }

        @Override
        public void onMouseModeChanged(boolean enable) {
            if (mWinLeftMenuView != null) {
                if (enable) {
                    mWinLeftMenuView.resetGesture();
                }
            }


        }

        @Override
        public void onRightButtonDown() {
            GuideHelper.showDoubleFingerVideoGuide(mActivity);
        }

        @Override
        public void onAction(int action) {

            // Action codes map to tips: 301 and 302 show the right button, 203 double click, 204
            // drag, 401 the middle button, and 1000 and 1002 show and hide the scroll-mode tip.
            // Other codes show nothing.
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
            GuideHelper.showScrollVideoGuide(mActivity);
        }
    };
    /*************************** 触控事件 ***************************/
    private MyVideoView.TouchEventListener mControlTouchEventListener = new MyVideoView.TouchEventListener() {
        // Only a PC stream with a Windows keyboard reacts. The renderer gets the new size, and the
        // keyboard rebuilds its coordinate matrix from that size, the video_layout bounds and the
        // screen size, so touches keep landing on the right desktop point.
        @Override
        public void onSizeChanged(int width, int height) {

            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isValidCode() && mCurrentWindowsKeyboard != null) {
                AppLog.logWithTag(TAG, "onViewSizeChange width: %s height: %s", width, height);
                ViewGroup viewContainer = mView.findViewById(R.id.video_layout);
                int screenWidth = ScreenUtils.getScreenWidth(mActivity);
                int screenHeight = ScreenUtils.getScreenHeight(mActivity);
                if (mCurrentRenderView != null) {
                    mCurrentRenderView.setViewSize(width, height);
                }

                mCurrentWindowsKeyboard.resetMatrix(mActivity,
                        mVideoItem.binding.videoView, width, height,
                        new RectF(viewContainer.getLeft(), viewContainer.getTop(),
                                viewContainer.getRight(), viewContainer.getBottom()),
                        screenWidth, screenHeight);
            }

        }

        @Override
        public boolean onTouchEvent(MotionEvent event, int w, int h) {
            // Every non-move event is logged. ACTION_DOWN also stores lastDownY: view-local Y in
            // landscape and raw screen Y in portrait.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                AppLog.logWithTag(TAG, "onTouchEvent action: %s width: %s height: %s", event.getAction(), w, h);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isLandscape()) {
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
            // The VIP tip check runs once per gesture, on the down event; its result decides
            // whether the rest of the gesture reaches the device.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLimitControlPlayer = showPreviewVipTips();
                hasShowToast = false;
            }
            if (mLimitControlPlayer) {
                return true;
            }
            // While the stream of a running device is still loading, touches are consumed.
            if (!isVideoReady() && mCurrentPlayerInfo.status == 1) {
                return true;
            }

            // Touches are also consumed while either quick switch popup is open.
            if ((mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) || (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown())) {
                return true;
            }
            if (mLimitControlPlayer) {
                return true;
            }

            // A user without control rights sees one toast per gesture, and every event is still
            // consumed.
            if (!isVideoOperateEnable()) {
                if (!hasShowToast) {
                    showControlPermissionTips();
                    hasShowToast = true;
                }
                return true;
            }

            // On 16:9 screens touching the video hides the floating bar. On other screens the
            // bottom bar returns to full opacity and its hide timer restarts.
            if (mIsRatio16V9) {
                hideVKMenuBar();
            } else {
                showVKMenuBar();
            }
            // PC touches go to the Windows keyboard, and down events also go to the side menu on
            // non-16:9 layouts. Phone touches go to the multi-touch sender along with the view
            // size.
            if (isPc()) {
                if (mCurrentWindowsKeyboard != null) {
                    mCurrentWindowsKeyboard.onTouchEvent(event, w, h);
                } else {
                    AppLog.logWithTag(TAG, "onTouchEvent mCurrentWindowsKeyboard == null");
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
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

            return true;
        }

    };
    /**
     * Owner info by uid, filled asynchronously by getUserVipInfo. showPreviewVipTips reads it;
     * without privacy acceptance a guest's limit tip needs this entry, so it cannot show before
     * the response arrives.
     */
    private Map<String, UserInfo> mUserVipInfos = new HashMap<>();
    /**
     * Failed stream attempts since the last doStartPlayVideo. onMediaEvent retries while it is
     * below 3.
     */
    private int retryStartPlayVideoTimes = 0;
    /**
     * Whether the menu bar counts as shown. Only 16:9 layouts change the bar's visibility; others
     * change its alpha.
     */
    private boolean mIsShowVKMenu = false;
    /**
     * Kept as a single instance so removeCallbacks can cancel a pending hide.
     */
    private Runnable mHideVKMenuBarTask = () -> hideVKMenuBar();
    /**
     * The first auto-hide places the tool ball over the more button's screen position; later hides
     * show it wherever it already is.
     */
    private boolean mIsFirstShowFloatingView = true; // 判断是否首次显示浮动按钮

    /**
     * Posted 800 ms after each control tip; showWinControlTips removes the pending copy first, so
     * the timer restarts on every tip.
     */
    private Runnable dismissWinControlTips = new Runnable() {
        @Override
        public void run() {
            if (mWinControlView != null) {
                mWinControlView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Posted 10 s after the VIP tip appears; each new tip removes the pending copy first.
     */
    private Runnable dismissPreviewVipTips = new Runnable() {
        @Override
        public void run() {
            hidePreviewVipTips();
        }
    };

    /**
     * Delayed check built by showPreviewNonVipHdQualityTip that may show the HD tip.
     * hidePreviewNonVipHdQualityTip removes it from the tip view's queue.
     */
    private Runnable hidePreviewNonVipHdQualityTipRunnable;
    /**
     * Limits the HD tip to one showing per page instance.
     */
    private boolean hasShowPreviewNonVipHdQualityTip = false;
    /**
     * Set when the delayed check saw a quality other than EXCELLENT. The next stream-stats update
     * clears it and schedules another check 10 s later.
     */
    private boolean isBadNetworkAndNotShowHdQualityTip = false; // 网络差也不显示高清卡顿
    /**
     * Request of the last control-time report; disposeReportControlTime disposes it before a new
     * cycle starts.
     */
    private Disposable mReportControlTimeDisposable = null;
    /**
     * Time of the last report in milliseconds. It is -1 until checkNonVipFreeTime starts a cycle,
     * and forceFreshNonVipFreeTime refuses to run before that.
     */
    private long mLastNonVipUsedTime = -1L;

    /**
     * Reports the control time used by a non-VIP user every 15 seconds while the limit applies.
     */
    private Runnable mCheckNonVipFreeTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports only for a phone with an owner and the tip binding, while the limit feature
            // is on and free time is not over. Returning here also ends the 15 s cycle, because
            // the repost at the end is skipped.
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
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
                // Only the owner's own limited device is reported.
                if (mCurrentPlayerInfo.isOwnedByMe() && DeviceUtils.isPlayLimited(mCurrentPlayerInfo)) {
                    long now = System.currentTimeMillis();
                    // The elapsed time becomes whole seconds. The cast applies to diff before the
                    // division, so 15400 ms gives 15. The first run comes 5 s after
                    // checkNonVipFreeTime set the base, so it reports about 5.
                    long diff = now - mLastNonVipUsedTime;
                    mLastNonVipUsedTime = now;
                    AppLog.logWithTag(TAG, "reportControlTime diff: %s", diff);
                    int seconds = (int) diff / 1000;
                    int otherControlTime = AccountHelper.getUserInfo().othercontroltime;
                    // The local total is raised at once. If the server replies with success, its
                    // own total replaces it.
                    LinkCoreManager.getInstance().getAccountManager().updateOtherControlTime(otherControlTime + seconds);
                    CloudApiClient.getInstance().reportControlTime(seconds)
                            .compose(SchedulerProvider.applySchedulers())
                            .subscribe(new ResponseMessageObserver<ApiResponse<UsedLimitTimeItem>>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    super.onSubscribe(disposable);
                                    mReportControlTimeDisposable = disposable;
                                }

                                @Override
                                public void onNext(ApiResponse<UsedLimitTimeItem> response) {
                                    super.onNext(response);
                                    AppLog.logWithTag(TAG, "reportControlTime result: %s", response);
                                    if (response.isSuccess() && response.data != null) {
                                        LinkCoreManager.getInstance().getAccountManager().updateOtherControlTime(response.data.othercontroltime);
                                        // When the server reports that the limit is reached, the
                                        // VIP tip appears right away.
                                        if (response.data.isreach) {
                                            showPreviewVipTips();
                                        }
                                    }
                                }
                            });
                    // Reposts itself every 15 s. disposeReportControlTime removes it, and
                    // checkNonVipFreeTime or forceFreshNonVipFreeTime start it again.
                    mUIHandler.postDelayed(this, 15000L);
                }
            }
        }
    };


    /**
     * Item of the page being watched. updateVideoData puts this same object into mVideoList, so
     * indexOf and the identity checks in setupVideoBg find it.
     */
    VideoContainer.VideoItem mVideoItem; //当然播放设备
    /**
     * 视频列表
     */
    private List<VideoContainer.VideoItem> mVideoList = new ArrayList<>(); // VideoItem集合


    /**
     * Delay icon of the kept bar; showDebugStatus changes its image from the stream quality.
     */
    private ImageView mVirtualMenuDebug;
    /**
     * More button of the kept bar; its screen position places the tool ball the first time the bar
     * hides.
     */
    private ImageView mVirtualMenuMore;
    /**
     * 顶部竖直栏
     */
    private View mUpMenuPressView;
    /**
     * Parser of the loading animation; created in initLoading.
     */
    private SVGAParser svgaParser;
    /**
     * Loading animation decoded from assets in initLoading. It stays null until decoding
     * completes, and every showVideo call passes it.
     */
    private SVGAVideoEntity svgaVideoEntity;
    /**
     * Listener of the phone tool menus (landscape and portrait). It also gives them the current
     * device, the scene and the paged device list.
     */
    private ToolLayoutLand.DeviceToolListener mPopupToolClickListener = new ToolLayoutLand.DeviceToolListener() {

        @Override
        public void onToolClick(View v, ToolLayoutWin.ToolItem item) {
            // Any tool tap shows the bar and restarts its auto-hide.
            showVKMenuBar();

            //横屏展示的菜单
            switch (item.id) {
                case 3:
                    //分享云机
                    gotoShare();
                    break;
                case 6:
                    // Volume up and down go through PlayerOperations; the completion handlers
                    // below have empty bodies.
                    PlayerOperations.setPlayerVolumeUp(mCurrentPlayerInfo, (device, code) -> onKeyCommandDone(device, code));
                    break;
                case 8:
                    PlayerOperations.setPlayerVolumeDown(mCurrentPlayerInfo, (device, code) -> onRebootCommandDone(device, code));
                    break;
                case 1:
                    // Opens the PC that belongs to the current phone; openToWindows shows a toast
                    // if none is found.
                    openToWindows(mCurrentPlayerInfo);
                    break;
                // File upload needs a ready stream and control rights. It closes the Windows menu
                // if one exists.
                case 5:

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
                // Toggles input sync. The checks run first because showSyncList can stop a running
                // sync.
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
                // Closes both phone tool menus and finishes the activity.
                case 2:
                    if (mDeviceToolLayout != null) {
                        mDeviceToolLayout.hide();
                    }
                    if (mDeviceToolPortLayout != null) {
                        mDeviceToolPortLayout.hide();
                    }

                    mActivity.finish();

                    break;
                // Screen recording has the same ready and rights checks as input.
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
                // Shake needs a ready stream, control rights and operate permission. After the
                // request the local phone also vibrates.
                case 10:

                    if (!isVideoReady()) {
                        showToast(ResourceUtils.getString(R.string.please_wait));
                        return;
                    }

                    if (!isVideoOperateEnable()) {
                        showControlPermissionTips();
                        return;
                    }

                    if (!canOperate(mCurrentPlayerInfo)) {
                        showToast(ResourceUtils.getString(R.string.no_operate_permisson));
                        return;
                    }

                    PlayerOperations.shakePlayer(mCurrentPlayerInfo, (device, code) -> onShutdownCommandDone(device, code));
                    onVibrator();
                    break;
                // Reboot asks for confirmation and checks permission in rebootPlayer.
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

        // A fresh VideoItem is built only to look up the page through VideoItem.equals. A result
        // of -1 means the device has no page, and nothing happens.
        @Override
        public void onDeviceClick(CloudDevice device) {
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

        // Unwraps each page's object into the device list shown by the tool menu.
        @Override
        public List<CloudDevice> getDevices() {
            List<CloudDevice> ret = new ArrayList<>();
            for (VideoContainer.VideoItem item : mVideoList) {
                ret.add((CloudDevice) item.object);
            }
            return ret;
        }

        // Any device whose hardware width or height differs from the current one brings up the
        // resolution dialog first. For example, syncing a 720x1280 phone from a 1080x1920 one
        // asks, while equal sizes start at once.
        @Override
        public void onSyncStart(List<CloudDevice> devices) {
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

        // Runs after confirmation or directly; startSync_private appends the current device to
        // this list.
        private void startSyncAfterConfirm(List<CloudDevice> devices) {
            startSync_private(devices);
        }

        // Closing a phone tool menu restarts the 8 s bar auto-hide.
        @Override
        public void onClose() {
            hideVKMenuBarByDelay();
        }
    };
    /**
     * Listener of the PC tool menu. Most items send keyboard shortcuts to the current PC.
     */
    private ToolLayoutWin.DeviceToolListener mPopupToolWindowsClickListener = new ToolLayoutWin.DeviceToolListener() {
        // True when the PC was opened from a phone page, that is, when openToWindows saved a phone
        // to return to.
        @Override
        public boolean isCloudPhoneMode() {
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

                // Goes back to the saved phone, or finishes the page if none is saved.
                case 2:
                    backFromWindows();
                    break;
                // Copy, paste, cut, select all, cancel and the task manager item each send their
                // keys in one list and then an empty list, addressed by mCurrentPlayerDeviceId and
                // mCurrentPlayerIndex.
                case 8:
                    // 复制
                    List<LdMessage.KeyEvent> keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_C);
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
                // Closes the menu and opens the gesture course dialog.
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
                // Upload from the PC menu has the same ready and rights checks as on phones.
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
                // The menu closes before rebootPC asks for confirmation.
                case 5:
                    if (mWindowsToolLayout != null) {
                        mWindowsToolLayout.hide();
                    }
                    rebootPC();
                    break;
                // Ctrl, Shift and Esc are sent together in a single list.
                case 6://任务管理器
                    keys = new ArrayList<>();
                    keys.add(LdMessage.KeyEvent.LD_CTRL);
                    keys.add(LdMessage.KeyEvent.LD_SHIFT);
                    keys.add(LdMessage.KeyEvent.LD_ESC);
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);
                    keys.clear();
                    ImeMessageSender.sendVirtualKeyEvents(mCurrentPlayerDeviceId, mCurrentPlayerIndex, keys, 0, 0, 0);

                    break;
                // launchGameKey finishes this page after starting the game screen.
                case 14:
                    launchGameKey();
                    break;
                default:
                    break;
            }
        }

        // Closing the PC menu shows the bar again.
        @Override
        public void onClose() {
            showVKMenuBar();
        }
    };

    /**
     * Keeps its own down time. A press shorter than 500 ms, ended by either up or cancel, counts
     * as one tap for showDebugInfo.
     */
    private View.OnTouchListener mOnDebugInfoTouchListener = new View.OnTouchListener() {

        private long touchDownTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownTime = System.currentTimeMillis();
                // The button is tinted while pressed and cleared on release.
                v.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
            }

            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - touchDownTime < 500) {
                    showDebugInfo(v);
                }
                v.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
            return true;
        }
    };
    /**
     * Taps counted inside the 500 ms window of showDebugInfo; the first delayed check that fires
     * resets it.
     */
    private int mClickNum = 0;
    private View.OnClickListener mWindowsSoftKeyBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    public View getView() {
        return mView;
    }

    /**
     * Must run before any other call, because it creates mUIHandler and reads the intent. The
     * order matters: updateVideoData builds mVideoItem and mVideoList, reloadViewLayout hands them
     * to the pager, and only then can startPlayVideo read mVideoItem.
     */
    public void onCreate(LDActivity act, FrameLayout frameLayout, Intent intent) {
        mUIHandler = new Handler();
        mActivity = act;
        mViewRoot = frameLayout;
        mIsFirstTime = true;
        // Extras: "from" sets the scene (default 1), and "deviceId" with "playerIndex" (default
        // -1) picks the player. findPlayer may return null; isLayoutPrepared finishes the activity
        // when the player cannot be found.
        mScene = intent.getIntExtra("from", 1);
        mCurrentPlayerDeviceId = intent.getStringExtra("deviceId");
        mCurrentPlayerIndex = intent.getIntExtra("playerIndex", -1);
        mCurrentPlayerInfo = DeviceController.findPlayer(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        AppLog.logWithTag("Preview---PreviewPageView:", "onCreate(进入) deviceId: %s playerIndex: %s", mCurrentPlayerDeviceId, mCurrentPlayerIndex);

        mNotchTool.enableFullScreenInsets(act);
        SimulatorEditText edit = mActivity.findViewById(R.id.edit);
        // The input controller is rebuilt only when a different edit view is found, so an existing
        // controller keeps its state.
        if (mInputMethodView == null || mInputMethodView != edit) {
            mInputMethodView = edit;
            mCurrentInputMethodKeyboard = new SimulatorInputController(mActivity, edit);

        }
        if (mSoftKeyBoardListener == null) {
            mSoftKeyBoardListener = new SoftKeyboardListener(mActivity);
        }
        // Registers the device listener before the first stream request, so no update is missed.
        listenDataChanged();


        updateVideoData();
        reloadViewLayout();

        // The first stream request comes before initLoading, which then decodes the animation and
        // registers for network changes.
        startPlayVideo();
        initLoading();

    }

    /**
     * Replaces any earlier listener so the page never receives an event twice. On the first call
     * the field is still null when it is passed to removeDeviceListener.
     */
    private void listenDataChanged() {
        // 先移除旧的监听再注册新的
        LinkCoreManager.getInstance().getDeviceController().removeDeviceListener(mOnDeviceChangeListener);
        mOnDeviceChangeListener = new DeviceEventListener() {
            @Override
            public void onDeviceAdded(CloudDevice player) {
                AppLog.logWithTag("Preview---PreviewPageView:", "onPlayerChange player = " + player);
                // When the current device belongs to someone else and is offline, the loading
                // check is switched off so its status shows as offline rather than as loading.
                if (player.equals(mCurrentPlayerInfo) && !player.isOwnedByMe() && player.isOffline()) {
                    mIsCheckVideoLoading = false;
                }
                updatePlayer(player, player.deviceId);
            }

            @Override
            public void onDeviceUpdated(CloudDevice player, boolean isOpenInput, int imeHeight, int mode) {
                // IME notices are ignored until the first stream result for this page.
                if (!mIsLoadVideoComplete) {
                    return;
                }

                if (mCurrentPlayerInfo.equals(player)) {
                    // For a PC the local IME follows the remote one directly, and the key panel
                    // closes with it. For a phone the state, IME height and mode go to
                    // scheduleImeState.
                    if (player.isValidCode()) {
                        if (isOpenInput) {
                            if (mCurrentInputMethodKeyboard != null) {
                                mCurrentInputMethodKeyboard.showOrHideIme(true);
                                AppLog.logWithTag("Preview---PreviewPageView:", "onPlayerImeNotify isOpenInput = %s ", true);
                            }
                        } else {
                            if (mCurrentInputMethodKeyboard != null) {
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
                // Clears the loading check and restarts the stream when the event's device holds
                // the current player. Rooms and phones match by player list and a PC by device ID;
                // phones also rebuild the pager first.
                mIsCheckVideoLoading = false;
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
                // Shows the unlock overlay only for the device of the current page.
                if (!device.deviceId.equals(mCurrentPlayerDeviceId)) {
                    return;
                }

                if (unLockRoot != null) {
                    unLockRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVersionChecked(Device device) {
                // Hides the overlay and closes the password dialog for the current device.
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
                // On a PC page, events for other devices only refresh the pager list and the side
                // menu.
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

                // Logged as an offline event. For the current device the loading check is cleared,
                // so the status view shows the real state instead of the animation.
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

    /**
     * Decoding finishes asynchronously; until then svgaVideoEntity stays null. The network
     * listener registered here is removed in onDestroy.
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
     * True only after a stream result has arrived and the media controller holds no sessions.
     * onResume uses it to choose the animation argument of the next doStartPlayVideo.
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
     * Keeps the pager in step with one changed device. The current device restarts its stream;
     * another device rebuilds the list only when it affects the pages.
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
                    // In a room, a device that is already paged and still running needs no
                    // rebuild.
                    if (existList.contains(player) && player.status == 1) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "updatePlayer(列表已包含) player = " + player);
                        return;
                    }
                    updateVideoData();
                    // The rebuilt list goes to the container together with the new mVideoItem that
                    // updateVideoData made for the current player.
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
                    // For phones, a device that belongs in the list triggers a rebuild. So does
                    // one that no longer belongs but still has a page, and the rebuild drops it. A
                    // device in neither list is ignored.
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

    /**
     * Pushes mVideoList into the pager with mVideoItem as the current item, then refreshes the
     * cached backgrounds around it.
     */
    private void setupVideoData() {
        AppLog.logWithTag("Preview---PreviewPageView:", "setupVideoData");
        mVideoContainer.setItems(mVideoList, mVideoItem);
        setupVideoBg();
    }

    /**
     * Applies cached backgrounds to the current page and its two neighbours and clears the bitmap
     * of every other bound page, so at most three pages hold one.
     */
    private void setupVideoBg() {
        VideoContainer.VideoItem currentVideoItem = mVideoItem;
        int currentIndex = mVideoContainer.getItems().indexOf(currentVideoItem);

        VideoContainer.VideoItem preVideoItem = null;
        // get throws when the current item is first (index -1) or missing (indexOf gives -1, so -2
        // is asked for); the catch leaves that neighbour null.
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
            // Identity comparison, since the neighbours were taken from the same list.
            if (item != preVideoItem && item != nextVideoItem && item != currentVideoItem) {
                if (item.binding != null) {
                    item.binding.backgroundView.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Binds the unlock controls of the PC layout. It is skipped for a shared PC and for a room PC
     * the user does not own, in which case unLockRoot keeps its earlier value.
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
        // Unlock attempt with the current user's ID. A false result shows the error tip with the
        // code returned.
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
     * Clears the current player and the input senders, closes the popups, removes the device and
     * network listeners and cancels the HD tip. Callbacks that run later see these null fields.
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

        NetworkUtils.unregisterNetworkStatusChangedListener(mOnNetworkStatusChangedListener);

        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.onDestroy();
        }
        hidePreviewNonVipHdQualityTip();
    }

    /**
     * Arms the loading check so an offline-looking status shows the animation until a device event
     * says otherwise. The stream restarts on every resume except the first one after onCreate.
     */
    public void onResume() {
        AppLog.logWithTag("Preview---PreviewPageView:", "onResume deviceId: %s playerIndex: %s", mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        mIsPause = false;
        mIsShowVideoLoading = isShowVideoLoading();
        mIsCheckVideoLoading = true;
        // The screen stays on while the page is in front; onPause clears the flag.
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
     * Caches the last frame as the background for the next start, releases the stream session,
     * stops clipboard sync, tells a PC to use its own IME, hides the unlock overlay and reports
     * the control time used so far.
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

        // On a PC, pausing is treated like closing the local keyboard.
        setPcImeState(true);

        if (unLockRoot != null) {
            unLockRoot.setVisibility(View.GONE);
        }

        forceFreshNonVipFreeTime();
    }

    /**
     * Inflates the room panel. Any exception is swallowed, so a layout without the stub, or a stub
     * that was already inflated, leaves the page unchanged.
     */
    private void showRoomPanelStub(ViewStub stub) {
        try {
            stub.inflate().setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Handles a flip between the two landscape rotations, which leaves the orientation value
     * unchanged. For example, going from 270 to 90 rebuilds the layout and restarts the stream
     * with the new draw rotation. Portrait angles and repeated angles are ignored.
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

            com.prinono.cloud.core.utils.BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);

            reloadViewLayout();
            startPlayVideo();
        }
    }

    /**
     * Follows a real orientation change, including one requested by handleScreenOrientation. The
     * popups close if the value changed, the page is rebuilt and the stream is requested again,
     * which lets isLayoutPrepared continue.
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
     * Inflates a fresh page on every call and replaces the old one, so each view field found below
     * points into the new tree. The steps depend on each other: initVKMenuBar chooses the bar and
     * computes mPaddingRight before the floating ball reads it, and the tool layouts need
     * mVirtualBarView.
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

        // Only some layouts contain the game-key button, so it may be null.
        mShowGameKeyView = mView.findViewById(R.id.show_game_key);

        if (mShowGameKeyView != null) {
            // A confirmed single tap logs the game ID and opens the game-key screen. Because the
            // detector sees the event first, a drag does not trigger it.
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
                            // Squared distance from the down point. For example, 30 px right and
                            // 40 px down gives 2500, which is compared against mTouchSlopSquare
                            // without a square root.
                            int deltaX = (int) (event.getRawX() - mDownFocusX);
                            int deltaY = (int) (event.getRawY() - mDownFocusY);
                            int distance = (deltaX * deltaX) + (deltaY * deltaY);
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
                            // The last position is updated on every move, so each drag step moves
                            // the view only by the newest delta.
                            mLastFocusX = event.getRawX();
                            mLastFocusY = event.getRawY();
                            break;
                    }
                }
                return true;
            };
            mShowGameKeyView.setOnTouchListener(onTouchListener);

        }

        // From Android O, captured mouse events are delivered to the focused view, so the root is
        // made focusable and forwards them to KeyEventsUtils. The local edit field is hidden
        // there.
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

        // Passes the PC flag. It chooses the PC or phone bar buttons and skips the record view on
        // PC pages.
        initVKMenuBar(isWin);
        mWinControlView = mView.findViewById(R.id.control_tips);
        mInputTipsView = mView.findViewById(R.id.input_tips);
        mQuickFloatingView = mView.findViewById(R.id.ic_circle_float_view);
        mVideoContainer = mView.findViewById(R.id.video_container);
        // mPaddingRight was computed by the bar setup just above.
        mQuickFloatingView.setMouseMode(isWin, mNotchTool.getNotchHeight(mActivity), mPaddingRight);

        if (isWin) {
            mWindowsKeyView = mView.findViewById(R.id.windows_key);
            if (mWindowsKeyView != null) {
                mWindowsKeyView.setViewOnClickListener(mWindowsSoftKeyBoardClickListener);
                mWindowsKeyView.setVisibility(View.INVISIBLE);
                // Opening the key panel or shortcuts shifts the video up by the panel height and
                // forces mouse mode. Closing moves the video back, ends forced mouse mode and
                // clears any side-menu gesture.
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

            // The unlock controls exist only in the PC layout.
            initWinUnlock();
        }
        // Each layout holds only some of the three tool menus, so every lookup may be null.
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

        // Needs mVideoContainer, which was found above.
        setupVideoData();

        setOnVideoContainerListener();

        View vipTipsView = mView.findViewById(R.id.preview_vip_tips);
        if (vipTipsView != null) {
            mPreviewVipTipsBinding = PreviewVipTipsBinding.bind(vipTipsView);
        }
        View vipHdTipsView = mView.findViewById(R.id.preview_vip_hd_tips);
        if (vipHdTipsView != null) {
            mPreviewVipHdTipsBinding = PreviewVipHdTipsBinding.bind(vipHdTipsView);
        }

        // Room pages also show the room panel stub.
        if (isRoomScene()) {
            showRoomPanelStub((ViewStub) mView.findViewById(R.id.view_room_panel));
        }

    }
    private boolean isEnable() {
        return mCurrentPlayerDeviceId != null && mCurrentPlayerIndex != -1 && mCurrentPlayerInfo != null;
    }

    /**
     * True once startStream has reported any result for the current request, success or error;
     * startPlayVideo(CloudDevice) clears it.
     */
    private boolean isVideoReady() {
        return this.mIsLoadVideoComplete;
    }
    private boolean isVideoOperateEnable() {
        return canOperate(this.mCurrentPlayerInfo);
    }
    /**
     * In a room, allowed if the room authorizes this player or the user owns it. For a shared
     * device, the owner's isEnableOperate flag decides. Every other device is allowed.
     */
    private boolean canOperate(CloudDevice playerInfo) {
        if (isRoomScene() && this.mDeviceController.getRoomManager() != null) {
            boolean z = this.mDeviceController.getRoomManager().getCurrentRoom().isPlayerAuthorized(playerInfo) || playerInfo.isOwnedByMe();
            return z;
        } else if (playerInfo.isShared) {
            return playerInfo.ownerUser.isEnableOperate;
        } else {
            return true;
        }
    }

    /**
     * Wires the buttons of both the floating and the bottom bar, then keeps one. A 16:9 screen
     * uses the floating bar over the video; any other ratio uses the bottom bar plus the side fill
     * from adjustViewBlack.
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
        // Long side over short side must match 16:9 within 0.000001. A 1920x1080 screen gives
        // 1.7777778, off by about 0.0000008, so it counts as 16:9; a 2400x1080 screen gives 2.22
        // and gets the bottom bar.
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

    /**
     * Sizes the empty fill on both sides of the video. The video's long side is the short screen
     * side times 1.777777 plus 4.5%; the space left after the bar width and the notch is split
     * left and right.
     */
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
        // Example in landscape on a 2400x1080 screen with a 120 px bar and an 80 px notch. The
        // video side is (int)(1080*1.777777)=1919, plus 4.5% gives 2005, so
        // fillSpace=2400-2005-120-80=195. That gives left=(195+120+80)/2=197 and right=197-120=77.
        int fillSpace = mMinSide - mMaxSide - empty - padding;
        int fillPaddingLeft;
        int fillPaddingRight;
        // With no room left, the left fill is only the notch and the right fill is zero. When the
        // spare room plus the notch is still smaller than the bar, the whole bar width goes to the
        // left.
        if (fillSpace > 0) {
            if (fillSpace + padding < empty) {
                fillPaddingLeft = empty;
                fillPaddingRight = 0;
            } else {
                fillPaddingLeft = (fillSpace + empty + padding) / 2;
                fillPaddingRight = fillPaddingLeft - empty;
            }
        } else {
            fillPaddingLeft = padding;
            fillPaddingRight = 0;
        }
        setFillPadding(fillPaddingLeft, fillPaddingRight);
        // mPaddingRight includes the bar, so in the example above it becomes 77+120=197.
        mPaddingLeft = fillPaddingLeft;
        mPaddingRight = fillPaddingRight + empty;
        // Only landscape phone pages get the left swipe strip.
        if (landScape && !isPc()) {
            showVideoSwitchBar(padding, fillPaddingLeft);
        }
        if (isPc()) {
            mMenuModeTipView = mView.findViewById(R.id.menuModeTipView);
            mMenuModeTipTextView = mView.findViewById(R.id.menuModeTipTextView);
            mMenuSelectTipView = mView.findViewById(R.id.menuSelectTipView);
            mMenuSelectTipTextView = mView.findViewById(R.id.menuSelectTipTextView);

            // The side menu is created only on non-16:9 PC pages; on 16:9 screens the field keeps
            // its earlier value.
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
                        // The horizontal key panel needs both the key view and the input
                        // controller. It opens with the arguments 0 and 2, whereas the
                        // soft-keyboard path in showVideoSuccess passes the keyboard height and 1.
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

                        // The side menu follows the selection only when the device has a page.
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

                    // Cursor mode is only marked as pending on the Windows keyboard here.
                    @Override
                    public void onDownMenuTouched(boolean active) {
                        showModeTip(active, R.string.menu_cursor_operate_mode);
                        if (mCurrentWindowsKeyboard != null) {
                            mCurrentWindowsKeyboard.setCursorModePending(active);
                        }
                    }

                    // While the middle item is held, the Windows keyboard keeps the left button
                    // down and the tip names it; on release the tip goes back to cursor mode.
                    @Override
                    public void onMidMenuPressed(boolean press) {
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

                    // Scrolling to the end of the side menu returns to the saved phone, or closes
                    // the page if none is saved.
                    @Override
                    public void notifyScrollEnd() {
                        backFromWindows();
                    }
                });
                // The notch height and left fill let the menu line up with the fill strip.
                mWinLeftMenuView.bindView(mActivity, mView, padding, fillPaddingLeft,
                        mMenuSelectTipView, mMenuSelectTipTextView, false);
                mWinLeftMenuView.refreshDeviceList();
            }
        }
    }

    /**
     * The text is set even when hiding, so the next show has the latest text.
     */
    private void showModeTip(boolean active, int textId) {
        if (mMenuModeTipView != null && mMenuModeTipTextView != null) {
            mMenuModeTipTextView.setText(textId);
            mMenuModeTipView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * PC only. It enables or disables Windows keyboard touch events together with the tip, and
     * cleans up the side menu on every call.
     */
    public void showRightMode(boolean active) {
        if (!isPc()) {
            return;
        }
        if (mMenuModeTipView != null && mCurrentWindowsKeyboard != null) {
            mCurrentWindowsKeyboard.setTouchEventEnabled(active);
            showModeTip(active, R.string.menu_right_mode);
        }
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.cleanUp();
        }
    }

    /**
     * Attaches the gesture strip to the left fill. With a notch the fill must be at least 6 dp
     * wider than the notch; for example, at density 3 with an 80 px notch it needs 98 px,
     * otherwise nothing is attached and false is returned.
     */
    private boolean showVideoSwitchBar(int padding, int fillPaddingLeft) {
        if (padding != 0 && fillPaddingLeft < (int) DensityUtils.dp2px(mActivity, 6f) + padding) {
            return false;
        }
        mLayoutView = mView.findViewById(R.id.fill_left);
        mSwitchSlipper = mView.findViewById(R.id.video_switch_slipper);
        mUpMenuPressView = mView.findViewById(R.id.upMenuPressView);
        if (padding == 0) {
            mView.findViewById(R.id.errorTouchView).setVisibility(View.GONE);
        }
        mLayoutView.setOnTouchListener(new View.OnTouchListener() {
            // IDLE until the first clear move. SLIDE is a vertical drag that pages the container;
            // HORIZONTAL is a rightward drag that opens the device list once.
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

            // Counts taps in the top quarter of the strip; two within 500 ms return true and
            // reset. A slower second tap becomes the new first tap: taps at 0 and 700 ms leave the
            // count at 1, with 700 as the first time.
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
                    // A vertical move of a third of the strip height counts as a pull, for example
                    // 360 px on a 1080 px strip. It fires at most once per gesture.
                    mPullMotionY = v.getHeight() / 3;
                    int menuMode = v.getHeight() / 4;
                    // A press in the top quarter shows the press view with haptic feedback.
                    if (touchY < menuMode && touchX < v.getWidth()) {
                        mUpMenuPressView.setVisibility(View.VISIBLE);
                        mUpMenuPressView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                    // A double tap at the top leaves the PC view or closes the page, and this down
                    // is not passed to the container.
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
                        // The drag is vertical when |dy| exceeds both dx and 20 px. dx is signed,
                        // so a leftward drag with a vertical part over 20 px also counts as
                        // vertical.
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
                        dy = event.getY() - mDownMotionY;
                        // The pull is measured from the down point, not from the last move; a
                        // downward pull calls onPullDown and an upward one onPullUp.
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
                    // Lift hides the press view, and the slipper too after a slide, then passes
                    // the up to the container.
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
     * The same fill_left and fill_right views are sized as widths in landscape and as heights in
     * portrait.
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

    /**
     * Fetches the owner's info only for a device the user does not own, and caches the first entry
     * by uid. Errors are only logged, so the cache keeps any older entry.
     */
    private void getUserVipInfo(CloudDevice device) {
        if (device == null || device.ownerUser == null || device.isOwnedByMe()) {
            return;
        }
        List<String> uids = new ArrayList<>();
        uids.add(device.ownerUser.uid);
        CloudApiClient.getInstance().getUserInfos(uids)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<UserInfo>>>() {
                    @Override
                    public void onNext(ApiResponse<List<UserInfo>> response) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "getAllUserVipInfo ==> " + response);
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

    /**
     * Entry point for every restart. It is skipped while paused unless the window is in a special
     * mode; it hides the VIP tip, refreshes the owner's VIP info, and checks layout and
     * orientation before the stream is built.
     */
    private void startPlayVideo() {
        if (mIsPause && !WindowModeUtils.isInSpecialMode(mActivity)) {
            return;
        }
        hidePreviewVipTips();
        getUserVipInfo(mCurrentPlayerInfo);

        AppLog.logWithTag("Preview---PreviewPageView:", "startPlayVideo");
        if(isLayoutPrepared(mVideoItem.channel, mVideoItem.index)) {
            startPlayVideo(mCurrentPlayerInfo);
        }
    }

    /**
     * Makes the current page's item the current player (ID, index and device object) and decides
     * whether the stream can start now. It returns false when the player is gone (the activity
     * finishes), when its rotation sector is 0, or when the screen must rotate first.
     */
    private boolean isLayoutPrepared(String device, int index) {

        mCurrentPlayerDeviceId = device;
        mCurrentPlayerIndex = index;
        CloudDevice newPlayer = DeviceController.findPlayer(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        if (newPlayer == null) {
            AppLog.logWithTag("Preview---PreviewPageView:", "isLayoutPrepared: newPlayer == null");
            mActivity.finish();
            return false;
        }
        boolean isNeedReloadLayout = false;
        // In landscape, moving between a PC and a phone needs the other layout, so the page is
        // reloaded.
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
        if (mPlayerDirection == 0) {
            AppLog.logWithTag("Preview---PreviewPageView:", "isLayoutPrepared: mPlayerDirection == Layout.PLAYER_UNKNOWN");
            return false;
        }
        // Example: in portrait a player in sector 3 needs the value 6, so the activity is asked to
        // rotate and no stream starts yet. The rotation comes back through onConfigurationChanged.
        orientation = getNeedResetViewDirection(mPlayerDirection);
        AppLog.logWithTag("Preview---PreviewPageView:", "isLayoutPrepared: orientation: %s requestedOrientation: %s isNeedReloadLayout: %s, newPlayer: %s",
                isLandscape() ? "横屏" : "竖屏",
                orientation,
                isNeedReloadLayout,
                newPlayer
        );

        if (orientation != -1) {
            handleScreenOrientation(newPlayer, orientation);
            return false;
        } else if (isNeedReloadLayout) {
            reloadViewLayout();
        }
        return true;
    }

    /**
     * Closes the tool menus and stops the bar auto-hide before asking the activity for the new
     * orientation.
     */
    private void handleScreenOrientation(CloudDevice newPlayer, int orientation) {

        hidePopupTool();
        disableVKMenuBar();

        AppLog.logWithTag("Preview---PreviewPageView:", "handleScreenOrientation(请求旋转屏幕) requestedOrientation: %s",
                orientation
        );
        mActivity.setRequestedOrientation(orientation);
    }

    /**
     * Builds fresh input senders for this device, wires sync and the input text tip, then opens
     * the stream or shows the device status. isVideoReady stays false from here until startStream
     * reports.
     */
    private void startPlayVideo(CloudDevice curPlayer) {

        if (!curPlayer.isValidCode()) {
            // A phone gets a RemoteInputSender with its rotation and size. A PC gets a
            // WindowsKeyboard tied to its room and stream IDs, with mouse support from linkInfo
            // and a cursor listener that updates lastDownY.
            mCurrentAndroidKeyboard = new RemoteInputSender(curPlayer.deviceId
                    , curPlayer.linkInfo.bigStreamId, curPlayer.deviceCode);
            mCurrentAndroidKeyboard.updateScreenInfo(curPlayer.hardwareInfo.rotation
                    , curPlayer.hardwareInfo.width, curPlayer.hardwareInfo.height);
        } else {
            mCurrentWindowsKeyboard = new WindowsKeyboard(curPlayer.linkInfo.roomId, curPlayer.linkInfo.bigStreamId, curPlayer.deviceId, curPlayer.deviceCode);
            mCurrentWindowsKeyboard.init(this.mActivity);
            mCurrentWindowsKeyboard.setMouseEnabled(curPlayer.linkInfo.isMouseEnabled());
            mCurrentWindowsKeyboard.setKeyboardListener(mOnWindowsKeyBoardListener);
            mCurrentWindowsKeyboard.setPositionListener((x, y) -> lastDownY = y);
        }

        if (mCurrentInputMethodKeyboard != null) {
            mCurrentInputMethodKeyboard.bindDevice(curPlayer);
        }

        // 判断是否支持智能同步
        com.prinono.cloud.core.control.keyboard.MediaController media = mMediaController.getInputController();
        // Sync is active for this page when the input controller is running and includes this
        // device ID and index.
        mIsCurrentPlayerSyncing = media != null && media.isRunning() && media.containsDevice(mCurrentPlayerDeviceId, mCurrentPlayerIndex);

        resetDrawLayout();

        // 如果支持智能同步,设置本地输入法回传到媒体控制器
        if (!curPlayer.isValidCode() && mIsCurrentPlayerSyncing) {
            // Local typing goes to the sync controller's listener, and the Android sender gets the
            // same listener as its fallback.
            if (mCurrentInputMethodKeyboard != null) {
                mCurrentInputMethodKeyboard.setInputListener(media.getInputListener());
            }
            if (mCurrentAndroidKeyboard != null)
                mCurrentAndroidKeyboard.setFallbackSender(media.getInputListener());
        }

        // Each text change updates the input tip, which hides itself when the text is empty.
        if (mCurrentInputMethodKeyboard != null) {
            mCurrentInputMethodKeyboard.setTextWatcher(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    showWinInputTips(s);
                }
            });
        }

        mIsLoadVideoComplete = false;
        mVideoItem.binding.videoView.setTouchEventListener(mControlTouchEventListener);
        // Only a running device (status 1) is streamed. Otherwise the HD tip is cancelled and the
        // status view shows the state.
        if (isPlayerOpen()) {
            doStartPlayVideo(curPlayer);//真正开始拉流
        } else {
            hidePreviewNonVipHdQualityTip();
            showPlayerStatusView(curPlayer, mVideoItem.binding.statusView);
        }
    }

    /**
     * Builds one MediaRequest for the current page and submits it after resetting the media
     * controller's state; results come back through the listeners built here.
     */
    private void doStartPlayVideo(CloudDevice curPlayer) {

        retryStartPlayVideoTimes = 0;
        final boolean isLandscape = isLandscape();
        // The draw rotation comes from the screen orientation and whether the device angle counts
        // as flipped.
        int drawRotation = TileLayout.getRotationOffset(isLandscape, TileLayout.isAngleFlipped(curPlayer.hardwareInfo.rotation));
        VideoContainer.VideoItem targetVideoItem = mVideoItem;
        // The loading animation gets 0 when a loading request was pending and 2000 otherwise; the
        // flag is cleared right after.
        if (mIsShowVideoLoading) {
            targetVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
        } else {
            targetVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 2000L);
        }
        mIsShowVideoLoading = false;

        AppLog.logWithTag("Preview---PreviewPageView:", "doStartPlayVideo --> 开始拉流, isLandscape: %s drawRotation: %s newPlayer: %s"
                , isLandscape, drawRotation, curPlayer);
        List<MediaRequest.MediaRequestItem> mediaRequestItemLists = new ArrayList<>();
        MediaRequest.MediaRequestItem mediaRequestItem = new MediaRequest.MediaRequestItem();

        final CloudDevice newPlayer = curPlayer;
        mediaRequestItem.player = newPlayer;
        mediaRequestItem.textureView = targetVideoItem.binding.videoView;
        mediaRequestItem.drawRotation = drawRotation;
        mediaRequestItem.onMediaListener = new MediaListener() {
            @Override
            public void startStream(int errorCode, String errorMsg, String deviceId, int deviceIndex, int width, int height, TextureRenderer renderer) {
                // Results that arrive after the activity is finishing are dropped.
                if (mActivity == null || mActivity.isFinishing()) return;
                mCurrentRenderView = renderer;
                CloudDevice info = DeviceController.findPlayer(deviceId, deviceIndex);
                AppLog.logWithTag("Preview---PreviewPageView:", "doStartPlayVideo --> 拉流结束. code: %s desc: %s info: %s", errorCode, errorMsg, info);
                // Any result marks loading complete; success is set only for code 0.
                mIsLoadVideoComplete = true;
                mIsLoadVideoSuccess = false;
                if (errorCode == 0) {
                    showVideoSuccess(info, width, height, targetVideoItem);
                    mIsLoadVideoSuccess = true;
                } else if (errorCode == 10007) {//请求超过最大限制次数
                    targetVideoItem.binding.statusView.showText(ResourceUtils.getString(R.string.resource_exceeds_max_value), 0L);
                } else if (errorCode == 10005) {
                    // Code 10005 keeps the loading animation on screen.
                    targetVideoItem.binding.statusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
                } else {
                    showVideoError(info, targetVideoItem);
                }
            }

            @Override
            public void onMessage(int status, LdMessage.Msg data) {
                if (data == null) return;
                handleReceiveData(data);
            }

            @Override
            public void onStateChanged(StreamStats streamState) {
                // Quality updates refresh the delay icon and the open debug popup. They also retry
                // the HD tip when its last check saw a poorer quality.
                mLastStreamQuality = streamState;
                if (null != mLastStreamQuality && null != mLastStreamQuality.quality) {
                    showDebugStatus(mLastStreamQuality.quality.level.name());
                }
                if (null != mDebugInfoPop && mDebugInfoPop.isShow()) {
                    mDebugInfoPop.refreshContent(mLastStreamQuality);
                }

                // 判断是否需要显示非VIP高清卡顿
                if (isBadNetworkAndNotShowHdQualityTip) {
                    isBadNetworkAndNotShowHdQualityTip = false;
                    showPreviewNonVipHdQualityTip();
                }
            }

            @Override
            public void onMessageResponse(int status, final LdMessage.Msg data) {
                // When isValid() is true, window info is handled in handleReceiveData
                // instead, so each device is served by exactly one of the two paths.
                if (mCurrentPlayerInfo == null || mCurrentPlayerInfo.linkInfo == null || mCurrentPlayerInfo.linkInfo.isValid()) {
                    return;
                }
                // PC streams only.
                if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isValidCode() && mCurrentWindowsKeyboard != null) {
                    if (data == null) {
                        return;
                    }
                    // A known game with a non-zero ID stores the ID and shows the game-key button;
                    // anything else resets the ID and hides the button. View work is posted to
                    // mUIHandler, then the window info goes to the Windows keyboard.
                    if (data.getErrorCode() == LdMessage.ErrorCode.ERR_NoError && data.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
                        LdMessage.WindowInfoNotify windowInfoNotify = data.getLayoutTypeNotify().getWindInfoNotify();
                        if (windowInfoNotify != null) {
                            boolean known_game_ = windowInfoNotify.getIsKnownGame();
                            final int gameID = windowInfoNotify.getCurrentGameID();
                            if (known_game_ && gameID != 0) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGameId = gameID;
                                        if (mShowGameKeyView == null) {
                                            return;
                                        }
                                        if (mShowGameKeyView.getVisibility() != View.VISIBLE) {
                                            mShowGameKeyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if (mShowGameKeyView != null && mShowGameKeyView.getVisibility() != View.GONE) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGameId = 1711276032;
                                        if (mShowGameKeyView == null) {
                                            return;
                                        }
                                        if (mShowGameKeyView.getVisibility() != View.GONE) {
                                            mShowGameKeyView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            mCurrentWindowsKeyboard.handleWindowInfo(windowInfoNotify, true, null, null);
                        }
                    }
                }
            }
        };
        // A new random ID for every request.
        String requestId = UUID.randomUUID().toString();
        mediaRequestItemLists.add(mediaRequestItem);
        // Shared devices and every room stream use the common content type; the user's own devices
        // use the composite one.
        LdMessage.ContentType contentType = newPlayer.isShared ? LdMessage.ContentType.ContentType_Video_Common : LdMessage.ContentType.ContentType_Video_Composite;
        if (isRoomScene()) {//房间的文件 拉流Type 要写成 video_common
            contentType = LdMessage.ContentType.ContentType_Video_Common;
        }
        // Phones get 720p at 60 fps and PCs 1080p at 30 fps.
        LdMessage.StreamConfig streamTemplate = LdMessage.StreamConfig.Stream_720P_60;
        if (newPlayer.isValidCode()) {//windows的分配1080P
            streamTemplate = LdMessage.StreamConfig.Stream_1080P_30;
        }
        MediaRequest mediaRequestObj = new MediaRequest(requestId, 2, mediaRequestItemLists);
        // Room streams also carry the current room ID.
        if (isRoomScene()) {
            mediaRequestObj.wjRoomId = mDeviceController.getRoomManager().getCurrentRoom().getRoomId();
        }
        mediaRequestObj.contentType = contentType.getNumber();
        mediaRequestObj.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
        mediaRequestObj.streamConfig = streamTemplate.getNumber();
        mediaRequestObj.mediaRequestListener = new MediaRequest.MediaRequestListener() {
            @Override
            public void onMediaEvent(StreamSession streamSession) {
                // Keeps the session for onPause and gives a started PC stream's ID to the Windows
                // keyboard.
                streamObj = streamSession;
                AppLog.logWithTag("Preview---PreviewPageView:", "doStartPlayVideo streamObj: %s", streamObj);
                if (streamSession.getConfig().started && streamSession.getConfig().mediaRequest.firstMediaRequestItem.player.isValidCode()) {//windows设备增加
                    if (mCurrentWindowsKeyboard != null) {
                        mCurrentWindowsKeyboard.setStreamId(streamSession.getConfig().streamId);
                    }
                }
            }

            //对调拉流失败进行重试
            @Override
            public void onMediaEvent(StreamSession streamSession, int errorCode) {
                // The counter is tested before it is increased. Failures at 0, 1 and 2 resubmit
                // the same request, and the fourth failure becomes a startStream error through
                // callbackError.
                if (retryStartPlayVideoTimes++ < 3) {
                    LinkCoreManager.getInstance().getMediaController().addRequest(streamSession.getConfig().mediaRequest);
                } else {
                    callbackError(streamSession.getConfig().mediaRequest, errorCode);
                }
            }
        };
        LinkCoreManager.getInstance().getMediaController().resetState();
        LinkCoreManager.getInstance().getMediaController().addRequest(mediaRequestObj);
    }

    /**
     * Handles stream messages: operation notices for the current player and, on links where
     * isValid() is true, PC window info.
     */
    private void handleReceiveData(LdMessage.Msg data) {
        if (data.getType() == LdMessage.Msg.Type.EmulatorOperateNotify) {
            AppLog.logWithTag("Preview---PreviewPageView:", "onReceive --> EmulatorOperateNotify");
            if (mVideoItem != null && mCurrentPlayerDeviceId != null) {
                LdMessage.EmulatorOperateNotify emulatorOperateNotify = data.getEmulatorOperateNotify();

                // Device IDs are compared as strings. A tip names another user who operates the
                // same player, using the room display name inside a room.
                if (mCurrentPlayerDeviceId.equals(emulatorOperateNotify.getDeviceID() + "")) {
                    for (LdMessage.EmulatorOperate item : emulatorOperateNotify.getEmulatorOperateList()) {
                        if (mCurrentPlayerIndex == item.getUniIndexEmu() && !item.getUid().equals(AccountHelper.getUserId())) {
                            mUIHandler.post(() -> {
                                String name = item.getUserName();
                                if (isRoomScene() && mDeviceController.getRoomManager() != null) {//房间场景  要从操作信息中找出房间信息
                                    RoomSnapshot roomSnapshot = mDeviceController.getRoomManager().getCurrentRoom();
                                    if (roomSnapshot != null) {
                                        RoomUser roomUser = roomSnapshot.getUser(item.getUid());
                                        if (roomUser != null) {
                                            name = roomUser.displayNameInRoom();
                                        }
                                    }
                                }
                                mVideoItem.binding.titleBar.showTip(ResourceUtils.getString(R.string.whoisoperator, name));
                            });
                        }
                    }
                }

            }
            return;
        }

        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.linkInfo != null && mCurrentPlayerInfo.linkInfo.isValid()) {
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isValidCode() && mCurrentWindowsKeyboard != null) {
                if (data == null) {
                    return;
                }
                // Same handling as in onMessageResponse, but for WindowInfoNotify messages, so
                // each link type reaches the Windows keyboard through exactly one path.
                if (data.getErrorCode() == LdMessage.ErrorCode.ERR_NoError && data.getType() == LdMessage.Msg.Type.WindowInfoNotify) {
                    LdMessage.WindowInfoNotify windowInfoNotify = data.getWindowInfoNotify();
                    if (windowInfoNotify != null) {
                        boolean known_game_ = windowInfoNotify.getIsKnownGame();
                        final int gameID = windowInfoNotify.getCurrentGameID();
                        if (known_game_ && gameID != 0) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mGameId = gameID;
                                    if (mShowGameKeyView == null) {
                                        return;
                                    }
                                    if (mShowGameKeyView.getVisibility() != View.VISIBLE) {
                                        mShowGameKeyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else if (mShowGameKeyView != null && mShowGameKeyView.getVisibility() != View.GONE) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mGameId = 1711276032;
                                    if (mShowGameKeyView == null) {
                                        return;
                                    }
                                    if (mShowGameKeyView.getVisibility() != View.GONE) {
                                        mShowGameKeyView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        mCurrentWindowsKeyboard.handleWindowInfo(windowInfoNotify, true, null, null);
                    }
                }
            }
        }
    }

    /**
     * Feeds a failed request back through each item's startStream with no size and no renderer, so
     * the page shows its usual error view.
     */
    private void callbackError(MediaRequest mediaRequest, int errorCode) {
        for (MediaRequest.MediaRequestItem item : mediaRequest.mediaRequestItems) {
            item.onMediaListener.startStream(errorCode, "", mediaRequest.deviceId, item.player.deviceCode, 0, 0, null);
        }
    }


    /**
     * PC only. It is called with false when the local soft keyboard opens and with true when it
     * closes or the page pauses.
     */
    private void setPcImeState(boolean keyboardShow) {
        if (!isPc()) {
            return;
        }
        LinkCoreManager.getInstance().getDeviceController().queryComputerIMEControl(mCurrentPlayerDeviceId, keyboardShow);
    }

    /**
     * Finishes a successful start: binds PC input or the phone record view, hides the status view,
     * shows the floating ball and guides, wires the soft keyboard and clipboard, and starts the HD
     * tip check and the time report.
     */
    private void showVideoSuccess(CloudDevice info, int w, int h, VideoContainer.VideoItem item) {
        mMediaController.setDevice(info);
        // For a PC, the mouse views and renderer go to the Windows keyboard and its touch matrix
        // is built from the stream size. The cached background is cleared 500 ms later.
        if (info != null && info.isValidCode() && mCurrentWindowsKeyboard != null) {
            mCurrentWindowsKeyboard.bindDragMouseView(mDragFloatMouseView, false);
            mCurrentWindowsKeyboard.setCursorMouseView(mCursorFloatMouseView);

            AppLog.logWithTag("Preview---PreviewPageView:", "showVideoSuccess resetMatrix");
            FrameLayout frameLayout = mView.findViewById(R.id.video_layout);
            int surfaceWidth = ScreenUtils.getScreenWidth(mActivity);
            int surfaceHeight = ScreenUtils.getScreenHeight(mActivity);
            mCurrentWindowsKeyboard.setRenderView(mCurrentRenderView);
            mCurrentWindowsKeyboard.resetMatrix(mActivity, item.binding.videoView, w, h,
                    new RectF(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(), frameLayout.getBottom()), surfaceWidth, surfaceHeight);
            mUIHandler.postDelayed(() -> {
                item.binding.backgroundView.setImageBitmap(null);
            }, 500L);
        }

        // For a phone, the record view follows this device, and its confirm opens the tool menu
        // with type 2.
        if (info != null && !info.isValidCode() && mOperateRecordView != null) {
            mOperateRecordView.update(info.deviceId, info.deviceCode);
            mOperateRecordView.setConfirmListener(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    showPopupTool(2);
                }
            });
        }

        item.binding.statusView.hide();
        mVideoWidth = w;
        mVideoHeight = h;
        showCircleFloatView();
        GuideHelper.showExitGuide(mActivity, mView.findViewById(R.id.guide_container), isLandscape());
        // The switch guide appears only after a switch made with the quick bar buttons.
        if (mClickToSwitch) {
            GuideHelper.showSwitchVideoGuide(mActivity);
            mClickToSwitch = false;
        }
        // Replaces the keyboard callback on every success. When shown, the video shifts up by the
        // keyboard height (30 dp more on a PC, where the key panel also opens). When hidden, the
        // shift is undone, except on a PC while the key panel stays visible.
        mSoftKeyBoardListener.setListener(new SoftKeyboardListener.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardShown(int height) {
                AppLog.logWithTag("Preview---PreviewPageView:", "showVideoSuccess keyBoardShow height=" + height);
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.setInputVisible(true);
                    if (mCurrentPlayerIndex == 99999) {
                        mCurrentInputMethodKeyboard.dispatchTouchDown(mVideoContainer, (int) (height + DensityUtils.dp2px(30.0F)), lastDownY);
                    } else {
                        mCurrentInputMethodKeyboard.dispatchTouchDown(mVideoContainer, height, lastDownY);
                    }
                }
                if (mCurrentPlayerIndex == 99999 && mWindowsKeyView != null) {
                    mWindowsKeyView.showPanel(mActivity, mCurrentPlayerDeviceId, mInputMethodView, height, 1);
                }
                setPcImeState(false);
            }

            @Override
            public void onKeyboardHidden(int height) {
                AppLog.logWithTag("Preview---PreviewPageView:", "showVideoSuccess keyBoardHide");
                KeyboardUtils2.hideKeyboard(mActivity);
                if (mCurrentPlayerIndex == 99999) {
                    if (mWindowsKeyView != null) {
                        mWindowsKeyView.reset();
                    }
                    if (mWinLeftMenuView != null) {
                        mWinLeftMenuView.resetGesture();
                    }
                }
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.setInputVisible(false);
                    if (mCurrentPlayerIndex != 99999) {
                        mCurrentInputMethodKeyboard.dispatchTouchUp(mVideoContainer, height, lastDownY);
                    } else if (mWindowsKeyView != null && mWindowsKeyView.getVisibility() != View.VISIBLE) {
                        mCurrentInputMethodKeyboard.dispatchTouchUp(mVideoContainer, height, lastDownY);
                    }
                }
                setPcImeState(true);
            }
        });

        // Clipboard sync follows the current device and is stopped in onPause.
        mMediaController.getClipboardSync().attach(mActivity, mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        showPreviewNonVipHdQualityTip();
        checkNonVipFreeTime();
    }

    /**
     * Clears the controller's device and shows the failure text with a retry button that restarts
     * through startPlayVideo.
     */
    private void showVideoError(CloudDevice info, VideoContainer.VideoItem item) {
        mMediaController.setDevice((CloudDevice) null);
        item.binding.statusView.showTextAndButton(ResourceUtils.getString(R.string.load_fail),
                ResourceUtils.getString(R.string.retry), Integer.MIN_VALUE, 1000L, view -> startPlayVideo());
    }

    /**
     * 根据当前屏幕方向判断画面方向是否需要重置，不需要时返回-1
     */
    private int getNeedResetViewDirection(int evn2) {
        // The result goes to setRequestedOrientation, where 6 is the sensor-landscape constant and
        // 1 is portrait. For example, a landscape screen with sector 5 returns 1, while landscape
        // with sector 3 returns -1 and needs no change.
        if (!isLandscape()) {
            switch (evn2) {
                case 1:
                case 3:
                case 6:
                case 8:
                    return 6;
            }
        } else {

            switch (evn2) {
                case 2:
                case 7:
                case 4:
                case 5:
                    return 1;
            }
        }

        return -1;
    }

    private boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    final void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Uses the real screen size including system bars. The parameter is the PC flag from
     * reloadViewLayout.
     */
    private void initVKMenuBar(boolean fromOrientation) {
        Size size = ScreenUtils.getRealScreenSize(mActivity);
        int realWidth = size.getWidth();
        int realHeight = size.getHeight();

        mToolFloatingView = mView.findViewById(R.id.ic_tool_float_view);
        mToolFloatingView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVKMenuBar();
                mToolFloatingView.hide();
            }
        });
        mToolFloatingView.hide();

        if (!fromOrientation) {
            mOperateRecordView = mView.findViewById(R.id.ic_record_float_view);
            mOperateRecordView.hide();
        }

        // 自适应位置
        autoAdjustView(realWidth, realHeight, fromOrientation);


        // The hide is scheduled, then showVKMenuBar marks the bar shown and schedules it again, so
        // a new page starts with the bar visible for 8 s.
        hideVKMenuBarByDelay();

        showVKMenuBar();
    }

    /**
     * Only 16:9 layouts change visibility here. Every call restores full opacity and restarts the
     * 8 s timer.
     */
    private void showVKMenuBar() {
        if (!mIsShowVKMenu) {
            mIsShowVKMenu = true;
            if (mIsRatio16V9) {
                mVirtualBarRoot.setVisibility(View.VISIBLE);
                mVirtualBarView.setVisibility(View.VISIBLE);
                mToolFloatingView.hide();
            }
        }

        mVirtualBarRoot.setAlpha(1f);
        hideVKMenuBarByDelay();
    }

    /**
     * Removing the pending hide first keeps a single timer, counted from the latest call.
     */
    private void hideVKMenuBarByDelay() {
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
        mUIHandler.postDelayed(mHideVKMenuBarTask, 8 * 1000);
    }

    /**
     * Only 16:9 layouts hide the floating bar and show the tool ball; every layout ends at 70%
     * opacity.
     */
    private void hideVKMenuBar() {
        if (mIsShowVKMenu) {
            mIsShowVKMenu = false;
            if (mIsRatio16V9) {
                mVirtualBarRoot.setVisibility(View.INVISIBLE);
                mVirtualBarView.setVisibility(View.INVISIBLE);
                if (!mIsFirstShowFloatingView) {
                    mToolFloatingView.show();
                } else {
                    mIsFirstShowFloatingView = false;
                    Rect rect = new Rect();
                    mVirtualMenuMore.getGlobalVisibleRect(rect);
                    mToolFloatingView.show(rect.left, rect.top);
                }
            }
        }
        mVirtualBarRoot.setAlpha(0.7f);
    }

    /**
     * Cancels only the pending hide; the bar stays as it is.
     */
    private void disableVKMenuBar() {
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
    }


    /**
     * An empty tip is ignored; otherwise the text shows and the 800 ms hide timer restarts.
     */
    private void showWinControlTips(String tips) {
        if (!TextUtils.isEmpty(tips) && mWinControlView != null) {
            mWinControlView.removeCallbacks(dismissWinControlTips);
            mWinControlView.postDelayed(dismissWinControlTips, 800);
            mWinControlView.setVisibility(View.VISIBLE);
            mWinControlView.setText(tips);
        }
    }

    /**
     * Cancels the pending check and hides the tip.
     */
    private void hidePreviewNonVipHdQualityTip() {
        if (mPreviewVipHdTipsBinding != null) {
            mPreviewVipHdTipsBinding.getRootLayout().removeCallbacks(hidePreviewNonVipHdQualityTipRunnable);
            mPreviewVipHdTipsBinding.getRootLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 非vip用户的高清画质提示
     * <p>
     * 10秒后检查画质，画质为EXCELLENT且距上次关闭提示已超过配置的天数时展示。
     */
    private boolean showPreviewNonVipHdQualityTip() {
        // Returns false on every path. The checks run in order: privacy not accepted, tip not
        // shown yet, binding present, phone, VIP purchase enabled, online, user not VIP, and
        // registered longer than the configured minimum.
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (AppState.isPrivacyAccepted()) {
                return false;
            }

            if (hasShowPreviewNonVipHdQualityTip) {
                return false;
            }

            if (mPreviewVipHdTipsBinding == null) {
                return false;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return false;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return false;
            }

            if (!NetworkUtils.isConnected()) {
                return false;
            }

            if (AccountHelper.isVip()) {
                return false;
            }

            long loginTime = AccountHelper.getUserInfo().localLoginTime / 1000;
            long regtime = AccountHelper.getUserInfo().regtime;
            long day = System.currentTimeMillis() / 1000 - regtime;
            AppLog.debugWithTag("Preview---PreviewPageView:", "showPreviewNonVipHdQualityTip loginTime: %s regtime: %s day: %s", loginTime, regtime, day);

            // regtime is compared in seconds: with a configured minimum of 3 days the user must
            // have registered more than 259200 s ago.
            if (day <= AppConfig.configInfo.getHdTipMinRegisterDays() * 24 * 60 * 60) {
                return false;
            }

            // The check runs 10 s later and only while the activity is alive. It shows the tip
            // once if quality is EXCELLENT and at least the configured number of days has passed
            // since the tip was last closed.
            hidePreviewNonVipHdQualityTipRunnable = () -> {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }

                // Last close time per user. A user who never closed the tip reads 0, so any
                // interval passes.
                String lastTimeKey = AccountHelper.getUserId() + "_show_non_vip_hd_tips";
                long lastTime = KeyValueStore.getLong(lastTimeKey, 0);
                long currentTime = System.currentTimeMillis();
                long time = currentTime - lastTime;
                long currentDay = TimeUnit.MILLISECONDS.toDays(time);
                ZegoStreamQualityLevel level = ZegoStreamQualityLevel.UNKNOWN;
                if (mLastStreamQuality != null && mLastStreamQuality.quality != null) {
                    level = mLastStreamQuality.quality.level;
                }

                AppLog.debugWithTag("Preview---PreviewPageView:", "showPreviewNonVipHdQualityTip lastTime: %s currentTime: %s day: %s level: %s", lastTime, System.currentTimeMillis(), currentDay, level);
                if (level == ZegoStreamQualityLevel.EXCELLENT) {
                    if (currentDay >= AppConfig.configInfo.getHdTipIntervalDays()) {
                        hasShowPreviewNonVipHdQualityTip = true;

                        mPreviewVipHdTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                        PlayerOperations.notifyMemberLimit(mCurrentPlayerDeviceId, AccountHelper.getUserInfo(), true);

                        mPreviewVipHdTipsBinding.closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                hidePreviewNonVipHdQualityTip();

                                // Closing records the time that the next interval check counts
                                // from.
                                KeyValueStore.putLong(lastTimeKey, System.currentTimeMillis());
                            }
                        });

                        mPreviewVipHdTipsBinding.nowText.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                Bundle extras = new Bundle();
                                extras.putInt("scene", 2);

                                // The purchase opens with scene 2 and hides the tip on any result.
                                PayUtils.startBuyVip(mActivity, extras, (resultCode, data) -> hidePreviewNonVipHdQualityTip());
                            }
                        });
                    }

                    isBadNetworkAndNotShowHdQualityTip = false;
                } else {
                    // A poorer quality leaves the tip hidden and lets the next stats update try
                    // again.
                    isBadNetworkAndNotShowHdQualityTip = true;
                }
            };
            mPreviewVipHdTipsBinding.getRootLayout().postDelayed(hidePreviewNonVipHdQualityTipRunnable, 10000);

            return false;
        }

        return false;
    }

    private void hidePreviewVipTips() {
        if (mPreviewVipTipsBinding != null) {
            mPreviewVipTipsBinding.getRootLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 播放页vip提示，展示时返回true
     */
    private boolean showPreviewVipTips() {
        // Shows the limit tip for 10 s and returns true when the user's touches should be blocked;
        // onTouchEvent uses the result.
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (mPreviewVipTipsBinding == null) {
                return false;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return false;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return false;
            }

            // On the user's own limited device, the tip offers the purchase button, and its
            // description is hidden when privacy was accepted.
            if (mCurrentPlayerInfo.isOwnedByMe()) {
                if (DeviceUtils.isPlayLimited(mCurrentPlayerInfo) && isNonVipFreeTimeOver()) {
                    mPreviewVipTipsBinding.getRootLayout().removeCallbacks(dismissPreviewVipTips);
                    mPreviewVipTipsBinding.getRootLayout().postDelayed(dismissPreviewVipTips, 10 * 1000);

                    mPreviewVipTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                    mPreviewVipTipsBinding.nowText.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            Bundle extras = new Bundle();
                            extras.putInt("scene", 2);

                            PayUtils.startBuyVip(mActivity, extras, (resultCode, data) -> {
                            });
                        }
                    });
                    mPreviewVipTipsBinding.titleText.setText(R.string.vip_no_limit);
                    mPreviewVipTipsBinding.descText.setText(R.string.normal_user_only_2);
                    mPreviewVipTipsBinding.descText.setVisibility(AppState.isPrivacyAccepted() ? View.GONE : View.VISIBLE);
                    mPreviewVipTipsBinding.nowText.setVisibility(View.VISIBLE);

                    return true;
                }
            } else {
                // On someone else's device, the tip asks the user to contact the owner and has no
                // purchase button. With privacy accepted it is decided by isBasicVip; otherwise
                // the owner's info must already be cached and show no VIP.
                UserInfo userInfo = mUserVipInfos.get(mCurrentPlayerInfo.ownerUser.uid);
                if (AppState.isPrivacyAccepted()) {
                    if (!AccountHelper.isBasicVip(userInfo)) {
                        mPreviewVipTipsBinding.getRootLayout().removeCallbacks(dismissPreviewVipTips);
                        mPreviewVipTipsBinding.getRootLayout().postDelayed(dismissPreviewVipTips, 10 * 1000);
                        mPreviewVipTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.titleText.setText(R.string.operate_are_limit);
                        mPreviewVipTipsBinding.descText.setText(R.string.contact_friend_to_be_member);
                        mPreviewVipTipsBinding.descText.setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.nowText.setVisibility(View.GONE);

                        return true;
                    }
                } else {
                    if (userInfo != null && !AccountHelper.isVip(userInfo)) {
                        mPreviewVipTipsBinding.getRootLayout().removeCallbacks(dismissPreviewVipTips);
                        mPreviewVipTipsBinding.getRootLayout().postDelayed(dismissPreviewVipTips, 10 * 1000);
                        mPreviewVipTipsBinding.getRootLayout().setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.titleText.setText(R.string.operate_are_limit);
                        mPreviewVipTipsBinding.descText.setText(R.string.contact_friend_to_be_member);
                        mPreviewVipTipsBinding.descText.setVisibility(View.VISIBLE);
                        mPreviewVipTipsBinding.nowText.setVisibility(View.GONE);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 更新当前非vip的剩余使用时间
     */
    private void forceFreshNonVipFreeTime() {
        // Called from onPause to report the time used since the last report right away. It needs a
        // started cycle (mLastNonVipUsedTime is not -1) and a stream that loaded successfully.
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (mPreviewVipTipsBinding == null) {
                return;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return;
            }

            if (isNonVipFreeTimeOver()) {
                return;
            }

            if (mLastNonVipUsedTime == -1) {
                return;
            }

            if (mIsLoadVideoComplete && mIsLoadVideoSuccess && mCurrentPlayerInfo.isOwnedByMe() && DeviceUtils.isPlayLimited(mCurrentPlayerInfo)) {
                disposeReportControlTime();
                AppLog.logWithTag("Preview---PreviewPageView:", "reportControlTime forceFreshNonVipFreeTime");

                // The runnable reports at once and then schedules its next run 15 s later.
                mUIHandler.postDelayed(mCheckNonVipFreeTimeRunnable, 0);
            }
        }
    }

    /**
     * Disposes the running report request and removes any pending report.
     */
    private void disposeReportControlTime() {
        AppLog.logWithTag("Preview---PreviewPageView:", "reportControlTime disposeReportControlTime");
        if (mReportControlTimeDisposable != null) {
            mReportControlTimeDisposable.dispose();
        }

        mUIHandler.removeCallbacks(mCheckNonVipFreeTimeRunnable);
    }

    /**
     * Starts a fresh reporting cycle after each successful stream. It cancels any pending report,
     * sets the time base, and runs the first report after 5 s.
     */
    private void checkNonVipFreeTime() {
        if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.ownerUser != null) {
            if (mPreviewVipTipsBinding == null) {
                return;
            }

            if (mCurrentPlayerInfo.isValidCode()) {
                return;
            }

            if (!AppConfig.isBuyVipSwitchOn()) {
                return;
            }

            if (isNonVipFreeTimeOver()) {
                return;
            }

            AppLog.logWithTag("Preview---PreviewPageView:", "reportControlTime checkNonVipFreeTime");
            if (mCurrentPlayerInfo.isOwnedByMe() && DeviceUtils.isPlayLimited(mCurrentPlayerInfo)) {
                disposeReportControlTime();

                mLastNonVipUsedTime = System.currentTimeMillis();
                mUIHandler.postDelayed(mCheckNonVipFreeTimeRunnable, 5000L);
            }
        }
    }

    /**
     * 显示输入内容的提示，内容为空时隐藏
     */
    private void showWinInputTips(Editable content) {
        // Does nothing on layouts without the tip view.
        if (mInputTipsView == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            mInputTipsView.setVisibility(View.INVISIBLE);
        } else {
            mInputTipsView.setVisibility(View.VISIBLE);
            mInputTipsView.setText(content);
        }
    }

    private void hideWinInputTips() {
        if (mInputTipsView == null) {
            return;
        }

        mInputTipsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Title and sync badge of the current page, refreshed on every stream start.
     */
    private void resetDrawLayout() {
        mVideoItem.binding.titleBar.setTitle(displayTitleName());
        mVideoItem.binding.titleBar.setSyncing(mIsCurrentPlayerSyncing);
    }

    /**
     * Inside a room the name comes from the room snapshot; with no player, or a room without a
     * snapshot, the title is empty.
     */
    private String displayTitleName() {
        if (mCurrentPlayerInfo != null) {
            if (!isRoomScene()) {
                return mCurrentPlayerInfo.getFullDisplayName();
            } else if (mDeviceController.getRoomManager().getCurrentRoom() != null) {
                return mDeviceController.getRoomManager().getCurrentRoom().getPlayerName(mCurrentPlayerInfo);
            }
        }

        return "";
    }

    /**
     * Dismisses only popups that are currently shown.
     */
    private void resetPopWindow() {
        if (mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) {
            mQuickSwitchDevicePopupWindow.dismiss();
        }

        if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
            mQuickSwitchActionBarPopupWindow.dismiss();
        }
    }

    /**
     * Installs the callback again, then shows the ball unless a switch popup or the drag mouse is
     * visible.
     */
    private void showCircleFloatView() {
        setCircleFloatViewListener();

        if (mQuickSwitchDevicePopupWindow != null && mQuickSwitchDevicePopupWindow.isShown()) {
            hideCircleFloatView();
            return;
        }
        if (mQuickSwitchActionBarPopupWindow != null && mQuickSwitchActionBarPopupWindow.isShown()) {
            hideCircleFloatView();
            return;
        }
        if (mDragFloatMouseView != null && mDragFloatMouseView.getVisibility() == View.VISIBLE) {
            hideCircleFloatView();
            return;
        }

        mQuickFloatingView.show();
    }

    /**
     * 设置浮窗事件监听
     */
    private void setCircleFloatViewListener() {
        mQuickFloatingView.setOnFloatCallback(new QuickFloatingView.FloatCallback() {
            @Override
            public void onClick(QuickFloatingView rIcon) {
                // A tap on a phone opens the quick switch bar; on a PC it starts a mouse drag at
                // the ball.
                if (!isPc()) {
                    showQuickDragBar(mQuickFloatingView);
                } else {
                    showWinMouseHelpFloatView(mQuickFloatingView);
                }
            }

            @Override
            public void onFling(QuickFloatingView rIcon, float x, float y) {
                // Flings are handled on phones only.
                if (!isPc()) {
                    // 展示设备面板
                    int windowWidth = ScreenUtils.getWindowWidth(mActivity);
                    int windowHeight = ScreenUtils.getWindowHeight(mActivity);

                    int rIconMarginBottom = (int) DensityUtils.dp2px(mActivity, 32);
                    int deviceListWidth = (int) DensityUtils.dp2px(mActivity, 200);
                    int deviceListHeight = (int) DensityUtils.dp2px(mActivity, 240);

                    int deviceListLeft = (windowWidth - deviceListWidth) / 2;
                    int deviceListTop = (windowHeight - deviceListHeight) / 2;

                    // The list goes beside the ball according to its side (1, 3, 2 or any other),
                    // clamped at the window edges.
                    if (rIcon.getSide() == 1) {
                        deviceListLeft = (int) (x + rIcon.getWidth());
                        deviceListTop = (int) (y + rIconMarginBottom / 2) - deviceListWidth / 2;

                        if (deviceListTop < 0) {
                            deviceListTop = 0;
                        } else if (deviceListTop > windowHeight - deviceListHeight) {
                            deviceListTop = windowHeight - deviceListHeight;
                        }
                    } else if (rIcon.getSide() == 3) {
                        deviceListLeft = (int) (x) - deviceListWidth;
                        deviceListTop = (int) (y + rIconMarginBottom / 2) - deviceListWidth / 2;

                        if (deviceListTop < 0) {
                            deviceListTop = 0;
                        } else if (deviceListTop > windowHeight - deviceListHeight) {
                            deviceListTop = windowHeight - deviceListHeight;
                        }
                    } else if (rIcon.getSide() == 2) {
                        deviceListLeft = (int) (x + rIconMarginBottom / 2) - deviceListWidth / 2;
                        deviceListTop = (int) y + rIconMarginBottom;

                        if (deviceListLeft < 0) {
                            deviceListLeft = (int) x;
                        } else if (deviceListLeft > windowWidth - deviceListHeight) {
                            deviceListLeft = (int) (x - deviceListHeight);
                        }


                    } else {
                        deviceListLeft = (int) (x + rIconMarginBottom / 2) - deviceListWidth / 2;
                        deviceListTop = (int) (y) - deviceListHeight;

                        if (deviceListLeft < 0) {
                            deviceListLeft = (int) x;
                        } else if (deviceListLeft > windowWidth - deviceListHeight) {
                            deviceListLeft = windowWidth - deviceListHeight;
                        }
                    }

                    showDeviceListDialog(deviceListLeft, deviceListTop);
                }
            }
        });
    }

    private void hideCircleFloatView() {
        mQuickFloatingView.hide();
    }

    /**
     * 显示快捷移动悬浮条
     * @param floatingView 移动球
     */
    private void showQuickDragBar(QuickFloatingView floatingView) {
        // Screen size is captured once here and used by the bar's callbacks.
        int se_width = ScreenUtils.getScreenWidth(mActivity);
        int se_height = ScreenUtils.getScreenHeight(mActivity);
        final QuickSwitchActionBar quickSwitchActionBar =
            new QuickSwitchActionBar(mActivity, new QuickSwitchActionBar.ActionBarListener() {


                /**
                 * 切换到上一个
                 */
                @Override
                public void onPreClick(View v) {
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
                public void onListClick(View v) {
                    // The device list goes to the right of the button when the button is in the
                    // left half of the screen, otherwise to its left, and is centred vertically.
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    int width = (int) DensityUtils.dpToPx(mActivity, 200);
                    int height = (int) DensityUtils.dpToPx(mActivity, 240);
                    DensityUtils.dpToPx(mActivity, 32);
                    int buttonRadius = (int) DensityUtils.dpToPx(mActivity, 44);
                    int buttonSpacing = (int) DensityUtils.dpToPx(mActivity, 10);

                    int x = (se_width - width) / 2;
                    int y = (se_height - height) / 2;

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
                public void onBarTouch(View v, MotionEvent event) {
                    // 电脑画面不响应滑动切换
                    if (mCurrentPlayerIndex == 99999) return;
                    // The PC view never forwards bar drags; see the check just above.
                    handleTouch(event);
                }

                float downX;
                float downY;
                float currentY;
                int pullThreshold;
                float gestureStartY;
                float barHeight = QuickSwitchActionBar.calcPopupHeight(mActivity);
                float screenHeight = ScreenUtils.getScreenHeight(mActivity);
                float scale = screenHeight / barHeight;

                private boolean pullTriggered = false;

                // 把悬浮条上的触摸转发给视频容器，纵向位置不变，横向固定在屏幕中间
                private void handleTouch(MotionEvent event) {
                    // The forwarded copy keeps the original Y but fixes X at the screen centre, so
                    // a drag on the bar pages the container vertically.
                    if (mVideoContainer != null) {
                        currentY = event.getY();
                        MotionEvent innerEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), se_width / 2, currentY, event.getMetaState());
                        switch (innerEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                mVideoContainer.handleTouchEvent(innerEvent);
                                gestureStartY = currentY;
                                pullTriggered = false;
                                // The pull threshold is a third of the container height, for
                                // example 800 px for a 2400 px container. A move farther than the
                                // screen height from the start is ignored.
                                pullThreshold = mVideoContainer.getHeight() / 3;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // 判断是否处于下拉或上拉状态
                                if (Math.abs(currentY - gestureStartY) > screenHeight) {
                                    return;
                                }
                                float deltaY = innerEvent.getY() - downY;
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

                            // Lift passes the up to the container and clears the start position.
                            case MotionEvent.ACTION_UP:
                                mVideoContainer.handleTouchEvent(innerEvent);
                                gestureStartY = 0;
                                break;
                        }

                    }
                }
            });


        // The offset centres the bar vertically: for a 2400 px screen and a 600 px popup it is
        // 900.
        int popupWidth = quickSwitchActionBar.getPopupWidth();
        int popupHeight = quickSwitchActionBar.getPopupHeight();


        DensityUtils.dpToPx(mActivity, 32);
        int se_h = ScreenUtils.getScreenHeight(mActivity);
        //按钮居中
        int y = (se_h - popupHeight) / 2;
        if (mQuickSwitchActionBarPopupWindow != null) {
            mQuickSwitchActionBarPopupWindow.dismiss();
        }

        // The popup is destroyed on dismiss. The ball hides while it is open and comes back when
        // it closes.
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

    /**
     * 点击toolbox 里的电脑或手机
     */
    public void showDeviceListDialog(int x, int y) {
        // x and y are recomputed here from the orientation. Landscape uses the video layout's left
        // edge, the top and the full screen height; portrait uses an 8 dp margin and a 360 dp list
        // centred vertically, for example height 1080 and top 660 on a 2400 px screen at density
        // 3.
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

                // The ball comes back only when the quick switch bar is not open as well.
                @Override
                public void onDismiss(BasePopupView popupView) {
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
                    // A PC opens the PC view and closes both popups; a phone just pages to it and
                    // the list stays open.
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

                // Passing true lets PCs appear in the list.
                @Override
                public List<CloudDevice> getVideoPlayers() {
                    return getCurrentListData(true);
                }
            }))
            .show();

    }

    /**
     * The mouse drag starts at the ball's position, then the ball hides.
     */
    private void showWinMouseHelpFloatView(QuickFloatingView floatingView) {
        //开始拖动
        if (mCurrentWindowsKeyboard != null) {
            if (mCurrentWindowsKeyboard != null) {
                mCurrentWindowsKeyboard.beginDrag(mActivity, floatingView.getX(), floatingView.getY());
            }
            hideCircleFloatView();
        }
    }

    private void showSyncList() {
        // Acts as a toggle: a running sync is stopped and the local input is detached from it;
        // otherwise the sync menu opens.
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

    /**
     * Adds the current device to the caller's list, points local input at the controller's
     * listener, then starts keyboard control. Callbacks after the activity is finishing are
     * dropped.
     */
    private void startSync_private(List<CloudDevice> devices) {
        devices.add(mCurrentPlayerInfo);
        com.prinono.cloud.core.control.keyboard.MediaController controller3 = mMediaController.getInputController();
        if (controller3 == null) {
            return;
        }
        if (mCurrentInputMethodKeyboard != null) {
            mCurrentInputMethodKeyboard.setInputListener(controller3.getInputListener());
        }
        if (mCurrentAndroidKeyboard != null)
            mCurrentAndroidKeyboard.setFallbackSender(controller3.getInputListener());
        mMediaController.startKeyboardControl(mCurrentPlayerInfo.deviceId, devices, new com.prinono.cloud.core.control.keyboard.MediaController.ControllerListener() {
            @Override
            public void onStart() {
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

    /**
     * Logs an event, then opens the record panel of the menu for the current orientation.
     */
    private void showRecord() {
        //显示录屏
        AnalysisPushManager.getInstance().onEvent("showRecord", null);
        if (isLandscape()) {
            mDeviceToolLayout.showRecord();
        } else {
            mDeviceToolPortLayout.showRecord();
        }
    }

    /**
     * The message differs between PC and phone.
     */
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
        // Opens the game screen for the current device with mGameId and the scene (2 in a room, 1
        // otherwise), logs one event by ownership plus a general one, then closes this page.
        GameActivity.start2(mActivity, mCurrentPlayerDeviceId, mGameId, 1, isRoomScene() ? 2 : 1);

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
        mActivity.finish();
    }

    /**
     * 分享
     */
    private void gotoShare() {
        // In a room only the owner may share; elsewhere any page can be shared.
        if (isRoomScene()) {
            if (mCurrentPlayerInfo != null && mCurrentPlayerInfo.isOwnedByMe()) {
                ShareUtils.shareDevice(mActivity, mCurrentPlayerInfo);
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.room_owner_can_share));
            }
        } else {
            ShareUtils.shareDevice(mActivity, mCurrentPlayerInfo);
        }
    }


    /**
     * 显示工具栏，横屏时电脑使用 Windows 工具栏
     * @param type 类型
     */
    private void showPopupTool(int type) {
        // In landscape a PC page uses the Windows menu sized by the bar width and a phone the
        // landscape menu with the given type; portrait uses the portrait menu sized by the bar
        // height. The auto-hide stays off while a menu is open, and hidePopupTool restarts it.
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
        // Closes all three menus, then showVKMenuBar restarts the bar's timer.
        if (mDeviceToolLayout != null) {
            mDeviceToolLayout.hide();
        }
        if (mWindowsToolLayout != null) {
            mWindowsToolLayout.hide();
        }
        if (mDeviceToolPortLayout != null) {
            mDeviceToolPortLayout.hide();
        }
        showVKMenuBar();
    }


    /**
     * Every tap posts its own 500 ms check, and the first check to fire reads the count and resets
     * it. For example, two taps 200 ms apart show the short popup once, and the second check finds
     * 0; three quick taps show the detailed popup.
     */
    public void showDebugInfo(View view) {
        mClickNum++;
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

    /**
     * The popup sits 10 dp from the button; in landscape it also moves right by the button width
     * and up by its height.
     */
    public void showDebugPop(boolean isDetail, View view) {
        if (mDebugInfoPop != null) {
            mDebugInfoPop.dismiss();
        }
        DebugInfoPop pop = new DebugInfoPop(mActivity);
        int y = (int) DensityUtils.dpToPx(mActivity, 10);
        int x = y;
        if (isLandscape()) {
            x = x + view.getWidth();
            y = y + (-view.getHeight());
        }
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
     * Caches the PC frame, then returns to the phone saved by openToWindows, rebuilding the pager
     * and the stream, and forgets it. With nothing saved it closes the menu and finishes the
     * activity.
     */
    private void backFromWindows() {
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

    /**
     * Finds the PC for the given device. In a room it takes a PC player with the same device ID
     * (the last match wins); for a shared device, a PC in the share list with the same owner uid;
     * otherwise the device's player at index 99999.
     */
    private void openToWindows(CloudDevice device) {
        CloudDevice windowsDevice = null;
        if (isRoomScene()) {
            RoomSnapshot roomInfo = mDeviceController.getRoomManager().getCurrentRoom();
            if (device != null && roomInfo != null) {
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
                    for (CloudDevice dev : shareDevice.players.values()) {
                        if (dev == null) continue;
                        if (dev.isValidCode() && dev.ownerUser.uid.equals(device.ownerUser.uid)) {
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
        // The current frame is cached before switching so the phone page has a background when the
        // user returns.
        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);

        // The phone is saved for backFromWindows, and the PC becomes the only page in the pager.
        mLastCurrentPlayerDeviceId = mCurrentPlayerDeviceId;
        mLastPlayerIndex = mCurrentPlayerIndex;

        mCurrentPlayerDeviceId = windowsDevice.deviceId;
        mCurrentPlayerIndex = windowsDevice.deviceCode;

        mVideoList.clear();
        mVideoItem = new VideoContainer.VideoItem(windowsDevice.deviceId, windowsDevice.deviceCode, windowsDevice);
        mVideoList.add(mVideoItem);
        mVideoContainer.setItems(mVideoList, mVideoItem);
        startPlayVideo();
    }

    /**
     * 重启手机
     */
    private void rebootPlayer() {
        // Needs a current player and operate permission.
        if (mCurrentPlayerInfo == null) {
            return;
        }
        if (!canOperate(mCurrentPlayerInfo)) {
            showToast(ResourceUtils.getString(R.string.no_operate_permisson));
            return;
        }
        // Reboot happens only after the user confirms. The frame is cached first, so the page
        // keeps a background while the device restarts.
        CommonDialogs.showTwoButtonDialog(mActivity, ResourceUtils.getString(R.string.sure_to_reboot),
                ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.restart), new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);
                        PlayerOperations.rebootPlayer(mCurrentPlayerInfo, (device, result) -> handleRebootResult(device, result));
                    }
                    private void handleRebootResult(CloudDevice device, int result) {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        // On success the tools close and a black rebooting overlay is shown; a
                        // failure only shows a toast.
                        if (result == 0) {
                            hidePopupTool();
                            if (mVideoItem != null) {
                                mVideoItem.binding.statusView.showTextWithBackground(ResourceUtils.getString(R.string.rebooting_with_ell), Color.BLACK, 0L);
                            }
                        } else {
                            showToast(ResourceUtils.getString(R.string.reboot_fail));
                        }
                    }
                });
    }

    /**
     * Works only for a powered-off device (status 0) the user may operate. It shows a powering
     * text and drops the cached background before asking the device to start; failures show a
     * toast.
     */
    private void launchPlayer(CloudDevice info) {
        if (info == null) {
            return;
        }
        if (info.status == 0) {
            if (!canOperate(info)) {
                showToast(ResourceUtils.getString(R.string.no_operate_permisson));
                return;
            }
            if (mVideoItem != null) {
                mVideoItem.binding.statusView.showText(ResourceUtils.getString(R.string.powering_with_ell), 0L);
            }
            BackgroundCacheUtils.removeCache(info);
            PlayerOperations.launchPlayer(info, new DeviceStatusCallback() {
                @Override
                public void callback(CloudDevice device, int errorCode) {
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    if (errorCode != 0) {
                        showToast(ResourceUtils.getString(R.string.power_fail));
                    }
                }
            });
        }
    }

    /**
     * Same flow as rebootPlayer for a PC, using ConfirmDialog and restartPlayer, and only while
     * the activity is not finishing.
     */
    private void rebootPC() {
        if (mCurrentPlayerInfo != null && mActivity != null && !mActivity.isFinishing()) {
            if (!canOperate(mCurrentPlayerInfo)) {
                showToast(ResourceUtils.getString(R.string.no_operate_permisson));
                return;
            }

            new ConfirmDialog(mActivity, ResourceUtils.getString(R.string.sure_to_reboot_computer),
                    ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.restart),
                    () -> {
                        BackgroundCacheUtils.cachePreviewBackground(mCurrentPlayerInfo, mVideoItem.binding.videoView);
                        mDeviceController.restartPlayer(mCurrentPlayerInfo, new DeviceStatusCallback() {
                            @Override
                            public void callback(CloudDevice device, int errorCode) {
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                if (errorCode == 0) {
                                    hidePopupTool();
                                    if (mVideoItem != null) {
                                        mVideoItem.binding.statusView.showTextWithBackground(ResourceUtils.getString(R.string.rebooting_with_ell), Color.BLACK, 0L);
                                    }
                                } else {
                                    showToast(ResourceUtils.getString(R.string.reboot_fail));
                                }
                            }
                        });
                    });
        }
    }

    /**
     * Uses the system vibrator, which needs the VIBRATE permission.
     */
    private void onVibrator(){
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        //震动1秒
        vibrator.vibrate(1000L);
    }

    /**
     * Maps the quality level name to the delay icon. EXCELLENT and GOOD share one icon, and
     * unknown names get the worst.
     */
    private void showDebugStatus(String value) {
        switch (value) {
            case "EXCELLENT":
            case "GOOD":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_good);
                break;
            case "MEDIUM":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_medium);
                break;
            case "BAD":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_bad);
                break;
            case "DIE":
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_die);
                break;
            default:
                mVirtualMenuDebug.setImageResource(R.mipmap.ic_delay_die);
                break;
        }
    }

    /**
     * 设置视频列表，默认位置为当前设备
     */
    private void updateVideoData() {
        // Rebuilds mVideoList and a new mVideoItem for the current ID and index. findPlayer may
        // give null, and the item is still created.
        AppLog.logWithTag("Preview---PreviewPageView:", "updateVideoData");
        mVideoList.clear();
        // 默认添加当前设备
        CloudDevice info = DeviceController.findPlayer(mCurrentPlayerDeviceId, mCurrentPlayerIndex);
        mVideoItem = new VideoContainer.VideoItem(mCurrentPlayerDeviceId, mCurrentPlayerIndex, info);
        // A PC page lists itself first, then every other online PC with a different device ID,
        // deduplicated through a HashSet, so CloudDevice equality decides duplicates.
        if (isPc()) {
            mVideoList.add(mVideoItem);

            Set<CloudDevice> filterSet = new HashSet<>();
            if (isRoomScene()) {
                RoomSnapshot roomSnapshot = mDeviceController.getRoomManager().getCurrentRoom();
                if (roomSnapshot != null){
                    List<CloudDevice> playerInfoList = roomSnapshot.getPlayerList();
                    for(CloudDevice player : playerInfoList) {
                        if (player == null || !player.isValidCode()) {
                            continue;
                        } else if (player.deviceId.equals(mCurrentPlayerDeviceId)) {
                            continue;
                        } else if (player.isOffline()) {
                            continue;
                        } else if (!filterSet.contains(player)) {
                            filterSet.add(player);
                            mVideoList.add(new VideoContainer.VideoItem(player.deviceId, player.deviceCode, player));
                        }
                    }
                }
            } else {
                // 添加其余正常设备
                List<CloudDevice> playerInfoList = mDeviceController.getVisiblePlayers();
                for(CloudDevice player : playerInfoList) {
                    if (player == null || !player.isValidCode()) {
                        continue;
                    } else if (player.deviceId.equals(mCurrentPlayerDeviceId)) {
                        continue;
                    } else if (player.isOffline()) {
                        continue;
                    } else if (!filterSet.contains(player)) {
                        filterSet.add(player);
                        mVideoList.add(new VideoContainer.VideoItem(player.deviceId, player.deviceCode, player));
                    }
                }
            }
        } else {
            // A phone page lists getCurrentListData(false) in order and reuses mVideoItem for the
            // current player, so the pager can find it.
            List<CloudDevice> devices = getCurrentListData(false);
            for(CloudDevice player : devices) {
                if (player == null) {
                    continue;
                }

                if (player.equals(info)) {
                    mVideoList.add(mVideoItem);
                } else {
                    mVideoList.add(new VideoContainer.VideoItem(player.deviceId, player.deviceCode, player));
                }
            }
        }
    }

    /**
     * Builds the pageable players: the current player always, plus others that are running (status
     * 1), with PCs only when includeInvalid is true. A room uses its player list, or only the
     * current player when the room is empty.
     */
    private List<CloudDevice> getCurrentListData(boolean includeInvalid) {
        List<CloudDevice> result = new ArrayList<>();
        if (isRoomScene()) {
            RoomSnapshot roomSnapshot = mDeviceController.getRoomManager().getCurrentRoom();
            if (roomSnapshot != null && !roomSnapshot.players.isEmpty()) {
                List<CloudDevice> players = roomSnapshot.getPlayerList();
                for (CloudDevice player : players) {
                    if (player == null) {
                        continue;
                    }
                    if (player.equals(mCurrentPlayerInfo)) {
                        result.add(player);
                    } else {
                        if (player.status == 1) {
                            if (includeInvalid || !player.isValidCode()) {
                                result.add(player);
                            }
                        }
                    }
                }
            } else {
                result.add(mCurrentPlayerInfo);
            }
        } else {
            // Outside a room the device currently selected in the device controller is used.
            Device device = mDeviceController.getCurrentDevice();
            // a player of another device than the home page's selected one pages alone
            if (device == null || device.players.isEmpty() || !device.players.containsValue(mCurrentPlayerInfo)) {
                result.add(mCurrentPlayerInfo);
            } else {
                Collection<CloudDevice> players = device.players.values();
                for(CloudDevice player : players) {
                    if (player == null) {
                        continue;
                    }
                    if (player.equals(mCurrentPlayerInfo)) {
                        result.add(player);
                    } else {
                        if (player.status == 1) {
                            if (includeInvalid || !player.isValidCode()) {
                                result.add(player);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private void setOnVideoContainerListener(){
        if (mVideoContainer != null) {
            mVideoContainer.setOnPageChangeListener(new VideoContainer.PageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "VideoContainer.onPageSelected position = " + position);
                    if (mOperateRecordView != null) {
                        mOperateRecordView.hide();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "VideoContainer.onPageScrolled position =  " + position + ", positionOffset=" + positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    AppLog.logWithTag("Preview---PreviewPageView:", "VideoContainer.onPageScrollStateChanged state = " + state);
                    // When scrolling settles (state 0) on a different item, that item becomes
                    // current, its neighbours get backgrounds and the stream switches to it.
                    if (state == 0) {
                        VideoContainer.VideoItem curItemInfo = mVideoContainer.getCurItemInfo();
                        if (!curItemInfo.equals(mVideoItem)) {
                            mVideoItem = curItemInfo;
                            setupVideoBg();
                            startPlayVideo();
                        }
                    }
                }
            });
        }
    }

    private void onPullDown() {
        boolean hasPreviousItem = mVideoContainer.hasPreviousItem();
        if (hasPreviousItem) {
            showToast(ResourceUtils.getString(R.string.at_top));
        }
    }

    private void onPullUp() {
        boolean hasNextItem = mVideoContainer.hasNextItem();
        if (hasNextItem) {
            showToast(ResourceUtils.getString(R.string.at_bottom));
        }
    }

    /**
     * Status 1 is the only value treated as running.
     */
    private boolean isPlayerOpen() {
        return mCurrentPlayerInfo != null && mCurrentPlayerInfo.status == 1;
    }

    // 控制 VideoStatusView
    private void showPlayerStatusView(CloudDevice info, VideoStatusView videoStatusView) {
        // Status 0 offers a start button, -3 shows installing, and 2, 4 and 3 show booting,
        // creating and copying with bigStreamIndex as the percentage. Other values leave the
        // status view unchanged.
        switch (info.status) {
            case 0:
                videoStatusView.showTextAndButton(ResourceUtils.getString(isPc() ? R.string.pc_shutdown : R.string.cloud_phone_shutdown), ResourceUtils.getString(R.string.starting_up),
                        Color.BLACK, 0L, (View v) -> { launchPlayer(info); }
                );
                break;
            case -1:
                // Status -1 without a network offers a retry that forces the loading animation.
                // With the loading check armed the animation shows; otherwise the text says
                // offline.
                if (!NetworkUtils.isConnected()) {
                    videoStatusView.showTextAndButton(ResourceUtils.getString(R.string.network_error), ResourceUtils.getString(R.string.retry),
                            Integer.MIN_VALUE, 1000L, (View v) -> { mIsShowVideoLoading = true; startPlayVideo(); }
                    );
                } else if (mIsCheckVideoLoading) {
                    videoStatusView.showVideo(svgaVideoEntity, Integer.MIN_VALUE, 0L);
                } else {
                    videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.offline), Color.BLACK, 1000L);
                }
                break;
            case -3:
                videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.installing_ellipsis), Color.BLACK, 0L);
                break;
            case 2:
                videoStatusView.showTextWithBackground(AppContext.context.getString(R.string.starting_booting_with_progress, mCurrentPlayerInfo.bigStreamIndex + "%"), Color.BLACK, 0L);
                break;
            case 4:
                videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.creating_with_progress, mCurrentPlayerInfo.bigStreamIndex + "%"), Color.BLACK, 0L);
                break;
            case 3:
                videoStatusView.showTextWithBackground(ResourceUtils.getString(R.string.copying_with_progress, mCurrentPlayerInfo.bigStreamIndex + "%"), Color.BLACK, 0L);
                break;
        }
    }

    /**
     * The index 99999 marks the PC desktop.
     */
    public boolean isPc() {
        return mCurrentPlayerIndex == 99999;
    }

    /**
     * These activity hooks forward motion and key events with the current player, its video view
     * and the Windows keyboard.
     */
    public boolean onGenericMotion(View v, MotionEvent event) {
        return KeyEventsUtils.handleMotionEvent(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return KeyEventsUtils.handleMotionEvent(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return KeyEventsUtils.sendKeyDown(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return KeyEventsUtils.sendKeyUp(event, mCurrentPlayerInfo, mVideoItem.binding.videoView, mCurrentWindowsKeyboard, false);
    }

    private void stopRecord(){
    }

    private boolean isNonVipFreeTimeOver(){
        return true;
    }
}
