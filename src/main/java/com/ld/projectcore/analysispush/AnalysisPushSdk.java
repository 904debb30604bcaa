/*
 * Contract that each analytics and push implementation fulfils, so callers such as
 * AnalysisPushManager can use either one through the same calls.
 */
package com.ld.projectcore.analysispush;

import android.app.Activity;

import com.ld.projectcore.entity.UserInfo;

import java.util.Map;

public interface AnalysisPushSdk {

    void init();

    void onEvent(String event, Map<String, String> eventInfo);

    void onPageStart(String activityName);

    void onPageEnd(String activityName);

    void setUserInfo(UserInfo userInfo);

    boolean isPushEnabled();

    void setPushEnabled(boolean enable);

    void flush();

    void onResume(Activity activity);

    void setListener(AnalysisPushListener listener);


    /**
     * Callback that the implementation reports to with events, page views and account details.
     */
    public static interface AnalysisPushListener {
        void onEvent(String eventId, String label);

        void onPage(String activityName);

        void onAccount(String openId, String channel);
    }
}
