package com.ld.sdk.account.listener;

/**
 * An SMS code request's result: code, message and the server's extra data.
 */
public interface VerifyCodeCallback {
    void callback(int code, String message, String data);
}
