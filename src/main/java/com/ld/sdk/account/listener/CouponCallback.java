package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.CouponResultInfo;

/**
 * The user's coupons, or null.
 */
public interface CouponCallback {
    void callback(CouponResultInfo coupons);
}
