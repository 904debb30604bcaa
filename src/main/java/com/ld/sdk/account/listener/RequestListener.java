package com.ld.sdk.account.listener;

/**
 * A result code (1000 success) and its message.
 */
public interface RequestListener {
    void callback(int code, String message);
}
