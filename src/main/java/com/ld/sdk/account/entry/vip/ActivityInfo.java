package com.ld.sdk.account.entry.vip;

/**
 * An activity the user takes part in (userRelat/getActivityByUser); 1002 is the lottery.
 */
public class ActivityInfo {
    public long activityId;
}
