/*
 * Keeps one timeout timer per request sequence id in a concurrent map, so the client can start
 * tracking a sent request, stop it when resolved, drop all, or resend everything pending after a
 * reconnect. Timers remove themselves through remove when they give up.
 */
package com.prinono.cloud.core.channel.netty.impl;

import com.prinono.cloud.core.channel.netty.listener.NettyClientInterface;
import com.prinono.cloud.core.channel.tcp.TCPRequest;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存消息发送超时的消息列表
 */
public class MsgTimeoutTimerManager {
    private NettyClientInterface imsClient;
    private Map<Integer, MsgTimeoutTimer> mMsgTimeoutMap;

    public MsgTimeoutTimerManager(NettyClientInterface imsClient) {
        mMsgTimeoutMap = new ConcurrentHashMap<>();
        this.imsClient = imsClient;
    }

    public void add(TCPRequest request, long timeout, int resendCount) {
        int requestId = request.header().getRequestSeqId();
        // An id already tracked keeps its existing timer, and the new timeout and resend count are
        // ignored.
        if (!mMsgTimeoutMap.containsKey(requestId)) {
            MsgTimeoutTimer mt = new MsgTimeoutTimer(imsClient, request, timeout, resendCount);
            mMsgTimeoutMap.put(requestId, mt);
        }

    }

    public void remove(int requestId) {
        // Removing an unknown id does nothing; a found timer is cancelled so it fires no more
        // ticks.
        MsgTimeoutTimer timer = mMsgTimeoutMap.remove(requestId);
        if (timer != null) {
            timer.cancel();
        }
    }

    public void removeAll() {
        // Each timer is cancelled before its entry is removed, so none keeps ticking after the map
        // is emptied.
        Iterator<Map.Entry<Integer, MsgTimeoutTimer>> it = mMsgTimeoutMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, MsgTimeoutTimer> entry = it.next();
            entry.getValue().cancel();
            it.remove();
        }
    }

    /**
     * Resends every pending request at once, without resetting each timer's resend counter or
     * schedule.
     */
    public synchronized void onResetConnected() {
        Iterator<Map.Entry<Integer, MsgTimeoutTimer>> it = mMsgTimeoutMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, MsgTimeoutTimer> entry = it.next();
            MsgTimeoutTimer timer = entry.getValue();
            timer.sendMsg();
        }
    }
}
