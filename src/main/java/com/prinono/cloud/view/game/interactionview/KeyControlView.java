/*
 * KeyControlView is a FrameLayout that turns a GameKeyConfig into on-screen virtual key views and
 * switches between a play mode, where keys send input, and a config mode, where keys are dragged
 * and edited. show() decides which config is displayed, can first auto-save the config that was
 * being edited through GameConfigManager, and keeps a working copy in editConfig. refreshKeys then
 * rebuilds every key view through createKeyView and buildKeyView. In play mode each key's touch
 * listener counts touches, may vibrate, and forwards events. In config mode DragTouchListener
 * moves keys and its DragCallback turns taps into selectEditKey, which binds the edit panel's
 * controls to the selected key. Positions and sizes are stored as fractions of the screen and
 * converted to pixels with mScreenWidth and mScreenHeight.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GameKeyConfigViewBinding;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.view.InterceptTouchEventView;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.keywidget.CrossDirectionKey;
import com.prinono.cloud.view.game.keywidget.JoyStickWheel;
import com.prinono.cloud.view.game.keywidget.MobaSkillKey;
import com.prinono.cloud.view.game.keywidget.NormalKey;
import com.prinono.cloud.view.game.keywidget.ShowInputKey;
import com.prinono.cloud.view.game.keywidget.ShowMouseKey;
import com.prinono.cloud.view.game.keywidget.SkillRingKey;
import com.prinono.cloud.view.game.keywidget.SwitchMouseKey;
import com.prinono.cloud.view.game.keywidget.TurnViewKey;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.preview.guidie.GuideHelper;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.prinono.cloud.view.preview.menu.GameCommonKeyKeyBoardDialog;
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent;

import app.gamekey.parse.GameInputController;
import app.gamekey.parse.GestureHelper;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class KeyControlView extends FrameLayout {

    private static final String TAG = "Game--KeyControlView:";
    private GameKeyConfigViewBinding binding;
    /**
     * Shared GameConfigManager singleton; auto-save, config naming and current-config lookups all
     * go through it.
     */
    private GameConfigManager configManager;
    /**
     * Screen size in pixels, read once in initView; every fractional position or height in this
     * class is multiplied or divided by these two values.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Config passed to the most recent show(); play mode renders it, and setTouchMode reads its
     * showSwitchMouseKey flag.
     */
    private GameKeyConfig gameConfig;
    /**
     * Set by show(); createKeyView reads it to pick the touch behaviour of every new key view, so
     * changing it only takes effect after the keys are rebuilt.
     */
    private boolean configMode = false;
    private boolean shown = false;
    /**
     * Working copy of gameConfig made in show(); config-mode edits, additions and removals all
     * change this object, and refreshKeys(editConfig) renders it.
     */
    private GameKeyConfig editConfig;
    /**
     * Key view currently selected in the editor, or null when nothing is selected; the bind
     * methods and their listeners dereference it without a null check, so it must be set before
     * they run.
     */
    private ViewVirtualKey editKeyView;
    private KeyEditListener keyEditListener;
    /**
     * Key that the shortcut-key dialog edits; set by the bindKeyIcon handlers just before the
     * dialog opens, and read by onEditMenuItem and onCallMouseMenuItem when the event bus delivers
     * the result.
     */
    private GameKeyConfig.GameKey editingKey;
    private SwitchSceneView switchSceneView;
    /**
     * Holds the newConfig flag of the last show(); the next auto-save reads it to decide whether
     * the original local config is removed or kept beside the new copy.
     */
    private boolean copied = false;
    private boolean keyChanged = false;
    private ConfigModeListener configModeListener;
    private VirtualKeyTouchListener virtualKeyTouchListener;
    /** So lan cham toi thieu de getTouched() tra ve true **/
    private final int touchThreshold = 20;
    /** Dem so lan ACTION_DOWN, toi da bang touchThreshold **/
    private long touchCount = 0;

    /** Dem so ngon tay dang cham dong thoi (ACTION_DOWN +1, ACTION_UP/ACTION_CANCEL -1) **/
    private long pressCount = 0;

    /**
     * Empty layer that refreshKeys adds back as the first child of the key container on every
     * rebuild, with a 40dp end margin, so every key view is drawn above it; callers reach it
     * through getMoveView.
     */
    private FrameLayout moveView = new FrameLayout(getContext());
    /**
     * The slop is squared so that drag checks can compare squared distances without a square root;
     * a slop of 8 px gives 64.
     */
    private int mTouchSlopSquare;

    /**
     * Raw screen coordinates of the finger on mouseModeTitle at ACTION_DOWN, used to decide
     * whether the touch has left the tap region.
     */
    private float mDownFocusX;
    private float mDownFocusY;
    /**
     * Raw coordinates from the previous move event; once dragging, the title is moved by the
     * difference between the current event and these values.
     */
    private float mLastFocusX;
    private float mLastFocusY;
    /**
     * Stays true while the finger has not moved farther than the touch slop since ACTION_DOWN; the
     * first larger move clears it and starts the drag.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * True for touch mode and false for mouse mode; show() resets it to true, and setTouchMode
     * changes it.
     */
    private boolean touchMode;

    /**
     * Both constructors run initView before initEvent; initEvent casts the context to
     * AppCompatActivity, so this view has to be created with an AppCompatActivity context or a
     * ClassCastException is thrown.
     */
    public KeyControlView(Context context) {
        super(context);
        touchMode = true;

        initView();
        initEvent();
    }

    public KeyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchMode = true;

        initView();
        initEvent();
    }

    public GameKeyConfig getEditGameKeyConfig() {
        return editConfig;
    }

    public GameKeyConfig getGameKeyConfig() {
        return gameConfig;
    }

    /**
     * Inflates the layout into this view, reads the screen size and touch slop, and makes the
     * mouse-mode title both tappable, to show a guide, and draggable.
     */
    private void initView() {

        // Inflating with attachToRoot true places the layout's views directly inside this
        // FrameLayout, and binding exposes the edit panel and the key container.
        binding = GameKeyConfigViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        configManager = GameConfigManager.getInstance();

        mScreenWidth = ScreenUtils.getScreenWidth(getContext());
        mScreenHeight = ScreenUtils.getScreenHeight(getContext());
        // Gives the edit panel a back-reference so its actions can call back into this view, such
        // as removeKey and addKey.
        binding.editView.setKeyControlView(this);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int touchSlop = configuration.getScaledTouchSlop();
        this.mTouchSlopSquare = touchSlop * touchSlop;

        // Gesture detection on the mouse-mode title: a press swaps in the pressed background, and
        // a confirmed single tap shows the mouse-control guide.
        GestureHelper gestureHelper = new GestureHelper(getContext(), new GestureHelper.GestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                AppLog.info(TAG + "GestureDetectorCompat onDown.");
                binding.mouseModeTitle.setBackgroundResource(R.drawable.game_mouse_control_press_tips);
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reads the title's current position, which may have been changed by the drag
                // handling below, so the guide opens next to where the title is now.
                float x = binding.mouseModeTitle.getX();
                float y = binding.mouseModeTitle.getY();
                GuideHelper.showMouseControlGuide(getContext(), (int) x, (int) y);
                // Restores the normal background after the tap, because the onDown handler set the
                // pressed one.
                binding.mouseModeTitle.setBackgroundResource(R.drawable.game_mouse_control_tips);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false leaves a double tap unconsumed by the gesture layer, so the raw
                // switch below still handles those events.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public void onShowPress(MotionEvent e) {
            }
        });
        // Touch listener for the title: when GestureHelper consumes an event, that event goes no
        // further; otherwise the raw action drives the press background and the drag.
        binding.mouseModeTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureHelper.onTouchEvent(event)) {
                    return true;
                }

                // The raw codes 0 to 3 are the standard MotionEvent ACTION_DOWN, ACTION_UP,
                // ACTION_MOVE and ACTION_CANCEL values; other actions fall through the switch and
                // are only consumed.
                int action = event.getAction();
                switch ((int) (action)) {
                    case 0: {//落点
                        // Raw screen coordinates are used because moving the view would shift its
                        // local coordinate space during the drag.
                        KeyControlView.this.mDownFocusX = KeyControlView.this.mLastFocusX = event.getRawX();
                        KeyControlView.this.mDownFocusY = KeyControlView.this.mLastFocusY = event.getRawY();
                        KeyControlView.this.mAlwaysInTapRegion = true;
                        binding.mouseModeTitle.setBackgroundResource(R.drawable.game_mouse_control_press_tips);
                        break;
                    }
                    case 1: {
                        binding.mouseModeTitle.setBackgroundResource(R.drawable.game_mouse_control_tips);
                        break;
                    }
                    case 2: {
                        // Squared distance from the down point, truncated to int; for example, a
                        // move of (6, 5) px gives 61, which stays inside a 64 slop square.
                        int deltaX = (int) (event.getRawX() - KeyControlView.this.mDownFocusX);
                        int deltaY = (int) (event.getRawY() - KeyControlView.this.mDownFocusY);
                        int distance = (int) ((deltaX * deltaX) + (deltaY * deltaY));
                        // The move that first crosses the slop only clears the tap flag and does
                        // not move the view; later moves go through the else branch and move the
                        // title by the change since the last event.
                        if ((distance > KeyControlView.this.mTouchSlopSquare) && (KeyControlView.this.mAlwaysInTapRegion)) {
                            KeyControlView.this.mAlwaysInTapRegion = false;
                        } else if (!KeyControlView.this.mAlwaysInTapRegion) {
                            // Moves the title by the offset from the previous event, not from the
                            // down point, so movement builds up step by step; for example, the
                            // last event at x 500 and this one at x 510 shifts the title 10 px
                            // right.
                            deltaX = (int) (event.getRawX() - KeyControlView.this.mLastFocusX);
                            deltaY = (int) (event.getRawY() - KeyControlView.this.mLastFocusY);
                            float x = v.getX() + deltaX;
                            float y = v.getY() + deltaY;
                            v.setX(x);
                            v.setY(y);
                        }
                        // Updated on every move, including moves inside the slop, so the first
                        // real drag step is measured from the last position and not from the down
                        // point.
                        KeyControlView.this.mLastFocusX = (float) event.getRawX();
                        KeyControlView.this.mLastFocusY = (float) event.getRawY();
                        break;
                    }
                    case 3: {
                        binding.mouseModeTitle.setBackgroundResource(R.drawable.game_mouse_control_tips);
                        break;
                    }
                }
                // Consumes every event so the touch never reaches views below the title.
                return true;
            }
        });
    }

    /**
     * Subscribes to two event-bus channels tied to the hosting activity's lifecycle; the
     * shortcut-key dialog's results arrive here and are applied to editingKey.
     */
    private void initEvent() {
        EventDefineOfShortcutKeyUpDataEvent.saveCustomGameEditShortcutKey().observe((AppCompatActivity) getContext(), item -> {
            onEditMenuItem(item);
        });
        EventDefineOfShortcutKeyUpDataEvent.saveCustomGameCallMouseKey().observe((AppCompatActivity) getContext(), item -> {
            onCallMouseMenuItem(item);
        });
    }

    /**
     * Applies the menu choice to editingKey only and does not rebuild views; nothing happens when
     * no dialog has set editingKey.
     */
    private void onEditMenuItem(EditMenuItem item) {
        if (editingKey != null) {
            KeyControlEditView.applyMenuItemToKey(editingKey, item);
        }
    }

    /**
     * Like onEditMenuItem, but then rebuilds all key views from editConfig and the header preview
     * of editKeyView, so the change is visible at once.
     */
    private void onCallMouseMenuItem(EditMenuItem item) {
        if (editingKey != null) {
            KeyControlEditView.applyMenuItemToKey(editingKey, item);
            refreshKeys(editConfig);
            bindKeyIcon();
        }
    }



    /**
     * Must be set before show() or setTouchMode(), since both change this view's visibility
     * without a null check.
     */
    public void setSwitchSceneView(SwitchSceneView switchSceneView) {
        this.switchSceneView = switchSceneView;
    }

    public GameKeyConfigViewBinding getBinding() {
        return binding;
    }

    public boolean isConfigMode() {
        return configMode;
    }

    /**
     * True when the current edit session started from a new config, so the original config should
     * stay as it is.
     */
    public boolean shouldKeepOldConfig() {
        return copied;
    }

    public void setKeyChanged(boolean keyChanged) {
        this.keyChanged = keyChanged;
    }

    /**
     * Shows the view with keyConfig in config or play mode; newConfig makes editConfig a
     * manager-made copy, and autoSave stores the previous edit first when the view was already in
     * config mode.
     */
    public void show(GameKeyConfig keyConfig, boolean configMode, boolean newConfig, boolean autoSave) {
        // Config mode hides the scene switcher; play mode re-enables game input and shows the
        // config's name in the switcher.
        if (configMode) {
            switchSceneView.setVisibility(GONE);
        } else {
            GameInputController.setInputDisabled(false);
            switchSceneView.updateConfigName(keyConfig);
        }
        // this.configMode is still the previous mode here, because it is only reassigned further
        // down, so auto-save runs only when leaving or restarting an edit session.
        if (autoSave && this.configMode) {
            // Copies the name field into the selected key and reads the edited config name before
            // copying, so the saved copy holds both.
            saveDescribe();
            editConfig.configName = binding.editView.getBinding().editConfigName.getText().toString();
            // Saves a separate copy, so later changes to editConfig do not alter the stored
            // config.
            GameKeyConfig autoSaveConfig = editConfig.copy();
            // A local config replaces the original unless the session started from a new config,
            // in which case the original stays and the copy is added.
            if (!gameConfig.isServerConfig) {
                if (!copied) {
                    configManager.removeConfig(gameConfig.keyConfigId);
                }
                configManager.setCurrentConfig(autoSaveConfig);
            } else {
                // For a server config, a changed name saves the copy under that name; with the
                // same name but different keys, a new name and id are generated so the server
                // config itself is left as it was; an unchanged config is not saved here.
                if (!gameConfig.configName.equals(editConfig.configName)) {
                    configManager.setCurrentConfig(autoSaveConfig);
                } else if (!gameConfig.isSame(editConfig, false)) {
                    autoSaveConfig.configName = configManager.generateConfigName(autoSaveConfig);
                    autoSaveConfig.keyConfigId = autoSaveConfig.makeConfigID();
                    configManager.setCurrentConfig(autoSaveConfig);
                }
            }
            // A differing id means a different config is about to be shown, so the user is told
            // the edit was auto-saved; if it is the same config and config mode is requested
            // again, the method returns here with all state unchanged.
            if (!editConfig.keyConfigId.equals(keyConfig.keyConfigId)) {
                ToastUtils.showToast(getContext().getString(R.string.auto_save_key_config));
            } else {
                if (configMode) {
                    return;
                }
                // Going back to play mode with the same config shows the edited version, which
                // then also becomes the manager's current config.
                keyConfig = editConfig;
            }
            configManager.setCurrentConfig(keyConfig);
        }
        // Assigned only after the auto-save block, which needs the previous session's value.
        copied = newConfig;
        this.configMode = configMode;
        shown = true;
        setVisibility(View.VISIBLE);

        // When keyConfig is null, gameConfig becomes null and editConfig keeps the copy from the
        // previous call.
        gameConfig = keyConfig;
        if (keyConfig != null) {
            if (newConfig) {
                editConfig = configManager.copyConfig(keyConfig);
            } else {
                editConfig = keyConfig.copy();
            }

        }
        // Both modes reset touchMode to true, so every key is visible after show(); config mode
        // renders the editable copy, and play mode renders gameConfig and hides the editor.
        if (configMode) {
            binding.editView.show(keyConfig.configModel);
            if (configModeListener != null) {
                configModeListener.onEditStateChanged(true);
            }
            touchMode = true;
            refreshKeys(editConfig);
        } else {
            touchMode = true;
            refreshKeys(gameConfig);
            binding.editView.hide();
        }
    }

    /**
     * Only hides the view; the configs, mode and selection stay as they are for the next show().
     */
    public void hide() {
        shown = false;
        setVisibility(View.GONE);
    }

    public FrameLayout getMoveView() {
        return this.moveView;
    }

    /**
     * Rebuilds the key container from scratch: moveView first, then keyList in order, then
     * showMouseKey, then the switch-mouse key, so later views are drawn on top of earlier ones.
     */
    public void refreshKeys(GameKeyConfig keyConfig) {
        FrameLayout container = binding.gameConfigViewContainer;

        // Removing every child drops all old key views together with their touch listeners, so the
        // new views get listeners that match the current configMode.
        container.removeAllViews();
        float offsetX = DensityUtils.dpToPx(getContext(), 40);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMarginEnd((int) offsetX);
        container.addView(this.moveView, layoutParams);
        container.setBackgroundColor(Color.TRANSPARENT);
        // With no config, the container holds only moveView.
        if (keyConfig == null) {
            return;
        }
        boolean keyDescVisible = configManager.isShowKeyDesc();
        for (int i = 0; i < keyConfig.keyList.size(); i++) {
            GameKeyConfig.GameKey key = keyConfig.keyList.get(i);
            ViewVirtualKey keyView = createKeyView(key);
            if (keyView == null) {
                continue;
            }
            keyView.setDescribeVisible(keyDescVisible);
            // Every key is visible in touch mode or config mode and hidden in mouse mode.
            int visible = (touchMode || configMode) ? VISIBLE : GONE;
            keyView.setVisibility(visible);
            // Style 13 keys in keyList are additionally hidden when the config turns off
            // showSwitchMouseKey.
            if (key.style == 13) {
                visible = (touchMode || configMode) ? VISIBLE : GONE;
                if (!keyConfig.showSwitchMouseKey) {
                    visible = GONE;
                }
                keyView.setVisibility(visible);
            }
            container.addView(keyView);
            // A visible style 14 key gets the input-key guide on every rebuild; in the branch
            // above only style 13 can be forced to GONE.
            if (visible == VISIBLE && key.style == 14) {
                GuideHelper.showInputKeyGuide(getContext(), keyView);
            }
        }
        // showMouseKey is stored outside keyList and added after the list keys; its guide appears
        // only in play mode.
        if (keyConfig.showMouseKey != null) {
            ViewVirtualKey mouseKeyView = createKeyView(keyConfig.showMouseKey);
            if (mouseKeyView != null) {
                mouseKeyView.setDescribeVisible(keyDescVisible);
                int visible = (touchMode || configMode) ? VISIBLE : GONE;

                mouseKeyView.setVisibility(visible);
                container.addView(mouseKeyView);
                if (visible == VISIBLE && !configMode) {
                    GuideHelper.showMouseKeyGuide(getContext(), mouseKeyView);
                }
            }
        }

        // A config without a switch-mouse key gets a default one, a style 13 key with height 0.15
        // of the screen and ratio 1, and it is stored back into keyConfig, so this method changes
        // the passed config.
        ViewVirtualKey switchMouseKeyView = null;
        if (keyConfig.switchMouseKey == null) {
            GameKeyConfig.GameKey switchMouseKey = new GameKeyConfig.GameKey();
            switchMouseKey.keyCode = 138;
            switchMouseKey.keyName = "鼠标左右键切换";
            switchMouseKey.describe = "鼠标左右键切换";
            switchMouseKey.highPercent = 0.15f;
            switchMouseKey.ratio = 1.0f;
            switchMouseKey.style = 13;
            float y = DensityUtils.dpToPx(getContext(), 300);
            // The default sits at 5.9% of the width and 17% of the height; on a 1920x1080 screen
            // that is about (113, 184) px, with a 162x162 px view.
            switchMouseKey.position.posX = 0.059f;
            switchMouseKey.position.posY = 0.17f;
            switchMouseKey.autoUp = false;
            switchMouseKey.fTransparency = 1.0f;
            keyConfig.switchMouseKey = switchMouseKey;
            switchMouseKeyView = createKeyView(keyConfig.switchMouseKey);
            if (switchMouseKeyView != null) {
                switchMouseKeyView.setX(switchMouseKey.position.posX * mScreenWidth);
                switchMouseKeyView.setY(switchMouseKey.position.posY * mScreenHeight);
            }
        } else {
            switchMouseKeyView = createKeyView(keyConfig.switchMouseKey);
        }
        if (switchMouseKeyView != null) {
            switchMouseKeyView.setDescribeVisible(keyDescVisible);
            int visible = (touchMode || configMode) ? VISIBLE : GONE;
            // The switch-mouse key is added even when hidden, so setTouchMode can still find it;
            // showSwitchMouseKey keeps it GONE.
            if (!keyConfig.showSwitchMouseKey) {
                visible = GONE;
            }
            switchMouseKeyView.setVisibility(visible);
            container.addView(switchMouseKeyView);
            if (visible == VISIBLE) {
                GuideHelper.showSwitchMouseKeyGuide(getContext(), switchMouseKeyView);
            }
        }
        // The mouse-mode title is hidden after every rebuild, whatever the current touchMode is.
        binding.mouseModeTitle.setVisibility(GONE);

    }

    /**
     * 设置触控模式 {@code touchMode} false 为 鼠标模式
     *
     * @param touchMode
     */
    public void setTouchMode(boolean touchMode, boolean virtualCamera) {
        // Mouse mode (touchMode false) disables game input, then key visibility is recomputed;
        // each later rule overrides the earlier ones, so the style 13 check wins over all of them.
        GameInputController.setInputDisabled(!touchMode);

        this.touchMode = touchMode;
        FrameLayout container = binding.gameConfigViewContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof ViewVirtualKey) {
                GameKeyConfig.GameKey key = ((ViewVirtualKey) view).getGameKey();
                int visiblity = touchMode ? VISIBLE : GONE;
                // 锁定状态的按键一直显示
                if (!touchMode && key.lockWhenPress == 1 && key.isKeyDown) {
                    visiblity = VISIBLE;
                }
                // 切换鼠标模式不隐藏按键
                if (key.showInKeyHideMode) {
                    visiblity = VISIBLE;
                }
                // 按下状态的 ShowMouseKey 一直显示
                if (key.style == 16 && key.isKeyDown) {
                    visiblity = VISIBLE;
                }
                if (virtualCamera && key.showInMouseTurnViewMode) {
                    visiblity = VISIBLE;
                }
                // Reads the flag from gameConfig, the displayed config, not from editConfig.
                if (key.style == 13 && !gameConfig.showSwitchMouseKey) {
                    visiblity = GONE;
                }
                view.setVisibility(visiblity);
            }
        }
        // Touch mode shows the scene switcher and hides the mouse-mode title, and mouse mode does
        // the reverse.
        if (this.touchMode) {
            binding.mouseModeTitle.setVisibility(GONE);
            switchSceneView.setVisibility(VISIBLE);
        } else {
            binding.mouseModeTitle.setVisibility(VISIBLE);
            switchSceneView.setVisibility(GONE);
        }

    }


    /**
     * Builds a disabled, label-free copy of a key for the editor header; it uses buildKeyView, not
     * createKeyView, so no touch listener is attached, and it returns null for unknown styles.
     */
    public View createPreviewView(GameKeyConfig.GameKey key, int iconSize) {
        ViewVirtualKey keyView = buildKeyView(key);
        if (keyView == null) {
            return null;
        }
        keyView.setX(0);
        keyView.setY(0);
        keyView.setEnabled(false);
        keyView.setDescribeVisible(false);
        keyView.setId(R.id.preview_id);
        keyView.refreshViews();
        InterceptTouchEventView contaienr = new InterceptTouchEventView(getContext());
        // Adding the key with MATCH_PARENT params replaces the pixel size set by buildKeyView, so
        // the preview fills whatever size the caller gives the wrapper, for example the 36dp
        // square in bindKeyIcon.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        contaienr.addView(keyView, layoutParams);
        return contaienr;
    }

    /**
     * touchCount grows only on ACTION_DOWN of play-mode keys and stops at touchThreshold, so this
     * turns true after 20 presses and stays true.
     */
    public boolean getTouched() {
        return touchCount >= touchThreshold;
    }

    /**
     * pressCount goes up on each ACTION_DOWN and down on each ACTION_UP or ACTION_CANCEL of
     * play-mode keys, so a positive value means a key is being held.
     */
    public boolean isPressing() {
        return pressCount > 0;
    }

    /**
     * Callbacks from DragTouchListener in config mode; dragDepth counts drags in progress, so
     * panels collapse on the first drag and the bottom panel returns only when the last drag ends.
     */
    private DragTouchListener.DragCallback dragCallback = new DragTouchListener.DragCallback() {
        int dragDepth = 0;

        @Override
        public void onDragStart(View view) {
            if (dragDepth < 1) {
                binding.editView.collapsePanels();
            }
            dragDepth++;
            return;
        }

        @Override
        public void onDragMove(View view) {

        }

        @Override
        public void onDragEnd(View view) {
            dragDepth--;
            if (dragDepth < 1) {
                // The bottom panel is not brought back while a skill ring is being edited, because
                // that editor keeps its own panel open.
                if (!getBinding().editView.isSkillRingEditing()) {
                    binding.editView.showBottomPanel();
                }
            }
            // Stores the dropped position as screen fractions; for example, x 960 px on a 1920 px
            // wide screen becomes 0.5.
            ViewVirtualKey viewVirtualKey = (ViewVirtualKey) view;
            viewVirtualKey.getGameKey().position.posX = view.getX() / mScreenWidth;
            viewVirtualKey.getGameKey().position.posY = view.getY() / mScreenHeight;
        }

        @Override
        public void onTap(View view) {
            // While a skill ring is being edited, a tap on a style 0 or 1 key toggles whether it
            // belongs to the ring, and taps on other styles are ignored.
            if (getBinding().editView.isSkillRingEditing()) {
                if (view instanceof ViewVirtualKey) {
                    GameKeyConfig.GameKey gameKey = ((ViewVirtualKey) view).getGameKey();
                    if (gameKey.style == 0 || gameKey.style == 1) {
                        if (((ViewVirtualKey) view).isEditing()){
                            ((ViewVirtualKey) view).setEditing(false);
                            getBinding().editView.removeSkillRingKey((ViewVirtualKey) view);
                        } else {
                            // A ring takes at most 8 keys unless the editor is in its extended
                            // ring mode; beyond that a toast is shown and the key is not added.
                            if (getBinding().editView.isSkillRingEx() || getBinding().editView.getSkillRingKeyListSize() < 8) {
                                ((ViewVirtualKey) view).setEditing(true);
                                getBinding().editView.addSkillRingKey((ViewVirtualKey) view);
                            } else {
                                ToastUtils.showToast(getContext().getString(R.string.add_8_keys_to_the_skill_ring));
                            }
                        }

                    }
                }
            } else {
                // The name field still belongs to the previously selected key, so it is saved into
                // that key before selectEditKey replaces the field's text.
                saveDescribe();
                selectEditKey((ViewVirtualKey) view, true);
            }
        }
    };

    /**
     * Builds a key view and attaches touch handling chosen by configMode at this moment: dragging
     * and selection in config mode, input forwarding in play mode.
     */
    public ViewVirtualKey createKeyView(GameKeyConfig.GameKey key) {
        ViewVirtualKey viewVirtualKey = buildKeyView(key);
        if (viewVirtualKey == null) {
            return null;
        }
        if (configMode) {
            viewVirtualKey.setOnTouchListener(new DragTouchListener(viewVirtualKey, this.mTouchSlopSquare, dragCallback));
        } else {
            // Play-mode listener: updates touch and press counters, vibrates on press, then passes
            // the event first to virtualKeyTouchListener and then to the key's own handler;
            // virtualKeyTouchListener must be set before any key is touched.
            viewVirtualKey.setOnTouchListener((v, event) -> {
                if (touchCount < touchThreshold && event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchCount++;
                }
                // 统计全局按下/松开计数
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressCount++;
                    // 震动
                    String externalFilesDir = BaseApplication.getInstance().getExternalFilesDir(null) + "/Vibrator.txt";
                    boolean isExists = FileUtils.isFileExists(externalFilesDir);
                    if (isExists) {
                        //存在
                        int vv = 1;
                        try (FileInputStream fis = new FileInputStream(externalFilesDir)) {
                            int length = fis.available();
                            byte[] buffer = new byte[length];
                            fis.read(buffer);
                            vv = Integer.parseInt(new String(buffer, "UTF-8"));
                        } catch (Exception ignore) {

                        }
                        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vv);
                    } else {
                        // Without the file, only styles 13 to 16 give a 1 ms vibration on press.
                        if (key.style == 15 ||
                                key.style == 16 ||
                                key.style == 13 ||
                                key.style == 14) {
                            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    pressCount--;
                }
                virtualKeyTouchListener.onVirtualKeyTouchEvent(viewVirtualKey, event);
                viewVirtualKey.onTouch2(v,event);//执行控件里原本他存在的触摸监听
                // Consumes every event, so the key view's own listener chain is reached only
                // through the onTouch2 call above.
                return true;
            });
        }
        return viewVirtualKey;
    }

    /**
     * Maps key.style to a widget class and places it using screen fractions; for example,
     * highPercent 0.15 and ratio 1.0 on a 1080 px tall screen give a 162x162 px view; unknown
     * styles return null, and the callers skip them.
     */
    public ViewVirtualKey buildKeyView(GameKeyConfig.GameKey key) {
        ViewVirtualKey viewVirtualKey = null;
        float x = key.position.posX * mScreenWidth;
        float y = key.position.posY * mScreenHeight;
        int v_height = (int) (key.highPercent * mScreenHeight);
        int v_width = (int) (key.ratio * v_height);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(v_width, v_height);

        switch (key.style) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 9:
            case 10: {
                // Styles 0 to 3, 9 and 10 all become NormalKey, which also receives the manager's
                // current config model when one exists.
                viewVirtualKey = new NormalKey(getContext());
                NormalKey normalKey = (NormalKey) viewVirtualKey;
                if (configManager.getCurrentConfig() != null) {
                    normalKey.setKeyConfigMode(configManager.getCurrentConfig().configModel);
                }
                break;
            }
            case 4:
            case 5:
            case 7:
            case 8:
            {
                viewVirtualKey = new JoyStickWheel(getContext());
                break;
            }

            case 6: {
                viewVirtualKey = new MobaSkillKey(getContext());
                break;
            }
            case 11: {
                viewVirtualKey = new CrossDirectionKey(getContext());
                break;
            }
            case 12: {
                viewVirtualKey = new SkillRingKey(getContext());
                break;
            }
            case 13: {
                viewVirtualKey = new SwitchMouseKey(getContext());
                break;
            }
            case 14: {
                viewVirtualKey = new ShowInputKey(getContext());
                break;
            }
            case 15: {
                // Building a style 15 key overwrites its movement flags and sensitivities on the
                // config's own key object, each time a view is built for it.
                key.autoUp = false;
                key.moveAble = 1;
                key.sensitivity = 10;
                key.moveXSensitivity = 50;
                key.moveYSensitivity = 50;
                viewVirtualKey = new TurnViewKey(getContext());
                break;
            }
            case 16:
            {
                // Style 16 keys are forced to a non-moving, non-auto-up key each time a view is
                // built.
                key.autoUp = false;
                key.moveAble = 0;
                viewVirtualKey = new ShowMouseKey(getContext());
                break;
            }
            case 17: {
                viewVirtualKey = new JoyStickWheel(getContext());
                break;
            }
            default: {
                return null;
            }
        }

        // Attaching the GameKey before positioning lets the widget read its key data; alpha comes
        // straight from fTransparency, in the range 0 to 1.
        viewVirtualKey.setGameKey(key);
        viewVirtualKey.setX(x);
        viewVirtualKey.setY(y);
        viewVirtualKey.setAlpha(key.fTransparency);
        // These are plain ViewGroup params; FrameLayout converts them to its own LayoutParams when
        // the view is added to the container, which bindSizeSettings relies on.
        viewVirtualKey.setLayoutParams(layoutParams);
        return viewVirtualKey;
    }

    /**
     * Turns an InteractionItem into a new GameKey with full opacity, a size from applyKeySize and
     * a position at 4.6% of the width on the top edge; the key is not added to any config here.
     */
    public GameKeyConfig.GameKey createGameKey(InteractionItem item) {
        GameKeyConfig.GameKey newKey = new GameKeyConfig.GameKey();
        newKey.combineKeyList = new ArrayList<>();
        newKey.keyCode = item.code;
        newKey.keyName = item.name;
        newKey.describe = item.desc;
        newKey.style = item.style;
        newKey.fTransparency = 1.0f;
        newKey.sensitivity = 50;
        newKey.position = new GameKeyConfig.Position();

        applyKeySize(newKey);
        float v_height = newKey.highPercent;
        float v_width = newKey.ratio;
        newKey.position.posX = 0.046f;

        float y = DensityUtils.dpToPx(getContext(), 300);
        newKey.position.posY = 0;
        return newKey;
    }

    /**
     * Adds a new key to editConfig and the container; avoidOverlap shifts its position first, so
     * the view is placed again from the adjusted fractions.
     */
    public void addKey(GameKeyConfig.GameKey gameKey, boolean editable) {
        View viewVirtualKey = createKeyView(gameKey);
        avoidOverlap(gameKey);

        editConfig.keyList.add(gameKey);
        if (viewVirtualKey != null) {

            viewVirtualKey.setX(gameKey.position.posX * mScreenWidth);
            viewVirtualKey.setY(gameKey.position.posY * mScreenHeight);

            binding.gameConfigViewContainer.addView(viewVirtualKey);
            selectEditKey((ViewVirtualKey) viewVirtualKey, editable);
        }
        // clearEditKey then clears the selection and rebuilds every view from editConfig, so the
        // new key ends up unselected in a freshly built view.
        clearEditKey(editable);
    }

    /**
     * Moves gameKey right while its centre exactly matches the centre of a key already in
     * editConfig; gameKey is not in the list yet when addKey calls this, so it is never compared
     * with itself.
     */
    private void avoidOverlap(GameKeyConfig.GameKey gameKey) {

        for (int i = 0; i < editConfig.keyList.size(); i++) {
            GameKeyConfig.GameKey item = editConfig.keyList.get(i);
            // 屏幕等比例
            float percent = (float) mScreenHeight / mScreenWidth;
            // Centre in screen fractions; for example, posX 0.046, highPercent 0.15 and ratio 1
            // give 0.046 + 0.15 × 0.5 × 0.5625 ≈ 0.088.
            float itemX = gameKey.position.posX + gameKey.highPercent * gameKey.ratio * 1 / 2 * percent;
            float itemY = gameKey.position.posY + gameKey.highPercent * 1 / 2;
            float keyX = item.position.posX + item.highPercent * item.ratio * 1 / 2 * percent;
            float keyY = item.position.posY + item.highPercent * 1 / 2;
            // Only an exact float match counts, so the shift happens only for keys placed at the
            // very same spot, such as two keys created by createGameKey.
            if (keyX == itemX && keyY == itemY) {
                if (itemX + 0.1f < 1) {
                    // The new left edge becomes the old centre plus 0.05, for example ≈0.138, and
                    // setting i to -1 restarts the scan from the first key against the new
                    // position.
                    gameKey.position.posX = itemX + 0.05f;
                    i = -1;
                } else {
                    // Near the right edge the key is put at 0.9 of the width and the scan stops
                    // without checking that spot again.
                    gameKey.position.posX = 0.9f;
                    break;
                }
            }
        }
    }

    /**
     * Copies the code, name, description, state, auto-up, style, sensitivity and combined-key list
     * of gameKey onto the selected key, keeping its position, size and transparency, then swaps in
     * a freshly built view, because a changed style may need a different widget class.
     */
    public void updateEditKey(GameKeyConfig.GameKey gameKey) {
        GameKeyConfig.GameKey key = editKeyView.getGameKey();
        key.keyCode = gameKey.keyCode;
        key.keyName = gameKey.keyName;
        key.describe = gameKey.describe;
        key.isKeyDown = gameKey.isKeyDown;
        key.autoUp = gameKey.autoUp;
        key.style = gameKey.style;
        key.sensitivity = gameKey.sensitivity;
        key.combineKeyList = gameKey.combineKeyList;

        ViewGroup viewGroup = binding.gameConfigViewContainer;
        viewGroup.removeView(editKeyView);
        ViewVirtualKey viewVirtualKey = createKeyView(key);
        if (viewVirtualKey != null) {
            viewGroup.addView(viewVirtualKey);
            selectEditKey(viewVirtualKey, true);
        }
    }

    /**
     * Sets the default height for the key's style; four specific key codes, two literal values and
     * the two gamepad shoulder buttons, get a wider shape, for example 0.12 × 1080 ≈ 129 px tall
     * and 1.7 times that, ≈219 px, wide.
     */
    private void applyKeySize(GameKeyConfig.GameKey gameKey) {

        gameKey.highPercent = defaultHighPercent(gameKey.style);
        int keyCode = gameKey.keyCode;
        if (keyCode == 65536
                || keyCode == 131072
                || keyCode == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER.getNumber()
                || keyCode == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER.getNumber()) {
            gameKey.highPercent = 0.12f;
            gameKey.ratio = 1.7f;
        } else {
            gameKey.ratio = 1.0f;
        }
    }

    /**
     * Passed through showKeyEditor to the edit panel, which reports a replaced key view through
     * it.
     */
    public interface KeyEditListener {
        void onKeyReplaced(ViewVirtualKey oldKey, ViewVirtualKey newKey);
    }

    public ViewVirtualKey getEditKeyView() {
        return editKeyView;
    }

    /**
     * Makes viewVirtualKey the selected key; when editable, switches the panel to single-key
     * editing and binds every control to the key's GameKey.
     */
    public void selectEditKey(ViewVirtualKey viewVirtualKey, boolean editable) {
        // The seekbar listeners are detached first, so the setProgress calls in the bind methods
        // run with no listener attached; each bind method attaches a new one afterwards.
        binding.editView.getBinding().seekbarKeySize.setOnSeekBarChangeListener(null);
        binding.editView.getBinding().seekbarKeyAlpha.setOnSeekBarChangeListener(null);
        binding.editView.getBinding().seekbarKeySensitivityX.setOnSeekBarChangeListener(null);
        binding.editView.getBinding().seekbarKeySensitivityY.setOnSeekBarChangeListener(null);
        if (editKeyView != null) {
            editKeyView.setEditing(false);
        }
        editKeyView = viewVirtualKey;
        editKeyView.setEditing(true);
        if (editable) {
            binding.editView.setMode(KeyControlEditView.Mode.ItemKeyEdit);
        } else {
            binding.editView.hideAllPanels();
        }
        // For these six key codes the name field shows the description but cannot be edited, and
        // saveDescribe skips the same codes, so their descriptions are not overwritten.
        if (editKeyView.getGameKey().keyCode == 60
                || editKeyView.getGameKey().keyCode == 61
                || editKeyView.getGameKey().keyCode == 62
                || editKeyView.getGameKey().keyCode == 63
                || editKeyView.getGameKey().keyCode == 64
                || editKeyView.getGameKey().keyCode == 136) {
            binding.editView.getBinding().keyName.setText(editKeyView.getGameKey().describe);
            binding.editView.getBinding().keyName.setEnabled(false);
        } else {
            binding.editView.getBinding().keyName.setText(editKeyView.getGameKey().describe);
            binding.editView.getBinding().keyName.setEnabled(true);
        }
        // The bind methods read editKeyView, so they can run only after it has been replaced
        // above.
        if (editable) {
            bindSizeSettings();
            bindAlphaSettings();
            bindSensitivitySettings();
            bindSkillRingSettings();
            bindMoveSettings();
            bindDescribeSettings();
            bindKeyIcon();
        }
    }

    /**
     * 绑定长按，锁定，松手回中按键的选择标签
     */
    private void bindMoveSettings() {
        // When the key supports neither moving nor locking, the mode buttons are hidden, and their
        // container stays visible only for style 3 keys.
        if (!editKeyView.getGameKey().isMoveEnable() && !editKeyView.getGameKey().isLockWhenPressEnable()) {
            binding.editView.getBinding().moveableKey.setVisibility(View.GONE);
            if (editKeyView.getGameKey().style != 3) {
                binding.editView.getBinding().moveableKeyContainer.setVisibility(View.GONE);
            } else {
                binding.editView.getBinding().moveableKeyContainer.setVisibility(View.VISIBLE);
            }
            return;
        } else if (editKeyView.getGameKey().style == 15
                || editKeyView.getGameKey().style == 16
                || editKeyView.getGameKey().style == 13
                || editKeyView.getGameKey().style == 14) {
            binding.editView.getBinding().moveableKey.setVisibility(View.GONE);
            binding.editView.getBinding().moveableKeyContainer.setVisibility(View.GONE);
            return;
        }
        binding.editView.getBinding().moveableKeyContainer.setVisibility(View.VISIBLE);
        binding.editView.getBinding().moveableKey.setVisibility(View.VISIBLE);
        // The move-mode button is hidden when the manager's current config has model 1.
        if (configManager.getCurrentConfig() != null && configManager.getCurrentConfig().configModel == 1) {
            binding.editView.getBinding().moveModeButton.setVisibility(View.GONE);
        } else {
            binding.editView.getBinding().moveModeButton.setVisibility(View.VISIBLE);
        }
        if (editKeyView.getGameKey().isAutoUpEnable()) {
            binding.editView.getBinding().fixedModeButton.setVisibility(View.VISIBLE);
        } else {
            binding.editView.getBinding().fixedModeButton.setVisibility(View.GONE);
        }

        // Exactly one of the four buttons is highlighted, chosen in this order: move, lock,
        // auto-up, then fixed.
        if (editKeyView.getGameKey().isMoveAble()) {
            // 移动模式
            binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
            binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
        } else if (editKeyView.getGameKey().isLockWhenPress()) {
            // 保持锁定状态
            binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
        } else {
            if (editKeyView.getGameKey().isAutoUp()) {
                // 松手回中模式
                binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            } else {
                // 固定模式
                binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            }
        }
        binding.editView.getBinding().keyConfigActions.setVisibility(View.VISIBLE);
        // Each button sets moveAble, lockWhenPress and autoUp to a fixed combination and clears
        // isKeyDown; the handlers read editKeyView at click time, so they act on whichever key is
        // selected then.
        binding.editView.getBinding().fixedModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed mode: not movable, not locking, no auto-up.
                editKeyView.getGameKey().moveAble = 0;
                editKeyView.getGameKey().lockWhenPress = 0;
                editKeyView.getGameKey().isKeyDown = false;
                editKeyView.getGameKey().autoUp = false;
                binding.editView.getBinding().moveableKeyText.setVisibility(View.GONE);
                binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            }
        });

        binding.editView.getBinding().autoUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto-up mode: auto-up only.
                editKeyView.getGameKey().moveAble = 0;
                editKeyView.getGameKey().lockWhenPress = 0;
                editKeyView.getGameKey().isKeyDown = false;
                editKeyView.getGameKey().autoUp = true;
                binding.editView.getBinding().moveableKeyText.setVisibility(View.GONE);
                binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            }
        });
        binding.editView.getBinding().moveModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move mode: movable with auto-up, and the sensitivity text is shown because it
                // applies only to movable keys.
                editKeyView.getGameKey().moveAble = 1;
                editKeyView.getGameKey().lockWhenPress = 0;
                editKeyView.getGameKey().isKeyDown = false;
                editKeyView.getGameKey().autoUp = true;
                binding.editView.getBinding().moveableKeyText.setVisibility(View.VISIBLE);
                binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);

            }
        });
        binding.editView.getBinding().lockWhenPressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lock mode: lock-when-pressed with auto-up; clearing isKeyDown drops any locked
                // state left from play mode.
                editKeyView.getGameKey().moveAble = 0;
                editKeyView.getGameKey().lockWhenPress = 1;
                editKeyView.getGameKey().isKeyDown = false;
                editKeyView.getGameKey().autoUp = true;
                binding.editView.getBinding().moveableKeyText.setVisibility(View.GONE);
                binding.editView.getBinding().fixedModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().autoUpButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().moveModeButton.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
                binding.editView.getBinding().lockWhenPressButton.setBackgroundResource(R.drawable.shape_game_config_btn_bg);

            }
        });

    }

    /**
     * Binds the show-description-only checkbox; toggling it also copies the name field into
     * describe and refreshes the label, and a toast warns when the option is on but the
     * description is empty.
     */
    private void bindDescribeSettings() {
        GameKeyConfig.GameKey key = editKeyView.getGameKey();
        binding.editView.getBinding().showKeyDescOnly.setChecked(key.showKeyDescOnly);
        binding.editView.getBinding().showKeyDescOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editKeyView.getGameKey().showKeyDescOnly = isChecked;
                editKeyView.getGameKey().describe = binding.editView.getBinding().keyName.getText().toString();
                editKeyView.setDescribeVisible(configManager.isShowKeyDesc());
                if (isChecked && editKeyView.getGameKey().describe.isEmpty()) {
                    ToastUtils.showToast(getContext().getString(R.string.show_key_describle_empty));
                }
            }
        });
    }

    /**
     * Rebuilds the 36dp header preview of the selected key and wires the header and replace
     * buttons to the right editor for its style.
     */
    private void bindKeyIcon() {
        binding.editView.getBinding().headerKeyImageContainer.removeAllViews();
        float gap = DensityUtils.dpToPx(getContext(), 36);
        View keyView = createPreviewView(editKeyView.getGameKey(), (int) gap);
        if (keyView != null) {
            binding.editView.getBinding().headerKeyImageContainer.addView(keyView, (int) gap, (int) gap);
        }
        binding.editView.getBinding().headerKeyImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header reads editKeyView at click time; skill ring keys open nothing, styles
                // 14 and 15 open the shortcut-key dialog (its second argument is true only for
                // style 15), style 16 opens it with the last flag set, and any other style opens
                // the keyboard panel.
                GameKeyConfig.GameKey key = editKeyView.getGameKey();
                if (key!= null && key.isSkillRingKey()) {
                    return;
                }

                if (key!= null &&key.isCombineKey()) {
                    binding.editView.lockCombine();
                }
                if (key != null && (key.style == 14 || key.style == 15)) {
                    // The result of the dialog comes back through the event bus, so the target key
                    // is stored in editingKey before the dialog opens.
                    editingKey = key;
                    GameCommonKeyKeyBoardDialog.show(getContext(), key.style == 15, false, false);
                } else if (key != null && key.style == 16) {
                    editingKey = key;
                    GameCommonKeyKeyBoardDialog.show(getContext(), key.style == 15, false, true);
                }else {
                    if (key!= null &&key.isCombineKey()) {
                        binding.editView.lockCombine();
                    }
                    binding.editView.showInputPanel(KeyControlEditView.InputType.keyboard);
                }
            }
        });
        // gameKey is captured now, so the replace button keeps acting on this key even if
        // editKeyView later changes without this method running again.
        GameKeyConfig.GameKey gameKey = editKeyView.getGameKey();
        if (gameKey != null && gameKey.style == 14 || gameKey.style == 15 || gameKey.style == 16) {
            binding.editView.getBinding().itemReplace.setText(R.string.game_key_edit);
        } else {
            binding.editView.getBinding().itemReplace.setText(R.string.replace);
        }
        binding.editView.getBinding().itemReplace.setOnClickListener(v -> {
            if (gameKey != null && (gameKey.style == 14 || gameKey.style == 15)) {
                editingKey = gameKey;
                GameCommonKeyKeyBoardDialog.show(getContext(), gameKey.style == 15, false, false);
            } else if(gameKey != null && (gameKey.style == 16)){
                editingKey = gameKey;
                GameCommonKeyKeyBoardDialog.show(getContext(), gameKey.style == 15, false, true);
            } else {
                if (gameKey != null &&gameKey.isCombineKey()) {
                    binding.editView.lockCombine();
                }
                binding.editView.showInputPanel(KeyControlEditView.InputType.keyboard);
            }
        });
    }

    /**
     * Shows transparency as a 0 to 100 percentage; for example, 0.75 becomes 75, and 0.999 is cut
     * down to 99 by the int cast.
     */
    private void bindAlphaSettings() {
        binding.editView.getBinding().seekbarKeyAlpha.requestLayout();
        int alphaP = (int) (editKeyView.getGameKey().fTransparency * 100);
        if (alphaP < 0) {
            alphaP = 0;
        }
        binding.editView.getBinding().seekbarKeyAlpha.setProgress(alphaP);
        binding.editView.getBinding().seekbarKeyAlphaValue.setText("" + alphaP);
        binding.editView.getBinding().seekbarKeyAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.editView.getBinding().seekbarKeyAlphaValue.setText("" + progress);
                // Only drags by the user write back, and the view's alpha updates at once, so
                // setProgress during binding never changes the key.
                if (fromUser) {
                    editKeyView.getGameKey().fTransparency = progress / 100.f;
                    editKeyView.setAlpha(editKeyView.getGameKey().fTransparency);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The two buttons set skillRingKeyType to 0 or 1 on the selected key and swap the highlighted
     * background between them.
     */
    private void bindSkillRingSettings() {
        GameKeyConfig.GameKey key = editKeyView.getGameKey();
        binding.editView.getBinding().sillRingWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editKeyView.getGameKey().skillRingKeyType = 0;
                binding.editView.getBinding().sillRingWheel.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().skillRingMenu.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            }
        });
        binding.editView.getBinding().skillRingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editKeyView.getGameKey().skillRingKeyType = 1;
                binding.editView.getBinding().skillRingMenu.setBackgroundResource(R.drawable.shape_game_config_btn_bg);
                binding.editView.getBinding().sillRingWheel.setBackgroundResource(R.drawable.shape_game_config_btn_dark_bg);
            }
        });
    }

    /**
     * Shows the sensitivity text only for movable keys, makes the sensitivity header toggle the
     * seekbar area, and binds the X and Y seekbars to the key's raw sensitivity values.
     */
    private void bindSensitivitySettings() {
        if (editKeyView.getGameKey().isMoveAble()) {
            binding.editView.getBinding().moveableKeyText.setVisibility(View.VISIBLE);
        } else {
            binding.editView.getBinding().moveableKeyText.setVisibility(View.GONE);
        }
        binding.editView.getBinding().tvKeySensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.editView.getBinding().keySensitivitySeekbarLayout.getVisibility() == View.GONE) {
                    binding.editView.getBinding().keySensitivitySeekbarLayout.setVisibility(View.VISIBLE);
                    // setCompoundDrawables draws a drawable at its own bounds, so the bounds are
                    // set to the drawable's minimum size first.
                    Drawable upDrawable = getContext().getDrawable(R.drawable.ic_key_sensitivy_drop_up);
                    upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                    binding.editView.getBinding().tvKeySensitivity.setCompoundDrawables(null, null, upDrawable, null);//限制内部图标大小
                } else {
                    binding.editView.getBinding().keySensitivitySeekbarLayout.setVisibility(View.GONE);
                    Drawable downDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_key_sensitivy_drop_down);
                    downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                    binding.editView.getBinding().tvKeySensitivity.setCompoundDrawables(null, null, downDrawable, null);//限制内部图标大小
                }

            }
        });
        binding.editView.getBinding().seekbarKeySensitivityY.requestLayout();
        int yMoveSenswitvity = editKeyView.getGameKey().moveYSensitivity;
        // The seekbar works directly in the key's units with no scaling; for example, a
        // TurnViewKey default of 50 is shown as 50.
        binding.editView.getBinding().seekbarKeySensitivityY.setProgress(yMoveSenswitvity);
        binding.editView.getBinding().seekbarKeySensitivityYValue.setText("" + yMoveSenswitvity);
        binding.editView.getBinding().seekbarKeySensitivityY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.editView.getBinding().seekbarKeySensitivityYValue.setText("" + progress);
                if (fromUser) {
                    editKeyView.getGameKey().moveYSensitivity = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.editView.getBinding().seekbarKeySensitivityX.requestLayout();
        int xMoveSenswitvity = editKeyView.getGameKey().moveXSensitivity;
        binding.editView.getBinding().seekbarKeySensitivityX.setProgress(xMoveSenswitvity);
        binding.editView.getBinding().seekbarKeySensitivityXValue.setText("" + xMoveSenswitvity);
        binding.editView.getBinding().seekbarKeySensitivityX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.editView.getBinding().seekbarKeySensitivityXValue.setText("" + progress);
                if (fromUser) {
                    editKeyView.getGameKey().moveXSensitivity = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Maps the key's height to a size slider where 50 means the default height for its style; for
     * example, highPercent 0.3 on a style 4 key, default 0.4, gives 0.75 × 50 = 37.
     */
    private void bindSizeSettings() {
        float hpercent = defaultHighPercent(editKeyView.getGameKey().style);
        binding.editView.getBinding().seekbarKeySize.requestLayout();
        float sizeRate = editKeyView.getGameKey().highPercent / hpercent;
        int sizeP = 0;
        // Ratios above 2 show as 100 and below 0.5 as 1, so a key resized outside that range still
        // gets a valid slider position.
        if (sizeRate > 2.0f) {
            sizeP = 100;
        } else if (sizeRate < 0.5) {
            sizeP = 1;
        } else {
            sizeP = (int) (sizeRate * 50);
        }
        binding.editView.getBinding().seekbarKeySize.setProgress(sizeP);
        binding.editView.getBinding().seekbarKeySizeValue.setText("" + sizeP);
        binding.editView.getBinding().seekbarKeySize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.editView.getBinding().seekbarKeySizeValue.setText("" + progress);
                if (!fromUser) {
                    return;
                }
                // The inverse mapping; for example, progress 75 on a 0.15 default gives 0.225,
                // which is 243 px on a 1080 px tall screen; the width follows from the unchanged
                // ratio, and the top-left corner stays in place.
                editKeyView.getGameKey().highPercent = progress / 50.f * hpercent;
                int v_height = (int) (editKeyView.getGameKey().highPercent * mScreenHeight);
                int v_width = (int) (editKeyView.getGameKey().ratio * v_height);
                // The cast works because the view is a child of the FrameLayout container, which
                // converted its params when it was added.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editKeyView.getLayoutParams();
                layoutParams.width = v_width;
                layoutParams.height = v_height;
                editKeyView.getParent().requestLayout();
                editKeyView.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * True whenever any key is selected, whatever its style.
     */
    public boolean isEditingSingleKey() {
        return editKeyView != null;
    }

    /**
     * True only when the selected key has style 3.
     */
    public boolean isEditingCombineKey() {
        return editKeyView != null && editKeyView.getGameKey().style == 3;
    }

    /**
     * Clears the selection, returns the panel to normal mode or hides it, then rebuilds every key
     * view from editConfig.
     */
    public void clearEditKey(boolean editable) {
        if (editKeyView != null) {
            editKeyView.setEditing(false);
        }

        if (editable) {
            binding.editView.setMode(KeyControlEditView.Mode.Normal);
        } else {
            binding.editView.hideAllPanels();
        }
        editKeyView = null;
        refreshKeys(editConfig);
    }

    /**
     * Removes the given key, or the selected one when null is passed, from the container; a key
     * found in keyList by identity is removed from the list.
     */
    public void removeKey(ViewVirtualKey viewVirtualKey) {
        if (viewVirtualKey != null) {
            editKeyView = viewVirtualKey;
        }
        if (editKeyView != null) {
            binding.gameConfigViewContainer.removeView(editKeyView);
            Iterator<GameKeyConfig.GameKey> iterator = editConfig.keyList.iterator();
            while (iterator.hasNext()) {
                GameKeyConfig.GameKey gameKey = iterator.next();
                if (gameKey == editKeyView.getGameKey()) {
                    editKeyView.setEditing(false);
                    editKeyView = null;
                    iterator.remove();
                    break;
                }
            }
            // showMouseKey is stored outside keyList, so that field is cleared instead.
            if (editKeyView != null && editKeyView.getGameKey() == editConfig.showMouseKey) {
                editKeyView.setEditing(false);
                editKeyView = null;
                editConfig.showMouseKey = null;
            }
            // A style 13 key that is not in keyList stays in the config; only showSwitchMouseKey
            // is turned off, which keeps it hidden in later rebuilds.
            if (editKeyView != null && editKeyView.getGameKey().style == 13) {
                editKeyView.setEditing(false);
                editKeyView = null;
                editConfig.showSwitchMouseKey = false;
            }
        }
    }

    /**
     * Writes the name field into the selected key through setDescribe; nothing happens when no key
     * is selected or for the six key codes whose field selectEditKey disables.
     */
    public void saveDescribe() {
        if (editKeyView != null) {
            if (editKeyView.getGameKey().keyCode == 60
                    || editKeyView.getGameKey().keyCode == 61
                    || editKeyView.getGameKey().keyCode == 62
                    || editKeyView.getGameKey().keyCode == 63
                    || editKeyView.getGameKey().keyCode == 64
                    || editKeyView.getGameKey().keyCode == 136) {
                return;
            }

            String describe = binding.editView.getBinding().keyName.getText().toString();
            editKeyView.setDescribe(describe);
        }
    }

    public boolean isShow() {
        return shown;
    }

    /**
     * Re-shows the manager's current config in play mode without auto-save, so refreshKeys reads
     * the label setting again from configManager.isShowKeyDesc().
     */
    public void setShowKeyDesc(boolean showKeyDesc) {
        show(configManager.getCurrentConfig(), false, false, false);
    }

    public boolean isTouchMode() {
        return touchMode;
    }

    /**
     * Implemented by the host; show() calls onEditStateChanged(true) when config mode opens.
     */
    public interface ConfigModeListener {

        void onEditStateChanged(boolean configMode);

        void onConfigSaved();
    }

    public void setOnKeyControlViewListener(ConfigModeListener listener) {
        this.configModeListener = listener;
    }

    public ConfigModeListener getOnKeyControlViewListener() {
        return this.configModeListener;
    }

    /**
     * Asks editConfig to clear itself, then rebuilds the key views so the container matches it.
     */
    public void resetEditConfig() {
        editConfig.clearUp();
        refreshKeys(editConfig);
    }

    public interface VirtualKeyTouchListener {
        void onVirtualKeyTouchEvent(ViewVirtualKey key, MotionEvent event);
    }

    public void setOnVirtualKeyTouchListener(VirtualKeyTouchListener listener) {
        this.virtualKeyTouchListener = listener;
    }

    /**
     * 显示按键编辑面板
     *
     * @param viewVirtualKey 需要编辑的按键view
     */
    public void showKeyEditor(ViewVirtualKey viewVirtualKey, KeyEditListener keyEditListener) {
        // Selects the key without marking it as editing and hands the view to the edit panel's
        // keyboard editor together with the listener.
        this.editKeyView = viewVirtualKey;
        binding.editView.showVirtualKeyEditor(viewVirtualKey, KeyControlEditView.InputType.keyboard, keyEditListener);
    }

    /**
     * Config-mode touch handler for one key view: a touch that stays within the slop is a tap, and
     * a longer one drags the view; callbacks arrive as onDragStart once, onDragMove per step, then
     * onDragEnd or onTap on release.
     */
    public static class DragTouchListener implements View.OnTouchListener {

        private float mLastTouchX;
        private float mLastTouchY;
        private int mTouchSlopSquare;
        private float downX, downY;
        private boolean mAlwaysInTapRegion;
        private ViewVirtualKey keyView;
        private DragCallback dragCallback;

        public DragTouchListener(ViewVirtualKey key, int mTouchSlopSquare, DragCallback dragCallback) {
            this.mTouchSlopSquare = mTouchSlopSquare;
            this.dragCallback = dragCallback;
            this.keyView = key;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = mLastTouchX = event.getRawX();
                    downY = mLastTouchY = event.getRawY();
                    mAlwaysInTapRegion = true;
                    break;

                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // 检查松开和按下移动距离未超过阈值 认为是点击
                    if (mAlwaysInTapRegion) {
                        dragCallback.onTap(keyView);
                    } else {
                        dragCallback.onDragEnd(keyView);
                    }
                    // Resets the flag so the next gesture starts out as a tap.
                    mAlwaysInTapRegion = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 1. 是否超出 touch slop square 阈值区域
                    float deltaX = event.getRawX() - downX;
                    float deltaY = event.getRawY() - downY;
                    // Squared distance from the down point; for example, a move of (6, 6) px gives
                    // 72, which exceeds a 64 slop square and starts the drag.
                    int distance = (int) ((deltaX * deltaX) + (deltaY * deltaY));
                    if (distance > mTouchSlopSquare && mAlwaysInTapRegion) {
                        mAlwaysInTapRegion = false;
                        dragCallback.onDragStart(keyView);
                    }
                    // 2. 出了阈值则进入拖动
                    if (!mAlwaysInTapRegion) {
                        // 获取移动的距离
                        int moveX = (int) (event.getRawX() - mLastTouchX);
                        int moveY = (int) (event.getRawY() - mLastTouchY);
                        // 设置移动后的位置
                        float newX = view.getX() + moveX;
                        float newY = view.getY() + moveY;
                        view.setX(newX);
                        view.setY(newY);
                        dragCallback.onDragMove(keyView);
                    }
                    // Updated on every move, so each drag step is the change since the previous
                    // event.
                    mLastTouchX = event.getRawX();
                    mLastTouchY = event.getRawY();
                    break;
                }
            }
            // 触发 MobaSkillKey 刷新
            if (keyView.getGameKey().style == 6) {
                keyView.invalidate();
            }

            // Every event is consumed, so a key in config mode never passes touches on to other
            // views.
            return true;
        }

        /**
         * Package-private, so only code in this package can implement it.
         */
        interface DragCallback {
            void onDragStart(View view);

            void onDragMove(View view);

            void onDragEnd(View view);

            void onTap(View view);
        }
    }

    /**
     * Default key height as a fraction of the screen height, per style: 0.2 for styles 3 and 8,
     * 0.4 for 4, 5, 7, 11 and 17, and 0.15 for all others; bindSizeSettings treats this value as
     * slider position 50.
     */
    private float defaultHighPercent(int style) {
        switch (style) {
            case 3:
            case 8:
                return 0.2f;
            case 4:
            case 5:
            case 7:
            case 11:
            case 17:
                return 0.4f;
            default:
                return 0.15f;
        }
    }

}
