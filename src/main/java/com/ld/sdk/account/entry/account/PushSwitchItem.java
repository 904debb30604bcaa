package com.ld.sdk.account.entry.account;

/**
 * The push switch as the server stored it (user/editUserPushswitch).
 */
public class PushSwitchItem {
    public int pushswitch;
}
