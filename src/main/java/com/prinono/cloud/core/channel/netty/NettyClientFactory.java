/*
 * Hands callers the NettyClientInterface by returning whatever NettyTcpClientImpl.getInstance()
 * supplies, so callers never construct the client themselves.
 */
package com.prinono.cloud.core.channel.netty;

import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.netty.listener.NettyClientInterface;

public class NettyClientFactory {

    // 获取IMS服务
    public static NettyClientInterface getIMSClient() {
        return NettyTcpClientImpl.getInstance();
    }

}
