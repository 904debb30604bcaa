package com.ld.sdk.account.entry.vip;

/**
 * How a coupon is shown: its face value and what it grants.
 */
public class CouponConfig {
    public String couponShow;
    public String couponRight;
}
