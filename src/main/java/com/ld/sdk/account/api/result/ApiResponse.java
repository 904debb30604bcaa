package com.ld.sdk.account.api.result;

/**
 * The envelope of every API answer: a result code (200 is success), its message and the payload.
 */
public class ApiResponse<T> {

    public int code;

    public String message;

    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
