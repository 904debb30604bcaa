/*
 * Holds the ID-card check answer: success is code 200, and DataBean carries the adult and
 * auth-status flags as ints.
 */
package com.ld.sdk.account.api.result;

/**
 * The answer of user/verifyIDcard.
 */
public class VerifyCardIdResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200;
    }

    public static class DataBean {
        public int isadult;
        public int authstatus;
    }
}
