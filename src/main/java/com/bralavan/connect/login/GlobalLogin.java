/*
 * Sends the SDK's login request to `OverseaLoginActivity` and holds the `LoginHandler` that the
 * activity later fetches through `InitConfigManager` to submit provider tokens. `login2` uses the
 * passed activity or else the top activity. It finishes every other activity, starts the login
 * screen in a new task, then finishes the caller unless the caller is the login screen itself.
 * `destroy` signs out of Google through the activity's static client.
 */
package com.bralavan.connect.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.util.AppContext;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.sdk.LoginInterface;
import com.ld.sdk.Logger;

import java.util.Arrays;
import java.util.List;

public class GlobalLogin implements LoginInterface {
    private final static String TAG = "Login--GlobalLogin:";
    /**
     * Null until `setLoginHandler` runs; `getLoginHandler` returns whatever was last stored, and
     * the login activity calls it on every provider success.
     */
    private LoginHandler callback;

    @Override
    public void login2(Activity act, LoginType type, Bundle data, LoginCallback iLoginCallback) {
        Activity context = act;
        if (context == null) {
            context = ActivityUtils.getTopActivity();
        }
        // With neither a passed nor a top activity there is nothing to take a package name from,
        // so no login screen is started.
        if (context == null) {
            return;
        }
        Logger.logFormatted(TAG, "gotoOverseaLoginActivity activity: " + context);
        // The caller and the login screen are the keep list, so only they survive the sweep before
        // the new screen opens.
        finishOtherActivities(Arrays.asList(context.getClass().getName(), OverseaLoginActivity.class.getName()));
        Intent intent = new Intent();
        String pgkName = context.getPackageName();
        intent.setComponent(new ComponentName(pgkName, OverseaLoginActivity.class.getName()));
        // The start goes through the application-level `AppContext.context` rather than an
        // activity, which Android only allows with `FLAG_ACTIVITY_NEW_TASK`.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.context.startActivity(intent);
        // When `login2` is called from the login screen itself, finishing it would close the
        // screen just started, so only a different caller is finished.
        if (!OverseaLoginActivity.class.getName().equals(context.getClass().getName())) {
            context.finish();
        }
    }

    /**
     * Matches on fully qualified class names, so every instance of a listed class is kept and
     * every activity of any other class is finished.
     */
    public static void finishOtherActivities(List<String> names) {
        List<Activity> list = ActivityUtils.getActivityList();
        for (Activity activity : list) {
            if (!names.contains(activity.getClass().getName())) {
                ActivityUtils.finishActivity(activity);
            }
        }
    }

    @Override
    public void onActivityCreate(Bundle bundle) {

    }

    @Override
    public void destroy() {
        OverseaLoginActivity.signOutGoogle();
    }

    @Override
    public void setLoginHandler(LoginHandler callback) {
        this.callback = callback;
    }

    @Override
    public LoginHandler getLoginHandler() {
        return callback;
    }


}
