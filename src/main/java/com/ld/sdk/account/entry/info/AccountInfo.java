package com.ld.sdk.account.entry.info;

/**
 * What the account screens type in: register, password, phone binding and real-name forms.
 */
public class AccountInfo {
    public String userName;
    public String password;
    public String confirmNewPwd;
    public String phone;
    public String verifyCode;
    public String newPhone;
    public String oldPassword;
    public String nickName;
    public String card;
    public String realName;
}
