package com.ld.sdk.account.api.result;

/**
 * The payload of coupon/myCoupon and coupon/notifyCoupon, handed on as it came.
 */
public class CouponResultInfo {
}
