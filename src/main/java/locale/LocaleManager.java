package locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.util.AppContext;

/**
 * The app's own language: either one the user picked (kept as a language tag) or the system's.
 * Activities wrap their context with it, so their resources follow the choice.
 */
public class LocaleManager {
    private static final String PREFS = "locale";
    private static final String KEY_APP_LOCALE = "app_locale";
    private static LocaleListener listener;
    private static Locale lastSystemLocale;
    private static BroadcastReceiver systemLocaleReceiver;

    /** The base context with the app's language in its configuration; unchanged while following the system. */
    public static Context wrapContext(Context base) {
        Locale locale = readSelected(base);
        if (locale == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    /** The language the user picked, or null when the app follows the system. */
    public static Locale getAppLocale() {
        return readSelected(AppContext.context);
    }

    public static Locale getSelectedLocale() {
        return getAppLocale();
    }

    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** The language in effect: the picked one, else the system's. */
    public static Locale getCurrentLocale() {
        Locale selected = getAppLocale();
        return selected != null ? selected : getSystemLocale();
    }

    public static boolean isFollowSystem() {
        return getAppLocale() == null;
    }

    /** Picks the app's language; picking the system's language means following the system. */
    public static void setLocale(Context context, Locale locale) {
        Locale old = getCurrentLocale();
        SharedPreferences.Editor editor = prefs(context).edit();
        if (locale == null || locale.equals(getSystemLocale())) {
            editor.remove(KEY_APP_LOCALE);
        } else {
            editor.putString(KEY_APP_LOCALE, locale.toLanguageTag());
        }
        editor.commit();
        Locale now = getCurrentLocale();
        Locale.setDefault(now);
        if (listener != null && !now.equals(old)) {
            listener.onAppLocaleChanged(old, now);
        }
    }

    /** One listener; system language changes reach it from the system's broadcast. */
    public static void setLocaleListener(LocaleListener localeListener) {
        listener = localeListener;
        if (systemLocaleReceiver == null && AppContext.context != null) {
            lastSystemLocale = getSystemLocale();
            systemLocaleReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Locale old = lastSystemLocale;
                    lastSystemLocale = getSystemLocale();
                    if (listener != null && !lastSystemLocale.equals(old)) {
                        listener.onSystemLocaleChanged(old, lastSystemLocale);
                    }
                }
            };
            AppContext.context.registerReceiver(systemLocaleReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }
    }

    private static Locale readSelected(Context context) {
        String tag = prefs(context).getString(KEY_APP_LOCALE, null);
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
