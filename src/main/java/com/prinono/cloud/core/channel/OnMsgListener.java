package com.prinono.cloud.core.channel;

/**
 * Receives the reply to one MsgRequest, or the local timeout reply (error 1003).
 */
public interface OnMsgListener {
    void onReceive(MsgWrapper msgWrapper);
}
