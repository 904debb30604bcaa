package com.bralavan.connect.umeng;

import android.app.Activity;

import com.ld.projectcore.analysispush.AnalysisPushSdk;
import com.ld.projectcore.entity.UserInfo;

import java.util.Map;

import app.storage.KeyValueStore;

/**
 * The mainland edition's analytics and push. Its push switch is the user's consent to the
 * agreement: off until the user accepts, then kept. No analytics service is bundled, so the
 * events go nowhere.
 */
public class UmengSDK implements AnalysisPushSdk {
    private static final String KEY_PUSH_ENABLED = "umeng_push_enabled";

    @Override
    public boolean isPushEnabled() {
        return KeyValueStore.getBoolean(KEY_PUSH_ENABLED, false);
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        KeyValueStore.putBoolean(KEY_PUSH_ENABLED, enabled);
    }

    @Override
    public void init() {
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
