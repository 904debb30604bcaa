package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.LDQInfoResult;

/**
 * The store app's version answer, or null.
 */
public interface LDQInfoListener {
    void callback(LDQInfoResult result);
}
