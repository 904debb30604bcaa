/*
 * Forwards each received TCP response to the single registered event listener; a dispatcher is
 * built by the client on every init.
 */
package com.prinono.cloud.core.channel.netty.impl;

import com.prinono.cloud.core.channel.netty.listener.OnEventListener;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

/**
 * 消息回调分发
 */
public class MsgDispatcher {

    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    public void receivedMsg(TCPResponse response) {
        // Responses that arrive while no listener is set are dropped, not queued.
        if (mOnEventListener == null) return;
        mOnEventListener.dispatchMsg(response);
    }
}
