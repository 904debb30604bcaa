/*
 * Decides whether to show a VIP expiry dialog and opens the VIP purchase page. checkVipExpire runs
 * only when the buy-VIP switch is on. For active VIPs it refreshes user info and warns when less
 * than one whole day remains; for blocked VIPs it shows a renewal prompt. Each prompt is shown at
 * most once per user and cutoff time, tracked with boolean flags in KeyValueStore. Confirming
 * either dialog calls startBuyVip with scene 1. The static scene value is only stored and read
 * here.
 */
package com.prinono.cloud.core.utils;

import android.content.Intent;
import android.os.Bundle;

import app.storage.KeyValueStore;
import app.util.AppContext;
import app.util.Callbacks;
import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.dialog.CommonDialogs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayUtils {
    private static final String TAG = "Pay--PayUtils:";

    public static final int SCENE_PRIMARY = 1;
    public static final int SCENE_SECONDARY = 2;

    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static long ONE_DAY_SECONDS = 24 * 60 * 60;
    /**
     * Static and process-wide, starting at SCENE_PRIMARY. setScene changes it for every later
     * getScene caller.
     */
    private static int scene = SCENE_PRIMARY;

    /**
     * 检查会员是否到期，如果到期则弹出提示框
     *
     * @param activity
     */
    public static void checkVipExpire(LDActivity activity) {
        if (!AppConfig.isBuyVipSwitchOn()) {
            return;
        }
        if (AccountHelper.isVip()) {
            LinkCoreManager.getInstance().getAccountManager().refreshUserInfo(refreshed -> {
                // Integer division gives whole days remaining. For example, residuetime 3600 gives
                // 0 and residuetime 90000 gives 1.
                long leftTime = AccountHelper.getUserInfo().residuetime / ONE_DAY_SECONDS;
                AppLog.logWithTag(TAG, "checkVipExpire leftTime: " + leftTime);
                boolean shouldShowExpireDialog = false;
                // Fires only when between 1 second and just under one day remains; zero or
                // negative residuetime shows nothing.
                if (leftTime == 0 && AccountHelper.getUserInfo().residuetime > 0) {
                    // The key ties the flag to this user and this cutoff time. A renewal changes
                    // cutofftime and so allows a new warning.
                    String key = AccountHelper.getUserId() + "-" + AccountHelper.getUserInfo().cutofftime + "-" + 0;
                    AppLog.logWithTag(TAG, "checkVipExpire leftTime: %s key:%s", leftTime, key);
                    // The flag is written before the dialog is shown, so the warning is not
                    // repeated even if the dialog is dismissed or never appears.
                    if (!KeyValueStore.getBoolean(key, false)) {
                        KeyValueStore.putBoolean(key, true);
                        shouldShowExpireDialog = true;
                    }
                }

                if (shouldShowExpireDialog) {
                    // cutofftime is multiplied by 1000 to turn seconds into the milliseconds Date
                    // expects, and is then formatted as yyyy-MM-dd in the default time zone.
                    long time = AccountHelper.getUserInfo().cutofftime * 1000L;
                    String content = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));

                    CommonDialogs.VipDialogs.showVipExpireDialog(activity, (AppContext.context
                            .getString(R.string.member_expire_tips, content)), new CommonDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (activity != null) {
                                Bundle args = new Bundle();
                                args.putInt("scene", 1);
                                startBuyVip(activity, args, (code, data) -> {
                                });
                            }
                        }
                    });
                }
            });
        } else if (AccountHelper.isVipBlocked()) {
            // The suffix 100 keeps this flag separate from the near-expiry flag with suffix 0 for
            // the same user and cutoff time.
            String key = AccountHelper.getUserId() + "-" + AccountHelper.getUserInfo().cutofftime + "-" + 100;
            AppLog.logWithTag(TAG, "checkVipExpire isExpiredVip key:%s", key);
            if (!KeyValueStore.getBoolean(key, false)) {
                KeyValueStore.putBoolean(key, true);
                String tips = activity.getString(R.string.member_expired_please_renew);
                AppLog.logWithTag(TAG, "checkVipExpire isExpiredVip toshow");
                CommonDialogs.VipDialogs.showVipExpireDialog(activity, tips, new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (activity != null) {
                            Bundle args = new Bundle();
                            args.putInt("scene", 1);
                            startBuyVip(activity, args, (code, data) -> {
                            });
                        }
                    }
                });
            }
        }
    }

    public static int getScene() {
        return scene;
    }

    public static void setScene(int scene) {
        PayUtils.scene = scene;
    }

    /**
     * 启动购买会员页面
     *
     * @param activity 当前Activity
     * @param args     启动参数
     */
    public static void startBuyVip(LDActivity activity, Bundle args, Callbacks.Action2<Integer, Intent> onResult) {
        // The target fragment is chosen by privacy acceptance, and both targets receive the same
        // args and result callback.
        if (AppState.isPrivacyAccepted()) {
            activity.start("com.ld.mine.fragment.GlobalBuyVipFragment", args, onResult);
        } else {
            activity.start("com.ld.mine.fragment.BuyVipFragment", args, onResult);
        }
    }
}
