package com.ld.sdk.account.listener;

/**
 * The answer of one API call: the parsed body, or the error that stopped it.
 */
public interface RequestCallback<T> {
    void callback(T result, Throwable error);
}
