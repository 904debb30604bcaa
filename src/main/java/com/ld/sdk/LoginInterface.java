package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ld.sdk.account.entry.info.LoginInfo;

import app.util.Callbacks;

/**
 * A sign-in front end of one edition (the global one is GlobalLogin). It opens its screens through
 * login2 and signs in through the LoginHandler the account manager attaches.
 */
public interface LoginInterface {

    enum LoginType {
        ONK_KEY, PHONE, ONK_KEY_NEXT
    }

    /** What a sign-in screen hands back: the activity, the sign-in it collected and any extra. */
    interface LoginCallback {
        void onLogin(Activity activity, LoginInfo loginInfo, Object extra);
    }

    /** Signs in with the collected info; the callback gets (context, success, message). */
    interface LoginHandler {
        void login(Context context, LoginInfo loginInfo, Callbacks.Action3<Context, Boolean, String> callback);
    }

    void login2(Activity activity, LoginType type, Bundle data, LoginCallback callback);

    void onActivityCreate(Bundle bundle);

    void destroy();

    void setLoginHandler(LoginHandler handler);

    LoginHandler getLoginHandler();
}
