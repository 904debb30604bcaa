package session;

import android.text.TextUtils;

/**
 * The account name last typed on a sign-in screen, carried to the other sign-in screen.
 */
public class SessionStore {
    public static String userName = "";

    public static boolean isValid(String name) {
        return !TextUtils.isEmpty(name);
    }

    public static void putUserName(String name) {
        userName = name == null ? "" : name;
    }
}
