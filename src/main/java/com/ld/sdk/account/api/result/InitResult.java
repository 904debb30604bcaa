package com.ld.sdk.account.api.result;

/**
 * The answer of user/initGame: update, pay-limit and real-name flags of this game.
 */
public class InitResult {
    public int ispaylimit;
    public int isupdate;
    public int appcode;
    public int isrealauth;
    public int quickReg;
    public int ldstoregameid;
    public String appdownloadurl;
    public String oneClickPhoneSecretAndroid;
}
