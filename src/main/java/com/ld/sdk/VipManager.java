package com.ld.sdk;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.entry.vip.UserSGCombine;
import com.ld.sdk.account.listener.RequestCallback;

import java.io.IOException;
import java.util.Locale;

import app.util.AppContext;
import app.util.Callbacks;
import app.util.ToastUtils;

/**
 * VIP helpers of the mine tab and the VIP dialogs: the group-buy offer, the time left and its countdown.
 */
public class VipManager {
    private static UserInfo userInfo;
    private static CountDownTimer countDownTimer;

    /** The user whose VIP state the screens show. */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Fetches the user's group-buy offer; the callback gets it, or null and the error. With showToast
     * a failure's message is also shown.
     */
    public static void fetchSgCombine(String uid, String token, boolean showToast, RequestCallback<UserSGCombine> callback) {
        AccountApi.getInstance(AppContext.context).getSpellGroupCombine(uid, token, (response, error) -> {
            if (response != null && response.isSuccess() && response.data != null) {
                callback.callback(response.data, null);
                return;
            }
            if (error == null) {
                error = new IOException(response == null ? "empty response" : response.message);
            }
            if (showToast && !TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.showToast(error.getMessage());
            }
            callback.callback(null, error);
        });
    }

    /** The time left as "hh:mm:ss", with a day count in front ("2d 03:04:05") from one day on. */
    public static String formatRemaining(long ms) {
        long seconds = Math.max(0, ms / 1000);
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    /**
     * Shows the VIP time left (until the user's cutofftime) in the view, second by second; when it runs
     * out, onTimeUp gets true (with no time left, none runs). Without showDays the hours run on past 24. A new countdown
     * stops the previous one.
     */
    public static void startCountDown(UserInfo user, boolean showDays, TextView view, Callbacks.Action1<Boolean> onTimeUp) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        UserInfo target = user != null ? user : userInfo;
        long left = target == null ? 0 : target.cutofftime * 1000L - System.currentTimeMillis();
        if (left <= 0) { // no VIP time left to count down: nothing runs out while shown
            view.setText(showDays ? formatRemaining(0) : formatHours(0));
            return;
        }
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(showDays ? formatRemaining(millisUntilFinished) : formatHours(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                view.setText(showDays ? formatRemaining(0) : formatHours(0));
                onTimeUp.invoke(true);
            }
        };
        CountDownTimer timer = countDownTimer;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean paused;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (paused) {
                    v.removeOnAttachStateChangeListener(this);
                    if (countDownTimer == null) {
                        startCountDown(user, showDays, view, onTimeUp);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer == timer) {
                    timer.cancel();
                    countDownTimer = null;
                    paused = true;
                } else {
                    v.removeOnAttachStateChangeListener(this);
                }
            }
        });
        countDownTimer.start();
    }

    private static String formatHours(long ms) {
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
