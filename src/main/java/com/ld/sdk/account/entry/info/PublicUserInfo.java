package com.ld.sdk.account.entry.info;

/**
 * An account as kept in the shared account files and providers.
 */
public class PublicUserInfo {
    public String username;
    public String password;
    public String login_info;
    public String portrait_url;
    public String userid;
    public int login_way;
}
