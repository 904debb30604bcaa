package com.ld.sdk.account.listener;

/**
 * The birthday check: its message and the number it carries.
 */
public interface BirthdayCardListener {
    void callback(String message, int days);
}
