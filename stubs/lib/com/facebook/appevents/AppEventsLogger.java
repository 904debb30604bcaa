// Stand-in for the Facebook SDK's app-events logger (analytics): there is no analytics service here, so nothing is logged or sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
