package com.ld.sdk.account.entry.info;

/**
 * One sign-in request: loginmode is "username", "phone", "auto", "line", "facebook" or "google".
 */
public class LoginInfo {
    public String appid;
    public String auth;
    public String loginmode;
    public String nickname;
    public String outopenid;
    public String phone;
    public String portraiturl;
    public String token;
    public String uid;
    public String username;
    public String password;
    public String newpwd;
    public boolean isAccountReg;
}
