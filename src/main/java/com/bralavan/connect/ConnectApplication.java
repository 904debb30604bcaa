package com.bralavan.connect;

import com.bralavan.connect.login.GlobalLogin;
import com.bralavan.connect.login.OneKeyLogin;
import com.ld.projectcore.AppState;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.InitConfigManager;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.utils.BackgroundCacheUtils;

import java.util.Locale;

import app.storage.KeyValueStore;
import app.util.BuglyInitializer;
import locale.LocaleManager;

/**
 * The app: sets up the store, the edition's sign-in front end, the core (which restores the
 * session), analytics and crash reporting once the user has agreed, and the app's language.
 */
public class ConnectApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        KeyValueStore.init();
        BackgroundCacheUtils.init();
        Locale.setDefault(LocaleManager.getCurrentLocale());
        // the account manager attaches its handler to this front end when the core starts (once a process)
        if (InitConfigManager.getInstance().getLoginInterface() == null) {
            InitConfigManager.getInstance().setLoginInterface(AppState.isPrivacyAccepted() ? new GlobalLogin() : new OneKeyLogin());
        }
        LinkCoreManager.getInstance().initialize();
        if (AnalysisPushManager.getInstance().isPushEnabled()) {
            AnalysisPushManager.getInstance().init();
        }
        BuglyInitializer.init();
    }

    @Override
    public UserInfo getUserInfo() {
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo();
    }

    /** The user accepted the agreement: keep the consent and run what waited for it. */
    @Override
    public void onAgree() {
        AnalysisPushManager.getInstance().setPushEnabled(true);
        LinkCoreManager.getInstance().getAccountManager().init(this);
        AnalysisPushManager.getInstance().init();
        BuglyInitializer.init();
    }
}
