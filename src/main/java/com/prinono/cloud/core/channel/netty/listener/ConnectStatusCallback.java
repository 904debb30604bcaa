/*
 * Reports the progress of a connection attempt: connecting, connected, or failed with its
 * exception.
 */
package com.prinono.cloud.core.channel.netty.listener;

public interface ConnectStatusCallback {
    void onConnecting();

    void onConnected();

    void onConnectFailed(Exception e);
}
