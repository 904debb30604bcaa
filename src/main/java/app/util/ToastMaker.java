/*
 * Shows one custom-styled toast at a time for a caller-chosen number of milliseconds instead of
 * the platform's two fixed lengths. show cancels any previous toast and timer, then starts a
 * CountDownTimer for the requested duration and shows a LENGTH_LONG toast. The toast's view is the
 * rounded, elevated TextView built by createTextView. When the timer finishes, it cancels that
 * toast early, so the toast and timer fields are shared state between show and the timer callback.
 * Sizes are given in dp or sp and converted to pixels through the display metrics.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ToastMaker {
    private Toast toast;
    private CountDownTimer countDownTimer;

    public void show(Context context, String msg, int duration) {
        // The earlier timer must be stopped first. Otherwise its onFinish would fire later and
        // cancel the toast created below.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        // The 200 ms tick interval does nothing, because only onFinish matters. For example, a
        // duration of 800 cancels the toast about 800 ms after show.
        countDownTimer = new CountDownTimer(duration, 200) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The toast may already have been cancelled and cleared, so this null check avoids
                // acting twice.
                if (null != toast) {
                    toast.cancel();
                    toast = null;
                }
            }
        }.start();

        toast = new Toast(context);
        TextView view = createTextView(context);
        view.setText(msg);
        toast.setView(view);
        toast.setGravity(getGravity(context), 0, 0);
        // LENGTH_LONG sets the longest time the toast can stay. The timer can only shorten that
        // display, never extend it.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setGravity(getGravity(context));
        textView.setTextColor(getTextColor(context));
        // PX is used because getTextSize already converted 14sp to pixels. Passing SP here would
        // scale the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));
        int horizontalPadding = getHorizontalPadding(context);
        int verticalPadding = getVerticalPadding(context);
        // setPaddingRelative exists only from API 17 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Relative padding swaps start and end in right-to-left layouts.
            textView.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Drawable drawable = createBackground(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation via setZ exists only from Lollipop on, so older devices get a flat view.
            textView.setZ(getElevation(context));
        }
        textView.setMaxLines(getMaxLines(context));
        return textView;
    }

    private float getTextSize(Context context) {
        // At density 2 with a font scale of 1, 14sp gives 28 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    private int getHorizontalPadding(Context context) {
        // At density 2, 20dp gives 40 px, and the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
    }

    private int getVerticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
    }

    private int getGravity(Context context) {
        return Gravity.CENTER;
    }

    private int getTextColor(Context context) {
        return Color.WHITE;
    }

    private Drawable createBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFF020614);
        // The 8dp corner radius is converted to pixels with the same display metrics as the
        // padding.
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        return gradientDrawable;
    }

    private float getElevation(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    private int getMaxLines(Context context) {
        // Longer messages are cut off after five lines.
        return 5;
    }
}
