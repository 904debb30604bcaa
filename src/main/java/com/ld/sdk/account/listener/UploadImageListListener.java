package com.ld.sdk.account.listener;

import java.util.List;

/**
 * A list result: code, message and the items.
 */
public interface UploadImageListListener {
    void callBack(int code, String message, List<String> list);
}
