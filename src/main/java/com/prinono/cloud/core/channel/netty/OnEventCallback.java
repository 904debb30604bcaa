/*
 * Base class for OnEventListener implementations that only need the event callbacks. It answers
 * every tuning getter with 0: the connect timeout, both heartbeat intervals, the reconnect and
 * resend settings and the two report message types. The rest of the interface is left to
 * subclasses.
 */
package com.prinono.cloud.core.channel.netty;

import com.prinono.cloud.core.channel.netty.listener.OnEventListener;

/**
 * OnEventListener whose tuning getters return 0, which makes the client keep its own defaults.
 */
public abstract class OnEventCallback implements OnEventListener {

    @Override
    public int getConnectTimeout() {
        return 0;
    }

    @Override
    public int getForegroundHeartbeatInterval() {
        return 0;
    }

    @Override
    public int getBackgroundHeartbeatInterval() {
        return 0;
    }

    @Override
    public int getReconnectInterval() {
        return 0;
    }

    @Override
    public int getClientReceivedReportMsgType() {
        return 0;
    }

    @Override
    public int getServerSentReportMsgType() {
        return 0;
    }

    @Override
    public int getResendCount() {
        return 0;
    }

    @Override
    public int getResendInterval() {
        return 0;
    }
}
