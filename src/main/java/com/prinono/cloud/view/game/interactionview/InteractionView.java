/*
 * Overlays the game screen with a floating menu button, a pop-up menu, settings, key-config and
 * mouse-config panels and a virtual keyboard, all inflated from one binding, and wires their
 * callbacks to a shared GameViewModel and to a host-supplied GameModeListener. Touches on the move
 * view and on the keyboard's move view go through one shared listener: while any panel is open the
 * whole gesture is swallowed and a single tap closes the first open panel, otherwise events go to
 * the host's move-view listener. The fields menuAnchorTop, floatingMenuType, touchConsumed and
 * captureCursorChange carry state between these callbacks. The host must call
 * setOnMoveViewTouchListener and setOnChangeGameModeListener before touches or menu clicks arrive,
 * because both are dereferenced without checks.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameInteractionViewBinding;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.game.DialogGameExitView;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.GameViewModel;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;

import app.util.ViewHelper2;

/**
 * Overlay of the game screen holding the floating menu, the menus and the key control views.
 */

public class InteractionView extends FrameLayout {

    private static final String TAG = "Game--InteractionView:";
    private GameInteractionViewBinding binding;
    private GameViewModel viewModel;
    /**
     * Side the pop-up menu was last anchored to; it is passed to every show and hide so the menu
     * closes toward the side it opened from. It is updated by onMenuClick and setMenuDirection.
     */
    private boolean menuAnchorTop = true;
    private GameConfigManager configManager;
    /**
     * Receives every touch that is not swallowed by an open panel.
     */
    private OnTouchListener moveViewTouchListener;
    private GameModeListener gameModeListener;
    /**
     * Stored from the last floating-menu click; updateFloatingMenu hides the floating button when
     * this is 2 and shows it otherwise, so the default 0 means show.
     */
    private int floatingMenuType;
    /**
     * One instance is installed on two views, so the touchConsumed flag is shared by both.
     */
    private OnTouchListener touchListener = new View.OnTouchListener() {

        // Created during field initialisation, which runs after the FrameLayout constructor, so
        // getContext() is already set here. It is only fed events of swallowed gestures, so its
        // taps can only close panels.
        private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Checks panels in a fixed order and closes only the first open one, so with the
                // menu and settings both open a tap closes just the menu. Returns false when
                // nothing was open, which lets the detector report the tap as unhandled.
                boolean result = false;
                if (binding.menuView.isShow()) {
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    updateFloatingMenu();
                    result = true;
                    return result;
                }
                if (binding.gameSettingView.isShow()) {
                    binding.gameSettingView.hide();
                    updateFloatingMenu();
                    result=true;
                    return result;
                }
                if (binding.keyConfigMenuView.isShow()) {
                    binding.keyConfigMenuView.hide();
                    updateFloatingMenu();
                    result = true;
                    return result;
                }
                if (binding.gameMouseConfigMenuView.isShow()) {
                    binding.gameMouseConfigMenuView.hide();
                    updateFloatingMenu();
                    result = true;
                    return result;
                }
                // The key editor itself stays open; only a visible status bar is hidden again.
                if (binding.virtualKeyboard.getBinding().editView.isShow() && ViewHelper2.isStatusBarVisible((Activity) getContext())) {
                    ViewHelper2.hideStatusBar((Activity) getContext());
                    result = true;
                    return result;
                }
                return result;
            }
        });

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result;
            // Whether to swallow is decided on the down event for the whole gesture, so a gesture
            // that began over an open panel stays swallowed even after the panel closes
            // mid-gesture.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (binding.virtualKeyboard.getBinding().editView.isShow()) {
                    binding.virtualKeyboard.getBinding().editView.collapsePanels();
                }
                //While a floating window is shown, the touch events are consumed here
                if (binding.menuView.isShow()
                        || binding.gameSettingView.isShow()
                        || binding.keyConfigMenuView.isShow()
                        || binding.gameMouseConfigMenuView.isShow()
                        || binding.virtualKeyboard.getBinding().editView.isShow()
                ) {
                    touchConsumed = true;
                }
            }
            //On release or cancel the consumed gesture ends, subsequent events are no longer consumed
            else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (touchConsumed) {
                    touchConsumed = false;
                    //Process the click function of the floating window
                    gestureDetector.onTouchEvent(motionEvent);
                    //The event is not passed down
                    return true;
                }
            }

            // Handles the move events of a swallowed gesture. Example: DOWN with the menu open
            // sets the flag, MOVE goes to the detector, UP clears the flag, the detector reports a
            // tap and the menu hides; every step returns true. With no panel open, all three
            // events reach moveViewTouchListener instead.
            if (touchConsumed) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }

            //Other one-finger events, dragging events
            return moveViewTouchListener.onTouch(view, motionEvent);


        }

    };
    /**
     * Set by the game view control's capture-cursor toggle; onConfigSaved reads it to decide
     * whether to ask the host to capture the cursor.
     */
    private boolean captureCursorChange = false;
    private boolean touchConsumed = false;

    public GameInteractionViewBinding getBinding() {
        return binding;
    }

    public InteractionView(Context context) {
        super(context);
        initView();
    }

    public InteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The context must be a ViewModelStoreOwner, so this view shares one GameViewModel with
        // the other views owned by that context. The binding is inflated before any wiring, and
        // the keyboard starts hidden until show is called.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(GameViewModel.class);
        configManager = GameConfigManager.getInstance();
        binding = GameInteractionViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.keyConfigMenuView.setKeyControlView(binding.virtualKeyboard);
        binding.virtualKeyboard.setSwitchSceneView(binding.switchSceneView);
        binding.virtualKeyboard.setVisibility(GONE);
        setupListeners();
    }

    /**
     * The floating button is always shown. When the flag is false the keyboard is shown with the
     * current config and the mouse menu's toggle background is synced to the mouse-move mode; when
     * true the keyboard is hidden.
     */
    public void show(boolean isFightingMode2) {
        binding.floatingMenuView.show();
        if (!isFightingMode2) {
            binding.virtualKeyboard.show(configManager.getCurrentConfig(), false, false, true);
            binding.gameMouseConfigMenuView.updateToggleBackground(GameConfigManager.getInstance().isMouseMoveMode());
        } else {
            binding.virtualKeyboard.setVisibility(GONE);
        }

    }

    /**
     * The move view becomes visible here, so touches reach touchListener while the keyboard is
     * hidden.
     */
    public void showEditMode() {
        binding.menuView.showDefaultLayout();
        getBinding().moveView.setVisibility(VISIBLE);
        getBinding().virtualKeyboard.setVisibility(GONE);
    }

    public void showControlMode() {
        binding.menuView.showPlayingLayout();
        getBinding().moveView.setVisibility(GONE);
        getBinding().virtualKeyboard.setVisibility(VISIBLE);
    }


    /**
     * Switches the menu to its compact layout, closes at most one open panel through
     * handleBackPress, re-shows the keyboard through show(false) and hides the move view.
     */
    public void resetInteraction() {
        binding.menuView.showCompactLayout();
        handleBackPress();
        show(false);
        getBinding().moveView.setVisibility(GONE);
    }

    private void setupListeners() {
        // Each settings toggle is written straight into its own view-model flag for observers
        // outside this view.
        binding.gameSettingView.setOnSettingViewListener(new GameSettingView.OnSettingChangeListener() {
            @Override
            public void onSettingToggled(boolean checked) {
                viewModel.stateFlag3.setValue(checked);
            }

            @Override
            public void onMuteChanged(boolean isMute) {
                viewModel.stateFlag2.setValue(isMute);
            }

            @Override
            public void onZoomAllowChanged(boolean allowZoom) {
                viewModel.stateFlag4.setValue(allowZoom);
            }

            @Override
            public void onExtraToggled(boolean checked) {
                viewModel.stateFlag5.setValue(checked);
            }
        });
        binding.floatingMenuView.setOnFloatingMenuListening(new FloatingMenuView.OnFloatingMenuListener() {
            @Override
            public void onShow(boolean isShow) {
                //ignore
            }

            // Remembering the type and side here lets later hides and updateFloatingMenu act on
            // the same values.
            @Override
            public void onMenuClick(FloatingMenuView floatingMenuView, boolean isTop, int floatingType) {//Show the menu. The menu appears at the top or bottom depending on the location of the floating menu
                floatingMenuType = floatingType;
                menuAnchorTop = isTop;
                binding.menuView.show(InteractionView.this, menuAnchorTop);
            }
        });
        binding.keyConfigMenuView.setOnKeyConfigMenuViewListener(new KeyConfigMenuView.KeyConfigMenuListener() {
            @Override
            public void onShow(boolean isShow) {
                // While keys are being edited, the floating menu stays hidden.
                // onEditStateChanged(false) restores it when editing ends.
                if (!isShow) {
                    if (binding.virtualKeyboard.isConfigMode()) {
                        return;
                    }
                    updateFloatingMenu();
                }
            }

            @Override
            public void onKeyDescChanged(boolean isShow) {
                binding.virtualKeyboard.setShowKeyDesc(isShow);
            }
        });

        binding.virtualKeyboard.setOnKeyControlViewListener(new KeyControlView.ConfigModeListener() {
            @Override
            public void onEditStateChanged(boolean isEditMode) {
                if (!isEditMode) {
                    updateFloatingMenu();
                }
            }

            @Override
            public void onConfigSaved() {
                // The host is asked to capture the cursor only when the toggle was last set to
                // checked.
                if (captureCursorChange) {
                    gameModeListener.onCaptureCursorRequested();
                }
            }
        });

        binding.menuView.setOnMenuListener(new MenuView.MenuListener() {

            @Override
            public void onShow(boolean isShow) {
                // ignore
            }

            @Override
            public void onClick(View v) {
                // Every branch hides the menu first with the stored anchor. The game and
                // full-screen branches hand the action to the host and hide the floating button at
                // once, the settings branch opens the settings panel, and the gesture branch opens
                // the gesture course dialog on the activity.
                if (v.getId() == R.id.enter_game) {//Enter the game
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    gameModeListener.onEnterGame();
                    binding.floatingMenuView.hideNow();
                } else if (v.getId() == R.id.exit_game) {
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    gameModeListener.onExitGame();//exit from the game
                    binding.switchSceneView.showSwitchView();//Switch to edit mode
                    binding.floatingMenuView.hideNow();
                } else if (v.getId() == R.id.enter_full) {
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    gameModeListener.onEnterFullScreen();
                    binding.floatingMenuView.hideNow();
                } else if (v.getId() == R.id.exit_full) {
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    gameModeListener.onExitFullScreen();
                    binding.floatingMenuView.hideNow();
                } else if (v.getId() == R.id.menu_setting) {
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    binding.gameSettingView.show();
                    AppLog.logWithTag(TAG, "onClick: menu_setting");
                } else if (v.getId() == R.id.menu_gesture) {
                    binding.menuView.hide(InteractionView.this, menuAnchorTop);
                    GestureCourseDesDialog.show((Activity) getContext(), true, true);
                    AppLog.logWithTag(TAG, "onClick: menu_setting");
                }
            }

            // Exit always writes true, while back home writes the received expand value, so the
            // two choices only differ when expand is false.
            @Override
            public void onExpandChanged(boolean expand) {
                // menu quit: the exit dialog asks whether the game stops on the PC too (exit) or keeps running (back home)
                CommonDialogs.showGameExitDialog(getContext(), new DialogGameExitView.OnExitListener() {
                    @Override
                    public void onExit(DialogGameExitView dialog) {
                        dialog.dismiss();
                        viewModel.stateFlag1.setValue(true);
                    }

                    @Override
                    public void onBackHome(DialogGameExitView dialog) {
                        dialog.dismiss();
                        viewModel.stateFlag1.setValue(expand);
                    }
                });
            }
        });
        // Tapping a key config in the editor opens the game view control panel for that config.
        getBinding().virtualKeyboard.getBinding().editView.setGameViewControlListener(new KeyControlEditView.GameViewControlListener() {
            @Override
            public void onKeyConfigClick(GameKeyConfig gameKeyConfig) {
                binding.gameViewControlView.show(gameKeyConfig);
            }
        });
        getBinding().gameViewControlView.setOnGameViewControlListener(new GameViewControl.GameViewControlListener() {
            @Override
            public void onCaptureCursorChanged(boolean checked) {
                captureCursorChange = checked;

            }

            // Walks only the direct children of the key container and toggles just the
            // ViewVirtualKey children whose style is 13, leaving all other children untouched.
            @Override
            public void onSwitchMouseKeyChanged(boolean checked) {
                int count = getBinding().virtualKeyboard.getBinding().gameConfigViewContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getBinding().virtualKeyboard.getBinding().gameConfigViewContainer.getChildAt(i);
                    if (child instanceof ViewVirtualKey) {
                        ViewVirtualKey key = (ViewVirtualKey) child;
                        if (key.getGameKey().style == 13) {
                            key.setVisibility(checked ? View.VISIBLE : View.GONE);
                        }
                    }
                }

            }

            // Finds the first key whose code, position, height percent, ratio and style all equal
            // the new key's, swaps in the new key and stops at that match. The keys are refreshed
            // from the edit config even when no key matched.
            @Override
            public void onMouseKeyChanged(GameKeyConfig.GameKey newKey) {
                int count = getBinding().virtualKeyboard.getBinding().gameConfigViewContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getBinding().virtualKeyboard.getBinding().gameConfigViewContainer.getChildAt(i);
                    if (child instanceof ViewVirtualKey) {
                        ViewVirtualKey key = (ViewVirtualKey) child;
                        GameKeyConfig.GameKey oldKey = key.getGameKey();
                        if (oldKey.keyCode == newKey.keyCode && oldKey.position.posX == newKey.position.posX && oldKey.position.posY == newKey.position.posY && oldKey.highPercent == newKey.highPercent && oldKey.ratio == newKey.ratio && oldKey.style == newKey.style) {
                            key.setGameKey(newKey);
                            break;
                        }
                    }
                }
                GameKeyConfig config = getBinding().virtualKeyboard.getEditGameKeyConfig();
                getBinding().virtualKeyboard.refreshKeys(config);
            }
        });
        // Both move views share one listener, so a gesture swallowed on one is tracked by the same
        // flag as the other.
        getBinding().moveView.setOnTouchListener(touchListener);
        getBinding().virtualKeyboard.getMoveView().setOnTouchListener(touchListener);
    }

    /**
     * Besides recording the side, this opens the menu at once on that side.
     */
    public void setMenuDirection(boolean menuAnchorTop) {
        this.menuAnchorTop = menuAnchorTop;
        binding.menuView.show(InteractionView.this, menuAnchorTop);
    }

    /**
     * Closes the first open of the menu, the settings panel and the key-config menu, restoring the
     * floating button afterwards. If none is open but the key editor is, only a visible status bar
     * is hidden; otherwise nothing happens.
     */
    public void handleBackPress() {
        if (binding.menuView.isShow()) {
            binding.menuView.hide(InteractionView.this, menuAnchorTop);
            updateFloatingMenu();
            return;
        }
        if (binding.gameSettingView.isShow()) {
            binding.gameSettingView.hide();
            updateFloatingMenu();
            return;
        }
        if (binding.keyConfigMenuView.isShow()) {
            binding.keyConfigMenuView.hide();
            updateFloatingMenu();
            return;
        }
        if (binding.virtualKeyboard.getBinding().editView.isShow()) {
            if (ViewHelper2.isStatusBarVisible((Activity) getContext())) {
                ViewHelper2.hideStatusBar((Activity) getContext());
            }
        }
    }

    public void setOnMoveViewTouchListener(OnTouchListener moveViewTouchListener) {
        this.moveViewTouchListener = moveViewTouchListener;
    }

    /**
     * Last state of the capture-cursor toggle, false until it is first changed.
     */
    public boolean getIsCaptureCursorChange() {
        return captureCursorChange;
    }

    public void setOnChangeGameModeListener(GameModeListener gameModeListener) {
        this.gameModeListener = gameModeListener;
    }

    /**
     * Host callbacks for the menu actions and the cursor. The boolean results are not read by this
     * view.
     */
    public interface GameModeListener {
        boolean onExitGame();

        boolean onEnterGame();

        boolean onEnterFullScreen();

        boolean onExitFullScreen();

        boolean onReleaseCursorRequested();

        boolean onCaptureCursorRequested();
    }

    /**
     * Does nothing while the floating button is already visible. Otherwise it hides the button
     * when floatingMenuType is 2 and shows it for any other type; for example, type 0 with the
     * button hidden shows it.
     */
    private void updateFloatingMenu() {
        if (binding.floatingMenuView.getVisibility() == VISIBLE) {
            return;
        }
        if (floatingMenuType == 2) {
            binding.floatingMenuView.hideNow();
        } else {
            binding.floatingMenuView.show();
        }
    }

    /**
     * Public entry for the host to apply the same floating-button rule after it changes state.
     */
    public void refreshMenuState() {
        updateFloatingMenu();
    }
}
