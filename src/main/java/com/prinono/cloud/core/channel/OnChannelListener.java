package com.prinono.cloud.core.channel;

/**
 * Hears the channel's state and every message it receives.
 */
public interface OnChannelListener {
    void onConnect();

    void onConnecting();

    void onReceive(MsgWrapper msgWrapper);

    void onDisConnect(int errorCode);
}
