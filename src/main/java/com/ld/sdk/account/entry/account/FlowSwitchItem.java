package com.ld.sdk.account.entry.account;

/**
 * The data-saving switch as the server stored it (user/editUserFlowswitch).
 */
public class FlowSwitchItem {
    public int saveflowswitch;
}
