/*
 * Wraps an inflated switch in a LinearLayout and passes each checked change to an optional
 * ToggleListener. Both constructors call initView, which inflates the binding into this layout, so
 * setChecked works right after construction.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ld.playstream.databinding.WjToggleButtonBinding;

public class WJToggleButton extends LinearLayout {
    private WjToggleButtonBinding binding;
    private ToggleListener toggleListener;

    /**
     * The switch fires its change listener when the state actually changes, so a registered
     * ToggleListener also hears changes made here from code.
     */
    public void setChecked(boolean z) {
        this.binding.switchButton.setChecked(z);
    }

    public WJToggleButton(Context context) {
        super(context);
        initView();
    }

    public WJToggleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        this.binding = WjToggleButtonBinding.inflate(LayoutInflater.from(getContext()), this, true);
        this.binding.switchButton.setOnCheckedChangeListener((compoundButton, z) -> {
            WJToggleButton.this.onCheckedChanged(compoundButton, z);
        });
    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // With no listener set, changes are ignored.
        if (this.toggleListener != null) {
            this.toggleListener.onSelect(z);
        }
    }

    public void setOnToggleButtonListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public interface ToggleListener {
        void onSelect(boolean z);
    }
}
