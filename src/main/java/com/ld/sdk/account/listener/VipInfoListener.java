package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.VipInfo;

/**
 * The user's VIP info, or null.
 */
public interface VipInfoListener {
    void callback(VipInfo vipInfo);
}
