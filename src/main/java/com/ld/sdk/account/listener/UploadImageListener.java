package com.ld.sdk.account.listener;

/**
 * An upload: code and the uploaded file's URL (or the error).
 */
public interface UploadImageListener {
    void callBack(int code, String url);
}
