/*
 * Carries one game role's fields. Most are strings; vipLevel is an int and powerNum is a long.
 */
package com.ld.sdk.account.entry.info;

/**
 * A game role as reported to user/roleinfo.
 */
public class GameInfo {
    public String level;
    public String roleId;
    public String roleName;
    public String partyName;
    public String serverId;
    public String money;
    public String serverName;
    public String roleType;
    public int vipLevel;
    public long powerNum;
}
