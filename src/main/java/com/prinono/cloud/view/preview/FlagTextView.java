package com.prinono.cloud.view.preview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FlagTextViewBinding;
import com.prinono.cloud.core.device.CloudDevice;

import app.util.DensityUtils;

/**
 * A device name with the device's kind flag beside it, read from the device code as the home
 * tiles show it: a PC gets the win flag, Android 7 32/64-bit the "7" and bit flag, type 5 the 9
 * flag, other types none.
 */
public class FlagTextView extends FrameLayout {

    private final FlagTextViewBinding binding;

    public FlagTextView(Context context) {
        this(context, null);
    }

    public FlagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = FlagTextViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * @param maxWidthDp the name's widest extent in dp, ellipsized beyond; 0 leaves it unbounded.
     */
    public void bindFlag(int deviceCode, String name, int textSizeSp, int textColor, int maxWidthDp) {
        binding.text.setText(name);
        binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        binding.text.setTextColor(textColor);
        binding.text.setSingleLine(true);
        binding.text.setEllipsize(TextUtils.TruncateAt.END);
        binding.text.setMaxWidth(maxWidthDp > 0 ? (int) DensityUtils.dpToPx(getContext(), maxWidthDp) : Integer.MAX_VALUE);

        int type = CloudDevice.getDeviceTypeFromCode(deviceCode);
        if (CloudDevice.isSpecialCode(deviceCode) || deviceCode == CloudDevice.ID_ANY) {
            showImageFlag(R.drawable.home_flag_win);
        } else if (type == 0 || type == 1) {
            binding.infoFlag.setVisibility(View.GONE);
            binding.infoFlagContainer.setVisibility(View.VISIBLE);
            binding.infoFlag1.setText("7");
            binding.infoFlag2.setText(type == 0 ? R.string.int32 : R.string.int64);
        } else if (type == 5) {
            showImageFlag(R.drawable.home_flag_9);
        } else {
            binding.infoFlag.setVisibility(View.GONE);
            binding.infoFlagContainer.setVisibility(View.GONE);
        }
    }

    private void showImageFlag(int resId) {
        binding.infoFlagContainer.setVisibility(View.GONE);
        binding.infoFlag.setVisibility(View.VISIBLE);
        binding.infoFlag.setImageResource(resId);
    }
}
