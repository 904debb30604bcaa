/*
 * Tracks one outgoing request on its own Timer thread, resending it at a fixed interval until the
 * allowed resends are used up, then delivering a synthetic error response through the client's
 * dispatcher. The nested task does the work on each tick, and the outer timer owns the task and
 * cancels both together. The manager creates these timers keyed by request sequence id, and the
 * task calls back into the manager to remove itself when it gives up or finds the client closed.
 */
package com.prinono.cloud.core.channel.netty.impl;

import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.listener.NettyClientInterface;
import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * basic Msg timer
 */
public class MsgTimeoutTimer extends Timer {

    private NettyClientInterface imsClient;
    private TCPRequest request;
    private MsgTimeoutTask task;
    /**
     * 当前重发次数
     */
    private int currentResendCount = 0;
    /**
     * 重发次数
     */
    private int resendCount = 0;
    /**
     * 定时器间隔
     */
    private long timeout = 0;

    public MsgTimeoutTimer(NettyClientInterface imsClient, TCPRequest request, long timeout, int resendCount) {
        this.imsClient = imsClient;
        this.request = request;
        this.task = new MsgTimeoutTask();
        this.resendCount = resendCount;
        this.timeout = timeout;
        // A non-positive timeout falls back to the client's resend interval, so 0 becomes 6000 ms
        // with the client's default.
        if (this.timeout <= 0) {
            this.timeout = imsClient.getResendInterval();
        }
        // The first tick fires one full interval after construction and then repeats every
        // interval, so nothing is resent immediately.
        schedule(this.task, this.timeout, this.timeout);
    }

    public void sendMsg() {
        Debug.d("重发消息-->reqId: %s respId: %s", request.header().getRequestSeqId(), 0);
        // isSkipTimer is true so the resend does not register a second timer for the same request.
        imsClient.sendMsg(request, true, 0, 0);
    }

    public TCPRequest getRequest() {
        return this.request;
    }

    @Override
    public void cancel() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
        super.cancel();
    }

    private class MsgTimeoutTask extends TimerTask {

        @Override
        public void run() {
            // A closed client ends tracking without delivering the error response.
            if (imsClient.isClosed()) {
                if (imsClient.getMsgTimeoutTimerManager() != null) {
                    imsClient.getMsgTimeoutTimerManager().remove(request.header().getRequestSeqId());
                    MsgTimeoutTimer.this.cancel();
                    cancel();
                    Debug.d("发送超时" + "  isClosed");
                }
                return;
            }
            // With resendCount 2, ticks 1 and 2 resend and tick 3 gives up; with resendCount 0 the
            // first tick gives up without any resend.
            currentResendCount++;
            if (currentResendCount > resendCount) {
                try {
                    // 消息超时，回调一个错误响应
                    TCPHeader header = new TCPHeader();
                    header.setMessageId(request.header().getMessageId());
                    // Request and response ids are swapped, as are source and destination below,
                    // so the error looks like the server's reply to the original request.
                    header.setRequestSeqId(request.header().getResponseSeqId());
                    header.setResponseSeqId(request.header().getRequestSeqId());
                    header.setError(1003);
                    header.setDestinationId(request.header().getSourceId());
                    header.setSourceId(request.header().getDestinationId());

                    TCPResponse response = new TCPResponse(header, new byte[]{});
                    imsClient.getMsgDispatcher().receivedMsg(response);

                } finally {
                    // Cleanup sits in finally so a listener that throws still leaves this timer
                    // removed and cancelled.
                    imsClient.getMsgTimeoutTimerManager().remove(request.header().getRequestSeqId());
                    MsgTimeoutTimer.this.cancel();
                    cancel();
                    currentResendCount = 0;
                }
            } else {
                // 重发消息
                sendMsg();
            }
        }
    }
}
