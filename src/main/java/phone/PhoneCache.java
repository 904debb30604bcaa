package phone;

import android.text.TextUtils;

/**
 * The phone number last typed on a password screen, shown again when one opens.
 */
public class PhoneCache {
    public static String lastPhone = "";

    public static boolean isPhoneCached(String phone) {
        return !TextUtils.isEmpty(phone);
    }

    public static void cachePhone(String phone) {
        lastPhone = phone == null ? "" : phone;
    }
}
