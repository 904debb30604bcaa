/*
 * Floating game menu that slides in from the left or right edge of an InteractionView and forwards
 * its button taps to a MenuListener. showDefaultLayout, showPlayingLayout and showCompactLayout
 * choose which of the enter/exit game, full-screen and settings buttons are visible. Most buttons
 * call MenuListener.onClick with the tapped view, so the listener tells them apart by view; the
 * quit button instead reports onExpandChanged(false). show and hide only move the view, toggle its
 * visibility and set the flag read by isShow.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.GameMenuViewBinding;
import com.prinono.cloud.view.game.GameActivity;

import app.util.DensityUtils;

public class MenuView extends FrameLayout {

    private GameMenuViewBinding binding;
    private MenuListener menuListener;
    private boolean leftSide = true;
    private boolean shown = false;
    public MenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        binding = GameMenuViewBinding.inflate(LayoutInflater.from(getContext()), MenuView.this, true);
        // Starts in the default arrangement for the game and settings buttons; the full-screen
        // buttons keep the visibility set in the layout until a show*Layout method runs.
        binding.enterGame.setVisibility(View.VISIBLE);
        binding.exitGame.setVisibility(View.GONE);
        binding.menuSetting.setVisibility(View.GONE);
        // The empty listener makes the menu clickable, so taps on its background are consumed
        // rather than passed to views behind it.
        setOnClickListener(v -> {
        });
        binding.enterGame.setOnClickListener(v -> {
            if(menuListener != null){
                menuListener.onClick(v);
            }
        });
        binding.exitGame.setOnClickListener(v -> {
            if(menuListener != null){
                menuListener.onClick(v);
            }
        });
        binding.enterFull.setOnClickListener(v -> {
            if(menuListener != null){
                menuListener.onClick(v);
            }
        });
        binding.exitFull.setOnClickListener(v -> {
            if(menuListener != null){
                menuListener.onClick(v);
            }
        });
        binding.menuGesture.setOnClickListener(this::onMenuItemClick);
        binding.menuQuit.setOnClickListener(this::onCloseClick);
        binding.menuSetting.setOnClickListener(this::onBackClick);
    }

    private void onMenuItemClick(View v) {
        if(menuListener != null){
            menuListener.onClick(v);
        }
    }

    private void onCloseClick(View v) {
        // Unlike the other handlers, this one has no null check, so a listener must be set before
        // the quit button can be tapped.
        menuListener.onExpandChanged(false);
    }
    private void onBackClick(View v) {
        if(menuListener != null){
            menuListener.onClick(v);
        }
    }
    public void show(InteractionView interactionView, boolean leftSide) {
        shown = true;
        setVisibility(VISIBLE);
        this.leftSide = leftSide;
        if(leftSide){
            // The context must be a GameActivity, or the cast throws ClassCastException. On a
            // notched screen the notch height is added to the resting position.
            GameActivity gameActivity = (GameActivity)getContext();
            int offsetSide = 0;
            if(gameActivity.getNotchTool().hasNotch(gameActivity)) {
                offsetSide = gameActivity.getNotchTool().getNotchHeight(gameActivity);
            }
            // Slides from 156dp off the left edge to 10dp plus any notch offset.
            setX(-DensityUtils.dip2px(getContext(), 156f));
            animate().translationX(DensityUtils.dip2px(getContext(), 10f) + offsetSide).start();
            return;
        }
        // Slides in from the right edge of interactionView to 202dp inside it. For example, if the
        // view is 1000px wide and 202dp is 600px, the menu rests at 400px.
        setX(interactionView.getWidth());
        animate().translationX(interactionView.getWidth() - DensityUtils.dip2px(getContext(), 202f)).start();
    }

    /**
     * Uses the side passed in, not the side stored by show, so callers must pass the same side.
     * The left slide-out ends at -86dp, not at the -156dp start, and visibility turns GONE only
     * after the animation.
     */
    public void hide(InteractionView interactionView, boolean leftSide) {
        shown = false;
        if(leftSide){
            animate().translationX(-DensityUtils.dip2px(getContext(), 86f))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }).start();
        }else{
            animate().translationX(interactionView.getWidth())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }).start();
        }
    }

    /**
     * Before a game starts, only the enter-game button is shown.
     */
    public void showDefaultLayout(){
        binding.enterGame.setVisibility(View.VISIBLE);
        binding.exitGame.setVisibility(View.GONE);
        binding.enterFull.setVisibility(View.GONE);
        binding.exitFull.setVisibility(View.GONE);
        binding.menuSetting.setVisibility(View.GONE);
    }
    /**
     * During play, the exit, enter-full-screen and settings buttons are shown.
     */
    public void showPlayingLayout(){
        binding.enterGame.setVisibility(View.GONE);
        binding.exitGame.setVisibility(View.VISIBLE);
        binding.enterFull.setVisibility(View.VISIBLE);
        binding.exitFull.setVisibility(View.GONE);
        binding.menuSetting.setVisibility(View.VISIBLE);
    }
    /**
     * Same as the playing layout, but with exit-full-screen in place of enter-full-screen.
     */
    public void showCompactLayout(){
        binding.enterGame.setVisibility(View.GONE);
        binding.exitGame.setVisibility(View.VISIBLE);
        binding.enterFull.setVisibility(View.GONE);
        binding.exitFull.setVisibility(View.VISIBLE);
        binding.menuSetting.setVisibility(View.VISIBLE);
    }

    public boolean isShow() {
        return shown;
    }
    public void setOnMenuListener(MenuListener menuListener){
        this.menuListener = menuListener;
    }

    public interface MenuListener{
        void onExpandChanged(boolean isExpand);
        void onClick(View v);
        void onShow(boolean isShow);
    }
}
