/*
 * Callback that receives the bill result once it has loaded.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.DetailsResult;

/**
 * The diamond bill.
 */
public interface LdBitDetailsListener {
    void detailsInfo(DetailsResult result);
}
