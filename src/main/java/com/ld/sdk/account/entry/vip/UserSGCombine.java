package com.ld.sdk.account.entry.vip;

/**
 * The user's group-buy state (userRelat/getUserSGCombine): sgType 1 invite progress, 2 a coupon to use.
 */
public class UserSGCombine {
    public int sgType;
    public UserCoupon userCouponList;

    public static class UserCoupon {
        public long id;
        public CouponConfig couponConfig;
    }
}
