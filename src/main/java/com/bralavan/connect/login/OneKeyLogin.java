/*
 * login2 picks the sign-in path from the LoginType. onActivityCreate must run before a one-key
 * request, because it stores the secret that OneClickAuth is built with. The handler is only held
 * here for whoever sets and reads it.
 */
package com.bralavan.connect.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.sdk.LoginInterface;
import com.ld.sdk.Logger;
import com.ld.sdk.account.entry.info.LoginInfo;

import app.util.AppContext;
import app.util.ToastUtils;
import carrier.OneClickAuth;

/**
 * The mainland edition's sign-in front end: one-key sign-in through the carrier, which falls back
 * to the SMS-code screen when the carrier refuses; PHONE opens the SMS-code screen directly.
 */
public class OneKeyLogin implements LoginInterface {
    private final static String TAG = "Login--OneKeyLogin:";
    /**
     * Set and returned unchanged; no method in this class calls it.
     */
    private LoginHandler handler;
    /**
     * Read from the bundle in onActivityCreate; it stays null if that key is missing or the method
     * has not run yet.
     */
    private String secret;

    @Override
    public void login2(Activity act, LoginType type, Bundle data, LoginCallback callback) {
        // Falls back to the top activity when no activity is passed. One-key sign-in is skipped if
        // both are null.
        Activity activity = act != null ? act : ActivityUtils.getTopActivity();
        if (type == LoginType.ONK_KEY && activity != null) {
            new OneClickAuth(activity, secret).requestToken(activity, (success, token, message) -> {
                Logger.logFormatted(TAG, "one-key token success: " + success + " msg: " + message);
                if (success) {
                    LoginInfo info = new LoginInfo();
                    info.loginmode = "onekey";
                    info.auth = token;
                    callback.onLogin(activity, info, null);
                } else {
                    openPhoneLogin(activity);
                }
            });
        } else if (type == LoginType.PHONE) {
            openPhoneLogin(activity);
        } else if (type == LoginType.ONK_KEY_NEXT && !data.getBoolean("result")) {
            ToastUtils.show(data.getString("msg"));
            openPhoneLogin(activity);
        }
    }

    /** Opens the SMS-code screen unless the caller is that screen already. */
    private static void openPhoneLogin(Activity activity) {
        if (activity instanceof PhoneLoginActivity) {
            return;
        }
        Intent intent = new Intent(AppContext.context, PhoneLoginActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.context.startActivity(intent);
    }

    @Override
    public void onActivityCreate(Bundle bundle) {
        // bundle must be non-null, or this line throws.
        secret = bundle.getString("oneClickPhoneSecretAndroid");
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setLoginHandler(LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public LoginHandler getLoginHandler() {
        return handler;
    }
}
