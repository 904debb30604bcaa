package com.ld.sdk.account.entry.info;

/**
 * The answer of user/getVipInfo.
 */
public class VipInfo {
}
