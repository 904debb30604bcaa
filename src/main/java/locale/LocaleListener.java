package locale;

import java.util.Locale;

/**
 * Told when the app's language is switched in the app, or the system's language changes.
 */
public interface LocaleListener {
    void onAppLocaleChanged(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChanged(Locale oldLocale, Locale newLocale);
}
