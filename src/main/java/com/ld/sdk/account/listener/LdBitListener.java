package com.ld.sdk.account.listener;

/**
 * The diamond balance: code, message, balance, score, order status, VIP discount and charge.
 */
public interface LdBitListener {
    void ldBit(int code, String message, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge);
}
