/*
 * Builds each new channel's pipeline in a fixed order. EncodeHandler handles outbound writes.
 * Inbound data passes through a length-field frame decoder, DecodeHandler, the handshake handler
 * and the general read handler. Each handler is registered under its simple class name, and the
 * client-facing handlers all share the one NettyTcpClientImpl passed in.
 */
package com.prinono.cloud.core.channel.netty.handler;

import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.codec.DecodeHandler;
import com.prinono.cloud.core.channel.tcp.codec.EncodeHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * TCP连接初始化Handler，主要是Pipeline的构造。
 **/

public class TCPChannelInitializerHandler extends ChannelInitializer<Channel> {

    private NettyTcpClientImpl imsClient;

    public TCPChannelInitializerHandler(NettyTcpClientImpl client) {
        imsClient = client;
    }

    @Override
    protected void initChannel(Channel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();

        //encode pipeline
        pipeline.addLast(EncodeHandler.class.getSimpleName(), new EncodeHandler(imsClient));

        //decode pipeline start
        pipeline.addLast(LengthFieldBasedFrameDecoder.class.getSimpleName(), new LengthFieldBasedFrameDecoder(4 * 1048576, 0, 4, -4, 0));
        // DecodeHandler gets whole frames from the decoder before it: at most 4 * 1048576 bytes,
        // with a 4-byte length at offset 0 that counts itself (hence -4), and nothing stripped.
        pipeline.addLast(DecodeHandler.class.getSimpleName(), new DecodeHandler());

        //连接时，内容解析
        pipeline.addLast(LoginAuthRespHandler.class.getSimpleName(), new LoginAuthRespHandler(imsClient));

        pipeline.addLast(TCPReadHandler.class.getSimpleName(), new TCPReadHandler(imsClient));
    }

}
