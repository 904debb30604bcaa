/*
 * Lazily created singleton over the packagename_preferences file; the first getInstance needs
 * AppContext.context set.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用默认 SharedPreferences
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(AppContext.context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk later, so a getInt right after sees the
        // new value.
        preferences.edit().putInt(key, value).apply();
    }
}
