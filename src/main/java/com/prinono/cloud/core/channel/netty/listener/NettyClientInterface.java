/*
 * Defines the client side of a Netty TCP connection: init takes the host list, an event listener
 * and a connect status callback. sendMsg takes a TCPRequest with a background flag, a timeout and
 * a resend count, and reports the result as a boolean. The other methods expose connection state,
 * tunables and the shared message dispatcher and timeout timer manager.
 */
package com.prinono.cloud.core.channel.netty.listener;

import com.prinono.cloud.core.channel.netty.impl.MsgDispatcher;
import com.prinono.cloud.core.channel.netty.impl.MsgTimeoutTimerManager;
import com.prinono.cloud.core.channel.tcp.TCPRequest;

import java.util.List;

public interface NettyClientInterface {

    void init(List<String> hosts,OnEventListener onEventListener,ConnectStatusCallback onConnectStatusCallback);
    void resetConnect(long destId,String token);
    boolean isClosed();
    boolean sendMsg(TCPRequest request,boolean background,long timeoutInterval,int resendCount);
    void close();
    boolean isConnected();
    boolean isConnecting();
    void setNetworkStatus(boolean status);
    void setAppStatus(int status);
    String getToken();
    String getRsaPrivateKey();
    int getConnectTimeout();
    int getReconnectInterval();
    int   getForegroundHeartbeatInterval();
    int   getBackgroundHeartbeatInterval();
    int   getResendCount();
    int   getResendInterval();
    int   getMessageCompressSize();
    int   getNextSeq();
    MsgDispatcher getMsgDispatcher();
    MsgTimeoutTimerManager getMsgTimeoutTimerManager();

}
