// Stand-in for the Facebook SDK's entry point: it only keeps the application context, which the SDK has from the app's start.
package com.facebook;

import android.app.Application;
import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Before sdkInitialize, the running application (the SDK initializes itself at the app's start). */
    public static Context getApplicationContext() {
        if (applicationContext != null) return applicationContext;
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The SDK has not been initialized", e);
        }
    }
}
