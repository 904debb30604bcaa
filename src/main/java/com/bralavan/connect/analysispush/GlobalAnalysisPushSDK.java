/*
 * Sets up Facebook app-event logging when `init` runs: the Facebook SDK is initialised with its
 * application context, then `AppEventsLogger` is activated for the `BaseApplication` instance.
 * Every other `AnalysisPushSdk` hook does nothing. Push always reports enabled, and the page,
 * event, user, flush and listener calls have no effect in any order.
 */
package com.bralavan.connect.analysispush;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ld.projectcore.analysispush.AnalysisPushSdk;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;

import java.util.Map;

public class GlobalAnalysisPushSDK implements AnalysisPushSdk {


    @Override
    public boolean isPushEnabled() {
        // Fixed at true; `setPushEnabled` below does not store its argument, so this never
        // changes.
        return true;
    }

    @Override
    public void setPushEnabled(boolean enabled) {

    }

    @Override
    public void init() {
        // The SDK is initialised before `activateApp` because the logger needs an initialised
        // Facebook SDK to record app activation.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        AppEventsLogger.activateApp(BaseApplication.getInstance());
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPageStart(String s) {

    }

    @Override
    public void onPageEnd(String s) {

    }

    @Override
    public void onEvent(String key, Map<String, String> value) {

    }

    @Override
    public void flush() {
    }


    @Override
    public void setListener(AnalysisPushListener listener) {
    }
}
