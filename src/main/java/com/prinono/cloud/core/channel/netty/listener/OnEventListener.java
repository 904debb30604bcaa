/*
 * Gives a connection a sink for decoded responses through dispatchMsg, plus the token, key,
 * sequence numbers, timeouts, heartbeat and resend settings, and app and network state it asks
 * for.
 */
package com.prinono.cloud.core.channel.netty.listener;

import com.prinono.cloud.core.channel.tcp.TCPResponse;

public interface OnEventListener {

    void dispatchMsg(final TCPResponse response);

    String getToken();

    String getRsaPrivateKey();

    boolean isNetworkAvailable();

    boolean isAppOnBackground();

    int getNextSeq();

    int getConnectTimeout();

    int getForegroundHeartbeatInterval();

    int getBackgroundHeartbeatInterval();

    int getReconnectInterval();

    int getClientReceivedReportMsgType();

    int getServerSentReportMsgType();

    int getResendCount();
    int getResendInterval();

}
