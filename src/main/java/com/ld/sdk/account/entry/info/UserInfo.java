package com.ld.sdk.account.entry.info;

/**
 * An entry of the legacy user-list file: name, password and how often it signed in.
 */
public class UserInfo {
    private String userName;
    private String password;
    private long loginTimes;

    public UserInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public long getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(long loginTimes) {
        this.loginTimes = loginTimes;
    }
}
