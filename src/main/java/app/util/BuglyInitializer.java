/*
 * Sets up Bugly crash reporting, but only when AnalysisPushManager reports that push is enabled.
 * The crash callback logs the message and stack, then flushes the log appender so the entry is
 * written before the process ends. When a user is logged in it also attaches that user's id and
 * name as extra crash data; otherwise it returns an empty map.
 */
package app.util;

import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.tencent.bugly.crashreport.CrashReport;

import com.prinono.cloud.core.log.AppLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuglyInitializer {
    public static void init() {
        final AnalysisPushManager analysisPushManager = AnalysisPushManager.getInstance();
        if (!analysisPushManager.isPushEnabled()) {
            return;
        }

        AppLog.i("BRALAVAN", "BuglyUtils--init");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseApplication.getInstance());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                AppLog.e("Crash","errorMessage:%s, errorStack:%s", errorMessage, errorStack);

                AppLog.appenderFlush();

                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                if (userInfo != null) {
                    map.put("userId", userInfo.userId);
                    map.put("userName", userInfo.userName);
                }
                return map;
            }
        });

        // The false argument is the debug-mode flag of initCrashReport.
        CrashReport.initCrashReport(BaseApplication.getInstance(), "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
