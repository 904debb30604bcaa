/*
 * Callback contract through which AccountManager reports init, login, user-change and logout
 * events.
 */
package com.prinono.cloud.core.account;

public interface AccountListener {
    void onLogin(int code);

    void onUserChanged(int changeType);

    void onLogout(int code, String uid);

    void onInit(int code);
}
