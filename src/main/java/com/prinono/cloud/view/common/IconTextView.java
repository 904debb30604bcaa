/*
 * Compound view that inflates an icon-plus-text layout into itself and restyles it at runtime.
 * Every constructor calls init(), so binding is ready once the view exists. updateContent styles
 * the icon and text, and updateBackground sizes and colours the container. Both edit the current
 * layout params objects in place.
 */
package com.prinono.cloud.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.IconTextViewBinding;

public class IconTextView extends FrameLayout {

    public IconTextViewBinding binding;

    public IconTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        binding = IconTextViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void updateContent(String text, int textSize, @ColorInt int textColor, @DrawableRes int icon, int iconSize, int iconMarginRight) {
        // An icon id of 0 hides the icon with GONE so it takes no space. Otherwise iconSize sets
        // both width and height in pixels, and the cast requires the icon's parent to be a
        // LinearLayout.
        if (icon != 0) {
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageResource(icon);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.icon.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            layoutParams.rightMargin = iconMarginRight;
        } else {
            binding.icon.setVisibility(View.GONE);
        }
        binding.text.setText(text);
        binding.text.setTextColor(textColor);
        // textSize is read as sp, so 14 gives 14 sp, scaled by the user's font setting.
        binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void updateBackground(int width, int height, int marginBottom, @ColorInt int bgColor, float cornerRadius) {
        binding.container.getHelper().setBackgroundColorNormal(bgColor);
        binding.container.getHelper().setCornerRadius(cornerRadius);
        // LayoutParams here is FrameLayout.LayoutParams, so the container's parent must be a
        // FrameLayout. setMargins zeroes the left, top and right margins and keeps only
        // marginBottom.
        LayoutParams layoutParams = (LayoutParams) binding.container.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, marginBottom);
    }
}
