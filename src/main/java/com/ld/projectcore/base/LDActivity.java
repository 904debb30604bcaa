/*
 * Base activity for the app. It wraps its context through LocaleManager, keeps text size and
 * density fixed against system settings, and sets a light status bar. It also shows a single
 * loading popup and offers navigation helpers. The helpers put the caller's Bundle under
 * "arguments" and launch either another activity or a fragment-hosting activity through the
 * StartActivityLauncher created in onCreate. Result code and data go to an optional callback, and
 * a null callback simply ignores the result. The helpers must not be called before onCreate has
 * created launcher, and LDFragment reads that same field.
 */
package com.ld.projectcore.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.jaeger.library.StatusBarUtil;
import com.ld.projectcore.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.util.Callbacks;
import app.util.DensityAdapter;
import app.util.RomUtils;

import locale.LocaleManager;

public abstract class LDActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> {
    /**
     * Holds the popup currently shown by showLoading, and is null when none is shown.
     */
    private LoadingPopupView loadingPopupView;



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    protected StartActivityLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Density is restored before super.onCreate, so the binding inflated there uses the
        // restored metrics.
        DensityAdapter.restoreDensity(getResources());
        super.onCreate(savedInstanceState);
        // Registering the launcher during onCreate lets it deliver results to the callbacks passed
        // to start and startActivity.
        launcher = new StartActivityLauncher(this);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        DensityAdapter.restoreDensity(getResources());
        super.onResume();
    }

    protected void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        // Status bar colouring is applied on API 23 and later, and on older systems only when
        // RomUtils reports support for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || RomUtils.isStatusBarColorSupported()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses any popup that is still open, so it does not outlive the activity.
        hideLoading();
    }

    public void showLoading(String text) {
        // Null or empty text shows nothing at all.
        if (TextUtils.isEmpty(text)) return;
        // Only one loading popup is shown at a time, so a second call made while one is visible is
        // ignored even if its text is different.
        if (loadingPopupView != null && loadingPopupView.isShow()) return;
        loadingPopupView = (LoadingPopupView) new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .hasNavigationBar(true)
                .isViewMode(true)
                .asLoading(text)
                .show();
    }

    public StartActivityLauncher getLauncher() {
        return launcher;
    }

    public void hideLoading() {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // The reference is cleared even when no popup existed, so the next showLoading call always
        // builds a new popup.
        loadingPopupView = null;
    }

    public void start(Class<? extends LDFragment> fragmentClazz, Bundle args) {
        start(fragmentClazz.getName(), args, null);
    }

    public void start(Class<? extends LDFragment> fragmentClazz, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        start(fragmentClazz.getName(), args, action);
    }

    public void start(String fragmentName, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        Intent intent;
        // A true "isLand" flag in args selects the landscape host activity. Null args, or args
        // without the flag, select the normal host.
        if (args != null && args.getBoolean("isLand", false)) {

            intent = new Intent(this, LDFragmentLandActivity.class);
        } else {
            intent = new Intent(this, LDFragmentActivity.class);
        }
        // The host reads these two keys back, taking the Bundle for Fragment.instantiate and the
        // class name of the fragment to create.
        intent.putExtra("arguments", args);
        intent.putExtra("fragment", fragmentName);
        // The result is always received, and the caller's action is invoked only if one was
        // passed.
        launcher.launch(intent, (code, data) -> {
                    if (action != null) {
                        action.invoke(code, data);
                    }
                }
        );
    }

    public void startActivity(Class<? extends LDActivity> activityClazz, Bundle args) {

        startActivity(activityClazz, args, null);
    }

    public void startActivity(Class<? extends LDActivity> activityClazz, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        Intent intent = new Intent(this, activityClazz);
        intent.putExtra("arguments", args);

        launcher.launch(intent, (code, data) -> {
                    if (action != null) {
                        action.invoke(code, data);
                    }
                }
        );
    }

    public void startActivity(String activityClassName, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        Intent intent = new Intent();
        // The class name is resolved against this app's package, so it must name an activity
        // declared by this app.
        intent.setComponent(new ComponentName(this, activityClassName));
        intent.putExtra("arguments", args);

        launcher.launch(intent, (code, data) -> {
                    if (action != null) {
                        action.invoke(code, data);
                    }
                }
        );
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A font scale other than 1 is put back to 1 by calling the overridden getResources before
        // density is restored.
        if (newConfig.fontScale != 1) {
            // getResources() resets the font scale
            getResources();
        }
        DensityAdapter.restoreDensity(getResources());
    }

    // Keeps text size independent of the system font scale
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the system font scale is, for example, 1.3, the configuration is replaced by
        // defaults, whose fontScale is 1.0, so text keeps its unscaled size. This method runs on
        // every resource lookup, and the update happens only while the scale differs from 1.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Density is restored on every call, so later system changes are undone before any
        // resource is used.
        DensityAdapter.restoreDensity(resources);
        return resources;
    }
}
