/*
 * Provides a slide-in panel that edits the mouse-control part of a GameKeyConfig in place.
 * show(cfg) keeps the config object, copies its values into the widgets through syncWithConfig,
 * then animates the panel in. After that, the click handlers and seek bars write straight into
 * that same object, so the caller sees each change without an explicit save. A key picked for the
 * mouse-call button arrives through an observed event and is applied in applyMouseKeyItem. Closing
 * with the back button reports through the listener whether the capture-cursor choice changed. The
 * listener is called without a null check, so setOnGameViewControlListener must run before the
 * user can trigger those paths.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameViewControlBinding;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.prinono.cloud.view.preview.menu.GameCommonKeyKeyBoardDialog;
import com.pengxr.modular.eventbus.generated.events.EventDefineOfShortcutKeyUpDataEvent;

import app.util.ScreenUtils;
import app.util.DensityUtils;

/**
 * Shows five mutually exclusive mouse modes, each with its own detail panel (mouseFirst to
 * mouseFour), and several toggle groups that are repeated once per panel and kept in step.
 */
public class GameViewControl extends FrameLayout {
    /**
     * Callbacks to the host. onMouseKeyChanged comes from applyMouseKeyItem,
     * onCaptureCursorChanged from the back button, and onSwitchMouseKeyChanged from the
     * show-switch toggle bound in syncWithConfig.
     */
    public interface GameViewControlListener {
        void onMouseKeyChanged(GameKeyConfig.GameKey key);

        void onCaptureCursorChanged(boolean capture);

        void onSwitchMouseKeyChanged(boolean showSwitchMouseKey);
    }

    /**
     * Holds the view binding created in initView; every handler reaches its widgets through it.
     */
    private GameViewControlBinding binding;
    /**
     * The live config being edited; it is null until the first show call, and the handlers mutate
     * it directly rather than a copy.
     */
    private GameKeyConfig keyConfig;
    private GameViewControlListener listener;
    /**
     * Holds the useCaptureCursor value from the moment show was called, so the back handler can
     * tell whether the user changed it.
     */
    private boolean captureCursor = false;
    /**
     * Set in show and cleared at the start of hide, so isShow already returns false while the
     * slide-out is still running.
     */
    private boolean shown = false;

    /**
     * Each constructor wires the widgets before subscribing to the event, because the event
     * callback updates the binding.
     */
    public GameViewControl(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public GameViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Observes with the hosting activity as lifecycle owner, so the context must be an
        // AppCompatActivity or the cast throws. Each emission is passed to applyMouseKeyItem.
        EventDefineOfShortcutKeyUpDataEvent.saveCustomGameCallMouseKey().observe((AppCompatActivity) getContext(), keyboardKeyItem -> {
            applyMouseKeyItem(keyboardKeyItem);
        });
    }

    /**
     * Applies a chosen key to the mouse-call key. It is ignored before show has supplied a config,
     * it creates the key with fixed defaults the first time, and then it refreshes the label and
     * notifies the listener.
     */
    private void applyMouseKeyItem(EditMenuItem item) {
        if (keyConfig == null) return;

        // A first-time key gets fixed default size, position and behaviour values, with an empty
        // name that the menu item fills in just below. The position fields are written directly,
        // so this relies on a new GameKey already holding a position object.
        if (keyConfig.showMouseKey == null) {
            keyConfig.showMouseKey = new GameKeyConfig.GameKey();
            keyConfig.showMouseKey.keyName = "";
            keyConfig.showMouseKey.keyCode = 141;
            keyConfig.showMouseKey.describe = "";
            keyConfig.showMouseKey.style = 16;
            keyConfig.showMouseKey.highPercent = 0.15f;
            keyConfig.showMouseKey.ratio = 0.76f;
            keyConfig.showMouseKey.moveAble = 0;
            keyConfig.showMouseKey.lockWhenPress = 0;
            keyConfig.showMouseKey.position.posX = 0.0685f;
            keyConfig.showMouseKey.position.posY = 0.32f;
            keyConfig.showMouseKey.autoUp = false;
            keyConfig.showMouseKey.fTransparency = 1f;
        }

        // Copies the selected menu item onto the existing key object, so any other holder of the
        // same reference sees the new values.
        KeyControlEditView.applyMenuItemToKey(keyConfig.showMouseKey, item);

        // Updates the button text; setCallMouseKeyName also stores the same key back into
        // keyConfig.showMouseKey, which leaves it unchanged here.
        setCallMouseKeyName(keyConfig.showMouseKey);
        listener.onMouseKeyChanged(keyConfig.showMouseKey);
    }

    private void initView() {
        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed instead of reaching the views underneath.
        setOnClickListener(v -> {});

        // Inflates with attachToRoot set to true, so the layout becomes this FrameLayout's child.
        binding = GameViewControlBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends true only if the selection differs from the value at show time. For
                // example, opened with capture on and then switched to mouseDraw gives true !=
                // false, which is true; switching back again before leaving gives false.
                listener.onCaptureCursorChanged(captureCursor != keyConfig.useCaptureCursor);
                hide();
            }
        });

        // Arrow icon bounds of 6dp by 4dp. setCompoundDrawables draws with the drawable's own
        // bounds, so they must be set before every call below.
        int maxSize = (int) DensityUtils.dpToPx(getContext(), 6);
        int maxMinSize = (int) DensityUtils.dpToPx(getContext(), 4);

        // Mode row for mouseControlType 1. Tapping it while selected switches back to type 0
        // defaults; tapping it otherwise selects it, shows only mouseFirst and writes this mode's
        // model values.
        binding.mouseCursorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                // The deselect path restores type 0, copies the base sensitivity into both axes
                // and forces the non-linear style in all four panels.
                if (binding.mouseCursorView.isSelected()) {
                    binding.mouseCursorView.setSelected(false);
                    Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    drawable.setBounds(0, 0, maxSize, maxMinSize);
                    binding.mouseCursorView.setCompoundDrawables(null, null, drawable, null);
                    binding.mouseFirst.setVisibility(View.GONE);

                    keyConfig.mouseControlType = 0;

                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.moveLinerStyle = false;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    // Both axes go back to the single base value keyConfig.sensitivity, discarding
                    // the per-mode slider values.
                    keyConfig.xSensitivity = keyConfig.sensitivity;
                    keyConfig.ySensitivity = keyConfig.sensitivity;

                    binding.viewControlLine.setSelected(false);
                    binding.viewControlLine2.setSelected(false);
                    binding.viewControlLine3.setSelected(false);
                    binding.viewControlLine4.setSelected(false);
                    binding.viewControlNonline.setSelected(true);
                    binding.viewControlNonline2.setSelected(true);
                    binding.viewControlNonline3.setSelected(true);
                    binding.viewControlNonline4.setSelected(true);
                    return;
                }
                binding.mouseFirst.setVisibility(View.VISIBLE);
                binding.mouseSecond.setVisibility(View.GONE);
                binding.mouseThird.setVisibility(View.GONE);
                binding.mouseFour.setVisibility(View.GONE);

                // Type 1 turns on delayed drag and linear movement; the L/R click models are set,
                // but the mouseLeft and mouseRight toggles are left as they were.
                keyConfig.mouseControlType = 1;

                keyConfig.mouseMoveModel = 0;
                keyConfig.mouseDragModel.enableDrag = true;
                keyConfig.mouseDragModel.isDelay = true;
                keyConfig.moveLinerStyle = true;
                keyConfig.mouseLClickModel = 1;
                keyConfig.mouseRClickModel = 0;

                // Both axes take the one shared slider (range 0 to 100), so a slider at 40 gives
                // xSensitivity = ySensitivity = 40.
                keyConfig.xSensitivity = binding.seekbarMouseSensitivity.getProgress();
                keyConfig.ySensitivity = binding.seekbarMouseSensitivity.getProgress();

                binding.viewControlLine.setSelected(true);
                binding.viewControlLine2.setSelected(true);
                binding.viewControlLine3.setSelected(true);
                binding.viewControlLine4.setSelected(true);
                binding.viewControlNonline.setSelected(false);
                binding.viewControlNonline2.setSelected(false);
                binding.viewControlNonline3.setSelected(false);
                binding.viewControlNonline4.setSelected(false);

                binding.mouseCursorView.setSelected(true);
                Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                drawable.setBounds(0, 0, maxSize, maxMinSize);
                binding.mouseCursorView.setCompoundDrawables(null, null, drawable, null);
                // The other mode rows are deselected here, but their arrow icons are not reset.
                binding.mouseTurnView.setSelected(false);

                binding.mouseRightDrag.setSelected(false);
                binding.mouseLeftDrag.setSelected(false);
                binding.delayDrag.setSelected(false);
            }
        });

        binding.mouseTurnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                // The deselect path for type 2 changes neither moveLinerStyle nor isDelay, unlike
                // the type 1 deselect path.
                if (binding.mouseTurnView.isSelected()) {
                    binding.mouseTurnView.setSelected(false);

                    Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    drawable.setBounds(0, 0, maxSize, maxMinSize);
                    binding.mouseTurnView.setCompoundDrawables(null, null, drawable, null);
                    binding.mouseSecond.setVisibility(View.GONE);

                    keyConfig.mouseControlType = 0;

                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.xSensitivity = keyConfig.sensitivity;
                    keyConfig.ySensitivity = keyConfig.sensitivity;
                    return;
                }

                binding.mouseFirst.setVisibility(View.GONE);
                binding.mouseSecond.setVisibility(View.VISIBLE);
                binding.mouseThird.setVisibility(View.GONE);
                binding.mouseFour.setVisibility(View.GONE);

                // Type 2 is the only selected mode that turns drag off entirely.
                keyConfig.mouseControlType = 2;

                keyConfig.mouseMoveModel = 0;
                keyConfig.mouseDragModel.enableDrag = false;
                keyConfig.mouseDragModel.isDelay = true;
                keyConfig.mouseLClickModel = 1;
                keyConfig.mouseRClickModel = 0;

                // Each axis reads its own 0 to 50 slider, for example X at 20 and Y at 35 give
                // xSensitivity 20 and ySensitivity 35.
                keyConfig.xSensitivity = binding.seekbarMouseSensitivity2X.getProgress();
                keyConfig.ySensitivity = binding.seekbarMouseSensitivity2Y.getProgress();

                binding.mouseTurnView.setSelected(true);
                Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                drawable.setBounds(0, 0, maxSize, maxMinSize);
                binding.mouseTurnView.setCompoundDrawables(null, null, drawable, null);

                binding.mouseCursorView.setSelected(false);
                // The cursor row's arrow is reset to the down icon because that row is explicitly
                // deselected here.
                Drawable cursorArrow = getResources().getDrawable(R.drawable.game_setting_end_arr);
                cursorArrow.setBounds(0, 0, maxSize, maxMinSize);
                binding.mouseCursorView.setCompoundDrawables(null, null, cursorArrow, null);
                binding.mouseRightDrag.setSelected(false);
                binding.mouseLeftDrag.setSelected(false);
                binding.delayDrag.setSelected(false);
            }
        });

        binding.mouseRightDrag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                // The deselect path for type 3 sets the drag keycode back to 1 but leaves
                // enableDrag as it was.
                if (binding.mouseRightDrag.isSelected()) {
                    binding.mouseRightDrag.setSelected(false);

                    Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    drawable.setBounds(0, 0, maxSize, maxMinSize);
                    binding.mouseRightDrag.setCompoundDrawables(null, null, drawable, null);

                    keyConfig.mouseControlType = 0;

                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;

                    keyConfig.xSensitivity = keyConfig.sensitivity;
                    keyConfig.ySensitivity = keyConfig.sensitivity;
                    binding.mouseThird.setVisibility(View.GONE);
                    return;
                }

                binding.mouseFirst.setVisibility(View.GONE);
                binding.mouseSecond.setVisibility(View.GONE);
                binding.mouseThird.setVisibility(View.VISIBLE);
                binding.mouseFour.setVisibility(View.GONE);

                // Type 3 is the only mode that sets the drag keycode to 2 and swaps the click
                // models to the right side. It also moves the left/right click toggle to match,
                // which no other mode row does.
                keyConfig.mouseControlType = 3;

                keyConfig.mouseMoveModel = 0;
                keyConfig.mouseDragModel.enableDrag = true;
                keyConfig.mouseDragModel.isDelay = false;
                keyConfig.mouseDragModel.keycode = 2;
                keyConfig.mouseLClickModel = 0;
                keyConfig.mouseRClickModel = 1;
                binding.mouseLeft.setSelected(false);
                binding.mouseRight.setSelected(true);

                // Uses the type 3 panel's own X and Y sliders.
                keyConfig.xSensitivity = binding.seekbarMouseSensitivity3X.getProgress();
                keyConfig.ySensitivity = binding.seekbarMouseSensitivity3Y.getProgress();

                binding.mouseTurnView.setSelected(false);

                binding.mouseRightDrag.setSelected(true);
                Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                drawable.setBounds(0, 0, maxSize, maxMinSize);
                binding.mouseRightDrag.setCompoundDrawables(null, null, drawable, null);
                binding.mouseCursorView.setSelected(false);
                binding.mouseLeftDrag.setSelected(false);
                binding.delayDrag.setSelected(false);
            }
        });


        binding.mouseLeftDrag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                // The deselect path for type 4 also resets enableDrag and isDelay, then falls back
                // to the base sensitivity.
                if (binding.mouseLeftDrag.isSelected()) {
                    binding.mouseLeftDrag.setSelected(false);
                    Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    drawable.setBounds(0, 0, maxSize, maxMinSize);
                    binding.mouseLeftDrag.setCompoundDrawables(null, null, drawable, null);
                    binding.mouseFour.setVisibility(View.GONE);

                    keyConfig.mouseControlType = 0;

                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;

                    keyConfig.xSensitivity = keyConfig.sensitivity;
                    keyConfig.ySensitivity = keyConfig.sensitivity;
                    return;
                }

                binding.mouseFirst.setVisibility(View.GONE);
                binding.mouseSecond.setVisibility(View.GONE);
                binding.mouseThird.setVisibility(View.GONE);
                binding.mouseFour.setVisibility(View.VISIBLE);

                // Type 4 matches type 3 except that the drag keycode stays 1 and the left click
                // model is active; the click toggle buttons are not updated.
                keyConfig.mouseControlType = 4;

                keyConfig.mouseMoveModel = 0;
                keyConfig.mouseDragModel.enableDrag = true;
                keyConfig.mouseDragModel.isDelay = false;
                keyConfig.mouseDragModel.keycode = 1;
                keyConfig.mouseLClickModel = 1;
                keyConfig.mouseRClickModel = 0;
                keyConfig.xSensitivity = binding.seekbarMouseSensitivity4X.getProgress();
                keyConfig.ySensitivity = binding.seekbarMouseSensitivity4Y.getProgress();

                binding.mouseCursorView.setSelected(false);
                binding.mouseTurnView.setSelected(false);
                binding.mouseRightDrag.setSelected(false);

                binding.mouseLeftDrag.setSelected(true);
                Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                drawable.setBounds(0, 0, maxSize, maxMinSize);
                binding.mouseLeftDrag.setCompoundDrawables(null, null, drawable, null);

                binding.delayDrag.setSelected(false);
            }
        });



        // Mode row for type 5. It has no detail panel and no arrow icon, so selecting it hides all
        // four panels.
        binding.delayDrag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                if (binding.delayDrag.isSelected()) { //点了 重置
                    // Deselecting keeps the current x/y sensitivities, unlike the other four rows,
                    // which reset them to the base value.
                    keyConfig.mouseControlType = 0;

                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;

                    binding.delayDrag.setSelected(false);
                } else {
                    keyConfig.mouseControlType = 5;

                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = false;
                    keyConfig.mouseDragModel.keycode = 1;
                    // Type 5 forces full-screen control and mirrors that in all four full/half
                    // toggle groups, so each panel shows the same state.
                    keyConfig.controlHalfScreen = 0;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;

                    binding.viewControlFull.setSelected(true);
                    binding.viewControlFull2.setSelected(true);
                    binding.viewControlFull3.setSelected(true);
                    binding.viewControlFull4.setSelected(true);
                    binding.viewControlHalf.setSelected(false);
                    binding.viewControlHalf2.setSelected(false);
                    binding.viewControlHalf3.setSelected(false);
                    binding.viewControlHalf4.setSelected(false);

                    binding.delayDrag.setSelected(true);
                    binding.mouseCursorView.setSelected(false);
                    binding.mouseTurnView.setSelected(false);
                    binding.mouseLeftDrag.setSelected(false);
                    binding.mouseRightDrag.setSelected(false);
                    binding.mouseFirst.setVisibility(View.GONE);
                    binding.mouseSecond.setVisibility(View.GONE);
                    binding.mouseThird.setVisibility(View.GONE);
                    binding.mouseFour.setVisibility(View.GONE);
                }
            }
        });

        // The left and right click buttons form a pair in which exactly one model is 1, and the
        // two buttons are kept as opposites.
        binding.mouseLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                keyConfig.mouseLClickModel = 1;
                keyConfig.mouseRClickModel = 0;

                binding.mouseLeft.setSelected(true);
                binding.mouseRight.setSelected(false);
            }
        });

        binding.mouseRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                keyConfig.mouseLClickModel = 0;
                keyConfig.mouseRClickModel = 1;

                binding.mouseLeft.setSelected(false);
                binding.mouseRight.setSelected(true);
            }
        });

        // Only the config changes here; the host learns of a capture-cursor change when back is
        // pressed.
        binding.mouseNormal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;

                keyConfig.useCaptureCursor = true;
                binding.mouseNormal.setSelected(true);
                binding.mouseDraw.setSelected(false);
            }
        });

        binding.mouseDraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;
                keyConfig.useCaptureCursor = false;

                binding.mouseNormal.setSelected(false);
                binding.mouseDraw.setSelected(true);

            }
        });

        // Both buttons open the same keyboard dialog and write nothing to keyConfig. Key changes
        // reach this view only through applyMouseKeyItem.
        binding.replaceKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;
                GameCommonKeyKeyBoardDialog.show(getContext(), false, false, true);
            }
        });

        binding.callMouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyConfig == null) return;
                GameCommonKeyKeyBoardDialog.show(getContext(), false, false, true);
            }
        });


        // Shared by the four full-screen buttons, one per detail panel, so a tap in any panel
        // updates all of them. Unlike the mode rows it has no null check, so it expects show to
        // have set keyConfig.
        OnClickListener fullScreenListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewControlFull.setSelected(true);
                binding.viewControlFull2.setSelected(true);
                binding.viewControlFull3.setSelected(true);
                binding.viewControlFull4.setSelected(true);
                binding.viewControlHalf.setSelected(false);
                binding.viewControlHalf2.setSelected(false);
                binding.viewControlHalf3.setSelected(false);
                binding.viewControlHalf4.setSelected(false);

                keyConfig.controlHalfScreen = 0;
            }
        };

        binding.viewControlFull.setOnClickListener(fullScreenListener);
        binding.viewControlFull2.setOnClickListener(fullScreenListener);
        binding.viewControlFull3.setOnClickListener(fullScreenListener);
        binding.viewControlFull4.setOnClickListener(fullScreenListener);

        // Mirror of the full-screen handler; controlHalfScreen is 1 here and 0 there.
        OnClickListener halfScreenListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewControlFull.setSelected(false);
                binding.viewControlFull2.setSelected(false);
                binding.viewControlFull3.setSelected(false);
                binding.viewControlFull4.setSelected(false);
                binding.viewControlHalf.setSelected(true);
                binding.viewControlHalf2.setSelected(true);
                binding.viewControlHalf3.setSelected(true);
                binding.viewControlHalf4.setSelected(true);

                keyConfig.controlHalfScreen = 1;
            }
        };

        binding.viewControlHalf.setOnClickListener(halfScreenListener);
        binding.viewControlHalf2.setOnClickListener(halfScreenListener);
        binding.viewControlHalf3.setOnClickListener(halfScreenListener);
        binding.viewControlHalf4.setOnClickListener(halfScreenListener);

        // Linear and non-linear style groups follow the same four-panel pattern, storing a boolean
        // in moveLinerStyle.
        OnClickListener lineListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewControlLine.setSelected(true);
                binding.viewControlLine2.setSelected(true);
                binding.viewControlLine3.setSelected(true);
                binding.viewControlLine4.setSelected(true);
                binding.viewControlNonline.setSelected(false);
                binding.viewControlNonline2.setSelected(false);
                binding.viewControlNonline3.setSelected(false);
                binding.viewControlNonline4.setSelected(false);

                keyConfig.moveLinerStyle = true;
            }
        };

        binding.viewControlLine.setOnClickListener(lineListener);
        binding.viewControlLine2.setOnClickListener(lineListener);
        binding.viewControlLine3.setOnClickListener(lineListener);
        binding.viewControlLine4.setOnClickListener(lineListener);

        OnClickListener nonlineListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewControlLine.setSelected(false);
                binding.viewControlLine2.setSelected(false);
                binding.viewControlLine3.setSelected(false);
                binding.viewControlLine4.setSelected(false);
                binding.viewControlNonline.setSelected(true);
                binding.viewControlNonline2.setSelected(true);
                binding.viewControlNonline3.setSelected(true);
                binding.viewControlNonline4.setSelected(true);

                keyConfig.moveLinerStyle = false;
            }
        };

        binding.viewControlNonline.setOnClickListener(nonlineListener);
        binding.viewControlNonline2.setOnClickListener(nonlineListener);
        binding.viewControlNonline3.setOnClickListener(nonlineListener);
        binding.viewControlNonline4.setOnClickListener(nonlineListener);

        // Each help button opens its guide dialog anchored to the tapped view.
        OnClickListener queListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogs.showMouseMoveStyleGuide(getContext(), v);
            }
        };

        binding.viewControlQue.setOnClickListener(queListener);
        binding.viewControlQue2.setOnClickListener(queListener);
        binding.viewControlQue3.setOnClickListener(queListener);
        binding.viewControlQue4.setOnClickListener(queListener);

        binding.mouseSwitchQue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogs.showMouseSwitchGuide(getContext(), v);
            }
        });
    }

    /**
     * keyConfig must be set before syncWithConfig, because the seek bar binders read the field
     * rather than the cfg argument. The capture snapshot is taken first so the back button
     * compares against the value the user started with.
     */
    public void show(GameKeyConfig cfg) {
        this.captureCursor = cfg.useCaptureCursor;
        this.keyConfig = cfg;
        syncWithConfig(cfg);
        shown = true;
        setVisibility(View.VISIBLE);

        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // setX makes translationX equal to X minus the left edge, so this moves the panel left by
        // the screen height passed through dpToPx. The animation below then brings translationX
        // back to 0.
        setX(-DensityUtils.dpToPx(getContext(), screenHeight));
        
        // 执行滑入动画
        animate()
                .translationX(DensityUtils.dpToPx(getContext(), 0))
                .start();
    }

    /**
     * Slides left by 320dp and only sets visibility to GONE in the end action, so the panel stays
     * visible while it animates out.
     */
    public void hide() {
        shown = false;
        // 向左滑出动画
        animate()
                .translationX(-DensityUtils.dpToPx(getContext(),320))
                .withEndAction(this::onHideFinished)
                .start();
    }
    
    private void onHideFinished() {
        setVisibility(View.GONE);
    }

    public boolean isShow() {
        return shown;
    }

    /**
     * Rebuilds every widget from cfg. First everything is reset to unselected, hidden and
     * down-arrow, then the parts matching the config are turned on.
     */
    private void syncWithConfig(GameKeyConfig cfg) {
        binding.mouseCursorView.setSelected(false);
        binding.mouseTurnView.setSelected(false);
        binding.mouseLeftDrag.setSelected(false);
        binding.mouseRightDrag.setSelected(false);
        binding.delayDrag.setSelected(false);

        binding.mouseFirst.setVisibility(View.GONE);
        binding.mouseSecond.setVisibility(View.GONE);
        binding.mouseThird.setVisibility(View.GONE);
        binding.mouseFour.setVisibility(View.GONE);

        int maxSize = (int) DensityUtils.dpToPx(getContext(), 6);
        int maxMinSize = (int) DensityUtils.dpToPx(getContext(), 4);
        // The up arrow marks the selected mode row and the down arrow is the default; one instance
        // of each is shared by all four rows.
        Drawable drawable = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
        drawable.setBounds(0, 0, maxSize, maxMinSize);
        Drawable drawable2 = getResources().getDrawable(R.drawable.game_setting_end_arr);
        drawable2.setBounds(0, 0, maxSize, maxMinSize);
        binding.mouseCursorView.setCompoundDrawables(null, null, drawable2, null);
        binding.mouseTurnView.setCompoundDrawables(null, null, drawable2, null);
        binding.mouseLeftDrag.setCompoundDrawables(null, null, drawable2, null);
        binding.mouseRightDrag.setCompoundDrawables(null, null, drawable2, null);


        // A mouseControlType of 0, or any value not listed, leaves every mode row unselected with
        // no panel shown. Type 5 selects only its row, since it has no panel or arrow.
        if (cfg.mouseControlType == 1) {
            binding.mouseCursorView.setSelected(true);
            binding.mouseCursorView.setCompoundDrawables(null, null, drawable, null);
            binding.mouseFirst.setVisibility(View.VISIBLE);
        } else if (cfg.mouseControlType == 2) {
            binding.mouseTurnView.setSelected(true);
            binding.mouseTurnView.setCompoundDrawables(null, null, drawable, null);
            binding.mouseSecond.setVisibility(View.VISIBLE);
        } else if (cfg.mouseControlType == 3) {
            binding.mouseRightDrag.setSelected(true);
            binding.mouseRightDrag.setCompoundDrawables(null, null, drawable, null);
            binding.mouseThird.setVisibility(View.VISIBLE);
        } else if (cfg.mouseControlType == 4) {
            binding.mouseLeftDrag.setSelected(true);
            binding.mouseLeftDrag.setCompoundDrawables(null, null, drawable, null);
            binding.mouseFour.setVisibility(View.VISIBLE);
        } else if (cfg.mouseControlType == 5) {
            binding.delayDrag.setSelected(true);
        }

        binding.mouseLeft.setSelected(false);
        binding.mouseRight.setSelected(false);
        // The left click model is checked first, so if both models are 1 only Left appears
        // selected; if neither is, both stay unselected.
        if (cfg.mouseLClickModel == 1) {
            binding.mouseLeft.setSelected(true);
        } else if (cfg.mouseRClickModel == 1) {
            binding.mouseRight.setSelected(true);
        }

        // The old listener is removed before setChecked, so restoring the saved state does not
        // call onSwitchMouseKeyChanged; a new one is attached afterwards.
        binding.showSwitchKey.setOnCheckedChangeListener(null);
        if (cfg.showSwitchMouseKey) {
            binding.showSwitchKey.setChecked(true);
        } else {
            binding.showSwitchKey.setChecked(false);
        }

        binding.showSwitchKey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the captured cfg argument, which is the same object as keyConfig when
                // called from show.
                cfg.showSwitchMouseKey = isChecked;
                listener.onSwitchMouseKeyChanged(isChecked);
            }
        });

        binding.mouseNormal.setSelected(false);
        binding.mouseDraw.setSelected(false);
        if (cfg.useCaptureCursor) {
            binding.mouseNormal.setSelected(true);
        } else {
            binding.mouseDraw.setSelected(true);
        }

        // With no mouse-call key yet, the button shows an empty label.
        if (cfg.showMouseKey != null) {
            binding.callMouse.setText(cfg.showMouseKey.keyName);
        } else {
            binding.callMouse.setText("");
        }

        binding.viewControlFull.setSelected(true);
        binding.viewControlFull2.setSelected(true);
        binding.viewControlFull3.setSelected(true);
        binding.viewControlFull4.setSelected(true);
        binding.viewControlHalf.setSelected(false);
        binding.viewControlHalf2.setSelected(false);
        binding.viewControlHalf3.setSelected(false);
        binding.viewControlHalf4.setSelected(false);

        // Full-screen is the default display; only a value of exactly 1 switches all four groups
        // to half.
        if (cfg.controlHalfScreen == 1) {
            binding.viewControlFull.setSelected(false);
            binding.viewControlFull2.setSelected(false);
            binding.viewControlFull3.setSelected(false);
            binding.viewControlFull4.setSelected(false);
            binding.viewControlHalf.setSelected(true);
            binding.viewControlHalf2.setSelected(true);
            binding.viewControlHalf3.setSelected(true);
            binding.viewControlHalf4.setSelected(true);
        }

        // The shared slider drives both axes over 0 to 100, while each per-panel slider drives one
        // axis over 0 to 50.
        bindSharedSensitivitySeekBar(binding.seekbarMouseSensitivity, binding.seekbarMouseSensitivityValue);
        bindSensitivitySeekBar(binding.seekbarMouseSensitivity2X, false, binding.seekbarMouseSensitivityXValue2);
        bindSensitivitySeekBar(binding.seekbarMouseSensitivity3X, false, binding.seekbarMouseSensitivityXValue3);
        bindSensitivitySeekBar(binding.seekbarMouseSensitivity4X, false, binding.seekbarMouseSensitivityXValue4);

        bindSensitivitySeekBar(binding.seekbarMouseSensitivity2Y, true, binding.seekbarMouseSensitivityYValue2);
        bindSensitivitySeekBar(binding.seekbarMouseSensitivity3Y, true, binding.seekbarMouseSensitivityYValue3);
        bindSensitivitySeekBar(binding.seekbarMouseSensitivity4Y, true, binding.seekbarMouseSensitivityYValue4);

        // All eight style buttons are cleared first, then one group of four is selected according
        // to moveLinerStyle.
        binding.viewControlLine.setSelected(false);
        binding.viewControlLine2.setSelected(false);
        binding.viewControlLine3.setSelected(false);
        binding.viewControlLine4.setSelected(false);
        binding.viewControlNonline.setSelected(false);
        binding.viewControlNonline2.setSelected(false);
        binding.viewControlNonline3.setSelected(false);
        binding.viewControlNonline4.setSelected(false);

        if (cfg.moveLinerStyle) {
            binding.viewControlLine.setSelected(true);
            binding.viewControlLine2.setSelected(true);
            binding.viewControlLine3.setSelected(true);
            binding.viewControlLine4.setSelected(true);
        } else {
            binding.viewControlNonline.setSelected(true);
            binding.viewControlNonline2.setSelected(true);
            binding.viewControlNonline3.setSelected(true);
            binding.viewControlNonline4.setSelected(true);
        }
    }

    // 绑定按键视角控制灵敏度SeekBar
    private void bindSensitivitySeekBar(SeekBar seekBar, boolean vertical, TextView tvValue) {
        // Binds one axis slider. The old listener is removed before setProgress so that the
        // programmatic change does not write back into the config.
        seekBar.setOnSeekBarChangeListener(null);
        int sense = vertical ? keyConfig.ySensitivity : keyConfig.xSensitivity;
        int limitMax = 50;
        int limitMin = 0;
        seekBar.setMax(limitMax - limitMin);
        seekBar.requestLayout();
        // SeekBar clamps progress to its range, so an xSensitivity of 70 puts the bar at 50 while
        // the label still reads 70 and the config keeps 70 until the bar moves.
        seekBar.setProgress(sense - limitMin);
        tvValue.setText("" + sense);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Value = limitMin + progress, so progress 25 gives 25. It is written on every
                // change, whether or not the user made it.
                tvValue.setText("" + (limitMin + progress));
                int val = limitMin + progress;
                if (vertical) {
                    keyConfig.ySensitivity = val;
                } else {
                    keyConfig.xSensitivity = val;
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
     * Binds the single slider for both axes. Its initial position comes from xSensitivity only,
     * and every change sets both axes to the same value.
     */
    private void bindSharedSensitivitySeekBar(SeekBar seekBar, TextView tvValue) {
        seekBar.setOnSeekBarChangeListener(null);
        int sense = keyConfig.xSensitivity;
        // The range here is 0 to 100, twice the 50 used for the per-axis sliders.
        int limitMax = 100;
        int limitMin = 0;
        seekBar.setMax(limitMax - limitMin);
        seekBar.requestLayout();
        seekBar.setProgress(sense - limitMin);
        tvValue.setText("" + sense);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvValue.setText("" + (limitMin + progress));
                int val = limitMin + progress;
                keyConfig.ySensitivity = val;
                keyConfig.xSensitivity = val;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnGameViewControlListener(GameViewControlListener listener) {
        this.listener = listener;
    }

    /**
     * Besides the label, this replaces keyConfig.showMouseKey, so it needs show to have set
     * keyConfig; passing null clears both the label and the stored key.
     */
    public void setCallMouseKeyName(GameKeyConfig.GameKey key) {
        if (key != null) {
            binding.callMouse.setText(key.keyName);
        } else {
            binding.callMouse.setText("");
        }
        keyConfig.showMouseKey = key;
    }

}
