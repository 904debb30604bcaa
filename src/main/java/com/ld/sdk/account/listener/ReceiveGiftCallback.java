package com.ld.sdk.account.listener;

/**
 * A gift claim: code, message and the gift code.
 */
public interface ReceiveGiftCallback {
    void callback(int code, String message, String giftCode);
}
