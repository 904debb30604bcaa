/*
 * Application base that sets up shared utilities and a static handle to itself when the process
 * starts. The utility library is initialized in attachBaseContext, and onCreate publishes the
 * instance before it starts logging and density adaptation.
 */
package com.ld.projectcore.base.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.ld.projectcore.entity.UserInfo;

import com.prinono.cloud.core.log.AppLog;

import app.util.AppContext;
import app.util.DensityAdapter;

public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the utility calls work from the earliest application callback.
        Utils.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.context = this;
        sInstance = this;
        AppLog.init(this);
        DensityAdapter.init();
    }

    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return sInstance;
    }

    public UserInfo getUserInfo() {
        return null;
    }

    public void onAgree() {

    }
}
