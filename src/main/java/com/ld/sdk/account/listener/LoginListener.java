package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.Session;

/**
 * A sign-in result: code, message and the signed-in session.
 */
public interface LoginListener {
    void callback(int code, String message, Session session);
}
