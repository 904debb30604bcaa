/*
 * Slide-in panel that edits the mouse emulation settings kept in the shared GameConfigManager:
 * which screen gesture (click, long press or none) drives the primary and secondary mouse button,
 * whether move mode is on, and a 0–100 sensitivity. Each control writes straight to the config,
 * and the mode highlights are then re-read from the config. show slides the panel in from 320 dp
 * to the left and repaints the mode rows. hide slides it back out and sets it GONE once the
 * animation ends. An optional listener is told about each show and hide.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameMouseConfigMenuViewBinding;
import com.prinono.cloud.view.game.GameConfigManager;
import com.noober.background.drawable.DrawableCreator;

import app.util.DensityUtils;

public class MouseConfigMenuView extends FrameLayout {

    private GameConfigManager configManager;
    private GameMouseConfigMenuViewBinding binding;
    /**
     * Flipped at the very start of show and hide, before any animation runs.
     */
    private boolean shown = false; // 默认隐藏

    public MouseConfigMenuView(Context context) {
        super(context);
        initView();
    }

    public MouseConfigMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation must come first because every later step reaches its child views through binding.
     * The final refresh paints the mode rows from the stored config.
     */
    private void initView() {
        configManager = GameConfigManager.getInstance();
        binding = GameMouseConfigMenuViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // 设置点击模式按钮的监听
        bindModeClicks();
        // 初始化开关按钮
        initToggleButtons();
        // 初始化滑条
        initSensitivitySeekBar();
        refreshModeBackgrounds();
    }

    public void setKeyControlView(KeyControlView keyControlView) {
        this.keyControlView = keyControlView;
    }
    private com.prinono.cloud.view.game.interactionview.KeyControlView keyControlView;
    private KeyConfigMenuViewListener listener;

    /**
     * The primary row of three buttons writes the left-click mode and the secondary row writes the
     * right-click mode.
     */
    private void bindModeClicks() {
        binding.leftClickText.setOnClickListener(this::onPrimaryClickMode);
        binding.leftLongText.setOnClickListener(this::onPrimaryLongPressMode);
        binding.leftNoneText.setOnClickListener(this::onPrimaryNoneMode);

        binding.rightClickText.setOnClickListener(this::onSecondaryClickMode);
        binding.rightLongText.setOnClickListener(this::onSecondaryLongPressMode);
        binding.rightNoneText.setOnClickListener(this::onSecondaryNoneMode);
    }

    /**
     * Refuses Click while the secondary button already uses Click, so this menu never gives both
     * buttons Click. When refused, the stored mode and the highlight stay as they were.
     */
    private void onPrimaryClickMode(View v) {
        if (configManager.getMouseRClickMode().equals(GameConfigManager.ScreenClickToMouseMode.Click)) {
            return;
        }
        configManager.setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.Click);
        refreshModeBackgrounds();
    }

    /**
     * Same guard as for Click: LongPress is refused while the secondary button holds it.
     */
    private void onPrimaryLongPressMode(View v) {
        if (configManager.getMouseRClickMode().equals(GameConfigManager.ScreenClickToMouseMode.LongPress)) {
            return;
        }
        configManager.setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.LongPress);
        refreshModeBackgrounds();
    }

    /**
     * None has no guard, so either button can drop to None at any time. Doing so frees Click or
     * LongPress for the other button.
     */
    private void onPrimaryNoneMode(View v) {
        configManager.setMouseLClickMode(GameConfigManager.ScreenClickToMouseMode.None);
        refreshModeBackgrounds();
    }

    /**
     * Mirror of the primary guard: refused while the primary button already uses Click.
     */
    private void onSecondaryClickMode(View v) {
        if (configManager.getMouseLClickMode().equals(GameConfigManager.ScreenClickToMouseMode.Click)) {
            return;
        }
        configManager.setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.Click);
        refreshModeBackgrounds();
    }

    /**
     * Refused while the primary button already uses LongPress.
     */
    private void onSecondaryLongPressMode(View v) {
        if (configManager.getMouseLClickMode().equals(GameConfigManager.ScreenClickToMouseMode.LongPress)) {
            return;
        }
        configManager.setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.LongPress);
        refreshModeBackgrounds();
    }

    private void onSecondaryNoneMode(View v) {
        configManager.setMouseRClickMode(GameConfigManager.ScreenClickToMouseMode.None);
        refreshModeBackgrounds();
    }

    /**
     * The drag-screen image stands for move mode true and the drag-point image for false. The
     * highlight starts from the stored value.
     */
    private void initToggleButtons() {
        // 根据配置设置右拖屏与拖点开关的默认选中状态
        updateToggleBackground(GameConfigManager.getInstance().isMouseMoveMode());
        binding.dragScreenImage.setOnClickListener(this::onEnableToggleOn);
        binding.dragPointImage.setOnClickListener(this::onEnableToggleOff);
    }

    private void onEnableToggleOn(View v) {
        GameConfigManager.getInstance().setMouseMoveMode(true);
        updateToggleBackground(true);
    }

    private void onEnableToggleOff(View v) {
        GameConfigManager.getInstance().setMouseMoveMode(false);
        updateToggleBackground(false);
    }

    /**
     * Progress runs from 0 to 100 and is stored as the sensitivity unchanged, e.g. progress 37
     * saves 37.
     */
    private void initSensitivitySeekBar() {
        binding.mouseSensitivitySeekBar.setMax(100);
        binding.mouseSensitivitySeekBar.requestLayout();
        // The change listener is attached only after this call, so loading the stored value does
        // not write it back.
        binding.mouseSensitivitySeekBar.setProgress(GameConfigManager.getInstance().getSensitivity(false));
        binding.mouseSensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // fromUser is not checked, so any progress change after setup is saved to the config
            // and shown as text, whether it comes from the user or from code.
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.mouseSensitivityValue.setText("" + (progress));
                int sensitivity = 0 + progress;
                GameConfigManager.getInstance().setSensitivity(sensitivity);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Builds a new outline drawable on each call and gives it to exactly one of the two images.
     * The other image's background is cleared, so only the active move mode is outlined.
     */
    public void updateToggleBackground(boolean enabled) {
        // 选中项的描边背景
        Drawable selectorDrawable = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dpToPx(getContext(), 2.0F))
                .setStrokeWidth(2.0F)
                .setStrokeColor(Color.parseColor("#006FFF"))
                .build();
        if (enabled) {
            binding.dragScreenImage.setBackground(selectorDrawable);
            binding.dragPointImage.setBackground(null);
        } else {
            binding.dragPointImage.setBackground(selectorDrawable);
            binding.dragScreenImage.setBackground(null);
        }
    }

    /**
     * Repaints both rows from the stored modes. The left row changes only for Click, LongPress or
     * None. The right row treats any mode other than Click or LongPress as None.
     */
    private void refreshModeBackgrounds() {
        final int select = R.drawable.config_item_select_bg;
        final int unselect = R.drawable.config_item_unselect_bg;
        // 主主键模式（左键）
        GameConfigManager.ScreenClickToMouseMode lMode = configManager.getMouseLClickMode();
        GameConfigManager.ScreenClickToMouseMode rMode = configManager.getMouseRClickMode();
        if (lMode.equals(GameConfigManager.ScreenClickToMouseMode.Click)) {
            binding.leftClickText.setBackgroundResource(select);
            binding.leftLongText.setBackgroundResource(unselect);
            binding.leftNoneText.setBackgroundResource(unselect);
        } else if (lMode.equals(GameConfigManager.ScreenClickToMouseMode.LongPress)) {
            binding.leftClickText.setBackgroundResource(unselect);
            binding.leftLongText.setBackgroundResource(select);
            binding.leftNoneText.setBackgroundResource(unselect);
        } else if (lMode.equals(GameConfigManager.ScreenClickToMouseMode.None)) {
            binding.leftClickText.setBackgroundResource(unselect);
            binding.leftLongText.setBackgroundResource(unselect);
            binding.leftNoneText.setBackgroundResource(select);
        }
        // 次键模式（右键）
        if (rMode.equals(GameConfigManager.ScreenClickToMouseMode.Click)) {
            binding.rightClickText.setBackgroundResource(select);
            binding.rightLongText.setBackgroundResource(unselect);
            binding.rightNoneText.setBackgroundResource(unselect);
        } else if (rMode.equals(GameConfigManager.ScreenClickToMouseMode.LongPress)) {
            binding.rightClickText.setBackgroundResource(unselect);
            binding.rightLongText.setBackgroundResource(select);
            binding.rightNoneText.setBackgroundResource(unselect);
        } else {
            binding.rightClickText.setBackgroundResource(unselect);
            binding.rightLongText.setBackgroundResource(unselect);
            binding.rightNoneText.setBackgroundResource(select);
        }

    }

    /**
     * The listener is told before the view becomes visible. The view is then placed at x = -320 dp
     * and its translation is animated to zero so it slides in. The mode rows are repainted in case
     * the config changed while the panel was hidden.
     */
    public void show() {
        shown = true;
        if (listener != null) {
            listener.onShow(true);
        }
        this.setVisibility(View.VISIBLE);
        this.setX(-DensityUtils.dpToPx(getContext(), 320.0F));
        this.animate().translationX(DensityUtils.dpToPx(getContext(), 0.0F)).start();
        refreshModeBackgrounds();
    }

    public void hide() {
        shown = false;
        if (listener != null) {
            listener.onShow(false);
        }
        // The view stays visible during the slide and is set to GONE only in the end action.
        this.animate().translationX(-DensityUtils.dpToPx(getContext(), 320.0F)).withEndAction(this::onHideAnimationEnd).start();
    }

    private void onHideAnimationEnd() {
        this.setVisibility(View.GONE);
    }

    /**
     * Returns the flag set by show and hide, not the view's visibility, so it is already false
     * while the hide animation is still running.
     */
    public boolean isShow() {
        return shown;
    }

    /**
     * This view calls only onShow: true from show and false from hide.
     */
    public interface KeyConfigMenuViewListener {
        void onToggle(boolean isShow);

        void onShow(boolean b);
    }

    public void setOnKeyConfigMenuViewListener(KeyConfigMenuViewListener listener) {
        this.listener = listener;
    }
}
