package com.ld.sdk.account.entry.info;

/**
 * A message of the account's message list.
 */
public class AccountMsgInfo {
    public int msgType;
}
