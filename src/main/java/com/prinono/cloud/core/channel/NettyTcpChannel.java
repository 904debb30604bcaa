/*
 * Keeps one TCP channel open through the shared client from NettyClientFactory and relays its
 * traffic to registered listeners. connect() checks login and current state, gets gateway details
 * (cached after the first good response), and doConnect then gives the client two endpoints plus
 * callbacks for the token, key, network and background state. Network recovery and returning to
 * the foreground call connect() again. Outgoing messages not marked sendOnly are kept by request
 * sequence id. Incoming responses are posted to the main thread, matched against those requests to
 * reach the sender's listener, and otherwise broadcast. disConnect clears the cache, pending
 * requests, timers and any running or scheduled gateway fetch.
 */
package com.prinono.cloud.core.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.ld.projectcore.entity.NetGatewayResp;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.netty.NettyClientFactory;
import com.prinono.cloud.core.channel.netty.OnEventCallback;
import com.prinono.cloud.core.channel.netty.listener.ConnectStatusCallback;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.log.AppLog;

import app.storage.KeyValueStore;

import app.util.Callbacks;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;

import rx.RetryConfig;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

public class NettyTcpChannel extends IChannel {

    private static final String TAG_LAUNCHER = "Launch--NettyTcpChannel:";
    private static final String TAG = "Tcp--";
    private static final String KEY_CHANNEL_AUTH = "channelAuth";
    /**
     * A HashSet, so adding the same listener twice registers it once; the dispatch and report
     * methods iterate it on the main thread.
     */
    private Set<OnChannelListener> mOnChannelListeners = new HashSet<>();
    /**
     * Written by the app-status callbacks and read by the client through isAppOnBackground and by
     * onConnectFailed; volatile so a value written on one thread is seen on the client's threads.
     */
    private volatile boolean mIsAppBackground = false;
    /**
     * Maps request sequence id to the request waiting for a reply; sendMessage puts from the
     * caller's thread while callbackMessage removes on the main thread, hence the concurrent map.
     */
    private Map<Integer, MsgRequest> mSendMsgRequestMap = new ConcurrentHashMap<>();
    /**
     * While true, another fetchNetGateway call returns without ever invoking its callback, so only
     * the caller that started the fetch hears the outcome.
     */
    private volatile boolean isFetchingNetGateway = false;
    private Handler mUIHandler;
    private Utils.OnAppStatusChangedListener mOnAppStatusChangedListener;
    private NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener;
    /**
     * Once set, fetchNetGateway answers from it with no request; only disConnect clears it, so
     * reconnects reuse the same token and key until then.
     */
    private NetGatewayResp mNetGateway;
    private Disposable fetchNetGatewayDisposable;
    /**
     * The last scheduled retry, kept so a new fetch or disConnect can remove it from the handler
     * before it runs.
     */
    private Runnable retryFetchNetGateway;

    public NettyTcpChannel() {
        registerReceiver();
        // Main-looper handler: incoming messages, connection-state reports and gateway retries all
        // run through it on the main thread.
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    private void registerReceiver() {
        // Unregisters any earlier listener objects first so a second call does not leave two sets
        // of listeners registered.
        unregisterReceiver();
        mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
                AppLog.logWithTag(TAG, "网络断开");
                // Passes the live isConnected() result to the client rather than a fixed false.
                NettyClientFactory.getIMSClient().setNetworkStatus(NetworkUtils.isConnected());
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                AppLog.logWithTag(TAG, "网络连接 networkType: %s isConnected: %s isConnecting: %s", networkType, isConnected(), isConnecting());
                NettyClientFactory.getIMSClient().setNetworkStatus(NetworkUtils.isConnected());
                // Reconnects when the network returns; connect() does nothing if logged out or
                // already connected or connecting.
                connect();
            }
        };
        NetworkUtils.registerNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
        mOnAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                AppLog.logWithTag(TAG, "#####################################回到前台########################################\nnetworkType: %s isConnected: %s isConnecting: %s", NetworkUtils.getNetworkType(), isConnected(), isConnecting());
                mIsAppBackground = false;
                NettyClientFactory.getIMSClient().setAppStatus(0);
                connect();
            }

            @Override
            public void onBackground(Activity activity) {
                AppLog.logWithTag(TAG, "#####################################退到后台#####################################");
                // Set before the client is told, so onConnectFailed and isAppOnBackground see the
                // background state from then on.
                mIsAppBackground = true;
                NettyClientFactory.getIMSClient().setAppStatus(-1);
            }
        };
        AppUtils.registerAppStatusChangedListener(mOnAppStatusChangedListener);
    }

    private void unregisterReceiver() {
        if (mOnNetworkStatusChangedListener != null) {
            NetworkUtils.unregisterNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
        }

        if (mOnAppStatusChangedListener != null) {
            AppUtils.unregisterAppStatusChangedListener(mOnAppStatusChangedListener);
        }
    }

    @Override
    public void addListener(OnChannelListener listener) {
        mOnChannelListeners.add(listener);
    }

    @Override
    public void removeListener(OnChannelListener listener) {
        mOnChannelListeners.remove(listener);
    }

    @Override
    public boolean isConnected() {
        return NettyClientFactory.getIMSClient().isConnected();
    }

    @Override
    public boolean isConnecting() {
        return NettyClientFactory.getIMSClient().isConnecting();
    }

    /**
     * Has three outcomes: a cached gateway answers at once; a fetch already running drops this
     * call; otherwise any earlier subscription and scheduled retry are cancelled and a new request
     * starts on the io scheduler.
     */
    private void fetchNetGateway(Callbacks.Action2<NetGatewayResp, Throwable> callback) {
        if (mNetGateway != null) {
            callback.invoke(mNetGateway, null);
            return;
        }
        if (isFetchingNetGateway) {
            return;
        }
        isFetchingNetGateway = true;
        AppLog.logWithTag(TAG_LAUNCHER, "fetchNetGateway start");
        if (fetchNetGatewayDisposable != null) {
            fetchNetGatewayDisposable.dispose();
        }
        mUIHandler.removeCallbacks(retryFetchNetGateway);
        CloudApiClient.getInstance().getNetGateway()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryConfig(Integer.MAX_VALUE, 200, 10, 1000, integer -> {
                    // Report failure after 50 retries while online, or 5 while offline
                    if (NetworkUtils.isConnected()) {
                        if (integer == 50) {
                            AppLog.logWithTag(TAG_LAUNCHER, "fetchNetGateway retryCount: %s", integer);
                            isFetchingNetGateway = false;
                            callback.invoke(null, new IOException("fetchNetGateway retryCount 50"));
                        }
                    } else {
                        if (integer == 5) {
                            AppLog.logWithTag(TAG_LAUNCHER, "fetchNetGateway retryCount: %s", integer);
                            isFetchingNetGateway = false;
                            callback.invoke(null, new IOException("fetchNetGateway retryCount 5"));
                        }
                    }
                }))
                .subscribe(new ResponseMessageObserver<ApiResponse<NetGatewayResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        fetchNetGatewayDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG_LAUNCHER, "fetchNetGateway fail");
                        isFetchingNetGateway = false;
                        callback.invoke(null, e);
                    }

                    @Override
                    public void onNext(ApiResponse<NetGatewayResp> apiResponse) {
                        AppLog.logWithTag(TAG_LAUNCHER, "fetchNetGateway success: " + apiResponse);
                        isFetchingNetGateway = false;
                        // A failed or empty response is not cached; a new fetch is posted 500 ms
                        // later on the main handler with the same callback, so the caller hears
                        // only the eventual result.
                        if (!apiResponse.isSuccess() || apiResponse.data == null) {
                            retryFetchNetGateway = () -> {
                                AppLog.logWithTag(TAG_LAUNCHER, "fetchNetGateway data error: " + apiResponse);
                                fetchNetGateway(callback);
                            };
                            mUIHandler.removeCallbacks(retryFetchNetGateway);
                            mUIHandler.postDelayed(retryFetchNetGateway, 500);
                            return;
                        }
                        mNetGateway = apiResponse.data;
                        callback.invoke(mNetGateway, null);
                    }
                });
    }

    @Override
    public void connect() {
        // Requires a logged-in account and does nothing while connected or connecting; a gateway
        // failure is reported to listeners as disconnect code 1002.
        if (!AccountHelper.isLogin()) {
            AppLog.logWithTag(TAG, "connect please login first");
            return;
        }
        if (isConnected() || isConnecting()) {
            AppLog.logWithTag(TAG, "connect state isConnected:%s isConnecting:%s", isConnected(), isConnecting());
            return;
        }
        // With no observeOn, this callback may run on the io thread that made the request, or on
        // the caller's thread when the cache answers.
        fetchNetGateway((resp, e) -> {
            if (e != null) {
                reportDisConnect(1002);
                AppLog.logWithTag(TAG, "获取网关信息失败: " + e.getMessage());
                return;
            }
            AppLog.logWithTag(TAG, "获取网关信息成功");
            doConnect(resp);
        });

    }

    /**
     * Builds two "host port" entries with the same port, url first and ip second; for url "a", ip
     * "b", port 9000 the list is ["a 9000", "b 9000"].
     */
    private void doConnect(NetGatewayResp info) {
        AppLog.logWithTag(TAG_LAUNCHER, "doConnect");
        List<String> netInfoList = new ArrayList<>();
        netInfoList.add(info.url + " " + info.port);
        netInfoList.add(info.ip + " " + info.port);
        NettyClientFactory.getIMSClient().init(netInfoList,
                new OnEventCallback() {
                    @Override
                    public void dispatchMsg(TCPResponse response) {
                        onMessage(response);
                    }

                    @Override
                    public boolean isNetworkAvailable() {
                        return NetworkUtils.isConnected();
                    }

                    @Override
                    public boolean isAppOnBackground() {
                        return mIsAppBackground;
                    }

                    @Override
                    public String getToken() {
                        // Token and key come from the captured info, so they stay those of the
                        // gateway given to this init call.
                        return info.token;
                    }

                    @Override
                    public String getRsaPrivateKey() {
                        return info.rsaPrivateKey;
                    }

                    @Override
                    public int getNextSeq() {
                        return MessageUtils.getNextSeq();
                    }
                },
                new ConnectStatusCallback() {
                    @Override
                    public void onConnecting() {
                        reportConnecting();
                    }

                    @Override
                    public void onConnected() {
                        // Only logs; listeners hear onConnect later, when a type 1 message with no
                        // error arrives in dispatchMessage.
                        AppLog.logWithTag(TAG_LAUNCHER, "onConnected");
                    }

                    @Override
                    public void onConnectFailed(Exception e) {
                        // Timeouts always report 1002; other failures report only when offline or
                        // in the background, otherwise listeners get no disconnect.
                        if (e instanceof TimeoutException) {
                            reportDisConnect(1002);
                        } else {
                            if (!NetworkUtils.isConnected() || mIsAppBackground) {
                                reportDisConnect(1002);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void disConnect() {
        // Removes the stored entry keyed by the user id joined to "channelAuth" with an
        // underscore.
        KeyValueStore.remove(LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId + "_" + KEY_CHANNEL_AUTH);
        NettyClientFactory.getIMSClient().close();
        // Dropping pending requests means replies that arrive later are broadcast instead of
        // reaching the sender's listener.
        mSendMsgRequestMap.clear();
        // Clearing the cache makes the next connect fetch fresh gateway details.
        mNetGateway = null;
        if (NettyClientFactory.getIMSClient().getMsgTimeoutTimerManager() != null) {
            NettyClientFactory.getIMSClient().getMsgTimeoutTimerManager().removeAll();
        }
        if (fetchNetGatewayDisposable != null) {
            fetchNetGatewayDisposable.dispose();
        }
        // Cancels a pending delayed retry so it cannot fetch and connect after disconnecting.
        mUIHandler.removeCallbacks(retryFetchNetGateway);
        // A disposed fetch calls back neither way: left set, the flag would skip every later fetch (no connection again).
        isFetchingNetGateway = false;
    }

    @Override
    public boolean sendMessage(MsgRequest msgRequest) {
        long destId;
        try {
            destId = Long.parseLong(msgRequest.channelId);
        } catch (Throwable error) {
            AppLog.logWithTag(TAG, "发送消息===>error message:", Log.getStackTraceString(new Throwable()));
            return false;
        }
        // A zero reqId takes the next sequence number and a zero respId copies the request id;
        // reqId 0 and respId 0 with next sequence 42 gives 42 and 42, reqId 7 with respId 0 gives
        // 7 and 7.
        int requestSeqId = msgRequest.reqId == 0 ? MessageUtils.getNextSeq() : msgRequest.reqId;
        int responseSeqId = msgRequest.respId == 0 ? requestSeqId : msgRequest.respId;
        // sendOnly requests are not tracked, so any reply to them is broadcast to all listeners.
        if (!msgRequest.sendOnly) {
            mSendMsgRequestMap.put(requestSeqId, msgRequest);
        }
        TCPRequest request = new TCPRequest.Builder()
                .setRequestSeqId(requestSeqId)
                .setResponseSeqId(responseSeqId)
                .setBodyMessageId(msgRequest.getMsgType().getNumber())
                .setDestinationId(destId)
                .setBody(msgRequest.msgBody.toByteArray())
                .build(10001);
        AppLog.logWithTag(TAG, "发送消息===>[%s-%s %s-%s <%s> channel:%s]", request.header().getRequestSeqId(),
                request.header().getResponseSeqId(), request.header().getSourceId(),
                request.header().getDestinationId(), request.header().getMessageId() + "-" + msgRequest.getMsgType(),
                msgRequest.channelId);
        // Returns the client's result; a tracked request stays in the map even when this returns
        // false.
        return NettyClientFactory.getIMSClient().sendMsg(request, msgRequest.sendOnly, msgRequest.timeout,
                msgRequest.retryCount);
    }

    private void onMessage(TCPResponse response) {
        // Posting to the main thread keeps the map lookup and all listener calls on one thread, in
        // arrival order.
        mUIHandler.post(() -> {
            int responseId = response.getResponseSeqId();
            // A reply is matched when its response sequence id equals the request sequence id used
            // as the map key.
            if (mSendMsgRequestMap.containsKey(responseId)) {
                callbackMessage(response);
            } else {
                dispatchMessage(response);
            }
        });
    }

    private void callbackMessage(TCPResponse response) {
        int responseId = response.getResponseSeqId();
        // Removing the entry means each tracked request gets at most one reply; a later response
        // with the same id is broadcast.
        MsgRequest msgRequest = mSendMsgRequestMap.remove(responseId);
        MsgWrapper msgWrapper = MessageUtils.buildMsgWrapper(response, true);
        if (msgRequest.listener != null) {
            AppLog.logWithTag(TAG, "回复消息<---[%s-%s %s-%s <%s> channel:%s error:%s msgError:%s]",
                    response.header().getRequestSeqId(), response.header().getResponseSeqId(),
                    response.header().getSourceId(), response.header().getDestinationId(),
                    response.header().getMessageId() + "-" + msgWrapper.getMsgType(),
                    msgWrapper.channelId, response.getError(), msgWrapper.getErrorCode());
            msgRequest.listener.onReceive(msgWrapper);
        }
        // After the sender's listener, the same wrapper also goes to every channel listener.
        dispatchMessage(msgWrapper);
    }

    public void dispatchMessage(TCPResponse response) {
        MsgWrapper msgWrapper = MessageUtils.buildMsgWrapper(response, false);
        AppLog.logWithTag(TAG, "广播消息<---[%s-%s %s-%s <%s> channel:%s error:%s msgError:%s]",
                response.getRequestSeqId(),
                response.getResponseSeqId(), response.header().getSourceId(),
                response.header().getDestinationId(), response.header().getMessageId() + "-" + msgWrapper.getMsgType(), msgWrapper.channelId, response.getError(), msgWrapper.getErrorCode());
        // A type 1 message with no error confirms the connection and triggers reportConnected
        // instead of a broadcast; with an error above zero it is broadcast like any other message.
        if (response.getMsgType() == 1) {
            if (msgWrapper.error > 0) {
                dispatchMessage(msgWrapper);
            } else {
                // reportConnected posts again, so onConnect runs on a later turn of the main loop
                // than this message.
                reportConnected();
            }
        } else {
            dispatchMessage(msgWrapper);
        }
    }

    void dispatchMessage(MsgWrapper msgWrapper) {
        // Runs on the main thread when reached through onMessage; callers elsewhere get whatever
        // thread they call from.
        for (OnChannelListener listener : mOnChannelListeners) {
            listener.onReceive(msgWrapper);
        }
    }

    void reportConnected() {
        mUIHandler.post(() -> {
            for (OnChannelListener listener : mOnChannelListeners) {
                listener.onConnect();
            }
        });
    }

    void reportConnecting() {
        mUIHandler.post(() -> {
            for (OnChannelListener listener : mOnChannelListeners) {
                listener.onConnecting();
            }
        });
    }

    /**
     * Listeners are notified on the main thread; the only code passed in this class is 1002.
     */
    void reportDisConnect(int errCode) {
        mUIHandler.post(() -> {
            for (OnChannelListener listener : mOnChannelListeners) {
                listener.onDisConnect(errCode);
            }
        });
    }
}
