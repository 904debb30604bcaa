package com.ld.sdk.account.entry.vip;

/**
 * The prize of a lottery draw (userRelat/lotteryActivityAck).
 */
public class LotteryActivity {
    public CouponConfig couponConfig;
}
