package com.ld.sdk.account.api.result;

/**
 * The answer of user/ldbill, handed on as it came.
 */
public class DetailsResult {
    public int code;
    public String message;
}
