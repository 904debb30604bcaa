/*
 * Runs a remote PC game session on the phone. It reads the target game from the launch intent and
 * asks the shared media controller for a video stream drawn into the layout's texture view.
 * Touches, taps, keys and generic motion events go to the remote machine through
 * GameInputController, KeyEventsUtils and a WindowsKeyboardController, which maps screen positions
 * onto the stream. The current PLAY_MODE and mCaptureMode decide how taps become clicks, which bar
 * buttons show and what each stream request carries; startPlayVideo rebuilds the controller and
 * re-requests the stream whenever they change. onCreate must run initData first, because later
 * steps read gameDevice, mUIHandler and gameConfigManager.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.huawei.hms.feature.DynamicModuleInitializer;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityComputerGameBinding;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.SimpleTextWatcher;
import com.ld.sdk.account.api.FinishListener;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.core.control.keyboard.ImeMessageSender;
import com.prinono.cloud.core.control.keyboard.SimulatorInputController;
import com.prinono.cloud.core.control.keyboard.SoftKeyboardListener;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboard;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.DeviceEventListener;
import com.prinono.cloud.core.device.DeviceStatusCallback;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.core.utils.SupportUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.game.interactionview.InteractionView;
import com.prinono.cloud.view.game.interactionview.SwitchSceneView;
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.home.view.ConfirmDialog;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.InPutPcPassWordDialog;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.ToolLayoutWin;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;
import com.prinono.cloud.view.preview.guidie.GuideHelper;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;
import com.prinono.cloud.view.preview.menu.WinLeftMenuView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import app.gamekey.parse.GameInputController;
import app.gamekey.parse.GestureHelper;
import app.gamekey.parse.KeyEventsUtils;
import app.render2.TileLayout;
import app.storage.KeyValueStore;
import app.stream.StreamSession;
import app.stream.StreamStats;
import cloud.ellazo.CloudApiClient;
import app.util.AppContext;
import app.util.DensityUtils;
import app.util.KeyboardUtils2;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.ViewHelper2;
import media.control.MediaController;
import media.control.MediaListener;
import media.control.MediaRequest;
import ui.notch.NotchHelper;
import video.render.TextureRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements OnGenericMotionListener so the root container can pass mouse and controller motion
 * events to onGenericMotion, alongside the activity-level onGenericMotionEvent fallback.
 */
public class GameActivity extends LDActivity<ActivityComputerGameBinding> implements View.OnGenericMotionListener {
    private static final String TAG = "Game---GameActivity:";
    /**
     * Static so start2 can set it before the activity exists. It becomes false only when the
     * launch asks for play mode 1, and onStreamReady reads it to decide whether to show the
     * left-menu scroll guide. Every instance shares it, so the latest start2 call wins.
     */
    private static boolean isPlayModeNormal = true;

    private static void onAudioFocusChanged(int focusChange) {
    }

    /**
     * Launch entry point that packs the device id, player index, play mode and origin into the
     * intent that initData reads back. playMode must be 0, 1 or 2, because initData indexes
     * PLAY_MODE.values() with it. A from value of 2 makes isRoomScene true.
     */
    public static void start2(Activity activity, String deviceId, int playerIndex, int playMode, int from) {
        if (playMode == 1) {
            isPlayModeNormal = false;
        } else {
            isPlayModeNormal = true;
        }
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("playerIndex", playerIndex);
        intent.putExtra("playMode", playMode);
        intent.putExtra("from", from);
        AppLog.logWithTag(TAG, " start activity. deviceId:" + deviceId + " playerIndex:" + playerIndex + " playMode:" + playMode + " from:" + from);
        activity.startActivity(intent);
    }

    /**
     * Delay in milliseconds before the bottom virtual bar is dimmed; each showVKMenuBar call
     * restarts this countdown.
     */
    private static final int HIDE_VK_MENU_BAR_TIME = 8 * 1000;
    /**
     * Width-to-height ratio of 16:9, used to turn the screen height into a video width in
     * adjustViewBlack.
     */
    private static final float DEVICE_VIDEO_RATIO = 1.777777f;
    /**
     * Extra fraction added to the computed video width before the side padding is worked out; a
     * 1920 px wide video grows by 4.5% to about 2006 px.
     */
    private static final float MAX_SCALE_SIZE = 0.045f;

    @Override
    protected ActivityComputerGameBinding onCreateViewBinding(LayoutInflater inflater) {
        return createBinding(inflater);
    }

    protected ActivityComputerGameBinding createBinding(LayoutInflater layoutInflater) {
        return ActivityComputerGameBinding.inflate(layoutInflater);
    }

    /**
     * True when the launch extra from equals 2. In that case initData takes the device from the
     * room manager's current room, and requestStreamStart tags the request with that room's id.
     */
    public boolean isRoomScene() {
        return mScene == 2;
    }

    /**
     * Ordinal order matters: initData indexes values() with the intent extra, so 0 is windows
     * mode, 1 is game mode and 2 is full screen. start2 treats 1 as the non-normal launch.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    private GameViewModel gameViewModel;
    private NotchHelper mNotchTool;
    private TextureRenderer mCurrentRenderView;
    private TextView mMenuModeTipTextView;
    private View mMenuModeTipView;
    private WinLeftMenuView mWinLeftMenuView;
    private AppInfo gameDevice;

    private SoftKeyboardListener mSoftKeyBoardListener;
    private MediaController mMediaController;
    /**
     * Origin value read from the intent extra from, defaulting to 1; isRoomScene compares it only
     * against 2.
     */
    private int mScene;
    private DeviceController mDeviceController;
    private Runnable pendingTask;
    private Handler mUIHandler;
    /**
     * Latest stream stats from the media listener, kept so the debug popup can be refreshed with
     * the current quality.
     */
    private StreamStats mLastStreamQuality;
    /**
     * Set in onCreate; onDestroy reports the session length in whole seconds from this time.
     */
    private long mStartTime = 0;
    /**
     * Refreshed from each game-window message. switchToFullScreenMode uses it to pick capture mode
     * 1 directly instead of asking the user to tap a window.
     */
    private boolean isTopWindowFull = false;
    /**
     * Refreshed from window-info messages. While it is false, leaving game or full-screen mode can
     * offer to add the game by name.
     */
    private boolean isKnownGame = false;
    private int unusedCounter = 0;
    private int unusedIndex = 0;


    /**
     * Opens the tool window from the bottom bar. resetGesture first clears any pending left-menu
     * gesture, and handleBackPress then closes whichever interaction menu was open, so the tool
     * window is the only panel left.
     */
    private void onToolMenuClick(View v) {
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.resetGesture();
        }
        showToolWindow();
        binding.interactionView.handleBackPress();
    }

    private DeviceEventListener mOnDeviceChangeListener;
    private FragmentActivity hostActivity;


    /**
     * Toggles the key menu. Both config sub-menus are hidden first; an open menu view is then
     * closed through handleBackPress, and a closed one is opened through setMenuDirection(false).
     */
    private void onKeyboardToggleClick(View v) {
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.resetGesture();
        }
        binding.interactionView.getBinding().gameMouseConfigMenuView.hide();
        binding.interactionView.getBinding().keyConfigMenuView.hide();
        if (binding.interactionView.getBinding().menuView.isShow()) {
            binding.interactionView.handleBackPress();
        } else {
            binding.interactionView.setMenuDirection(false);
        }
    }

    /**
     * The hidden edit text is made visible so the soft keyboard has a target. The simulator input
     * controller is then asked to show the IME only when the status bar is not visible.
     */
    private void onInputMethodClick(View v) {
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.resetGesture();
        }
        binding.editText.setVisibility(View.VISIBLE);
        boolean isStatusBarShown = ViewHelper2.isStatusBarVisible(this);
        mCurrentInputMethodKeyboard.showOrHideIme(!isStatusBarShown);
        binding.interactionView.handleBackPress();
    }

    /**
     * Sends a single IME action code to the remote device for the Windows button, then closes any
     * open interaction menu.
     */
    private void onWinKeyClick(View v) {
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.resetGesture();
        }
        ImeMessageSender.sendImeActionCode(gameDevice.deviceId, gameDevice.deviceCode, 902000);
        binding.interactionView.handleBackPress();
    }


    /**
     * Sends TAB together with the left Windows key as one event list, then sends an empty list.
     * Every keyboard shortcut in this class follows the same two-call pattern.
     */
    private void onTaskSwitchClick(View v) {
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.resetGesture();
        }
        List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
        keyEvents.add(LdMessage.KeyEvent.LD_TAB);
        keyEvents.add(LdMessage.KeyEvent.LD_LWIN);
        ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
        keyEvents.clear();
        ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
        binding.interactionView.handleBackPress();
    }

    /**
     * Toggles the key config menu. If it is open, handleBackPress closes it; otherwise
     * handleBackPress first closes any other menu and the key config menu is then shown.
     */
    private void onMacroPanelClick(View v) {
        if (binding.interactionView.getBinding().keyConfigMenuView.isShow()) {
            binding.interactionView.handleBackPress();
        } else {
            binding.interactionView.handleBackPress();
            binding.interactionView.getBinding().keyConfigMenuView.show();
        }
    }

    /**
     * Shows the stream debug popup anchored to the tapped button, then closes any open interaction
     * menu.
     */
    private void onDebugClick(View v) {
        showDebugPop(v);
        binding.interactionView.handleBackPress();
    }


    /**
     * Position of the last tap in view coordinates, recorded by onSingleTapUp.
     */
    private float touchDownX = 0f, touchDownY = 0f;
    /**
     * Normalized cursor position chosen by the full-screen window pick. Every stream start and
     * delete request sends it as cursorX and cursorY, and it stays 0 until such a pick happens.
     */
    private double touchX = 0, touchY = 0;
    private AudioManager mAudioManager;
    /**
     * Runnables are kept in fields so removeCallbacks can cancel the exact instance that was
     * posted earlier.
     */
    private Runnable mHideVKMenuBarTask = () -> dimVKMenuBar();
    private Runnable vkMenuDismissTask = () -> onVKMenuDismiss();
    private Runnable dismissWinControlTips = () -> hideWinControlTips();

    private DebugInfoPop mDebugInfoPop;
    private DialogMouseModeGuid mouseModeGuideDialog = null;

    /**
     * otherWindowsPopup and keyFailedPopup are kept so a second notification does not stack
     * another dialog while one is still showing or animating in.
     */
    private BasePopupView otherWindowsPopup, unusedPopup, keyFailedPopup;
    /**
     * Root of the unlock overlay. onVersionOlder shows it and onVersionNewer hides it, each only
     * for the current device.
     */
    private View unLockRoot;

    private void onVKMenuDismiss() {
        onMenuDismissAnim();
    }

    private void onMenuDismissAnim() {
    }

    /**
     * Measures the root view's visible area through the bottom bar, so the tool window can be laid
     * out to its full width. It also tells the tool window whether game mode is on and which
     * capture mode is used. The pending dim is cancelled so the bar stays opaque while the tool
     * window is open.
     */
    private void showToolWindow() {
        Rect rect = new Rect();
        binding.gameVideoRoot.virtualBarBottom.getRootView().getGlobalVisibleRect(rect);
        binding.windowToolLayout.setCaptureState(playMode == PLAY_MODE.GAME_MODE, mCaptureMode);
        binding.windowToolLayout.show(rect.width());
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
        applyGameInfo(DeviceUtils.getDeviceTitleOnly(gameDevice));
    }

    /**
     * Closing the tool window restores the bar's full opacity and restarts the dim timer.
     */
    private void hideToolWindow() {
        binding.windowToolLayout.hide();
        showVKMenuBar();
    }

    private void hideWinControlTips() {
        binding.previewPageControlTips.tips.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a short mouse-action tip for 800 ms and ignores empty text. The pending hide is
     * removed before a new one is posted, so during a burst of tips the label stays up until 800
     * ms after the last one.
     */
    private void showWinControlTips(String string) {
        if (TextUtils.isEmpty(string)) return;
        TextView tipsView = binding.previewPageControlTips.tips;
        tipsView.removeCallbacks(dismissWinControlTips);
        tipsView.postDelayed(dismissWinControlTips, 800);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(string);
    }

    private boolean isStreamReady = false;
    private boolean isFullScreenTouchPending = false;
    private SimulatorInputController mCurrentInputMethodKeyboard;
    private WindowInputKeyLayout mWindowsKeyView;

    private CursorFloatMouseView mCursorFloatMouseView;
    private View pointerCaptureView;
    private PLAY_MODE playMode = PLAY_MODE.WINDOWS_MODE;

    private void applyGameInfo(String info) {
    }

    /**
     * Mirrors the text typed into the hidden edit field. Empty text hides the input tip; otherwise
     * the control tip is hidden first so the two labels never show together.
     */
    private void showWinInputTips(String string) {
        if (TextUtils.isEmpty(string)) {
            hideWinInputTips();
        } else {
            binding.previewPageControlTips.tips.setVisibility(View.INVISIBLE);
            binding.previewPageInputTips.tips.setVisibility(View.VISIBLE);
            binding.previewPageInputTips.tips.setText(string);
        }
    }

    private void hideWinInputTips() {
        binding.previewPageInputTips.tips.setVisibility(View.INVISIBLE);
    }


    /**
     * Creates the keyboard listener once and sets its callback again on each call. Both callbacks
     * do nothing while a key config is being added, while the virtual keyboard's edit view shows,
     * or while the key config menu is open, so those panels can use the IME without the remote
     * input panel reacting.
     */
    private void setupSoftKeyBoardListener() {
        if (mSoftKeyBoardListener == null) {
            mSoftKeyBoardListener = new SoftKeyboardListener(hostActivity);
        }
        mSoftKeyBoardListener.setListener(new SoftKeyboardListener.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardShown(int height) {
                if (isAddingKeyConfig) {
                    return;
                }
                if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isShow()) {
                    return;
                }
                if (binding.interactionView.getBinding().keyConfigMenuView.isShow()) {
                    return;
                }
                // The edit text has to be visible to keep receiving IME input.
                binding.editText.setVisibility(View.VISIBLE);
                // Acts only when the edit view has neither its IME nor its keyboard open. A
                // touch-down is sent at keyboard height plus 30 dp at the last touch Y, and the
                // Windows key panel opens as type 1 on top of the keyboard. The remote PC's own
                // IME is then switched off.
                if (!binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isImeOpen()
                        && !binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isKeyboardOpen()) {
                    if (mCurrentInputMethodKeyboard != null) {
                        mCurrentInputMethodKeyboard.setInputVisible(true);
                        mCurrentInputMethodKeyboard.dispatchTouchDown(binding.gameVideoRoot.contentLayout, (int) (height + DensityUtils.dp(30)), GameInputController.getLastTouchY());
                    }
                    showWindowsKeyView(1, height);
                    setPcImeState(false);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (isAddingKeyConfig) {
                    return;
                }
                if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isShow()) {
                    return;
                }
                if (binding.interactionView.getBinding().keyConfigMenuView.isShow()) {
                    return;
                }
                // Reverses the show path: the key panel is reset, the edit text hidden and the
                // left-menu gesture cleared, and the remote IME is switched back on at the end.
                onWindowsKeyHidden();
                binding.editText.setVisibility(View.GONE);
                if (mWinLeftMenuView != null) {
                    mWinLeftMenuView.resetGesture();
                }
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.setInputVisible(false);
                    if (mWindowsKeyView != null) {
                        // The matching touch-up is skipped while the Windows key panel is still
                        // visible.
                        if (mWindowsKeyView.getVisibility() != View.VISIBLE) {
                            mCurrentInputMethodKeyboard.dispatchTouchUp(binding.gameVideoRoot.contentLayout, height, GameInputController.getLastTouchY());
                        }
                    }
                }
                setPcImeState(true);
            }
        });
    }

    /**
     * Called from onDestroy. fixSoftInputLeaks from the utilcode library clears references that
     * the input method manager may still hold to this window.
     */
    private void applyFullscreenWindow() {
        KeyboardUtils.fixSoftInputLeaks(getWindow());
    }

    /**
     * type picks the panel variant: 1 from the soft keyboard, 2 from the left menu and 3 from the
     * keyboard gesture. bottom is the offset the panel is laid out above. Nothing happens before
     * initView has assigned the panel.
     */
    private void showWindowsKeyView(int type, int bottom) {
        if (mWindowsKeyView != null) {
            mWindowsKeyView.showPanel(hostActivity, gameDevice.deviceId, binding.editText, bottom, type);
        }
    }

    /**
     * Hides the soft keyboard and resets the key panel. The input layout is removed, and the menu
     * state refreshed, only when no panel inside it is still open.
     */
    private void onWindowsKeyHidden() {
        KeyboardUtils2.hideSoftKeyboard(hostActivity);
        if (mWindowsKeyView != null) {
            mWindowsKeyView.reset();
        }
        if (!binding.inputKeyboard.inputLayout.isPanelOpen()) {
            binding.inputKeyboard.inputLayout.setVisibility(View.GONE);
            binding.interactionView.refreshMenuState();
        }
    }

    /**
     * True while the key-config selection dialog is on screen. It keeps switchToGameMode from
     * opening a second dialog and makes the soft keyboard callbacks ignore IME changes.
     */
    private boolean isAddingKeyConfig = false;
    /**
     * Lets onKeyConfigSaved run only on the first switch into game mode that finds an existing
     * config.
     */
    private boolean isFirstGameMode = true;

    private void quit() {
        finish();
    }

    public interface DeviceCheckCallback {
        void onDeviceChecked(boolean isRunning);
    }

    public interface AddGameCallback {
        void onAddResult(boolean isSuccess);
    }


    /**
     * Binds each view-model flag to its handler with this activity as the owner. It has to run
     * after initData and initView, because the handlers read gameDevice, windowsKeyboard and the
     * input controller.
     */
    private void observeGameViewModel() {
        gameViewModel.stateFlag1.observe(this, this::onQuitRequested);
        gameViewModel.stateFlag2.observe(this, this::onStreamAudioChanged);
        gameViewModel.stateFlag5.observe(this, this::onCaptureModeChanged);
        gameViewModel.stateFlag6.observe(this, this::onKeyboardStateChanged);
        gameViewModel.stateFlag7.observe(this, this::onMenuModeTipChanged);
        gameViewModel.stateFlag8.observe(this, this::onStreamPauseChanged);
    }

    /**
     * May first offer the add-game dialog. When stopGame is true it then asks the device to stop
     * this game's category, and the activity finishes in every case.
     */
    private void onQuitRequested(Boolean stopGame) {
        showAddGameDialog();
        if (stopGame) {
            LinkCoreManager.getInstance().getDeviceController().queryStopGame(gameDevice.deviceId, gameDevice.category);
        }
        quit();
    }

    /**
     * Passes the flag to the media controller for the current session; streamObj stays null until
     * the first session event arrives.
     */
    private void onStreamAudioChanged(Boolean enable) {
        LinkCoreManager.getInstance().getMediaController().updateItem(streamObj, enable);
    }

    private void onCaptureModeChanged(Boolean capture) {
        changeCaptureMode(capture);
    }

    /**
     * Uses the same IME toggle as the bar's input button. The choice between show and hide comes
     * from the status bar's visibility, not from the flag.
     */
    private void onKeyboardStateChanged(Boolean enable) {
        binding.editText.setVisibility(View.VISIBLE);
        boolean isStatusBarShown = ViewHelper2.isStatusBarVisible(this);
        mCurrentInputMethodKeyboard.showOrHideIme(!isStatusBarShown);
    }

    /**
     * Looks up the tip views lazily in case adjustViewBlack has not done so yet. On a conflict,
     * left-click mode is checked before right-click mode to pick the text; if neither is in Click
     * mode, the tip views are left as they were.
     */
    private void onMenuModeTipChanged(Boolean hasModeConflict) {
        if (mMenuModeTipView == null) {
            mMenuModeTipView = binding.getRootView().findViewById(R.id.menuModeTipView);
        }
        if (mMenuModeTipTextView == null) {
            mMenuModeTipTextView = (TextView) binding.getRootView().findViewById(R.id.menuModeTipTextView);
        }

        if (hasModeConflict) {
            if (gameConfigManager.getMouseLClickMode() == GameConfigManager.ScreenClickToMouseMode.Click) {
                mMenuModeTipTextView.setText(AppContext.context.getString(R.string.mouse_left_mode));
                mMenuModeTipTextView.setVisibility(View.VISIBLE);
                mMenuModeTipView.setVisibility(View.VISIBLE);
            } else if (gameConfigManager.getMouseRClickMode() == GameConfigManager.ScreenClickToMouseMode.Click) {
                mMenuModeTipTextView.setText(AppContext.context.getString(R.string.mouse_right_mode));
                mMenuModeTipTextView.setVisibility(View.VISIBLE);
                mMenuModeTipView.setVisibility(View.VISIBLE);
            }
        } else {
            mMenuModeTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a pause, which stops scrolling; a resume needs no call here.
     */
    private void onStreamPauseChanged(Boolean pause) {
        if (pause) {
            windowsKeyboard.pauseScroll();
        }
    }

    /**
     * Steps run in a fixed order. The theme comes before super.onCreate, and initData comes before
     * anything that reads gameDevice, mUIHandler, mAudioManager or gameConfigManager.
     * postStartPlay defers the first stream request until onCreate has returned, and mIsFirstTime
     * stops the first onResume from starting a second one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeBeforeCreate();
        super.onCreate(savedInstanceState);
        mStartTime = System.currentTimeMillis();
        hostActivity = this;
        mIsFirstTime = true;
        mNotchTool = new NotchHelper();
        mNotchTool.enableFullScreenInsets(this);
        KeyboardUtils2.refreshFullScreen(this);

        initData();
        initView();
        setupView();
        setupGestureAndTouch();
        listenDataChanged();
        requestAudioFocus();
        observeGameViewModel();
        postStartPlay();

        // The unlock overlay is wired after the rest of the setup; onVersionOlder may show it
        // later.
        initWinUnlock();
    }

    /**
     * showVKMenuBar posts to mUIHandler, so this method must run after initData has created the
     * handler.
     */
    private void setupView() {
        showVKMenuBar();
        adjustPaddingByRatio();
        setupSoftKeyBoardListener();
        setupToolBar();
    }

    private void initWinUnlock() {
        View tvUnLock = findViewById(R.id.tv_unlock);
        View flUnLockSetting = findViewById(R.id.fl_unlock_setting);
        unLockRoot = findViewById(R.id.cl_unlock_root);
        tvUnLock.setOnClickListener(this::onUnlockClick);
        flUnLockSetting.setOnClickListener(t -> {
            InPutPcPassWordDialog.showDialog(hostActivity, gameDevice.deviceId, false);
        });
    }

    /**
     * Requests an unlock with an empty password string for the signed-in user's id. Only a failure
     * is handled, by showing the error tip with the returned code.
     */
    private void onUnlockClick(View v) {
        LinkCoreManager.getInstance().getDeviceController().verifyUnlock(gameDevice.deviceId, false, "", true, LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId, (isSuccess, errorCode) -> {
            onPasswordResult(isSuccess, errorCode);
        });
    }

    private void onPasswordResult(boolean isSuccess, int errorCode) {
        if (!isSuccess) {
            InPutPcPassWordDialog.showErrorUnLockTip(hostActivity, gameDevice.deviceId, errorCode);
        }
    }

    /**
     * true switches the remote PC's IME control on and false switches it off. The soft keyboard
     * callbacks and onPause drive it.
     */
    private void setPcImeState(boolean open) {
        LinkCoreManager.getInstance().getDeviceController().queryComputerIMEControl(gameDevice.deviceId, open);
    }

    /**
     * Rebinds the activity to another game. It replaces the keyboard controller and the input
     * controller for the new device and reloads its key configs. Capture mode 2 selects game mode
     * and any other value selects full screen. The touch mapping is then rebuilt with a zero video
     * size until the stream reports its real one.
     */
    private void bindDevice(AppInfo player, int captureMode) {
        int oldCaptureMode = mCaptureMode;
        gameDevice = player;
        mCaptureMode = captureMode;

        gameConfigManager.setDevice(gameDevice);

        windowsKeyboard = new WindowsKeyboardController(gameDevice.linkInfo.roomId, gameDevice.linkInfo.bigStreamId, gameDevice.deviceId, gameDevice.deviceCode);
        windowsKeyboard.init(this);
        // The input controller reads screen positions through this mapper, so the mapper has to be
        // replaced whenever windowsKeyboard is.
        GameInputController.setScreenMapper(windowsKeyboard);

        setupInputMethodKeyboard();
        binding.selectWindowView.setVisibility(View.GONE);
        binding.clickGameWindow.setVisibility(View.GONE);
        gameConfigManager.loadDeviceConfigs(gameDevice);

        if (mCaptureMode == 2) {
            switchToGameMode();
            binding.gameVideoRoot.virtualBarBottom.getRootView().setVisibility(View.VISIBLE);
        } else {
            switchToFullScreenMode();
            // In full-screen mode any drag is ended, the control layout shown and the bottom bar
            // hidden.
            windowsKeyboard.endDrag(true);
            binding.interactionView.showControlMode();
            binding.gameVideoRoot.virtualBarBottom.getRootView().setVisibility(View.GONE);
        }

        int widthPixels = ScreenUtils.getScreenWidth(this);
        int heightPixels = ScreenUtils.getScreenHeight(this);
        windowsKeyboard.setRenderView(mCurrentRenderView);
        // A video size of 0 x 0 is passed here; onStreamReady calls resetMatrix again with the
        // decoded width and height.
        windowsKeyboard.resetMatrix(this, binding.gameVideoRoot.videoView, 0, 0, new RectF(binding.gameVideoRoot.videoArea.getLeft()
                , binding.gameVideoRoot.videoArea.getTop()
                , binding.gameVideoRoot.videoArea.getRight()
                , binding.gameVideoRoot.videoArea.getBottom()), widthPixels, heightPixels);
        // The local cursor is drawn only while the remote cursor is not captured.
        if (!gameConfigManager.isCaptureCursor()) {
            windowsKeyboard.showCursor();
        } else {
            windowsKeyboard.hideCursor();
        }

        mMediaController.setDevice(gameDevice);
    }

    private void setupToolBar() {
        binding.windowToolLayout.setWinDeviceToolListener(mPopupToolWindowsClickListener);
        binding.windowToolLayout.setVideoBarLayout(binding.gameVideoRoot.virtualBarBottom.virtualBarView);
    }

    /**
     * Tool item ids map to fixed actions: 2 quits, 4 sends Esc, 5 asks to reboot the PC, and 6
     * sends Ctrl+Shift+Esc. Ids 7, 8, 9 and 10 send Ctrl with X, C, V and A. Id 14 opens the scene
     * drop list and 20 shows the gesture help; any other id is ignored.
     */
    private ToolLayoutWin.DeviceToolListener mPopupToolWindowsClickListener = new ToolLayoutWin.DeviceToolListener() {

        @Override
        public void onToolClicked(View v, ToolLayoutWin.ToolItem tooItem) {
            switch (tooItem.id) {
                case 2: {
                    quit();
                    break;
                }
                case 4: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_ESC);
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    break;
                }
                case 5: {
                    // The tool window is hidden before the reboot confirmation is built.
                    binding.windowToolLayout.hide();
                    rebootPC();
                    break;
                }
                case 6: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_SHIFT);
                    keyEvents.add(LdMessage.KeyEvent.LD_ESC);
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    break;
                }
                case 7: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_X);
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    break;
                }
                case 8: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_C);
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    break;
                }
                case 9: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_V);
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    break;
                }
                case 10: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_A);
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    ImeMessageSender.sendVirtualKeyEvents(gameDevice.deviceId, gameDevice.deviceCode, keyEvents, 0, 0, 0);
                    break;
                }
                case 14: {
                    binding.interactionView.getBinding().switchSceneView.toggleDropList();
                    binding.windowToolLayout.hide();
                    break;
                }
                case 20: {
                    // The tool layout is looked up by id. A null result skips the hide, and the
                    // gesture dialog is still shown.
                    ToolLayoutWin toolLayoutWin = binding.getRootView().findViewById(R.id.window_tool_layout);
                    if (toolLayoutWin != null) {
                        toolLayoutWin.hide();
                    }
                    GestureCourseDesDialog.show(hostActivity, true, true);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onClose() {
            showVKMenuBar();
        }

        @Override
        public CloudDevice getCurrentDevice() {
            // Lets the tool layout read the current game object, which bindDevice can replace
            // later.
            return gameDevice;
        }

        @Override
        public boolean isCloudPhoneMode() {
            // Returns false on every call, so the tool layout takes its non-cloud-phone behaviour.
            return false;
        }
    };


    /**
     * Sizes the fillers on each side of the video. The video width is the screen height scaled to
     * 1280:720 plus 4.5%, and nothing changes if that already fills the screen. Example for
     * 2400x1080 with a 150 px bar: width 1920 grows to 2006.4, remainWidth is 2400 - 2006.4 - 150
     * = 243.6, barSideWidth is (int)93.6 / 2 = 46, so left is 196 and right 46.
     */
    private void adjustPaddingByRatio() {
        Size screenSize = ScreenUtils.getScreenSize(this);
        double ratio = Math.abs(screenSize.getWidth() * 1.0f / screenSize.getHeight() - 1.777777);

        binding.gameVideoRoot.virtualBarFloat.getRootView().setVisibility(View.GONE);

        float barWidth = getResources().getDimensionPixelSize(R.dimen.virtual_bar_width);
        LinearLayout anchorView = binding.gameVideoRoot.contentLayout;
        float videoWidth = screenSize.getHeight() / 720f * 1280;
        videoWidth = videoWidth + (0.045f) * videoWidth;

        if (videoWidth >= screenSize.getWidth()) {
            return;
        }

        float remainWidth = screenSize.getWidth() - videoWidth - barWidth;
        int noTouchRegionHeight = mNotchTool.getNotchHeight(hostActivity);

        // When the leftover space is narrower than the bar, all of it goes to the left filler and
        // none to the right.
        if (remainWidth < barWidth) {
            setFillPadding((int) remainWidth, 0);
        } else {
            int barSideWidth = (int) (remainWidth - barWidth) / 2;
            float barViewWidth = barWidth + barSideWidth;
            int left = (int) barViewWidth;
            int right = barSideWidth;
            setFillPadding(left, right);
        }
        // The notch inset is applied only when the leftover width is larger than the notch height.
        if (remainWidth > noTouchRegionHeight) {
            applyNotchInset(noTouchRegionHeight);
        }
    }

    private void applyNotchInset(int inset) {
    }

    /**
     * Writes the widths straight into the fillers' existing layout params and requests a layout of
     * the video root. Both fillers must already have layout params, which they get when they are
     * inflated.
     */
    private void setFillPadding(int left, int right) {
        View leftView = binding.gameVideoRoot.fillLeft;
        View rightView = binding.gameVideoRoot.fillRight;
        leftView.getLayoutParams().width = left;
        rightView.getLayoutParams().width = right;
        binding.gameVideoRoot.getRoot().requestLayout();
    }


    /**
     * Restores full opacity and restarts the dim countdown.
     */
    private void showVKMenuBar() {
        binding.gameVideoRoot.virtualBarBottom.getRootView().setAlpha(1f);
        scheduleHideVKMenuBar();
    }

    /**
     * Removing the task first keeps only one dim pending, so the bar dims 8 s after the latest
     * call.
     */
    private void scheduleHideVKMenuBar() {
        mUIHandler.removeCallbacks(mHideVKMenuBarTask);
        mUIHandler.postDelayed(mHideVKMenuBarTask, HIDE_VK_MENU_BAR_TIME);
    }

    /**
     * Dims the bar to 70% opacity instead of hiding it; alpha does not change whether its buttons
     * receive touches.
     */
    private void dimVKMenuBar() {
        binding.gameVideoRoot.virtualBarBottom.getRootView().setAlpha(0.7f);
    }


    /**
     * Requests audio focus as a game. On Android 8.0 and later it builds an AudioFocusRequest that
     * accepts delayed focus; older releases use the stream-based call. The listener is stored in
     * audioFocusListener so abandonAudioFocus can release the same one. mAudioManager must already
     * be set by initData.
     */
    public void requestAudioFocus() {
        audioFocusListener =
                focusChange -> {
                    onAudioFocusChanged(focusChange);
                };
        AudioAttributes mPlaybackAttributes =
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(
                                    audioFocusListener)
                            .build();
            mAudioManager.requestAudioFocus(focusRequest);
        } else {
            mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Releases focus through the listener-based call, using the listener stored by
     * requestAudioFocus; onDestroy calls it.
     */
    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * mUIHandler was created on the main thread, so posting runs the first start after onCreate
     * has returned.
     */
    private void postStartPlay() {
        mUIHandler.post(this::startPlayAndShowMenu);
    }

    /**
     * Starts the guide download and the stream, then shows the interaction view, passing whether
     * capture mode is 2.
     */
    private void startPlayAndShowMenu() {
        requestGameGuide();
        startPlayVideo();
        binding.interactionView.show(mCaptureMode == 2);
    }

    /**
     * Downloads the guide for the game's category masked to its low 24 bits; for example
     * 0x12345678 becomes 0x345678. If the guide should be shown, the banner is filled and shown
     * for guideShowTime seconds. The method returns true on every call, whatever the download
     * does.
     */
    private boolean requestGameGuide() {
        CloudApiClient.getInstance().downloadGuideConfig(gameDevice.category & 0x00FFFFFF, new FinishListener() {
            @Override
            public void onFinish(String info) {
                // An empty reply ends here without touching the stored counters.
                if (info.isEmpty()) {
                    return;
                }
                AppLog.logWithTag(TAG, "getGameGuideInfo:" + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String content = jsonObject.getString("content");
                    String copyColor = jsonObject.getString("copyColor");
                    int guideNumber = jsonObject.getInt("guideNumber");
                    int guideShowTime = jsonObject.getInt("guideShowTime");
                    String linkUrl = jsonObject.getString("linkUrl");
                    String transparentStr = jsonObject.getString("transparency");
                    int transparent = Integer.parseInt(transparentStr);
                    // The stored state is keyed by device id plus category, so each game on each
                    // device keeps its own last content, show count and opt-out flag.
                    String oldContent = KeyValueStore.getString(gameDevice.deviceId + "_GAME_GUIDE_CONTENT_" + gameDevice.category, "");
                    int showCount = KeyValueStore.getInt(gameDevice.deviceId + "_GAME_GUIDE_SHOW_" + gameDevice.category, 0);
                    boolean notShow = KeyValueStore.getBoolean(gameDevice.deviceId + "_GAME_GUIDE_DONOTSHOW_" + gameDevice.category, false);
                    // The same guide is skipped once shown enough times or when the user opted out
                    if (oldContent.equals(content)) {
                        // The count is compared for equality, so a guideNumber of 3 stops the
                        // guide after the third showing. New content skips both checks but keeps
                        // counting from the stored count.
                        if (showCount == guideNumber) {
                            return;
                        }
                        if (notShow) {
                            return;
                        }
                    }
                    View gameGuideView = binding.getRootView().findViewById(R.id.game_guide);
                    if (gameGuideView == null) {
                        return;
                    }

                    TextView gameGuideContent = binding.getRootView().findViewById(R.id.game_guide_content);
                    if (gameGuideContent != null) {
                        gameGuideContent.setText(content);
                        // copyColor must be a string Color.parseColor accepts, and transparency a
                        // percentage string: 80 becomes alpha 0.8. A parse failure lands in the
                        // outer catch before the guide is made visible, so it is not shown.
                        gameGuideContent.setTextColor(Color.parseColor(copyColor));
                        gameGuideContent.setAlpha(transparent / 100f);
                        gameGuideContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Reports the click, then opens linkUrl with whichever app
                                    // handles ACTION_VIEW. A failure, such as no handler being
                                    // found, is only printed.
                                    AnalysisPushManager.getInstance().onEvent("click_game_guide", null);
                                    Uri uri = Uri.parse(linkUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    RCheckBox checkBox = binding.getRootView().findViewById(R.id.ckb);

                    RTextView gameGuideClose = binding.getRootView().findViewById(R.id.game_guide_close);
                    if (gameGuideClose != null) {
                        gameGuideClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The opt-out is stored only when the box is checked; unchecking
                                // never clears an earlier opt-out.
                                if (checkBox != null) {
                                    boolean isChecked = checkBox.isChecked();
                                    if (isChecked) {
                                        KeyValueStore.putBoolean(gameDevice.deviceId + "_GAME_GUIDE_DONOTSHOW_" + gameDevice.category, isChecked);
                                    }
                                }
                                gameGuideView.setVisibility(View.GONE);
                            }
                        });
                    }
                    gameGuideView.setVisibility(View.VISIBLE);
                    // Hides the banner after guideShowTime seconds and stores the opt-out the same
                    // way as the close button.
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (checkBox != null) {
                                boolean isChecked = checkBox.isChecked();
                                if (isChecked) {
                                    KeyValueStore.putBoolean(gameDevice.deviceId + "_GAME_GUIDE_DONOTSHOW_" + gameDevice.category, isChecked);
                                }
                            }
                            gameGuideView.setVisibility(View.GONE);
                        }
                    }, guideShowTime * 1000);
                    // Saving the content and the incremented count marks this showing. A later run
                    // with the same content and a count equal to guideNumber stays hidden.
                    KeyValueStore.putString(gameDevice.deviceId + "_GAME_GUIDE_CONTENT_" + gameDevice.category, content);
                    KeyValueStore.putInt(gameDevice.deviceId + "_GAME_GUIDE_SHOW_" + gameDevice.category, showCount + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    private void listenDataChanged() {
        // The previous listener is removed before a new one is built, so repeated calls do not
        // leave an older listener registered; onDestroy removes it again.
        LinkCoreManager.getInstance().getDeviceController().removeDeviceListener(mOnDeviceChangeListener);
        mOnDeviceChangeListener = new DeviceEventListener() {
            @Override
            public void onProtoVersion(Device device, boolean isNewProtocol) {
                // A protocol report is handled as a non-full-screen window change; isNewProtocol
                // chooses between the toast path and the switch prompt.
                GameActivity.this.onWindowStateChanged(false, isNewProtocol);
            }

            @Override
            public void onDeviceAdded(CloudDevice device) {
            }

            @Override
            public void onCountChanged(int total) {
            }

            @Override
            public void onAppChanged(AppInfo appInfo) {
                // Any app change is handled as the remote window going full screen.
                GameActivity.this.onWindowStateChanged(true, true);
            }

            @Override
            public void onKeyFailed(AppInfo player, LdMessage.GameKeyFailedNotify.Type reason, boolean notify, int code) {
                GameActivity.this.onGameKeyFailed(player, reason, notify, code);
            }

            @Override
            public void onDeviceUpdated(CloudDevice device, boolean shown, int width, int height) {
                if (mCurrentInputMethodKeyboard != null) {
                    // Passes the remote IME state and size to the input controller, which
                    // schedules its own handling.
                    mCurrentInputMethodKeyboard.scheduleImeState(device.deviceId, device.deviceCode, shown, width, height);
                }
            }

            @Override
            public void onAppStatus(AppInfo player, int device) {
                // Reports that match the current device id, category and capture mode are ignored.
                if (gameDevice.deviceId.equals(player.deviceId) && gameDevice.category == player.category
                        && mCaptureMode == device) {
                    return;
                }
                boolean isSwitchModule = mIsPause;
            }

            @Override
            public void onAppRemoved(AppInfo player) {
                // When this category's app is removed while the activity is resumed, playback is
                // started again.
                if (!mIsPause && player.category == gameDevice.category) {
                    startPlayVideo();
                }
            }

            @Override
            public void onStateChanged() {
            }

            @Override
            public void onCodeMessage(int code, String des, boolean finish) {

            }

            @Override
            public void onVersionLow(Device device) {
            }

            @Override
            public void onVersionOlder(Device device) {
                // Version events for other devices are ignored.
                if (!device.deviceId.equals(gameDevice.deviceId)) {
                    return;
                }
                // An older version shows the unlock overlay; a newer one hides it along with any
                // open password dialog.
                if (unLockRoot != null) {
                    unLockRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVersionEqual(Device device) {
            }

            @Override
            public void onVersionHigh(Device device) {
            }

            @Override
            public void onVersionChecked(Device device) {
            }

            @Override
            public void onVersionNewer(Device device) {
                if (!device.deviceId.equals(gameDevice.deviceId)) {
                    return;
                }
                if (unLockRoot != null) {
                    unLockRoot.setVisibility(View.GONE);
                }
                InPutPcPassWordDialog.hideDialog();
            }
        };
        LinkCoreManager.getInstance().getDeviceController().addDeviceListener(mOnDeviceChangeListener);

    }

    /**
     * Builds the tap detector used by the move view. It also wires mode switching, the full-screen
     * window picker, the scene switch and the bottom bar.
     */
    private void setupGestureAndTouch() {
        GestureHelper gestureDetectorCompat = new GestureHelper(DynamicModuleInitializer.getContext(), new GestureHelper.GestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onDown.");
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onSingleTapUp.");
                touchDownX = e.getX();
                touchDownY = e.getY();
                // No ripple is drawn while the remote cursor is captured.
                if (!gameConfigManager.isCaptureCursor()) {
                    GameKeyConfig config = gameConfigManager.getCurrentConfig();
                    // Outside windows mode, with mouse control type 1 or 2 and right-click mode
                    // off, the ripple is placed at the mapped cursor. Otherwise it goes under the
                    // finger, converted from screen to video-view coordinates. Both positions are
                    // shifted 24 dp left and 21 dp up.
                    if (playMode != PLAY_MODE.WINDOWS_MODE && config != null && !isRightClickMode
                            && (config.mouseControlType == 1 || config.mouseControlType == 2)) {
                        int[] location = new int[2];
                        binding.gameVideoRoot.videoView.getLocationOnScreen(location);

                        float cursorX = windowsKeyboard.getCursorX();
                        float cursorY = windowsKeyboard.getCursorY();
                        rippleView.setX(cursorX - DensityUtils.dpToPx(hostActivity, 24));
                        rippleView.setY(cursorY - DensityUtils.dpToPx(hostActivity, 21));
                        rippleView.play();
                    } else {
                        int[] location = new int[2];
                        binding.gameVideoRoot.videoView.getLocationOnScreen(location);

                        float leftMargin = e.getRawX() - location[0] - DensityUtils.dpToPx(hostActivity, 24);
                        float topMargin = e.getRawY() - location[1] - DensityUtils.dpToPx(hostActivity, 21);
                        rippleView.setX(leftMargin);
                        rippleView.setY(topMargin);
                        rippleView.play();
                        AppLog.info(TAG + "GestureDetectorCompat onSingleTapUp draw ripple.");
                    }
                }
                AppLog.logWithTag(TAG, "rippler x:" + e.getRawX() + " y:" + e.getRawY());
                return super.onSingleTapUp(e);
            }


            // Checks run in order and the first match decides. D-pad events pass through; windows
            // mode with the right-click hold sends a right click; a hidden remote cursor can block
            // taps; immediate drag consumes taps; a shown cursor can turn taps into drags; finally
            // the configured click modes apply.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onSingleTapConfirmed.");
                if (KeyEventsUtils.isDpadEvent(e)) {
                    return false;
                }
                if (playMode == PLAY_MODE.WINDOWS_MODE && isRightClickMode) {
                    GameInputController.sendKeyClick(LdMessage.KeyEvent.LD_RBUTTON);
                    AppLog.logWithTag(TAG, "GestureDetectorCompat windows模式下，左上角按住，点击屏幕发送右键键事件");
                    return true;
                }
                GameKeyConfig config = GameConfigManager.getInstance().getCurrentConfig();
                // With mouse control type 2 and clicks on a hidden mouse disabled, a tap is
                // swallowed while the remote reports a hidden cursor, unless no-delay dragging is
                // on.
                if (!isNoDelayDragging &&
                        playMode != PLAY_MODE.WINDOWS_MODE && config != null && config.mouseControlType == 2 && !config.enableClickOnMouseHide &&
                        gameDevice.videoInfo != null && gameDevice.videoInfo.cursorShown == LdMessage.WindowInfoNotify.CursorShown.HIDE) {
                    AppLog.info(TAG + "GestureDetectorCompat 鼠标隐藏时， 屏蔽点击按键 onSingleTapConfirmed.");
                    return true;
                }
                // When screen clicks already post a left press, the immediate-drag branch below is
                // skipped.
                boolean hasPostLeftPress = GameInputController.isScreenClickToMouse();
                // In immediate drag mode a tap sends a left click only while the left-menu hold
                // has turned on no-delay dragging; otherwise it is consumed with no click.
                if (playMode != PLAY_MODE.WINDOWS_MODE && config != null && config.mouseDragModel.enableDrag && !config.mouseDragModel.isDelay && !hasPostLeftPress) {
                    if (isNoDelayDragging) {
                        GameInputController.sendKeyClick(LdMessage.KeyEvent.LD_LBUTTON);
                        AppLog.logWithTag(TAG, "GestureDetectorCompat 无延迟拖拽,左上角隐藏按键按住，响应点击事件");
                    } else {
                        AppLog.logWithTag(TAG, "GestureDetectorCompat 无延迟拖拽不响应点击事件");
                    }
                    return true;
                }
                // When dragging on a shown mouse is enabled, taps are consumed while the remote
                // cursor is shown.
                if (!isNoDelayDragging &&
                        playMode != PLAY_MODE.WINDOWS_MODE && config != null && config.mouseControlType == 2 &&
                        config.dragOnMouseShow &&
                        gameDevice.videoInfo != null && gameDevice.videoInfo.cursorShown == LdMessage.WindowInfoNotify.CursorShown.SHOW) {
                    AppLog.logWithTag(TAG, "GestureDetectorCompat 元神，显示鼠标的时候，变成无延迟拖拽,不响应点击事件");
                    return true;
                }
                // Outside windows mode, a tap continues to the left click only when left-click
                // mode is Click. Otherwise a right-click mode of Click sends a right click, and
                // any other setting leaves the tap unhandled. Windows mode reaches the left click
                // unless a check above returned.
                if (playMode != PLAY_MODE.WINDOWS_MODE && GameConfigManager.getInstance().getMouseLClickMode() != GameConfigManager.ScreenClickToMouseMode.Click) {
                    if (playMode != PLAY_MODE.WINDOWS_MODE && GameConfigManager.getInstance().getMouseRClickMode() == GameConfigManager.ScreenClickToMouseMode.Click) {
                        GameInputController.sendKeyClick(LdMessage.KeyEvent.LD_RBUTTON);
                        AppLog.logWithTag(TAG, "GestureDetectorCompat 非windows模式下，点击屏幕发送右键键事件");
                        return true;
                    }
                    return false;
                }
                GameInputController.sendKeyClick(LdMessage.KeyEvent.LD_LBUTTON);
                AppLog.logWithTag(TAG, "GestureDetectorCompat windows模式下，点击屏幕发送左键事件");
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onDoubleTap.");
                if (KeyEventsUtils.isDpadEvent(e)) {
                    return false;
                }
                GameKeyConfig config = GameConfigManager.getInstance().getCurrentConfig();
                if (playMode != PLAY_MODE.WINDOWS_MODE && config != null && config.mouseControlType == 2 && !config.enableDoubleClickOnMouseHide &&
                        gameDevice.videoInfo != null && gameDevice.videoInfo.cursorShown == LdMessage.WindowInfoNotify.CursorShown.HIDE) {
                    AppLog.info(TAG + "GestureDetectorCompat 鼠标隐藏时， 屏蔽双击按键 onDoubleTap.");
                    return false;
                } else if (GameConfigManager.getInstance().getMouseLClickMode() == GameConfigManager.ScreenClickToMouseMode.Click) {
                    GameInputController.sendKeyDoubleClick(LdMessage.KeyEvent.LD_LBUTTON);
                    AppLog.info(TAG + "GestureDetectorCompat onDoubleTap 双击左键.");
                    return true;
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onShowPress.");
                if (KeyEventsUtils.isDpadEvent(e)) {
                    return;
                }
                GameInputController.sendDragMouseClickDown();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onLongPress.");
                if (KeyEventsUtils.isDpadEvent(e)) {
                    return;
                }
            }
        });
        binding.interactionView.setOnChangeGameModeListener(new InteractionView.GameModeListener() {
            @Override
            public boolean onExitGame() {
                // Leaving game mode enters windows mode; a capture mode other than 2 is set back
                // to 2 and the stream restarted.
                switchToWindowsMode(true);
                return true;
            }

            @Override
            public boolean onEnterGame() {
                switchToGameMode();
                return true;
            }

            @Override
            public boolean onEnterFullScreen() {
                switchToFullScreenMode();
                return true;
            }

            @Override
            public boolean onExitFullScreen() {
                // Leaving full screen may first offer the add-game dialog. It then forces capture
                // mode 2 and game mode and requests a new stream with them.
                showAddGameDialog();
                mCaptureMode = 2;
                playMode = PLAY_MODE.GAME_MODE;
                if (windowsKeyboard != null) {
                    windowsKeyboard.setPlayMode(playMode);
                }
                switchToGameMode();
                startPlayVideo();
                return true;
            }

            @Override
            public boolean onCaptureCursorRequested() {
                // Only restarts the stream; requestStreamStart reads the capture flag from the
                // config when it builds the request.
                startPlayVideo();
                return true;
            }

            @Override
            public boolean onReleaseCursorRequested() {
                return true;
            }
        });
        // While the window picker is up, every touch on it is consumed by onFullscreenTouch.
        binding.selectWindowView.setOnTouchListener((v, event) -> onFullscreenTouch(v, event));

        // Move-view touches go through the tap detector first and fall back to raw forwarding.
        binding.interactionView.setOnMoveViewTouchListener((v, event) -> onMoveViewTouch(gestureDetectorCompat, v, event));
        binding.interactionView.getBinding().virtualKeyboard.setOnVirtualKeyTouchListener((vk, event) -> onVirtualKeyTouch(vk, event));

        // Opening the scene drop list enters game mode, and closing it returns to windows mode.
        SwitchSceneView.SceneSwitchListener switchListener = new SwitchSceneView.SceneSwitchListener() {
            @Override
            public void onDropDownToggled() {
                switchToGameMode();
            }

            @Override
            public void onDropDownClosed() {
                switchToWindowsMode(true);
            }
        };
        binding.interactionView.getBinding().switchSceneView.setOnSwitchSceneListening(switchListener);
        binding.clickGameWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the window pick: the pending flag is cleared and both picker views
                // hidden, while playMode stays full screen.
                isFullScreenTouchPending = false;
                binding.selectWindowView.setVisibility(View.GONE);
                binding.clickGameWindow.setVisibility(View.GONE);
            }
        });

        setupVKBarClicks();
    }

    private static void onVirtualKeyTouch(ViewVirtualKey vk, MotionEvent event) {
    }


    /**
     * The first ACTION_DOWN while a pick is pending selects the window under the finger. The touch
     * is made relative to the video rect inside the picker, normalized to the rect's size and
     * stored for the next request with capture mode 4. Example: raw X 400, view at screen X 100
     * and rect.left 50 give x = 250. All other events are simply consumed.
     */
    private boolean onFullscreenTouch(View v, MotionEvent event) {
        if (isFullScreenTouchPending && event.getAction() == MotionEvent.ACTION_DOWN) {
            playMode = PLAY_MODE.FULL_SCREEN_MODE;
            windowsKeyboard.setPlayMode(playMode);
            mCaptureMode = 4;
            int[] offset = new int[2];
            v.getLocationOnScreen(offset);

            RectF rect = windowsKeyboard.getVideoRect();

            float x = (event.getRawX() - rect.left) - offset[0];
            float y = (event.getRawY() - rect.top) - offset[1];

            float[] loc = windowsKeyboard.normalizeCoordinates(new float[]{x, y}, (int) rect.width(), (int) rect.height());
            touchX = loc[0];
            touchY = loc[1];

            startPlayVideo();
            binding.selectWindowView.setVisibility(View.GONE);
            binding.clickGameWindow.setVisibility(View.GONE);
            isFullScreenTouchPending = false;
        }
        return true;
    }

    /**
     * Touches are ignored until the stream reports success. ACTION_DOWN goes to the left menu
     * first, and any touch within 40 dp of the left edge is returned unhandled. The tap detector
     * sees the event next. Events it does not consume go to the remote and, when zoom is allowed,
     * also to the keyboard controller's own gesture handling.
     */
    private boolean onMoveViewTouch(GestureHelper detector, View v, MotionEvent event) {
        if (!isStreamReady) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.dispatchTouch(event.getX(), event.getY());
            }
        }
        if (event.getX() < DensityUtils.dpToPx(this, 40)) {
            return false;
        }

        if (detector.onTouchEvent(event)) {
            // Dropping ownership means later events of this gesture reach the remote only in
            // locked windows mode, where downs and ups pass whoever owns the gesture.
            touchOwnerView = null;
            return true;
        }

        dispatchTouchToWindows(v, event);

        if (!gameConfigManager.isAllowZoom() || windowsKeyboard == null) {
            return true;
        }
        windowsKeyboard.onTouchEvent(event, binding.gameVideoRoot.getRoot().getWidth(), binding.gameVideoRoot.getRoot().getHeight());
        return true;
    }

    /**
     * Applies windows mode to both input controllers, hides the window picker, shows the edit
     * layout and recomputes the bar and the video layout. With restoreCaptureMode set, a capture
     * mode other than 2 goes back to 2 and the stream restarts. onStreamReady passes false, so
     * applying the mode after a successful start does not start another stream.
     */
    private void switchToWindowsMode(boolean restoreCaptureMode) {
        playMode = PLAY_MODE.WINDOWS_MODE;
        GameInputController.setPlayMode(playMode);
        if (windowsKeyboard != null) {
            windowsKeyboard.setPlayMode(playMode);
        }
        binding.selectWindowView.setVisibility(View.GONE);
        binding.clickGameWindow.setVisibility(View.GONE);
        binding.interactionView.showEditMode();
        updateVKBarForMode();
        adjustVideoLayout();

        if (restoreCaptureMode && mCaptureMode != 2) {
            mCaptureMode = 2;
            startPlayVideo();
        }
    }

    /**
     * Applies game mode and the control layout, then shows the virtual keyboard for the current
     * key config. If there is none, a selection dialog opens once, guarded by isAddingKeyConfig.
     * Picking or creating a config shows it, while dismissing the dialog falls back to windows
     * mode without restarting the stream.
     */
    private void switchToGameMode() {
        playMode = PLAY_MODE.GAME_MODE;
        GameInputController.setPlayMode(playMode);
        if (windowsKeyboard != null) {
            windowsKeyboard.setPlayMode(playMode);
        }
        binding.selectWindowView.setVisibility(View.GONE);
        binding.clickGameWindow.setVisibility(View.GONE);

        updateVKBarForMode();
        adjustVideoLayout();

        binding.interactionView.showControlMode();
        GameKeyConfig gameKeyConfig = gameConfigManager.getCurrentConfig();
        if (gameKeyConfig == null) {
            if (!isAddingKeyConfig) {
                isAddingKeyConfig = true;
                CommonDialogs.showGameSelectKeyConfigDialog(hostActivity, gameDevice.category, new DialogGameSelectKeyConfig.OnKeyConfigSelectListener() {
                    @Override
                    public void onAddConfig(int id) {
                        // A new config starts from copy() of the empty config, with the
                        // creating-configuration name and a freshly made id, and opens in the
                        // virtual keyboard's edit flags.
                        GameKeyConfig config = gameConfigManager.getEmptyConfig().copy();
                        config.configName = AppContext.context.getString(R.string.creating_user_configuration);
                        config.keyConfigId = config.makeConfigID();
                        binding.interactionView.getBinding().virtualKeyboard.show(config, true, true, true);
                        isAddingKeyConfig = false;
                        onKeyConfigSaved();
                    }

                    @Override
                    public void onKeyConfigSelected(int id, GameKeyConfig config) {
                        gameConfigManager.setCurrentConfig(config);
                        binding.interactionView.getBinding().virtualKeyboard.show(config, false, false, true);
                        isAddingKeyConfig = false;
                        onKeyConfigSaved();
                    }

                    @Override
                    public void onDismiss() {
                        isAddingKeyConfig = false;
                        playMode = PLAY_MODE.WINDOWS_MODE;
                        GameInputController.setPlayMode(playMode);
                        if (windowsKeyboard != null) {
                            windowsKeyboard.setPlayMode(playMode);
                        }
                        binding.selectWindowView.setVisibility(View.GONE);
                        binding.clickGameWindow.setVisibility(View.GONE);
                        binding.interactionView.showEditMode();
                        updateVKBarForMode();

                    }
                });
            }
        } else {
            binding.interactionView.getBinding().virtualKeyboard.show(gameKeyConfig, false, false, true);
            // onKeyConfigSaved runs only on the first entry that finds an existing config.
            if (isFirstGameMode) {
                isFirstGameMode = false;
                onKeyConfigSaved();
            }
        }
    }

    private void onKeyConfigSaved() {
    }

    /**
     * Offers to add the game only when window messages say it is not known and the user has
     * touched the virtual keyboard. The entered name is sent to the device and the result shown as
     * a toast.
     */
    private void showAddGameDialog() {
        if (!isKnownGame && binding.interactionView.getBinding().virtualKeyboard.getTouched()) {
            CommonDialogs.showGameAddDialog(hostActivity, new DialogGameAdd.OnAddListener() {
                @Override
                public void onNameConfirmed(String name) {
                    mDeviceController.queryAddGame(gameDevice.deviceId, name, (isSuccess) -> {
                        if (isSuccess) {
                            String txt = AppContext.context.getString(R.string.game_add_success, name);
                            ToastUtils.showToast(txt);
                        } else {
                            String txt = AppContext.context.getString(R.string.add_fail);
                            ToastUtils.showToast(txt);
                        }
                    });
                }
            });
        }
    }

    /**
     * Chooses how to go full screen. A favorite game starts capture mode 3 at once, and a remote
     * top window that is already full screen starts mode 1. Anything else shows the window picker
     * and waits for onFullscreenTouch to choose mode 4.
     */
    private void switchToFullScreenMode() {
        playMode = PLAY_MODE.FULL_SCREEN_MODE;
        GameInputController.setPlayMode(playMode);
        if (windowsKeyboard != null) {
            windowsKeyboard.setPlayMode(playMode);
        }
        if (gameDevice.isFavorite) {
            mCaptureMode = 3;
            startPlayVideo();
            binding.interactionView.resetInteraction();
        } else if (isTopWindowFull) {
            mCaptureMode = 1;
            startPlayVideo();
            binding.interactionView.resetInteraction();
        } else {
            isFullScreenTouchPending = true;
            binding.selectWindowView.setVisibility(View.VISIBLE);
            binding.clickGameWindow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set while the upper left-menu item is held outside windows mode; tap handling and
     * applyCursorShown read it.
     */
    private boolean isNoDelayDragging = false;
    private boolean unusedFlag = false;

    /**
     * Shows the enter-game hint and hides it about 3 s later. The wait runs on a plain background
     * thread, and the hide goes back through runOnUiThread because views may only change on the
     * main thread. An interrupt just hides the hint early.
     */
    private void showLoadingHint() {
        binding.enterGameModeTips.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.enterGameModeTips.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    private void setupVKBarClicks() {
        binding.gameVideoRoot.virtualBarBottom.btnWindowsMore.setOnClickListener(this::onToolMenuClick);
        binding.gameVideoRoot.virtualBarBottom.btnKeySetting.setOnClickListener(this::onKeyboardToggleClick);
        binding.gameVideoRoot.virtualBarBottom.btnWindowsKeyboard.setOnClickListener(this::onInputMethodClick);
        binding.gameVideoRoot.virtualBarBottom.btnWindowsBack.setOnClickListener(this::onWinKeyClick);
        binding.gameVideoRoot.virtualBarBottom.btnWindowsSwitch.setOnClickListener(this::onTaskSwitchClick);
        binding.gameVideoRoot.virtualBarBottom.btnGame.setOnClickListener(this::onMacroPanelClick);
        binding.gameVideoRoot.virtualBarBottom.btnDebug.setOnClickListener(this::onDebugClick);
        // Touching the bar's background closes any open interaction menu. Returning false lets the
        // bar go on to handle the touch itself.
        binding.gameVideoRoot.virtualBarBottom.virtualBarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.interactionView.handleBackPress();
                return false;
            }
        });

    }


    /**
     * View whose ACTION_DOWN began the current forwarded gesture. It is cleared on that view's
     * release, or when the tap detector consumes an event.
     */
    private View touchOwnerView = null;

    /**
     * Forwards move-view touches to the game touch listener against the video view, keeping one
     * owner per gesture. The first down claims ownership, and a later down from another view does
     * not take it over.
     */
    private void dispatchTouchToWindows(View v, MotionEvent event) {
        boolean releaseForwarded = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchOwnerView == null) {
                touchOwnerView = v;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only the owner's up or cancel is forwarded here. releaseForwarded stops the
            // locked-mode branch from sending the same up a second time.
            if (touchOwnerView == v) {
                touchOwnerView = null;
                GameInputController.getGameTouchListener().onTouch(binding.gameVideoRoot.videoView, event);
                releaseForwarded = true;
            }
        }
        // In windows mode with the keyboard controller locked, only downs and ups are forwarded,
        // so moves never reach the remote. In every other case each event from the owning view is
        // forwarded.
        if (this.playMode == PLAY_MODE.WINDOWS_MODE && windowsKeyboard.isLocked()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_UP && !releaseForwarded)) {
                GameInputController.getGameTouchListener().onTouch(binding.gameVideoRoot.videoView, event);
            }
        } else if (v == touchOwnerView) {
            GameInputController.getGameTouchListener().onTouch(binding.gameVideoRoot.videoView, event);
        }
    }

    /**
     * Three outcomes. A full-screen window switches to full-screen mode and restarts the stream
     * with capture mode 3. An old protocol shows a closing toast and falls back to game mode with
     * capture mode 2, with no restart here. Otherwise the user is asked whether to switch, and
     * confirming restarts the stream in game mode with capture mode 2.
     */
    public void onWindowStateChanged(boolean isFullScreen, boolean isNewProtocol) {
        if (isFullScreen) {
            playMode = PLAY_MODE.FULL_SCREEN_MODE;
            if (windowsKeyboard != null) {
                windowsKeyboard.setPlayMode(playMode);
            }
            mCaptureMode = 3;
            startPlayVideo();
        } else if (!isNewProtocol) {
            ToastUtils.showToast(getString(R.string.window_closing_was_detected));
            mCaptureMode = 2;
            switchToGameMode();
        } else {
            // A prompt that is already showing or animating in is not stacked with a second one.
            if (otherWindowsPopup != null && (otherWindowsPopup.isShow() || otherWindowsPopup.popupStatus == PopupStatus.Showing)) {
                return;
            }
            otherWindowsPopup = CommonDialogs.showTipsDialog(this, getString(R.string.other_windows_pop_up),
                    getString(R.string.do_switch), "", new DialogTipsView.OnTipsListener() {
                        @Override
                        public void onConfirm() {
                            playMode = PLAY_MODE.GAME_MODE;
                            if (windowsKeyboard != null) {
                                windowsKeyboard.setPlayMode(playMode);
                            }
                            mCaptureMode = 2;
                            startPlayVideo();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * Shows the key failure dialog unless one is already showing or the stored GameKeyFailedNotify
     * flag, true by default, has been turned off. The dialog offers guide, feedback and repair
     * actions, and repair asks the device to fix the game key.
     */
    public void onGameKeyFailed(AppInfo player, LdMessage.GameKeyFailedNotify.Type reason, boolean notify, int code) {
        if (keyFailedPopup != null && (keyFailedPopup.isShow() || keyFailedPopup.popupStatus == PopupStatus.Showing)) {
            return;
        }
        if (KeyValueStore.getBoolean("GameKeyFailedNotify", true)) {
            keyFailedPopup = CommonDialogs.showGameKeyFailedDialog(this, code, new DialogGameKeyFailed.OnKeyFailedListener() {
                @Override
                public void onAnotherAction(Context context) {
                    SupportUtils.openGuide((Activity) context);
                }

                @Override
                public void onGroupNotify(Context context) {
                    SupportUtils.openFeedback((Activity) context);
                }

                @Override
                public void onRepairNotify(Context context) {
                    LinkCoreManager.getInstance().getDeviceController().fixGameKey(gameDevice.deviceId);
                }

                @Override
                public void onCloseNotify(Context context) {
                }
            });
        }
    }

    /**
     * Game and full-screen modes show key settings and the macro button with the game keyboard
     * icon. Windows mode swaps in the more, Windows and task-switch buttons with the Windows
     * keyboard icon. INVISIBLE keeps a hidden button's space in the bar, while GONE gives it up.
     */
    private void updateVKBarForMode() {
        if (playMode != PLAY_MODE.WINDOWS_MODE) {
            binding.gameVideoRoot.virtualBarBottom.btnKeySetting.setVisibility(View.VISIBLE);
            binding.gameVideoRoot.virtualBarBottom.ivInput.setBackgroundResource(R.mipmap.ic_soft_keyboard_game);
            binding.gameVideoRoot.virtualBarBottom.tvKeyboard.setText(R.string.input_text);
            binding.gameVideoRoot.virtualBarBottom.btnWindowsMore.setVisibility(View.INVISIBLE);
            binding.gameVideoRoot.virtualBarBottom.btnWindowsBack.setVisibility(View.GONE);
            binding.gameVideoRoot.virtualBarBottom.btnWindowsSwitch.setVisibility(View.INVISIBLE);
            binding.gameVideoRoot.virtualBarBottom.btnGame.setVisibility(View.VISIBLE);
        } else {
            binding.gameVideoRoot.virtualBarBottom.btnKeySetting.setVisibility(View.INVISIBLE);
            binding.gameVideoRoot.virtualBarBottom.ivInput.setBackgroundResource(R.mipmap.ic_soft_keyboard_win);
            binding.gameVideoRoot.virtualBarBottom.tvKeyboard.setText(R.string.keyboard);
            binding.gameVideoRoot.virtualBarBottom.btnWindowsMore.setVisibility(View.VISIBLE);
            binding.gameVideoRoot.virtualBarBottom.btnWindowsBack.setVisibility(View.VISIBLE);
            binding.gameVideoRoot.virtualBarBottom.btnWindowsSwitch.setVisibility(View.VISIBLE);
            binding.gameVideoRoot.virtualBarBottom.btnGame.setVisibility(View.GONE);
        }
    }

    /**
     * True from onCreate until the first onResume, which then skips startPlayVideo because
     * postStartPlay has already requested the stream.
     */
    private boolean mIsFirstTime = false;
    /**
     * True before the first resume and after each pause; onAppRemoved restarts playback only while
     * it is false.
     */
    private boolean mIsPause = true;

    /**
     * Session returned by the media controller for the latest request. Audio updates target it,
     * and it stays null until the first session event.
     */
    private StreamSession streamObj;
    /**
     * Number of re-requests made after failures for the current start; each requestStreamStart
     * resets it.
     */
    private int retryStartPlayVideoTimes = 0;

    /**
     * Builds a one-item media request that draws the game's video into the layout's texture view
     * and hands it to the media controller. The request carries the capture mode, the last picked
     * cursor position and the capture flag, so it has to be rebuilt whenever any of them changes.
     * Results come back through the item's MediaListener.
     */
    private void requestStreamStart() {
        retryStartPlayVideoTimes = 0;

        mCurrentInputMethodKeyboard.bindDevice(gameDevice);
        updateVKBarForMode();

        boolean isLandscape = isLandscape();
        // The draw rotation combines the activity's orientation with whether the device reports a
        // flipped angle.
        int rotation = TileLayout.getRotationOffset(isLandscape, TileLayout.isAngleFlipped(gameDevice.hardwareInfo.rotation));
        AppLog.logWithTag(TAG, "doStartPlayVideo --> 开始拉流, isLandscape: %s drawRotation: %s newPlayer: %s", isLandscape, rotation, gameDevice);
        // Move-view touches are ignored until startStream reports success.
        isStreamReady = false;
        binding.videoStatus.showTextWithBackground(getString(R.string.loading), Integer.MIN_VALUE, 0);
        List<MediaRequest.MediaRequestItem> list = new ArrayList<>();
        MediaRequest.MediaRequestItem item = new MediaRequest.MediaRequestItem();
        // A device with no valid link is requested with the same fixed fallback code that initData
        // assigns.
        if (!gameDevice.linkInfo.isValid()) {
            gameDevice.deviceCode = 99999;
        }
        item.player = gameDevice;
        item.textureView = binding.gameVideoRoot.videoView;
        item.drawRotation = rotation;
        item.onMediaListener = new MediaListener() {
            @Override
            public void startStream(int code, String desc, String deviceId, int index, int videoWidth, int videoHeight, TextureRenderer renderView) {
                AppLog.logWithTag(TAG, "拉流结束");
                // On success the session gets the game's mute setting; every failure passes true
                // instead.
                if (streamObj != null)
                    if (code == 0) {
                        LinkCoreManager.getInstance().getMediaController().updateItem(streamObj, GameConfigManager.getInstance().isGameMute());
                    } else {
                        LinkCoreManager.getInstance().getMediaController().updateItem(streamObj, true);
                    }
                // Set for every outcome, so touch handling stops showing the please-wait toast
                // even after a failed start.
                mIsLoadVideoComplete = true;
                mCurrentRenderView = renderView;
                CloudDevice cloudDevice = DeviceController.findPlayer(deviceId, index);
                AppLog.logWithTag(TAG, "doStartPlayVideo --> 拉流结束. code: %s desc: %s info: %s", code, desc, cloudDevice);
                if (code == 0) {
                    binding.videoStatus.hide();
                    isStreamReady = true;
                    onStreamReady(videoWidth, videoHeight);
                    binding.interactionView.getBinding().floatingMenuView.show();

                } else if (code == 10007) {
                    binding.videoStatus.showText(getString(R.string.resource_exceeds_max_value), 0);
                } else if (code == 10005) {
                    binding.videoStatus.showTextWithBackground(getString(R.string.loading), Integer.MIN_VALUE, 0);
                } else {
                    onStreamLoadFailed(cloudDevice, code);
                    binding.interactionView.getBinding().floatingMenuView.show();
                }
            }

            @Override
            public void onStateChanged(StreamStats stats) {
                // Quality updates drive the delay icon in the bottom bar and refresh the debug
                // popup while it is open.
                mLastStreamQuality = stats;
                if (mLastStreamQuality != null && mLastStreamQuality.quality != null) {
                    showDebugStatus(mLastStreamQuality.quality.level.name());
                }

                if (mDebugInfoPop != null && mDebugInfoPop.isShow()) {
                    mDebugInfoPop.refreshContent(mLastStreamQuality);
                }
            }

            @Override
            public void onMessageResponse(int protocol, LdMessage.Msg msg) {
                // Responses carry window-info notifications; dispatchMsg picks the parser based on
                // link validity.
                dispatchMsg(msg);
            }

            @Override
            public void onMessage(int protocol, LdMessage.Msg msg) {
            }
        };
        String requestId = UUID.randomUUID().toString();
        list.add(item);
        // The second constructor argument, 4, is the same value deleteVideoStream uses for its
        // request.
        MediaRequest request = new MediaRequest(requestId, 4, list);
        // In a room scene the request carries the current room id.
        if (isRoomScene()) {
            request.wjRoomId = mDeviceController.getRoomManager().getCurrentRoom().getRoomId();
        }
        request.contentType = LdMessage.ContentType.ContentType_Video_Game.getNumber();
        request.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
        // Starts are requested at 1080p 60, while deleteVideoStream names 1080p 30.
        request.streamConfig = LdMessage.StreamConfig.Stream_1080P_60.getNumber();
        request.action = LdMessage.Action.Action_Get.getNumber();
        request.captureMode = mCaptureMode;
        request.cursorX = touchX;
        request.cursorY = touchY;
        request.cursorCapture = gameConfigManager.isCaptureCursor();
        // Cursor drawing follows the capture flag sent with this request.
        if (!request.cursorCapture) {
            windowsKeyboard.showCursor();
        } else {
            windowsKeyboard.hideCursor();
        }

        request.mediaRequestListener = new MediaRequest.MediaRequestListener() {
            @Override
            public void onMediaEvent(StreamSession session) {
                // The first session event stores the session so later audio updates and
                // re-requests can reach it. The stream id goes to the keyboard controller only
                // when the first item's player has a valid code.
                streamObj = session;
                AppLog.logWithTag(TAG, "doStartPlayVideo streamObj: %s", session);
                if (session.getConfig().mediaRequest != null && session.getConfig().mediaRequest.firstMediaRequestItem.player.isValidCode()
                        && windowsKeyboard != null) {
                    windowsKeyboard.setStreamId(session.getConfig().streamId);
                }
            }

            @Override
            public void onMediaEvent(StreamSession streamSession, int reqCode) {
                // Retry the request up to three times before reporting the failure
                if ((retryStartPlayVideoTimes++) < 3) {
                    // Counts 0, 1 and 2 pass the post-increment test, so the same request is
                    // re-added three times and the fourth failure goes to callbackError.
                    LinkCoreManager.getInstance().getMediaController().addRequest(streamSession.getConfig().mediaRequest);
                } else {
                    callbackError(streamSession.getConfig().mediaRequest, reqCode);
                }
            }
        };
        // The previous session gets true and the controller state is reset before the new request
        // is added; on the first start streamObj is still null at this point.
        LinkCoreManager.getInstance().getMediaController().updateItem(streamObj, true);
        LinkCoreManager.getInstance().getMediaController().resetState();
        LinkCoreManager.getInstance().getMediaController().addRequest(request);

    }

    /**
     * Devices with a valid link get game-window messages; all others are parsed as monitor layouts
     * that list games per monitor.
     */
    private void dispatchMsg(LdMessage.Msg msg) {
        if (gameDevice != null && gameDevice.linkInfo.isValid()) {
            handleGameWindowMsg(msg);
        } else {
            handleMonitorMsg(msg);
        }
    }

    /**
     * Turns a window-info notification into a fresh PCGameVideoInfo on gameDevice. A missing part
     * or a 0 x 0 window size drops the message. It also refreshes isTopWindowFull and isKnownGame
     * and applies the cursor visibility. The keyboard controller remaps to the window only when
     * the cursor is not captured.
     */
    private void handleGameWindowMsg(LdMessage.Msg msg) {
        if (msg == null) {
            return;
        }
        LdMessage.LayoutTypeNotify layoutTypeNotify = msg.getLayoutTypeNotify();
        if (layoutTypeNotify == null) {
            return;
        }
        LdMessage.WindowInfoNotify windInfoNotify = layoutTypeNotify.getWindInfoNotify();
        if (windInfoNotify == null) {
            return;
        }

        // Both axes must be zero for the message to be dropped; a window with only one zero side
        // still passes.
        if (Float.compare(windInfoNotify.getGameWinSize().getX(), 0f) == 0
                && Float.compare(windInfoNotify.getGameWinSize().getY(), 0f) == 0) {
            return;
        }

        PCGameVideoInfo videoInfo = new PCGameVideoInfo();
        videoInfo.deviceID = "";
        videoInfo.gameId = windInfoNotify.getGameId();
        videoInfo.hwnd = windInfoNotify.getHwnd();
        videoInfo.winWidth = windInfoNotify.getGameWinSize().getX();
        videoInfo.winHeight = windInfoNotify.getGameWinSize().getY();
        videoInfo.winX = windInfoNotify.getGameWindPos().getX();
        videoInfo.winY = windInfoNotify.getGameWindPos().getY();
        int capturedMode = windInfoNotify.getCaptureMode().getNumber();
        isTopWindowFull = windInfoNotify.getIsTopWindowFull();
        isKnownGame = windInfoNotify.getIsKnownGame();
        int currentGameId = windInfoNotify.getCurrentGameID();


        LdMessage.WindowInfoNotify.CursorShown cursorShown = windInfoNotify.getCursorShown();
        videoInfo.cursorShown = cursorShown;
        gameDevice.videoInfo = videoInfo;
        applyCursorShown(cursorShown);
        if (windowsKeyboard != null && !gameConfigManager.isCaptureCursor()) {
            windowsKeyboard.handleWindowInfo(windInfoNotify, !gameConfigManager.isCaptureCursor(), null, null);
        }
    }

    /**
     * Looks for the first monitor listing this game's category with a device id equal to this
     * app's source id. If that monitor shows only this game, the monitor's rectangle in the
     * texture is used; otherwise the game's own rectangle is used. A message with no match is
     * dropped.
     */
    private void handleMonitorMsg(LdMessage.Msg msg) {
        if (msg == null) {
            return;
        }
        LdMessage.LayoutTypeNotify layoutTypeNotify = msg.getLayoutTypeNotify();
        if (layoutTypeNotify == null) {
            return;
        }
        LdMessage.WindowInfoNotify windInfoNotify = layoutTypeNotify.getWindInfoNotify();
        if (windInfoNotify == null) {
            return;
        }
        LdMessage.GameInfo dstGameInfo = null;
        LdMessage.Monitor dstMonitor = null;
        boolean isGameWindow = true;
        for (LdMessage.Monitor monitor : windInfoNotify.getMonitorList()) {
            List<LdMessage.GameInfo> gameInfos = monitor.getGameInfoList();
            boolean containGame = false;
            for (LdMessage.GameInfo gameInfo : gameInfos) {
                int dstGameId = gameInfo.getGameId();
                // The game's numeric device id is turned into a string to compare it with
                // AccountHelper.sourceId().
                String dstDeviceID = "" + gameInfo.getDeviceID();
                String srcDeviceID = AccountHelper.sourceId();
                if (dstGameId == gameDevice.category && dstDeviceID.equals(srcDeviceID)) {
                    dstGameInfo = gameInfo;
                    containGame = true;
                    break;
                }
            }
            if (!containGame) {
                continue;
            }
            // A single game on the monitor means the whole monitor image is treated as the game
            // window.
            isGameWindow = gameInfos.size() == 1;
            dstMonitor = monitor;
            break;
        }
        if (dstGameInfo == null) {
            return;
        }

        PCGameVideoInfo videoInfo = new PCGameVideoInfo();
        videoInfo.deviceID = "";
        videoInfo.gameId = dstGameInfo.getGameId();
        videoInfo.hwnd = dstGameInfo.getHwnd();
        if (isGameWindow) {
            LdMessage.RectInfo winPos = dstMonitor.getRectInTexture();
            videoInfo.winWidth = winPos.getRight() - winPos.getLeft();
            videoInfo.winHeight = winPos.getBottom() - winPos.getTop();
            videoInfo.winX = winPos.getLeft();
            videoInfo.winY = winPos.getTop();
        } else {
            LdMessage.RectInfo winPos = dstGameInfo.getRect();
            videoInfo.winWidth = winPos.getRight() - winPos.getLeft();
            videoInfo.winHeight = winPos.getBottom() - winPos.getTop();
            videoInfo.winX = winPos.getLeft();
            videoInfo.winY = winPos.getTop();
        }
        boolean isFull = windInfoNotify.getIsTopWindowFull();
        isKnownGame = windInfoNotify.getIsKnownGame();
        int gameId = windInfoNotify.getCurrentGameID();
        LdMessage.WindowInfoNotify.CursorShown cursorShown = windInfoNotify.getCursorShown();
        videoInfo.cursorShown = cursorShown;
        gameDevice.videoInfo = videoInfo;
        applyCursorShown(cursorShown);
        if (windowsKeyboard != null) {
            RectF textureRect1;
            RectF videoRect1;
            // For a game that shares its monitor and has a window handle, the texture rect is the
            // window's own rectangle and the video rect is centered in the unit square. Example
            // with winWidth / winHeight = 1.5 on the wide branch: top is |1.5 - 1| / 2 = 0.25 and
            // bottom 0.75.
            if (!isGameWindow && videoInfo.hwnd != 0) {
                textureRect1 = new RectF(videoInfo.winX, videoInfo.winY, videoInfo.winX + videoInfo.winWidth, videoInfo.winY + videoInfo.winHeight);
                videoRect1 = new RectF();
                float outWidth = dstMonitor.getOutWidth();
                float outHeight = dstMonitor.getOutHeight();
                float rangeRatio = binding.gameVideoRoot.videoView.getWidth() / (float) binding.gameVideoRoot.videoView.getHeight();
                // winRatio scales the window's size by the monitor's output size, and comparing it
                // with the view's width-to-height ratio picks the wide or the tall branch.
                float winRatio = videoInfo.winWidth * outWidth / (videoInfo.winHeight * outHeight);
                if (winRatio > rangeRatio) {
                    videoRect1.left = 0;
                    videoRect1.right = 1;
                    videoRect1.top = Math.abs(videoInfo.winWidth / videoInfo.winHeight - 1) / 2;
                    videoRect1.bottom = 1 - videoRect1.top;
                } else {
                    videoRect1.top = 0;
                    videoRect1.bottom = 1;
                    videoRect1.left = Math.abs(1 - videoInfo.winWidth / videoInfo.winHeight) / 2;
                    videoRect1.right = 1 - videoRect1.left;
                }
                // videoInfo is rewritten with the centered rect, so later readers see unit-square
                // values rather than the window's own coordinates.
                videoInfo.winWidth = videoRect1.width();
                videoInfo.winHeight = videoRect1.height();
                videoInfo.winX = videoRect1.left;
                videoInfo.winY = videoRect1.top;
            } else {
                // In every other case both rects are the whole unit square, mapping the full
                // texture to the full view.
                textureRect1 = new RectF(0, 0, 1, 1);
                videoRect1 = new RectF(0, 0, 1, 1);
            }
            windowsKeyboard.handleWindowInfo(windInfoNotify, !gameConfigManager.isCaptureCursor(), videoRect1, textureRect1);
        }

    }


    /**
     * Makes the virtual keys follow the remote cursor: a hidden cursor turns their touch mode on,
     * and a shown cursor turns it off and dismisses the key guides. It is posted to mUIHandler so
     * the view changes run on the main thread. It acts only for mouse control type 2 with
     * mouseShowKeyHide, outside windows mode, with no config being edited and no no-delay drag;
     * UNKNOWN is ignored.
     */
    private void applyCursorShown(LdMessage.WindowInfoNotify.CursorShown cursorShown) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cursorShown == LdMessage.WindowInfoNotify.CursorShown.UNKNOWN) {
                    return;
                }
                GameKeyConfig config = gameConfigManager.getCurrentConfig();
                if (config == null || config.mouseControlType != 2 || !config.mouseShowKeyHide) {
                    return;
                }
                if (playMode == PLAY_MODE.WINDOWS_MODE) {
                    return;
                }
                if (binding.interactionView.getBinding().virtualKeyboard.isConfigMode() || isNoDelayDragging) {
                    return;
                }
                if (playMode == PLAY_MODE.WINDOWS_MODE) {
                    return;
                }
                if (binding.interactionView.getBinding().virtualKeyboard.isConfigMode() || isNoDelayDragging) {
                    return;
                }
                boolean keyShown = binding.interactionView.getBinding().virtualKeyboard.isTouchMode();
                boolean isShown = cursorShown == LdMessage.WindowInfoNotify.CursorShown.HIDE ? true : false;
                // isShown is true for a hidden cursor, so this runs only when the keys' touch mode
                // differs from it: HIDE with the keys out of touch mode, or SHOW with them in it.
                if (isShown == !keyShown) {
                    AppLog.logWithTag(TAG, "changeKeyShown show:" + !isShown);
                    binding.interactionView.getBinding().virtualKeyboard.setTouchMode(isShown, true);
                    if (cursorShown == LdMessage.WindowInfoNotify.CursorShown.SHOW) {
                        GuideHelper.dismissKeyGuides(false);
                    }
                }
            }
        });
    }


    /**
     * Feeds the final failure into each item's own startStream with zero size and no renderer, so
     * it follows the same failure path as a code reported by the media controller.
     */
    private void callbackError(MediaRequest request, int reqCode) {
        for (MediaRequest.MediaRequestItem item : request.mediaRequestItems) {
            item.onMediaListener.startStream(reqCode, "", request.deviceId, item.player.deviceCode, 0, 0, null);
        }
    }

    /**
     * Builds a delete request for the current game, with the same capture mode and cursor values
     * as a start, and asks the media controller to remove it. onPause calls it, and onResume later
     * starts a fresh stream.
     */
    private void deleteVideoStream() {
        int rotationOffset = TileLayout.getRotationOffset(isLandscape(), TileLayout.isAngleFlipped(gameDevice.hardwareInfo.rotation));
        List<MediaRequest.MediaRequestItem> list = new ArrayList<>();
        MediaRequest.MediaRequestItem item = new MediaRequest.MediaRequestItem();
        item.player = gameDevice;

        list.add(item);
        String requestId = UUID.randomUUID().toString();
        MediaRequest request = new MediaRequest(requestId, 4, list);
        request.contentType = LdMessage.ContentType.ContentType_Video_Game.getNumber();
        request.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
        request.streamConfig = LdMessage.StreamConfig.Stream_1080P_30.getNumber();
        request.action = LdMessage.Action.Action_Delete.getNumber();
        request.captureMode = mCaptureMode;
        request.cursorX = touchX;
        request.cursorY = touchY;
        LinkCoreManager.getInstance().getMediaController().removeRequest(request);
    }

    /**
     * Maps the quality level name to a delay icon. EXCELLENT and GOOD share one icon, and any name
     * not listed falls back to the DIE icon.
     */
    private void showDebugStatus(String status) {
        ImageView debugImage = binding.gameVideoRoot.virtualBarBottom.virtualBarView.findViewById(R.id.menu_windows_debug);
        switch (status) {
            case "MEDIUM":
                debugImage.setImageResource(R.mipmap.ic_delay_medium);
                break;
            case "EXCELLENT":
            case "GOOD":
                debugImage.setImageResource(R.mipmap.ic_delay_good);
                break;
            case "BAD":
                debugImage.setImageResource(R.mipmap.ic_delay_bad);
                break;
            case "DIE":
                debugImage.setImageResource(R.mipmap.ic_delay_die);
                break;
            default:
                debugImage.setImageResource(R.mipmap.ic_delay_die);
                break;
        }
    }

    /**
     * Detaches the media controller from the device, blocks move-view touches again, and shows the
     * failure code with a retry button that calls startPlayVideo.
     */
    private void onStreamLoadFailed(CloudDevice player, int code) {
        mMediaController.setDevice((CloudDevice) null);
        isStreamReady = false;
        binding.videoStatus.showTextAndButton(getString(R.string.load_fail_with_code, "" + code), getString(R.string.retry), Integer.MIN_VALUE, 0, this::onRetryClick);
    }

    private void onRetryClick(View v) {
        startPlayVideo();
    }

    /**
     * Runs after a successful start. It reattaches the media controller, gives the keyboard
     * controller the cursor view and renderer, and rebuilds the touch mapping with the real video
     * size. The current play mode is then applied again; full-screen mode is only reported to the
     * input controller and announced, with no new stream. Normal launches show the left-menu
     * scroll guide when the left menu is visible.
     */
    private void onStreamReady(int videoWidth, int videoHeight) {
        mMediaController.setDevice(gameDevice);

        windowsKeyboard.setCursorMouseView(mCursorFloatMouseView);

        int widthPixels = ScreenUtils.getScreenWidth(this);
        int heightPixels = ScreenUtils.getScreenHeight(this);
        windowsKeyboard.setRenderView(mCurrentRenderView);
        windowsKeyboard.resetMatrix(this, binding.gameVideoRoot.videoView, videoWidth, videoHeight, new RectF(binding.gameVideoRoot.videoArea.getLeft()
                , binding.gameVideoRoot.videoArea.getTop()
                , binding.gameVideoRoot.videoArea.getRight()
                , binding.gameVideoRoot.videoArea.getBottom()), widthPixels, heightPixels);

        if (playMode == PLAY_MODE.WINDOWS_MODE) {
            // Passes false because restoring the capture mode would start another stream right
            // after this one succeeded.
            switchToWindowsMode(false);
        } else if (playMode == PLAY_MODE.GAME_MODE) {
            switchToGameMode();
        } else if (playMode == PLAY_MODE.FULL_SCREEN_MODE) {
            GameInputController.setPlayMode(PLAY_MODE.FULL_SCREEN_MODE);
            binding.interactionView.resetInteraction();
            ToastUtils.showToast(getString(R.string.window_is_full_screen));
        }
        View touchView = binding.getRootView().findViewById(R.id.errorTouchView);
        if (isPlayModeNormal) {
            View guideView = binding.getRootView().findViewById(R.id.layoutView);
            if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                GuideHelper.showLeftMenuScrollGuide(this, mNotchTool.getNotchHeight(hostActivity) != 0);
            }
        }
    }


    /**
     * Reads the launch extras and resolves gameDevice. A player found by id and index that is an
     * AppInfo is used directly. Otherwise a game is created on the device, or on the current room
     * in a room scene, and filled from the player found with the fallback index, with status 1 and
     * capture mode 2. That fallback player must exist, or the copies below fail.
     */
    private void initData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        int playerIndex = getIntent().getIntExtra("playerIndex", 99999);
        int playModeInt = getIntent().getIntExtra("playMode", 0);
        mScene = getIntent().getIntExtra("from", 1);
        // Indexes PLAY_MODE by ordinal, so the extra must be 0, 1 or 2; the default 0 gives
        // windows mode.
        playMode = PLAY_MODE.values()[playModeInt];
        mMediaController = LinkCoreManager.getInstance().getMediaController();
        mDeviceController = LinkCoreManager.getInstance().getDeviceController();
        CloudDevice cloudDevice = DeviceController.findPlayer(deviceId, playerIndex);
        if (cloudDevice != null) {
            if (cloudDevice instanceof AppInfo) {
                gameDevice = (AppInfo) cloudDevice;
            }
        }
        if (gameDevice == null) {
            Device device = mDeviceController.findDeviceOrSharedPlayer(deviceId);
            if (isRoomScene()) {
                device = mDeviceController.getRoomManager().getCurrentRoom();
            }
            CloudDevice player1 = DeviceController.findPlayer(deviceId, 99999);
            gameDevice = device.getOrCreateGame(deviceId, playerIndex);

            gameDevice.channelId = player1.channelId;
            gameDevice.ownerUser.copy(player1.ownerUser);
            gameDevice.linkInfo.copyFrom(player1.linkInfo);
            ((CloudDevice) gameDevice).status = 1;
            gameDevice.category = playerIndex;
            gameDevice.priority = 0;
            gameDevice.captureMode = 2;
            gameDevice.name = AppContext.context.getString(R.string.add_game_manually);
            gameDevice.icon = "";
            gameDevice.cmd = "";
            gameDevice.windowName = "";
            gameDevice.runAsAdmin = false;
            gameDevice.runState = 3;
            gameDevice.status = 1;
            gameDevice.path = "";
            gameDevice.version = "";
            gameDevice.isFavorite = false;
            gameDevice.hardwareInfo.copyFrom(player1.hardwareInfo);
        }
        // deviceCode becomes the player index for a valid link and the fixed fallback code
        // otherwise. The stream request and every controller built later use this code.
        if (gameDevice.linkInfo.isValid()) {
            gameDevice.deviceCode = playerIndex;
        } else {
            gameDevice.deviceCode = 99999;
        }
        AppLog.logWithTag(TAG, " initData deviceId:" + deviceId + " playerIndex:" + gameDevice.deviceCode + " gameID:" + gameDevice.category + " playMode:" + playMode + " from:" + mScene);
        // Created here on the main thread, so everything posted to mUIHandler runs on the main
        // thread.
        mUIHandler = new Handler();
        gameViewModel = new ViewModelProvider(this).get(GameViewModel.class);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // gameConfigManager is the shared singleton. setDevice and loadDeviceConfigs must run
        // before any getCurrentConfig call, such as the one that switchToGameMode makes from
        // initView.
        gameConfigManager = GameConfigManager.getInstance();
        gameConfigManager.setDevice(gameDevice);
        gameConfigManager.loadDeviceConfigs(gameDevice);


        AppLog.logWithTag(TAG, "game Controller connected size:%d", KeyEventsUtils.getControllerDeviceIds().size());
    }


    /**
     * Keeps the screen on while the activity is visible and reattaches the keyboard listener.
     * Every resume after the first starts the stream again, because onPause deleted it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SoftKeyboardListener softKeyboardListener = mSoftKeyBoardListener;
        if (softKeyboardListener != null) {
            softKeyboardListener.reattachListener();
        }
        if (!mIsFirstTime) {

            startPlayVideo();
        }
        mIsFirstTime = false;
        mIsPause = false;


    }


    /**
     * Undoes the resume state. It hides the key panel, detaches the keyboard listener, passes true
     * to the session and lets the screen sleep. It then closes the edit view, switches the remote
     * IME back on and deletes the stream.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        if (hostActivity != null) {
            ViewHelper2.hideStatusBar(hostActivity);
        }
        if (mWindowsKeyView != null) {
            mWindowsKeyView.hide();
        }
        SoftKeyboardListener softKeyboardListener = mSoftKeyBoardListener;
        if (softKeyboardListener != null) {
            softKeyboardListener.removeListener();
        }
        LinkCoreManager.getInstance().getMediaController().updateItem(streamObj, true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isShow()) {
            binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.dismiss();
        }
        setPcImeState(true);
        deleteVideoStream();
    }

    /**
     * Must run before super.onCreate, because Android accepts requestWindowFeature only before
     * content is added, and the theme has to be set before views are inflated. When
     * RomUtils.isSamsung matches, the window gets no title, full-screen flags and a matching
     * theme; otherwise the Preview theme is used.
     */
    private void applyThemeBeforeCreate() {
        if (RomUtils.isSamsung()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTheme(R.style.AppTheme_FullScreen_NoTitle);
        } else {
            setTheme(R.style.Preview);
        }
    }


    /**
     * Needs gameDevice with a link; without one it logs the problem and leaves the views unwired.
     * It sets up the keyboard controller, drag cursor, ripple, Windows key panel, input controller
     * and pointer capture, and then picks the starting mode.
     */
    private void initView() {
        if (gameDevice == null || gameDevice.linkInfo == null) {
            AppLog.errorWithTag(TAG, "initView error, " + (gameDevice == null ? "mPlayer is null." : "link is null."));
            return;
        }
        windowsKeyboard = new WindowsKeyboardController(gameDevice.linkInfo.roomId, gameDevice.linkInfo.bigStreamId, gameDevice.deviceId, gameDevice.deviceCode);
        windowsKeyboard.init(this);
        GameInputController.setScreenMapper(windowsKeyboard);
        windowsKeyboard.endDrag(true);
        windowsKeyboard.hideCursor();
        windowsKeyboard.setPlayMode(playMode);

        // During a drag the cursor type is set to 140, and it goes back to 0 afterwards; both
        // values go straight to the keyboard controller.
        GameInputController.setDragListener(new GameInputController.DragStateListener() {
            @Override
            public void onChange(boolean started) {
                if (started) {
                    windowsKeyboard.setCursorType(140);
                } else {
                    windowsKeyboard.setCursorType(0);
                }
            }
        });
        mCursorFloatMouseView = binding.getRootView().findViewById(R.id.cursor_view);

        rippleView = binding.gameVideoRoot.rippleView;
        // The ripple is drawn with a 3 dp stroke and a scale value of 17.5.
        rippleView.setBtnWidth((int) DensityUtils.dpToPx(this, 3));
        rippleView.setScaleValue(17.5f);

        mWindowsKeyView = binding.inputKeyboard.inputLayout;
        // Opening the keyboard or the shortcut panel sends a touch-down at the panel's content
        // height and forces mouse mode. Closing sends a touch-up at 0, releases mouse mode and
        // clears the left-menu gesture.
        mWindowsKeyView.setOnInputKeyListener(new WindowInputKeyLayout.OnInputKeyListener() {
            @Override
            public void onClose() {
                binding.interactionView.refreshMenuState();
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.dispatchTouchUp(binding.gameVideoRoot.contentLayout, 0, GameInputController.getLastTouchY());
                }
                if (windowsKeyboard != null) {
                    windowsKeyboard.setForceMouseMode(false);
                }
                if (mWinLeftMenuView != null) {
                    mWinLeftMenuView.resetGesture();
                }

            }

            @Override
            public void onKeyboardOpened() {
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.dispatchTouchDown(binding.gameVideoRoot.contentLayout, mWindowsKeyView.getContentHeight(), GameInputController.getLastTouchY());
                }
                if (windowsKeyboard != null) {
                    windowsKeyboard.setForceMouseMode(true);
                }
            }

            @Override
            public void onShortcutOpened() {
                if (mCurrentInputMethodKeyboard != null) {
                    mCurrentInputMethodKeyboard.dispatchTouchDown(binding.gameVideoRoot.contentLayout, mWindowsKeyView.getContentHeight(), GameInputController.getLastTouchY());
                }
                if (windowsKeyboard != null) {
                    windowsKeyboard.setForceMouseMode(true);
                }
            }
        });
        mWindowsKeyView.setVisibility(View.INVISIBLE);
        setupInputMethodKeyboard();
        // Generic motion events on the root container go to onGenericMotion.
        binding.rootContainer.setOnGenericMotionListener(this);
        pointerCaptureView = binding.rootContainer;
        // Pointer capture exists from Android 8.0. The root container is made focusable, without a
        // focus highlight, so it can hold the capture. Captured mouse events go to KeyEventsUtils
        // along with whether the capture mode is something other than 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.editText.setVisibility(View.GONE);
            pointerCaptureView.setFocusable(true);
            pointerCaptureView.setDefaultFocusHighlightEnabled(false);
            pointerCaptureView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent event) {
                    AppLog.logWithTag(TAG, "onCapturedPointer: " + event.getAction() + " " + event.getSource());
                    return KeyEventsUtils.handleMotionEvent(event, gameDevice, binding.gameVideoRoot.videoView, windowsKeyboard, mCaptureMode != 2);
                }
            });
        }
        GameInputController.setGameView(binding.gameVideoRoot.videoView);
        binding.selectWindowView.setVisibility(View.GONE);
        int hell = gameDevice.hardwareInfo.rotation;
        adjustVideoLayout();
        // For the category checked here, and for a game that is already running, the intent's mode
        // is entered with capture mode 2: game mode for GAME_MODE and windows mode otherwise.
        if (gameDevice.category == 1711276032) {
            if (playMode == PLAY_MODE.GAME_MODE) {
                mCaptureMode = 2;
                switchToGameMode();
            } else {
                mCaptureMode = 2;
                switchToWindowsMode(true);
            }
        } else if (!gameDevice.isRunning()) {
            mCaptureMode = 2;
            playMode = PLAY_MODE.WINDOWS_MODE;
            // A stopped game is started on the device first. A failure shows a dialog, and windows
            // mode is entered either way once the callback arrives.
            LinkCoreManager.getInstance().getDeviceController().queryStartGame(gameDevice.deviceId, gameDevice.category, new DeviceCheckCallback() {
                @Override
                public void onDeviceChecked(boolean isSuccess) {
                    if (!isSuccess) {
                        CommonDialogs.showGameStartFailedDialog(hostActivity);
                    }
                    switchToWindowsMode(true);
                }
            });
        } else {
            if (playMode == PLAY_MODE.GAME_MODE) {
                mCaptureMode = 2;
                switchToGameMode();
            } else {
                mCaptureMode = 2;
                switchToWindowsMode(true);
            }

        }
    }

    /**
     * Passes landscape as true on every call, so adjustViewBlack sizes the video from the screen
     * height.
     */
    private void adjustVideoLayout() {
        Size screenSize = ScreenUtils.getScreenSize(hostActivity);
        adjustViewBlack(true, screenSize.getWidth(), screenSize.getHeight());
    }


    /**
     * In landscape the video width is the screen height times 16:9 plus 4.5%, and height holds the
     * screen width to fill. Example for 2400x1080 with a 150 px bar and an 80 px notch: videoWidth
     * is (int)1919.99 = 1919 and width 2005. remainWidth is 2400 - 2005 - 150 - 80 = 165, and
     * since 245 >= 150 the left filler gets (165 + 150 + 80) / 2 = 197 and the right 47.
     */
    private void adjustViewBlack(boolean isLandscape, int screenWidth, int screenHeight) {
        int width;
        int height;
        if (isLandscape) {
            float videoWidth = (int) (screenHeight * DEVICE_VIDEO_RATIO);
            width = (int) (videoWidth + MAX_SCALE_SIZE * videoWidth);
            height = screenWidth;
        } else {
            float videoWidth = (int) (screenWidth * DEVICE_VIDEO_RATIO);
            width = (int) (videoWidth + MAX_SCALE_SIZE * videoWidth);
            height = screenHeight;
        }
        int noTouchRegionHeight = mNotchTool.getNotchHeight(hostActivity);

        int barWidth = hostActivity.getResources().getDimensionPixelSize(R.dimen.virtual_bar_width);
        int remainWidth = height - width - barWidth - noTouchRegionHeight;
        int leftPadding = barWidth;
        int rightPadding;
        // With no spare room, only the notch height goes on the left. With spare room that stays
        // smaller than the bar even after adding the notch back, the left keeps the bar width and
        // the right gets nothing.
        if (remainWidth > 0) {
            if (remainWidth + noTouchRegionHeight >= barWidth) {
                leftPadding = (remainWidth + barWidth + noTouchRegionHeight) / 2;
                rightPadding = leftPadding - barWidth;
            } else {
                rightPadding = 0;
            }
        } else {
            leftPadding = noTouchRegionHeight;
            rightPadding = 0;
        }

        setFillPadding(leftPadding, rightPadding);

        mMenuModeTipView = binding.getRootView().findViewById(R.id.menuModeTipView);
        mMenuModeTipTextView = (TextView) binding.getRootView().findViewById(R.id.menuModeTipTextView);
        // dRatio is the long side over the short side, so orientation does not matter. Example:
        // 2400x1080 gives 2.22 and builds the menu; 1920x1080 gives 1.7777778, within 1e-6 of
        // 1.777777, so the menu is hidden.
        float dRatio = (screenWidth > screenHeight) ? ((float) screenWidth / screenHeight) : ((float) screenHeight / screenWidth);
        // The left menu is only used when the screen is not 16:9
        if (!(Math.abs(dRatio - 1.777777) < 1e-6)) {
            // adjustViewBlack runs on every mode switch, so any previous left menu is destroyed
            // before a new one is made.
            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.onDestroy();
            }
            mWinLeftMenuView = new WinLeftMenuView();
        } else {
            View leftMenu = binding.getRootView().findViewById(R.id.layoutView);
            if (leftMenu != null) {
                leftMenu.setVisibility(View.GONE);
            }
        }
        if (mWinLeftMenuView != null) {
            mWinLeftMenuView.setDevice(gameDevice.deviceId, gameDevice.deviceCode);
            mWinLeftMenuView.setListener(new WinLeftMenuView.WinLeftMenuListener() {
                @Override
                public List<CloudDevice> getDevices() {
                    // Builds a new single-item list on each call, so the menu lists only the
                    // current game.
                    List<CloudDevice> devices = new ArrayList<>();
                    devices.add(gameDevice);
                    return devices;
                }


                @Override
                public void showHorizontalMenu(boolean show) {
                    // Shows the Windows key panel as type 2 at the bottom, or hides it; both the
                    // panel and the input controller must exist.
                    if (mWindowsKeyView != null && mCurrentInputMethodKeyboard != null) {
                        if (show) {
                            mWindowsKeyView.showPanel(hostActivity, gameDevice.deviceId, binding.editText, 0, 2);
                        } else {
                            mWindowsKeyView.hide();
                        }
                    }
                }

                @Override
                public void selectDevice(CloudDevice device) {

                }

                @Override
                public void onUpMenuTouched(boolean isTouched) {
                    isRightClickMode = isTouched;
                    if (playMode == PLAY_MODE.WINDOWS_MODE) {
                        if (mMenuModeTipView != null && windowsKeyboard != null) {
                            int visibility = isTouched ? View.VISIBLE : View.INVISIBLE;
                            mMenuModeTipTextView.setText(R.string.menu_right_mode);
                            mMenuModeTipTextView.setVisibility(visibility);
                            mMenuModeTipView.setVisibility(isTouched ? View.VISIBLE : View.INVISIBLE);
                            windowsKeyboard.setTouchEventEnabled(isTouched);
                            visibility = isTouched ? View.GONE : View.VISIBLE;
                            binding.interactionView.getBinding().switchSceneView.setVisibility(visibility);
                        }
                        if (mWinLeftMenuView != null) {
                            mWinLeftMenuView.cleanUp();
                        }
                    } else {
                        GameKeyConfig config = gameConfigManager.getCurrentConfig();
                        if (config == null || config.mouseControlType != 2 || !config.mouseShowKeyHide) {
                            binding.interactionView.getBinding().virtualKeyboard.setTouchMode(!isTouched, false);
                        }
                        isNoDelayDragging = isTouched;
                    }
                }

                @Override
                public void onDownMenuTouched(boolean isTouched) {

                }

                @Override
                public void setTouchActive(boolean actice) {
                    // Shows the scroll-mode tip while the menu's touch area is active.
                    showModeTip(actice, R.string.menu_scroll_mode);
                }

                @Override
                public void onMidMenuTouched(boolean isTouched) {
                    // Holding the middle item shows the no-delay tip and locks the mouse in the
                    // input controller.
                    showModeTip(isTouched, R.string.menu_no_delay_mode);
                    GameInputController.setMouseLocked(isTouched);
                }

                @Override
                public void onMidMenuPressed(boolean isPressed) {
                    // Pressing and releasing the middle item holds and releases the left button on
                    // the keyboard controller, and switches the tip between the left-button text
                    // and the cursor-operate text.
                    if (isPressed) {
                        showModeTip(true, R.string.menu_cursor_operate_left);
                    } else {
                        showModeTip(true, R.string.menu_cursor_operate_mode);
                    }
                    if (windowsKeyboard != null) {
                        windowsKeyboard.setLeftButtonHeld(isPressed);
                    }
                }

                @Override
                public void onUpMenuPressed(boolean isPressed) {
                    // Same as the middle item, but for the right button.
                    if (isPressed) {
                        showModeTip(true, R.string.menu_cursor_operate_right);
                    } else {
                        showModeTip(true, R.string.menu_cursor_operate_mode);
                    }
                    if (windowsKeyboard != null) {
                        windowsKeyboard.setRightButtonHeld(isPressed);
                    }
                }

                @Override
                public void notifyScrollEnd() {
                    // When the left menu reports that its scroll has ended, the activity finishes.
                    hostActivity.finish();
                }
            });
            View selectLayout = binding.getRootView().findViewById(R.id.menuSelectTipView);
            RTextView selectTextView = (RTextView) binding.getRootView().findViewById(R.id.menuSelectTipTextView);
            // The menu is bound with the notch height and left padding computed above, and with
            // whether the current mode is something other than windows mode.
            mWinLeftMenuView.bindView(hostActivity, binding.getRootView(), noTouchRegionHeight, leftPadding, selectLayout, selectTextView, playMode != PLAY_MODE.WINDOWS_MODE);
            mWinLeftMenuView.refreshDeviceList();
        }
    }

    /**
     * Shows or hides the tip text. The scene switch is visible only when the tip is hidden and the
     * keys are in touch mode. The mouse-mode title is visible only when neither the tip nor the
     * keys' touch mode is on. Nothing happens until the tip views have been looked up.
     */
    private void showModeTip(boolean showmode, int resId) {
        if (mMenuModeTipView == null || mMenuModeTipTextView == null)
            return;
        mMenuModeTipTextView.setText(resId);
        mMenuModeTipTextView.setVisibility(showmode ? View.VISIBLE : View.INVISIBLE);
        mMenuModeTipView.setVisibility(showmode ? View.VISIBLE : View.INVISIBLE);
        boolean isKeyShown = binding.interactionView.getBinding().virtualKeyboard.isTouchMode();
        int visibility = (!showmode && isKeyShown) ? View.VISIBLE : View.GONE;
        binding.interactionView.getBinding().switchSceneView.setVisibility(visibility);

        visibility = (showmode || isKeyShown) ? View.GONE : View.VISIBLE;
        binding.interactionView.getBinding().virtualKeyboard.getBinding().mouseModeTitle.setVisibility(visibility);
    }

    /**
     * Starts a keyboard-controller drag from the center of the floating view at its current screen
     * position. Example: a 96 px view at x 300, y 500 starts the drag at 348, 548.
     */
    private void showWinMouseHelpFloatView(QuickFloatingView floatView) {
        if (windowsKeyboard != null) {
            int windowWidth = ScreenUtils.getScreenWidth(this);
            int windowHeight = ScreenUtils.getScreenHeight(this);
            int fWidth = (int) DensityUtils.dpToPx(this, 32);
            int sWidth = (int) DensityUtils.dpToPx(this, 128);
            int sHeight = (int) DensityUtils.dpToPx(this, 128);
            int startXP = (windowWidth - sWidth) / 2;
            int maxStartY = windowHeight - sHeight;
            int startYP = maxStartY / 2;
            if (floatView.getSide() == 1) {
                floatView.getX();
                floatView.getWidth();
                int startY = (int) (floatView.getY() + fWidth / 2) - sWidth / 2;
                if (startY < 0) {
                    floatView.getY();
                } else if (startY > maxStartY) {
                    floatView.getY();
                }
            } else if (floatView.getSide() == 2) {
                floatView.getY();
                int startX = (int) (floatView.getX() + fWidth / 2) - sWidth / 2;
                if (startX < 0) {
                    floatView.getX();
                } else if (startX > (windowWidth - sHeight)) {
                    floatView.getX();
                }
            } else if (floatView.getSide() == 3) {
                floatView.getX();
                int startY = (int) (floatView.getY() + fWidth / 2) - sWidth / 2;
                if (startY < 0) {
                    floatView.getY();
                } else if (startY > maxStartY) {
                    floatView.getY();
                }
            } else {
                floatView.getY();
                int startX = (int) (floatView.getX() + fWidth / 2) - sWidth / 2;
                if (startX < 0) {
                    floatView.getX();
                } else if (startX > (windowWidth - sHeight)) {
                    floatView.getX();
                }
            }

            if (windowsKeyboard != null) {
                float x = floatView.getX() + floatView.getWidth() / 2;
                float y = floatView.getY() + floatView.getHeight() / 2;
                windowsKeyboard.beginDrag(hostActivity, x, y);
            }
        }
    }

    /**
     * Creates a new input controller bound to the hidden edit text and the current game, and
     * echoes typed text through showWinInputTips. bindDevice calls it again, which replaces the
     * earlier controller.
     */
    private void setupInputMethodKeyboard() {
        mCurrentInputMethodKeyboard = new SimulatorInputController(this, binding.editText);
        mCurrentInputMethodKeyboard.bindDevice(gameDevice);
        mCurrentInputMethodKeyboard.setTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLog.logWithTag(TAG, "onTextChanged text=" + s);
                showWinInputTips(s.toString());
            }
        });
    }

    /**
     * Detaches from the media controller and from device events, gives up audio focus, and reports
     * the session length in whole seconds; 125400 ms becomes 125. It then drops the keyboard
     * controller and closes the debug popup and the left menu.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaController.setDevice((CloudDevice) null);
        LinkCoreManager.getInstance().getDeviceController().removeDeviceListener(mOnDeviceChangeListener);

        abandonAudioFocus();
        applyFullscreenWindow();
        long second = (System.currentTimeMillis() - mStartTime) / 1000;
        // The double-brace map is an anonymous HashMap subclass that fills itself in its own
        // initializer.
        AnalysisPushManager.getInstance().onEvent("game_time", new HashMap<String, String>() {
            {
                put("seconds", "" + second);
            }
        });
        AppLog.logWithTag(TAG, "game_time:" + second);
        windowsKeyboard = null;

        if (mDebugInfoPop != null) {
            mDebugInfoPop.dismiss();
        }
        if (null != mWinLeftMenuView) {
            mWinLeftMenuView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full-screen flags are applied again after a configuration change.
        KeyboardUtils2.refreshFullScreen(this);
    }

    /**
     * Android grants pointer capture only to a focused window, so after each focus change the
     * request is made again 500 ms later on Android 8.0 and later. A failure is only logged.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KeyboardUtils2.refreshFullScreen(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        pointerCaptureView.requestPointerCapture();
                    }
                } catch (Exception ignored) {
                    AppLog.errorWithTag(TAG, "requestPointerCapture error.");
                }
            }
        }, 500);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        // Motion events delivered to the root container; the last argument tells the helper
        // whether the capture mode is something other than 2.
        return KeyEventsUtils.handleMotionEvent(event, gameDevice, binding.gameVideoRoot.videoView, windowsKeyboard, mCaptureMode != 2);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Activity-level fallback for motion events that no view handled; anything the helper
        // declines goes to the default handling.
        return KeyEventsUtils.handleMotionEvent(event, gameDevice, binding.gameVideoRoot.videoView, windowsKeyboard, mCaptureMode != 2) || super.onGenericMotionEvent(event);
    }


    /**
     * While the status bar is showing, keys take the default path. Otherwise Home and Back downs
     * are swallowed and volume keys keep their default. Keys stay local while the edit view's
     * keyboard, IME or panel is open, and everything else goes to the remote, falling back to
     * default handling if the helper does not take it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ViewHelper2.isStatusBarVisible(this)) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

        if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isKeyboardOpen() || binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isImeOpen()) {
            return super.onKeyDown(keyCode, event);
        } else if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isPanelOpen() || binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isImeOpen()) {
            return super.onKeyDown(keyCode, event);
        } else {
            return KeyEventsUtils.sendKeyDown(event, gameDevice, binding.gameVideoRoot.videoView, windowsKeyboard, mCaptureMode != 2) || super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Follows onKeyDown, except that Home and Back ups go to default handling; their downs were
     * swallowed, so that handling never saw a matching down.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (ViewHelper2.isStatusBarVisible(this)) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyUp(keyCode, event);
        }
        if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isKeyboardOpen() || binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isImeOpen()) {
            return super.onKeyUp(keyCode, event);
        } else if (binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isPanelOpen() || binding.interactionView.getBinding().virtualKeyboard.getBinding().editView.isImeOpen()) {
            return super.onKeyUp(keyCode, event);
        } else {
            return KeyEventsUtils.sendKeyUp(event, gameDevice, binding.gameVideoRoot.videoView, windowsKeyboard, mCaptureMode != 2) || super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Builds the confirmation dialog, whose restart action calls restartPcInternal.
     */
    private void rebootPC() {
        new ConfirmDialog(this, getString(R.string.sure_to_reboot_computer), getString(R.string.cancel), getString(R.string.restart), () -> restartPcInternal());
    }

    /**
     * Results that arrive once the activity is finishing are ignored. Success closes the tool
     * window and failure shows a toast.
     */
    private void restartPcInternal() {
        mDeviceController.restartPlayer(gameDevice, new DeviceStatusCallback() {
            @Override
            public void callback(CloudDevice info, int code) {
                if (isFinishing()) {
                    return;
                }

                if (code == 0) {
                    binding.windowToolLayout.hide();
                } else {
                    ToastUtils.showToast(getString(R.string.reboot_fail));
                }
            }
        });
    }

    private boolean isLandscape() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Replaces any open debug popup with a new one anchored to v and shifted 10 dp both ways. In
     * landscape it also moves right by v's width and up by v's height. Example with 10 dp = 30 px
     * and a 90 x 60 button: offsets 120 and -30.
     */
    public void showDebugPop(View v) {
        if (mDebugInfoPop != null) {
            mDebugInfoPop.dismiss();
        }
        DebugInfoPop debugInfoPop = new DebugInfoPop(this);
        int offsetX = (int) DensityUtils.dpToPx(this, 10);
        int offsetY = offsetX;
        if (isLandscape()) {
            offsetX += v.getWidth();
            offsetY += -v.getHeight();
        }
        mDebugInfoPop = (DebugInfoPop) new XPopup.Builder(this).isViewMode(true).isDestroyOnDismiss(true).hasBlurBg(true).hasShadowBg(false).offsetX(offsetX).offsetY(offsetY).atView(v).asCustom(debugInfoPop).show();

    }

    /**
     * True once startStream has reported for the latest start, whatever the result was.
     */
    private boolean isVideoReady() {
        return mIsLoadVideoComplete;
    }

    /**
     * Status 1 is the value initData gives to games it builds itself.
     */
    private boolean isManuallyAdded() {
        return ((CloudDevice) gameDevice).status == 1;
    }

    /**
     * Cleared by startPlayVideo and set by startStream.
     */
    private boolean mIsLoadVideoComplete;
    /**
     * Capture mode sent with every stream request and read by key and motion handling, which treat
     * 2 differently from other values. Game and windows modes use 2. Full screen uses 3 for
     * favorites and window messages, 1 when the top window is already full, and 4 after a manual
     * pick.
     */
    private int mCaptureMode = 2;
    private int unusedMode = 2;


    /**
     * A view-model flag maps true to capture mode 1 and false to 2, then restarts the stream with
     * the new mode.
     */
    public void changeCaptureMode(boolean captureMode) {
        if (captureMode) {
            mCaptureMode = 1;
        } else {
            mCaptureMode = 2;
        }

        startPlayVideo();
    }

    /**
     * Each start builds a new keyboard controller for the current device and makes it the input
     * controller's screen mapper. It resets drag, cursor and play mode, installs the video view's
     * touch listener and then requests the stream. Callers set playMode or mCaptureMode first,
     * because both are read here and in requestStreamStart.
     */
    private void startPlayVideo() {
        windowsKeyboard = new WindowsKeyboardController(gameDevice.linkInfo.roomId, gameDevice.linkInfo.bigStreamId, gameDevice.deviceId, gameDevice.deviceCode);
        windowsKeyboard.init(this);
        GameInputController.setScreenMapper(windowsKeyboard);
        windowsKeyboard.endDrag(true);
        windowsKeyboard.hideCursor();
        windowsKeyboard.setPlayMode(playMode);
        windowsKeyboard.setKeyboardListener(mOnWindowsKeyBoardListener);
        mIsLoadVideoComplete = false;
        binding.gameVideoRoot.videoView.setTouchEventListener(mControlTouchEventListener);

        requestStreamStart();

    }

    private MyVideoView.TouchEventListener mControlTouchEventListener = new MyVideoView.TouchEventListener() {

        @Override
        public boolean onTouchEvent(MotionEvent event, final int viewWidth, final int viewHeight) {
            // Moves are logged at most once every 5 s; lastMoveTime starts at -1, so the first
            // move is logged.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                AppLog.logWithTag(TAG, "onTouchEvent action: %s width: %s height: %s", event.getAction(), viewWidth, viewHeight);
            } else if (System.currentTimeMillis() - lastMoveTime > 5000) {
                lastMoveTime = System.currentTimeMillis();
                AppLog.logWithTag(TAG, "onTouchEvent action: %s width: %s height: %s", event.getAction(), viewWidth, viewHeight);
            }

            // Games built by initData, which have status 1, reject touches with a please-wait
            // toast until startStream has reported.
            if (!isVideoReady() && ((CloudDevice) gameDevice).status == 1) {
                ToastUtils.showToast(getString(R.string.please_wait));
                return false;
            }

            if (windowsKeyboard != null) {
                windowsKeyboard.onTouchEvent(event, viewWidth, viewHeight);
            } else {
                AppLog.logWithTag(TAG, "onTouchEvent mCurrentWindowsKeyboard == null");
            }
            return true;
        }

        @Override
        public void onSizeChanged(final int w, final int h) {
            // A size change updates the renderer and rebuilds the touch mapping with the view's
            // new size.
            if (gameDevice != null && windowsKeyboard != null) {
                AppLog.logWithTag(TAG, "onViewSizeChange width: %s height: %s", w, h);
                int widthPixels = ScreenUtils.getScreenWidth(hostActivity);
                int heightPixels = ScreenUtils.getScreenHeight(hostActivity);
                if (mCurrentRenderView != null) {
                    mCurrentRenderView.setViewSize(w, h);
                }

                windowsKeyboard.resetMatrix(hostActivity, binding.gameVideoRoot.videoView, w, h, new RectF(binding.gameVideoRoot.videoArea.getLeft()
                        , binding.gameVideoRoot.videoArea.getTop()
                        , binding.gameVideoRoot.videoArea.getRight()
                        , binding.gameVideoRoot.videoArea.getBottom()), widthPixels, heightPixels);

            }
        }
    };
    long lastMoveTime = -1;

    private WindowsKeyboard.WindowsKeyboardListener mOnWindowsKeyBoardListener = new WindowsKeyboard.WindowsKeyboardListener() {
        // lastAction starts at 100, so the first 405 never toggles anything. A 405 that directly
        // follows a 401 toggles the Windows key panel: it opens as type 3, or hides together with
        // the status bar.
        int lastAction = 100;

        @Override
        public void onAction(int action) {
            switch (action) {
                case 203:
                    showWinControlTips(getString(R.string.double_click));
                    break;
                case 204:
                    showWinControlTips(getString(R.string.drag));
                    break;
                case 301:
                case 302:
                    showWinControlTips(getString(R.string.right_buton));
                    break;
                case 405:
                    if (lastAction == 401 && mWindowsKeyView != null) {
                        if (!mWindowsKeyView.isShowing()) {
                            mWindowsKeyView.showPanel(hostActivity, gameDevice.deviceId, binding.editText, 0, 3);
                        } else {
                            ViewHelper2.hideStatusBar(hostActivity);
                            mWindowsKeyView.hide();
                        }
                    }
                    break;
                default:
                    break;
            }

            lastAction = action;
        }

        @Override
        public void onMouseModeChanged(boolean isAbsoluteMode) {
            // Switching to absolute mouse mode clears any pending left-menu gesture.
            if (mWinLeftMenuView != null && isAbsoluteMode) {
                mWinLeftMenuView.resetGesture();
            }
        }

        @Override
        public void onCursorModeChanged(boolean isTouchMode) {
            // Cursor touch mode shows the cursor-operate tip and sets the left menu's scroll mode
            // to match.
            showModeTip(isTouchMode, R.string.menu_cursor_operate_mode);
            if (mWinLeftMenuView != null) {
                mWinLeftMenuView.setScrollMode(isTouchMode);
            }
        }

        @Override
        public void onRightButtonDown() {

        }

        @Override
        public void onMiddleButtonDown() {

        }

        @Override
        public void onClose() {
        }

    };

    /**
     * Assigned by requestAudioFocus; abandonAudioFocus must be given the same instance.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener;


    public NotchHelper getNotchTool() {
        return this.mNotchTool;
    }

    /**
     * Set while the upper left-menu item is held. In windows mode taps then send a right click,
     * and it also keeps the tap ripple off the mapped cursor.
     */
    private boolean isRightClickMode = false;

    /**
     * The shared key-config singleton, assigned in initData.
     */
    private GameConfigManager gameConfigManager;
    /**
     * Replaced by each startPlayVideo and bindDevice call and set to null in onDestroy, so
     * handlers that may run late check it for null.
     */
    private WindowsKeyboardController windowsKeyboard;

    /**
     * Tap ripple taken from the video root; onSingleTapUp positions and plays it.
     */
    private GameButtonRippleView rippleView;
}
