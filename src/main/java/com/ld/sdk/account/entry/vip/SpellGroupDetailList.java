package com.ld.sdk.account.entry.vip;

/**
 * A member of a group buy.
 */
public class SpellGroupDetailList {
    public String username;
    public String headPortraitUrl;
}
