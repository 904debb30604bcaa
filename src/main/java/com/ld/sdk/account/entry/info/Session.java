/*
 * Holds one account's sign-in state and profile as plain public fields that callers read and set
 * directly. getSession loads a saved session by user name through AccountFileSystem.
 */
package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.api.AccountFileSystem;

import java.util.List;

/**
 * A signed-in (or saved) account: sessionId is the uid and loginInfo the token.
 */
public class Session {
    public String sessionId;
    public String loginInfo;
    public String sign;
    public String userName;
    public String password;
    public String newPassword;
    public String nickName;
    public String avatarUrl;
    public String mobile;
    public String email;
    public String oldId;
    public String realName;
    public String cardId;
    public String timestamp;
    public String ldbit;
    public String vipLevel;
    public int loginWay;
    public int autoLogin;
    public int hideBindPhone;
    public int money;
    public int isbindwxqq;
    public int gametimes;
    public int authstatus;
    public long lastLoginTime;
    public boolean isLogin;
    public boolean hasPhone;
    public boolean isAdult;
    public boolean isRegister;
    public boolean firstlogin;
    public boolean isForceVerifyCardId;
    public boolean isShowNotice;
    public List<AccountMsgInfo> notice;

    /**
     * Does no lookup of its own: the result, including for an unknown name, is whatever
     * AccountFileSystem.getSession returns.
     */
    public static Session getSession(Context context, String userName) {
        return AccountFileSystem.getSession(context, userName);
    }
}
