/*
 * Runs a one-second countdown on a verification-code button and keeps a header view padded below
 * the status bar. startCountdown stores the remaining seconds in the view's default tag and the
 * pending Runnable under R.id.obj. A later call can therefore cancel the old tick and resume from
 * the stored count. The status-bar helper sets the view to 44 dp plus the inset, and applies it
 * again whenever the content view reports new viewport metrics.
 */
package app.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.projectcore.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.ContentView;

public class ViewHelper {
    /**
     * 开启倒计时
     */
    public static void startCountdown(TextView view) {
        int time;
        // A missing or zero tag starts a fresh 60-second run; any other value resumes from it, so
        // a tag of 42 shows 42 seconds again.
        if (view.getTag() == null || (Integer) view.getTag() == 0) {
            time = 60;
            view.setTag(60);
        } else {
            time = (Integer) view.getTag();
        }
        if (view.getTag(R.id.obj) != null) {
            // Removing the earlier Runnable stops a second call from running two ticks at once.
            view.removeCallbacks((Runnable) view.getTag(R.id.obj));
        }
        view.setTextColor(Color.parseColor("#B4B6BF"));
        view.setClickable(false);
        view.setText(AppContext.context.getString(R.string.sent_second, time + ""));
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (view == null || view.getTag() == null) {
                    return;
                }
                int s = (int) view.getTag();
                s--;
                if (s <= 0) {
                    view.setText(AppContext.context.getString(R.string.get_code));
                    view.setClickable(true);
                    view.setTextColor(Color.parseColor("#4D70FF"));
                    // Clearing the tag makes the next startCountdown start at 60, and makes any
                    // leftover tick stop at the null check.
                    view.setTag(null);
                    return;
                }
                view.setText(AppContext.context.getString(R.string.sent_second, s + ""));
                view.postDelayed(this, 1000);
                view.setTag(R.id.obj, this);
                view.setTag(s);
            }
        };
        view.postDelayed(runnable, 1000);
        view.setTag(R.id.obj, runnable);
    }

    public static void applyStatusBarPadding(LDActivity activity, View viewToUpdate) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = viewToUpdate.getLayoutParams();
        layoutParams.height = (int) (DensityUtils.dpToPx(activity, 44.0F) + statusBarHeight);
        viewToUpdate.setPadding(0, statusBarHeight, 0, 0);
        viewToUpdate.requestLayout();

        activity.getContentView().setOnViewportMetricsChangeListener(viewPortMetrics -> {
            updateStatusBarPadding(layoutParams, activity, viewToUpdate, viewPortMetrics);
        });
    }

    private static void updateStatusBarPadding(
            ViewGroup.LayoutParams layoutParams,
            LDActivity activity,
            View viewToUpdate,
            ContentView.ViewportMetrics viewPortMetrics) {
        int statusBarHeight = viewPortMetrics.paddingTop;
        layoutParams.height = (int) (DensityUtils.dpToPx(activity, 44.0F) + statusBarHeight);
        viewToUpdate.setPadding(0, statusBarHeight, 0, 0);
        viewToUpdate.requestLayout();
    }

}
