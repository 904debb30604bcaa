/*
 * Handles the handshake reply (message type 1) and passes every other message on. On success
 * (error 0), it parses the JSON body and RSA-decrypts the Base64 secretKey with the client's
 * private key. It takes the last 16 characters as the AES key for both DecodeHandler and
 * EncodeHandler in this pipeline. It then clears all pending message timeouts and has the client
 * add the heartbeat handler. Whether or not it succeeds, the type-1 reply goes to the client's
 * dispatcher and not further down the pipeline.
 */
package com.prinono.cloud.core.channel.netty.handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.codec.DecodeHandler;
import com.prinono.cloud.core.channel.tcp.codec.EncodeHandler;
import com.prinono.cloud.core.channel.tcp.message.ConfirmResponseBody;
import com.prinono.cloud.core.channel.tcp.util.Base64Utils;
import com.prinono.cloud.core.channel.tcp.util.RSAUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * TCP登录鉴权响应消息对应的处理器。
 **/

public class LoginAuthRespHandler extends ChannelInboundHandlerAdapter {

    private NettyTcpClientImpl imsClient;

    public LoginAuthRespHandler(NettyTcpClientImpl client) {
        imsClient = client;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        TCPResponse response = (TCPResponse) msg;
        if (response.getMsgType()==1) {
            if (response.getError()==0){
                Debug.d("握手成功消息");
                String body = new String(response.body());
                GsonBuilder gb = new GsonBuilder().disableHtmlEscaping();
                Gson gson = gb.create();
                ConfirmResponseBody respBody = gson.fromJson(body, ConfirmResponseBody.class);
                byte[] decrypt = RSAUtils.decryptByPrivateKey(Base64Utils.decodeFromString(respBody.secretKey), Base64Utils.decodeFromString(imsClient.getRsaPrivateKey()));
                String aes_screct = new String(decrypt, "utf-8");
                // Keeps only the trailing 16 characters; for example, a 20-character string keeps
                // characters 4 to 19, and one shorter than 16 makes substring throw.
                String key = aes_screct.substring(aes_screct.length() - 16);
                //设置AES秘钥
                ctx.pipeline().get(DecodeHandler.class).setAesScreteKey(key);
                ctx.pipeline().get(EncodeHandler.class).setAesScreteKey(key);
                //握手成功，清空消息超时定时
                imsClient.getMsgTimeoutTimerManager().removeAll();
                imsClient.addHeartbeatHandler();
            }
            imsClient.getMsgDispatcher().receivedMsg(response);
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
