package com.ld.sdk.account.entry;

/**
 * What an SMS verification code is requested for; AccountManager.getVerifyCodeAction maps each to the server's smstype.
 */
public enum VerifyCodeType {
    TYPE_BANG_PHONE_CODE,
    TYPE_UNBIND_PHONE_CODE,
    TYPE_FIND_PASSWORD_CODE,
    TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS,
    TYPE_USER_GET_VERIFY_SMS_PHONE,
    TYPE_LOGOFF_ACCOUNT,
    TYPE_RECEIVE_PACKAGE
}
