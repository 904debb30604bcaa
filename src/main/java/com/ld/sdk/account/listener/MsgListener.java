package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

/**
 * The account's messages, or null.
 */
public interface MsgListener {
    void callback(List<AccountMsgInfo> msgList);
}
