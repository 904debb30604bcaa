/*
 * Netty inbound handler that keeps the connection alive. When it is added to a pipeline, it starts
 * its own Android HandlerThread, sends a heartbeat through the client every 10 s while the channel
 * is active, and arms a 35 s timeout. Each heartbeat reply (message type 2) re-arms that timeout
 * and goes no further; any other message passes down the pipeline. If the timeout fires, it logs
 * the network state and asks the client to reset after 1000 ms. Removal from the pipeline clears
 * pending work and quits the thread.
 */
package com.prinono.cloud.core.channel.netty.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.blankj.utilcode.util.NetworkUtils;
import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 长连接心跳包消息发送检测Handler
 **/

public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    /**
     * Created lazily in handlerAdded and cleared in handlerRemoved under synchronized(this);
     * volatile so reads outside the lock see the latest reference.
     */
    private volatile HandlerThread handlerThread;
    private volatile android.os.Handler workHandler;

    private NettyTcpClientImpl imsClient;

    public HeartbeatHandler(NettyTcpClientImpl client) {
        imsClient = client;
    }

    /**
     * 心跳包发送间隔
     */
    private static final long HEARTBEAT_INTERVAL = 10 * 1000;//10秒发一个心跳包
    // 超时时间：三个心跳间隔再加5秒
    private static final long HEARTBEAT_TIMEOUT = HEARTBEAT_INTERVAL * 3 + 5 * 1000;
    /**
     * Runs only if no reply re-armed it within HEARTBEAT_TIMEOUT, 10000 * 3 + 5000 = 35000 ms. The
     * network checks only feed the log, so any error they throw is swallowed and the reset still
     * happens.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                boolean isAvailable = NetworkUtils.isAvailable();
                boolean isAvailableByDns = NetworkUtils.isAvailableByDns();
                NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
                Debug.d("HeartbeatHandler 与服务器超时 isAvailable: %s isAvailableByDns: %s networkType: %s",
                        isAvailable, isAvailableByDns, type);
            } catch (Throwable e) {
            }
            imsClient.resetConnect(1000, "HeartbeatHandler timeout");
        }
    };

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        super.handlerRemoved(ctx);
        Debug.d("HeartbeatHandler::handlerRemoved");
        synchronized (this) {
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }

    // 添加时启动心跳发送与超时检测
    @Override
    public void handlerAdded(final ChannelHandlerContext ctx) throws Exception {
        super.handlerAdded(ctx);
        Debug.d("HeartbeatHandler::handlerAdded");
        synchronized (this) {
            if (handlerThread == null) {
                HandlerThread thread = new HandlerThread("HeartbeatHandler");
                thread.start();
                handlerThread = thread;
                workHandler = new android.os.Handler(thread.getLooper());
            }
        }
        // Removing first means a repeated handlerAdded leaves just one pending timeout.
        workHandler.removeCallbacks(timeoutRunnable);
        workHandler.postDelayed(timeoutRunnable, HEARTBEAT_TIMEOUT);
        //心跳包发送
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ctx.channel().isActive()) {
                    imsClient.sendHeartbeatMsg();
                }
                // Reschedules itself every interval even while the channel is inactive; only
                // removeCallbacksAndMessages in handlerRemoved stops the loop.
                workHandler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        }, 0);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Assumes earlier decoding has already turned the frame into a TCPResponse.
        TCPResponse response = (TCPResponse) msg;
        // Type 2 is the heartbeat reply. It restarts the 35 s countdown and is not handed to
        // ctx.fireChannelRead.
        if (response.getMsgType() == 2) {
            Debug.d("Server心跳消息收到 seq=" + response.getRequestSeqId());
            if (workHandler != null) {
                workHandler.removeCallbacks(timeoutRunnable);
                workHandler.postDelayed(timeoutRunnable, HEARTBEAT_TIMEOUT);
            }
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
