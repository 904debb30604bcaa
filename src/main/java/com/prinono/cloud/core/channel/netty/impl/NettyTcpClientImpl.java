/*
 * Manages one process-wide Netty TCP connection to the first reachable server in a list, with a
 * background reconnect loop, handshake, heartbeat handler and tracked sends. init stores the
 * listener and status callback, builds the dispatcher and timeout manager, then calls
 * resetConnect, which marks a reconnect as pending, closes any old channel and queues a
 * ConnectRunnable on a one-thread executor. The runnable rebuilds the bootstrap, walks the server
 * list with up to four attempts per entry, and on success reports connected, which sends the
 * handshake. Tunable values come from the listener when it supplies a usable one, otherwise the
 * field defaults apply. close stops everything until init is called again.
 */
package com.prinono.cloud.core.channel.netty.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.handler.HeartbeatHandler;
import com.prinono.cloud.core.channel.netty.handler.TCPChannelInitializerHandler;
import com.prinono.cloud.core.channel.netty.handler.TCPReadHandler;
import com.prinono.cloud.core.channel.netty.listener.ConnectStatusCallback;
import com.prinono.cloud.core.channel.netty.listener.NettyClientInterface;
import com.prinono.cloud.core.channel.netty.listener.OnEventListener;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.message.ConfirmRequestBody;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

public class NettyTcpClientImpl implements NettyClientInterface {
    private volatile static NettyTcpClientImpl instance;
    /**
     * A single worker thread, so queued connect runnables run one after another, never in
     * parallel.
     */
    private static ExecutorService connectThread = Executors.newFixedThreadPool(1);
    /**
     * Set by close and cleared only by init; while set, resetConnect returns early and the connect
     * loop ends.
     */
    private volatile boolean isClosed = false;
    private volatile Channel channel;
    private Bootstrap bootstrap;
    private EventLoopGroup eventLoopGroup;
    private List<String> serverUrlList;
    /**
     * Set under the monitor in resetConnect and cleared when the runnable finishes or on close, so
     * while a reconnect is pending further resetConnect calls return early.
     */
    private volatile boolean isReconnecting = false;
    /**
     * -1 failed or closed, 0 connecting, 1 connected, as read by isConnected and isConnecting.
     */
    private volatile int connectStatus = -1;
    private OnEventListener mOnEventListener;
    private MsgDispatcher msgDispatcher;
    private MsgTimeoutTimerManager msgTimeoutTimerManager;
    private ConnectStatusCallback mIMSConnectStatusCallback;

    /**
     * Base delay in ms: attempt i on an entry sleeps i times this after failing, and a failed DNS
     * lookup sleeps it once.
     */
    private int reconnectInterval = 100;
    private int connectTimeout = 5000;   // timeout
    private int heartbeatInterval = 10000;   // 数据无交互时的心跳间隔（ms） - 默认：10s;
    private int foregroundHeartbeatInterval = 10000;   // 前台心跳间隔（ms） - 默认：10s;
    private int backgroundHeartbeatInterval = 20000;   // 后台心跳间隔（ms） - 默认：20s;
    /**
     * 0 means foreground and -1 background in setAppStatus; other values leave the heartbeat
     * interval unchanged.
     */
    private int appStatus = 0;   // app状态
    private int resendCount = 0;         // 发送消息重试次数
    private int resendInterval = 6000;    // 发送消息重试的间隔时间（ms）
    /**
     * Host and port of the attempt in progress, set by connectServer and read by doConnectServer.
     */
    private String currentHost = null;
    private int currentPort = -1;

    private NettyTcpClientImpl() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily.
     */
    public static NettyTcpClientImpl getInstance() {
        if (instance == null) {
            synchronized (NettyTcpClientImpl.class) {
                if (instance == null) {
                    instance = new NettyTcpClientImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(List<String> serverUrlList,
                     OnEventListener listener,
                     ConnectStatusCallback statusCallback) {
        // Clearing the closed flag first lets a closed client start again with a fresh dispatcher
        // and timer manager.
        isClosed = false;
        this.serverUrlList = serverUrlList;
        this.mOnEventListener = listener;
        this.mIMSConnectStatusCallback = statusCallback;
        this.msgDispatcher = new MsgDispatcher();
        this.msgDispatcher.setOnEventListener(listener);
        this.msgTimeoutTimerManager = new MsgTimeoutTimerManager(this);
        resetConnect(0, "进行第一次连接");
    }

    @Override
    public void resetConnect(long delayTime, String reason) {
        Debug.d("触发重连(%s) isClosed: %s isReconnecting: %s connectStatus: %s ",
                reason, isClosed, isReconnecting, connectStatus);
        // Cheap unsynchronized check, repeated inside the lock so two callers cannot both queue a
        // reconnect.
        if (isClosed || isReconnecting) {
            return;
        }
        synchronized (this) {
            if (isClosed || isReconnecting) return;
            isReconnecting = true;
            // Reports connecting and drops the old channel before queuing, so sendMsg returns
            // false until the new connection is up.
            onConnectStatusCallback(0, null);
            closeChannel();
            Debug.d("执行重连任务");
            connectThread.execute(new ConnectRunnable(delayTime));
        }
    }

    @Override
    public synchronized void close() {
        // Logs the caller's stack trace to show what closed the client.
        Debug.d("close isClosed: %s %s", isClosed, Log.getStackTraceString(new Throwable()));
        if (isClosed) return;
        isClosed = true;
        closeChannel();
        // Shuts down the group created by initBootstrap; closeChannel only stops the channel's own
        // event loop.
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
            eventLoopGroup = null;
        }
        if (serverUrlList != null) {
            // The list reference was stored by init, so this also empties the list the caller
            // passed in.
            serverUrlList.clear();
        }
        isReconnecting = false;
        channel = null;
        bootstrap = null;
        connectStatus = -1;
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public boolean sendMsg(TCPRequest request, boolean isSkipTimer, long timeout, int resend) {
        // Without a channel or network the request is neither written nor tracked, so it is never
        // retried.
        if (channel == null) {
            Debug.d("发送消息失败--> channel == null reqId: %s repId: %s",
                    request.header().getRequestSeqId(), 0);
            return false;
        }

        if (!isNetworkAvailable()) {
            Debug.d("发送消息失败--> network unavailable reqId: %s repId: %s",
                    request.header().getRequestSeqId(), 0);
            return false;
        }

        // Tracking starts before the write and stays if the write throws, so the timer's resends
        // also cover that failure.
        if (!isSkipTimer && msgTimeoutTimerManager != null) {
            msgTimeoutTimerManager.add(request, timeout, resend);
        }

        try {
            // writeAndFlush is asynchronous in Netty, so true means the write was queued, not that
            // the server received it.
            channel.writeAndFlush(request);
            return true;
        } catch (Exception e) {
            Debug.d("发送消息失败-->" + "reason:" + e.getMessage() + "reqId: %s repId: %s",
                    request.header().getRequestSeqId(), 0);
        }
        return false;
    }

    @Override
    public int getReconnectInterval() {
        // A positive listener value overwrites the stored field and is kept even if the listener
        // later returns zero; the other interval getters work the same way.
        if (mOnEventListener != null && mOnEventListener.getReconnectInterval() > 0) {
            reconnectInterval = mOnEventListener.getReconnectInterval();
        }
        return reconnectInterval;
    }

    @Override
    public int getConnectTimeout() {
        if (mOnEventListener != null && mOnEventListener.getConnectTimeout() > 0) {
            connectTimeout = mOnEventListener.getConnectTimeout();
        }
        return connectTimeout;
    }

    @Override
    public int getForegroundHeartbeatInterval() {
        if (mOnEventListener != null && mOnEventListener.getForegroundHeartbeatInterval() > 0) {
            foregroundHeartbeatInterval = mOnEventListener.getForegroundHeartbeatInterval();
        }
        return foregroundHeartbeatInterval;
    }

    @Override
    public int getBackgroundHeartbeatInterval() {
        if (mOnEventListener != null && mOnEventListener.getBackgroundHeartbeatInterval() > 0) {
            backgroundHeartbeatInterval = mOnEventListener.getBackgroundHeartbeatInterval();
        }
        return backgroundHeartbeatInterval;
    }

    @Override
    public int getMessageCompressSize() {
        // Fixed value, not read from the listener.
        return 2048;
    }

    @Override
    public void setAppStatus(int status) {
        this.appStatus = status;
        // Uses the foreground and background intervals as last stored by their getters, or their
        // defaults.
        if (appStatus == 0) {
            heartbeatInterval = foregroundHeartbeatInterval;
        } else if (appStatus == -1) {
            heartbeatInterval = backgroundHeartbeatInterval;
        }
        // Reinstalls the heartbeat handler on the live channel; this does nothing when there is no
        // active channel.
        addHeartbeatHandler();
    }

    @Override
    public void setNetworkStatus(boolean networkStatus) {

    }

    @Override
    public String getToken() {
        // Unlike the interval getters these delegate without a null check, so a listener must have
        // been set by init.
        return mOnEventListener.getToken();
    }

    @Override
    public int getNextSeq() {
        return mOnEventListener.getNextSeq();
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    @Override
    public int getResendCount() {
        // Any non-zero listener value replaces the stored count, while the connect getters above
        // require a positive one.
        if (mOnEventListener != null && mOnEventListener.getResendCount() != 0) {
            resendCount = mOnEventListener.getResendCount();
        }
        return resendCount;
    }

    @Override
    public int getResendInterval() {
        if (mOnEventListener != null && mOnEventListener.getResendInterval() != 0) {
            resendInterval = mOnEventListener.getResendInterval();
        }
        return resendInterval;
    }

    @Override
    public MsgDispatcher getMsgDispatcher() {
        return msgDispatcher;
    }

    @Override
    public MsgTimeoutTimerManager getMsgTimeoutTimerManager() {
        return msgTimeoutTimerManager;
    }

    @Override
    public boolean isConnected() {
        return connectStatus == 1;
    }

    @Override
    public boolean isConnecting() {
        return connectStatus == 0;
    }

    @Override
    public String getRsaPrivateKey() {
        return mOnEventListener.getRsaPrivateKey();
    }

    /**
     * One reconnect pass on the connect thread: waits delayTime, then repeats doConnect until
     * connected, closed, or a failure that should not be retried.
     */
    private class ConnectRunnable implements Runnable {
        /**
         * Counts down once per doConnect to zero; reaching zero only triggers timeout reports and
         * does not stop the loop.
         */
        private int maxRetryTime = 10;
        private long delayTime;

        public ConnectRunnable(long delayTime) {
            this.delayTime = delayTime;
        }

        @Override
        public void run() {
            try {
                try {
                    // An interrupted wait is logged and the connect proceeds at once.
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (isClosed == false) {
                    int _resultStatus = doConnect();
                    if (maxRetryTime > 0) {
                        maxRetryTime--;
                    }
                    if (_resultStatus == 1) {
                        onConnectStatusCallback(_resultStatus, null);
                        isReconnecting = false;
                        break;
                    }
                    // If the client is open, the network is up and the app is in the foreground,
                    // the loop retries, and the tenth failed pass and each one after it report a
                    // timeout; otherwise it reports the failure and stops.
                    if (-1 == _resultStatus) {
                        if (isClosed == false && isNetworkAvailable() && !isAppOnBackground()) {
                            if (maxRetryTime == 0) {
                                onConnectStatusCallback(_resultStatus, new TimeoutException("Timeout"));
                            }
                        } else {
                            onConnectStatusCallback(_resultStatus, new Exception("Connect State Failure"));
                            isReconnecting = false;
                            break;
                        }
                    }
                }
            } finally {
                // Cleared in finally so an exception in the loop still lets a later resetConnect
                // queue a new reconnect.
                isReconnecting = false;
            }
        }

        private int doConnect() {
            if (isClosed) {
                return -1;
            }
            // Each pass rebuilds the bootstrap with a fresh event loop group and the current
            // connect timeout.
            initBootstrap();
            return connectServer();
        }

        private int connectServer() {
            // Entries are host and port separated by a space; only entry 0 is resolved through DNS
            // first, and if that lookup fails it sleeps one reconnect interval and moves to the
            // next entry.
            for (int k = 0; isClosed == false && k < serverUrlList.size(); ++k) {
                String[] url = serverUrlList.get(k).split(" ");
                // 仅解析第一个地址的域名
                if (k == 0) {
                    try {
                        long t = System.currentTimeMillis();
                        InetAddress address = InetAddress.getByName(url[0]);
                        Debug.d("域名解析(%sms): %s --> %s", System.currentTimeMillis() - t, url[0], address.getHostAddress());
                        url[0] = address.getHostAddress();
                    } catch (UnknownHostException e) {
                        Debug.d("域名解析失败");
                        try {
                            Thread.sleep(getReconnectInterval());
                        } catch (InterruptedException ie) {
                            // 被中断时改试下一个地址
                        }
                        continue;
                    }
                }
                Integer result = null;
                // Up to four attempts per entry; with the default 100 ms interval the sleeps after
                // failed attempts are 100, 200, 300 and 400 ms.
                for (int i = 1; i <= 4; ++i) {
                    // Closing or going to the background ends the whole pass with -1 instead of
                    // trying later entries.
                    if (isClosed || isAppOnBackground()) {
                        result = -1;
                        break;
                    }
                    // Reports connecting again only if the status changed, for example after a
                    // timeout report set it to -1.
                    if (connectStatus != 0) {
                        onConnectStatusCallback(0, null);
                    }
                    Debug.d(String.format("正在进行[%s:%s]的第%s次连接，下次重连间隔:%s", url[0], url[1], i, getReconnectInterval() * i));
                    try {
                        currentHost = url[0];
                        currentPort = Integer.parseInt(url[1]);
                        doConnectServer();
                        if (channel != null) {
                            result = 1;
                            break;
                        }
                        Thread.sleep(getReconnectInterval() * i);
                    } catch (InterruptedException e) {
                        // 被中断时改试下一个地址
                        break;
                    }
                }
                // A null result means all four attempts failed, so the next entry is tried.
                if (result != null) {
                    return result;
                }
            }
            // Reached when every entry failed or the list is empty.
            return -1;
        }

        private void doConnectServer() {
            // sync blocks this thread until the connect succeeds or fails within
            // CONNECT_TIMEOUT_MILLIS; a failure leaves channel null so connectServer sleeps and
            // retries.
            try {
                // connect and take the resulting channel
                channel = bootstrap.connect(currentHost, currentPort)
                        .sync()
                        .channel();
                Debug.d(String.format("连接成功 channel: " + channel));
            } catch (Exception e) {
                Debug.d(String.format("连接失败[%s:%s]", currentHost, currentPort));
                channel = null;
            }
        }
    }

    /**
     * The previous group is shut down before being replaced, so repeated passes do not leave old
     * event loop threads running.
     */
    private synchronized void initBootstrap() {
        if (isClosed) {
            return;
        }
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
        }
        bootstrap = new Bootstrap();
        // Four event loop threads serve the channels of this bootstrap.
        NioEventLoopGroup loopGroup = new NioEventLoopGroup(4);
        eventLoopGroup = loopGroup;
        bootstrap.group(loopGroup);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, getConnectTimeout());
        bootstrap.handler(new TCPChannelInitializerHandler(this));
    }

    /**
     * The status is stored before callbacks run, so they see the new isConnected and isConnecting
     * values; any status other than 0 or 1 reports failure with the given exception.
     */
    private void onConnectStatusCallback(int status, Exception e) {
        connectStatus = status;
        switch (status) {
            case 0:
                if (mIMSConnectStatusCallback != null) {
                    mIMSConnectStatusCallback.onConnecting();
                }
                break;
            case 1:
                if (mIMSConnectStatusCallback != null) {
                    mIMSConnectStatusCallback.onConnected();
                }
                // The handshake goes out on every successful connect, from the connect thread.
                sendHandshakeMsg();
                break;
            default:
                if (mIMSConnectStatusCallback != null) {
                    mIMSConnectStatusCallback.onConnectFailed(e);
                }
                break;
        }
    }

    public void sendHandshakeMsg() {
        // HTML escaping is off so characters such as '<' or '=' in the token stay literal in the
        // JSON body.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        ConfirmRequestBody body = new ConfirmRequestBody(getToken());

        int reqId = getNextSeq();
        TCPRequest entity = new TCPRequest.Builder()
                .setRequestSeqId(reqId)
                .setResponseSeqId(reqId)
                .setBody(gson.toJson(body).getBytes())
                .build(1);
        // isSkipTimer is true, so no timer is registered and the 5 and 2 arguments have no effect;
        // a lost handshake is not resent.
        sendMsg(entity, true, 5, 2);
    }

    public void sendHeartbeatMsg() {
        int reqId = getNextSeq();
        TCPRequest entity = new TCPRequest.Builder()
                .setRequestSeqId(reqId)
                .setResponseSeqId(reqId)
                .build(2);

        // Sent without a timeout timer, and the send result is not checked here.
        sendMsg(entity, true, 0, 0);
        Debug.d("Server心跳消息发送 seq=" + entity.header().getRequestSeqId()
                + " 当前心跳间隔为：" + getHeartbeatInterval() + "ms");
    }

    /**
     * Removing before adding keeps at most one heartbeat handler, placed just before the read
     * handler; without a read handler none is added.
     */
    public synchronized void addHeartbeatHandler() {
        // Does nothing unless the channel is active and pipeline() is non-null.
        if (channel == null || !channel.isActive() || channel.pipeline() == null) return;
        if (channel.pipeline().get(HeartbeatHandler.class.getSimpleName()) != null) {
            channel.pipeline().remove(HeartbeatHandler.class.getSimpleName());
        }

        if (channel.pipeline().get(TCPReadHandler.class.getSimpleName()) != null) {
            channel.pipeline().addBefore(
                    TCPReadHandler.class.getSimpleName(),
                    HeartbeatHandler.class.getSimpleName(),
                    new HeartbeatHandler(this)
            );
        }
    }

    /**
     * Callers must check channel for null first, as closeChannel does.
     */
    private void removeHandler(String handleName) {
        if (channel.pipeline().get(handleName) != null) {
            channel.pipeline().remove(handleName);
        }
    }

    /**
     * Handlers are detached before close; any exception is logged and swallowed so resetConnect
     * and close always continue.
     */
    private void closeChannel() {
        try {
            if (channel != null) {
                removeHandler(HeartbeatHandler.class.getSimpleName());
                removeHandler(TCPReadHandler.class.getSimpleName());
                channel.close();
                Debug.d("closeChannel close channel: " + channel);
                // Only the channel's own event loop stops here; the bootstrap's group is left to
                // initBootstrap or close.
                channel.eventLoop().shutdownGracefully();
                channel = null;
            }
        } catch (Exception e) {
            Debug.d("关闭channel出错，reason:" + e.getMessage());
        }
    }

    /**
     * Without a listener the network counts as unavailable, so sendMsg returns false and a failed
     * connect pass stops instead of retrying.
     */
    private boolean isNetworkAvailable() {
        if (mOnEventListener != null) {
            return mOnEventListener.isNetworkAvailable();
        }
        return false;
    }

    /**
     * Without a listener the app counts as foreground, so it never blocks connecting.
     */
    private boolean isAppOnBackground() {
        if (mOnEventListener != null) {
            return mOnEventListener.isAppOnBackground();
        }
        return false;
    }
}
