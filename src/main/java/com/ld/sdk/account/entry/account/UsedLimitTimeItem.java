package com.ld.sdk.account.entry.account;

/**
 * The play-time report's answer (user/reportControlTime): time used so far and whether the limit is reached.
 */
public class UsedLimitTimeItem {
    public int othercontroltime;
    public boolean isreach;
}
