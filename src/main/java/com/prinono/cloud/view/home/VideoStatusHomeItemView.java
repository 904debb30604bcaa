/*
 * Overlay view that starts hidden and shows either a styled status button or a plain text message.
 * showStatus and showMessage can display at once or after a delay. The delayed work is a Runnable
 * kept in the view tag R.id.item_status. Each show call, and hide, first cancels the Runnable that
 * tag holds, so only the most recent request becomes visible. Style sets sizes, corner radius and
 * background, while status zero versus non-zero sets the colours.
 */
package com.prinono.cloud.view.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.playstream.R;
import com.prinono.cloud.view.common.IconTextView;

import app.util.DensityUtils;

public class VideoStatusHomeItemView extends FrameLayout {

    protected TextView textView;
    protected IconTextView statusButton;
    protected View buttonContainer;
    protected View textContainer;
    protected Style style;

    public enum Style {
        HOME_SMALL,
        HOME_LARGE,
        ROOM,
    }

    public VideoStatusHomeItemView(Context context) {
        super(context);
        init();
    }

    public VideoStatusHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoStatusHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoStatusHomeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout under this FrameLayout, so the lookups
     * search this view; it stays GONE until a show call.
     */
    public void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_home_item_video_status, this, true);
        textView = inflate.findViewById(R.id.status_text);
        statusButton = inflate.findViewById(R.id.status_button);
        buttonContainer = inflate.findViewById(R.id.status_button_container);
        textContainer = inflate.findViewById(R.id.status_text_container);
        setVisibility(GONE);
    }

    /**
     * The icon size uses dip, which ignores the user's font scale, while the text uses sp, which
     * follows it.
     */
    public void setTextSizes(int textSize, int iconSize) {
        statusButton.binding.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public IconTextView getStatusButton() {
        return statusButton;
    }

    public TextView getStatusText() {
        return textView;
    }

    /**
     * @param status  状态 0 与非 0 使用不同配色
     * @param text  要显示的文本
     * @param delay  状态文本显示延时时间
     */
    public void showStatus(Style style, int status, String text, long delay) {
        // Cancels a delayed show from an earlier call so that it cannot replace this one when it
        // fires.
        final Object tag = getTag(R.id.item_status);
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        // The starting values serve HOME_LARGE, which only changes the background below; a null
        // style also reaches the else branch. For example, HOME_SMALL with status 1 gives a 60x26
        // dp button with a 28 dp radius, text size 12 and white button text.
        int textSize = 12;
        int padding = (int) DensityUtils.dpToPx(14);
        int paddingTop = (int) DensityUtils.dpToPx(5);
        // textColor is passed to updateBackground, not used for the label; buttonTextColor is what
        // updateContent receives.
        int textColor = status == 0 ? Color.parseColor("#4d274569") : Color.parseColor("#006FFF");
        int width = (int) DensityUtils.dpToPx(68);
        int height = (int) DensityUtils.dpToPx(29);
        int radius = 0;
        int buttonTextColor = status == 0 ? Color.parseColor("#80ffffff") : Color.WHITE;
        int backgroundRes = 0;
        if (style == Style.ROOM) {
            backgroundRes = R.drawable.room_item_player_bg;
            textSize = 11;
            padding = (int) DensityUtils.dpToPx(13);
            radius = (int) DensityUtils.dpToPx(26);
            paddingTop = (int) DensityUtils.dpToPx(4);
            width = (int) DensityUtils.dpToPx(60);
            height = (int) DensityUtils.dpToPx(26);
            textColor = status == 0 ? Color.parseColor("#4d274569") : Color.parseColor("#331E83FF");
            buttonTextColor = status == 0 ? Color.parseColor("#80ffffff") : Color.WHITE;
        } else if (style == Style.HOME_SMALL) {
            textSize = 12;
            width = (int) DensityUtils.dpToPx(60);
            height = (int) DensityUtils.dpToPx(26);
            radius = (int) DensityUtils.dpToPx(28);
            backgroundRes = R.drawable.bg_home_item_port;
        } else {
            backgroundRes = R.drawable.bg_home_item_land;
        }
        buttonContainer.setBackgroundResource(backgroundRes);
        // Zero shows the button immediately; any other delay defers the same steps to a posted
        // Runnable.
        if (delay == 0) {
            textView.setVisibility(GONE);
            statusButton.updateContent(text, textSize, buttonTextColor, status, padding, paddingTop);
            statusButton.updateBackground(width, height, radius, textColor, 2000.0F);
            statusButton.setVisibility(VISIBLE);
            buttonContainer.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            // Lambdas may only capture effectively final locals, and these were reassigned per
            // style, so each is copied first.
            int finalRadius = radius;
            int finalTextColor = textColor;
            int finalTextSize = textSize;
            int finalPaddingTop = paddingTop;
            int finalPadding = padding;
            int finalHeight = height;
            int finalWidth = width;
            int finalButtonTextColor = buttonTextColor;
            Runnable run = () -> {
                textView.setVisibility(GONE);
                statusButton.updateContent(text, finalTextSize, finalButtonTextColor, status, finalPadding, finalPaddingTop);
                statusButton.updateBackground(finalWidth, finalHeight, finalRadius, finalTextColor, 2000.0F);
                statusButton.setVisibility(VISIBLE);
                buttonContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);

            };
            // Storing the Runnable lets the next show call or hide cancel it; the tag is not
            // cleared after it runs, so a later removeCallbacks simply finds nothing to remove.
            setTag(R.id.item_status, run);
            postDelayed(run, delay);
        }
    }

    public void showMessage(Style style, CharSequence message, boolean showBackground, long delay) {
        // This translucent black background is set only here and nothing in this class clears it,
        // so it stays for later calls.
        if (showBackground) {
            setBackgroundColor(Color.parseColor("#80000000"));
        }
        final Object tag = getTag(R.id.item_status);
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        if (delay == 0) {
            textView.setText(message);
            textView.setVisibility(VISIBLE);
            statusButton.setVisibility(GONE);
            buttonContainer.setVisibility(GONE);
            // Drops any click listener that callers attached to the button while it is hidden.
            statusButton.setOnClickListener(null);
            setVisibility(VISIBLE);
        } else {
            Runnable run = () -> {
                textView.setText(message);
                textView.setVisibility(VISIBLE);
                statusButton.setVisibility(GONE);
                buttonContainer.setVisibility(GONE);
                statusButton.setOnClickListener(null);
                setVisibility(VISIBLE);
            };
            setTag(R.id.item_status, run);
            postDelayed(run, delay);
        }
        // Runs at once even when the message is delayed: ROOM gets a 26 dp bottom margin,
        // HOME_SMALL 28 dp and other styles 0, written into the existing params object.
        FrameLayout.LayoutParams lp = (LayoutParams) textContainer.getLayoutParams();
        lp.bottomMargin = (int) (style == Style.ROOM ? DensityUtils.dpToPx(26) : style == Style.HOME_SMALL ? DensityUtils.dpToPx(28) : DensityUtils.dpToPx(0));
    }

    /**
     * Cancelling first stops a pending delayed show from making the view visible again after it
     * was hidden.
     */
    public void hide() {
        final Object tag = getTag(R.id.item_status);
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        setVisibility(GONE);
    }

}
