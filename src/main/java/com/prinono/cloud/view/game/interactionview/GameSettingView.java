/*
 * A settings drawer that slides in from the left, holding a net-delay toggle and switches for game
 * mute and zoom permission. initView loads each control's starting state from GameConfigManager.
 * Each control then writes its new value back to the same manager and reports it to the listener.
 * show and hide animate translationX over 320 dp, and hide sets the view gone only after the
 * slide.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameSettingViewBinding;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.game.GameConfigManager;

import app.util.DensityUtils;

public class GameSettingView extends FrameLayout {

    public interface OnSettingChangeListener {

        void onSettingToggled(boolean expand);

        void onExtraToggled(boolean show);

        void onMuteChanged(boolean mute);

        void onZoomAllowChanged(boolean allow);
    }

    public GameSettingView(Context context) {
        super(context);
        initView();
    }

    public GameSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private GameSettingViewBinding binding;

    private OnSettingChangeListener listener;
    private boolean visible = false;

    private void initView() {
        // An empty click listener makes the drawer clickable, so taps on its background are
        // consumed instead of reaching views beneath.
        setOnClickListener(v -> {
        });
        binding = GameSettingViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The toggle is shown inverted: checked means net delay is hidden. If isShowNetDelay is
        // true, the toggle starts unchecked, and checking it stores false and reports false.
        binding.netDelayToggle.setChecked(!GameConfigManager.getInstance().isShowNetDelay());
        binding.netDelayToggle.setOnToggleButtonListener(checked -> onDrawerToggled(checked));
        {
            Switch gameMute = findViewById(R.id.game_mute);
            gameMute.setChecked(GameConfigManager.getInstance().isGameMute());
            gameMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener must be set before the user flips this switch; it is told
                    // first, and then the value is stored.
                    listener.onMuteChanged(isChecked);
                    GameConfigManager.getInstance().setGameMute(isChecked);
                }
            });
        }
        ;
        {
            Switch gameMute = findViewById(R.id.game_zoom_allow);
            gameMute.setChecked(GameConfigManager.getInstance().isAllowZoom());
            gameMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // As with mute, the listener must already be set, and it is notified before
                    // the manager stores the value.
                    listener.onZoomAllowChanged(isChecked);
                    GameConfigManager.getInstance().setAllowZoom(isChecked);
                }
            });
        }

        binding.screenTipsImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogs.showScreenModeTips(getContext(), v);
            }

        });

    }

    private void onDrawerToggled(boolean checked) {
        listener.onSettingToggled(!checked);
        GameConfigManager.getInstance().setShowNetDelay(!checked);
    }

    public void show() {
        visible = true;
        setVisibility(View.VISIBLE);
        // setX(-320dp) sets translationX to -320dp minus the layout left, and animating
        // translationX to 0 then brings the drawer to its layout position.
        setX(-DensityUtils.dpToPx(getContext(), 320f));
        animate()
                .translationX(DensityUtils.dpToPx(getContext(), 0f))
                .start();
    }

    public void hide() {
        visible = false;
        // Slides 320 dp left of the layout position and sets GONE only after the slide; visible is
        // cleared at once, so isShow is false during the animation.
        animate()
                .translationX(-DensityUtils.dpToPx(getContext(), 320f))
                .withEndAction(() -> GameSettingView.this.setGone())
                .start();
    }

    private void setGone() {
        setVisibility(View.GONE);
    }


    public boolean isShow() {
        return visible;
    }


    public void setOnSettingViewListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }
}
