/*
 * Last inbound handler. It hands every remaining TCPResponse to the client's dispatcher. On
 * disconnect or exception, it closes the channel and asks the client to reset the connection after
 * 1000 ms.
 */
package com.prinono.cloud.core.channel.netty.handler;

import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * TCP读事件Handler，分发收到的TCPResponse，并在连接断开或异常时重连
 */
public class TCPReadHandler extends ChannelInboundHandlerAdapter {

    private NettyTcpClientImpl imsClient;

    public TCPReadHandler(NettyTcpClientImpl client) {
        imsClient = client;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        //关闭当前channel后重连
        super.channelInactive(ctx);
        Channel channel = ctx.channel();
        Debug.d("channelInactive，channel=" + channel);
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        // Runs even when channel is null, so every inactive event requests a reset.
        imsClient.resetConnect(1000, "TCPReadHandler channelInactive");
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        //关闭当前channel后重连
        super.exceptionCaught(ctx, cause);
        // super.exceptionCaught above has already forwarded the cause to the next handler before
        // this one closes the channel.
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        String msg = "TCPReadHandler exceptionCaught cause: "+ cause.toString();
        imsClient.resetConnect(1000, msg);
    }
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        TCPResponse response = (TCPResponse) msg;
        // A type-10001 reply names an earlier request by its response seq id, so that request's
        // pending timeout is cancelled; other types go to the dispatcher with no timer change.
        if(response.getMsgType()==10001){
            imsClient.getMsgTimeoutTimerManager().remove(response.getResponseSeqId()); //移除该消息的超时定时
        }

        imsClient.getMsgDispatcher().receivedMsg(response);
    }
}
