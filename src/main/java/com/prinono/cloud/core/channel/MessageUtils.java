/*
 * Converts raw TCP responses into MsgWrapper objects and builds outgoing protobuf LdMessage
 * requests. buildMsgWrapper first turns the response's source id into a channel id, using the
 * static map filled by setChannel. It then decodes the body according to the message type:
 * protobuf for 10001, Gson JSON into a body class for 10003, 10004, 10005 and 10007, and raw bytes
 * for any other type. The getCommand builders stamp each request with the current user id.
 * getNextSeq hands out request sequence numbers from one counter shared by the whole process.
 */
package com.prinono.cloud.core.channel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.message.ChangeResponseBody;
import com.prinono.cloud.core.channel.tcp.message.DeviceResponseBody;
import com.prinono.cloud.core.channel.tcp.message.PushResponseBody;
import com.prinono.cloud.core.channel.tcp.message.UserResponseBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息发送响应
 */
public class MessageUtils {

    /**
     * Set by the constructor; none of the static methods read it.
     */
    NettyTcpChannel nettyTcpChannel;
    private final static String TAG = "Tcp--";

    /**
     * Starts at 0, so the first call to getNextSeq returns 1.
     */
    private static AtomicInteger totalSeq = new AtomicInteger();

    /**
     * Maps a source id, as a string, to a channel id; it is static, so every caller shares it.
     */
    public static Map<String, String> sChannelToSourceMap = new HashMap<>();

    public static void setChannel(String id, String channel) {
        // Pairs with an empty id or channel are ignored; a repeated id overwrites the earlier
        // channel.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(channel)) {
            return;
        }
        sChannelToSourceMap.put(id, channel);
    }

    public MessageUtils(NettyTcpChannel nettyTcpChannel) {
        this.nettyTcpChannel = nettyTcpChannel;
    }

    public static MsgWrapper buildMsgWrapper(TCPResponse response, boolean isResponse) {
        MsgWrapper wrapper = new MsgWrapper();
        String source = String.valueOf(response.getSourceId());
        if (sChannelToSourceMap.containsKey(source)) {
            wrapper.channelId = sChannelToSourceMap.get(source);
        } else {
            // Unmapped sources use the id itself; for example, an unmapped source 7 gives
            // channelId "7".
            wrapper.channelId = response.getSourceId() + "";
        }
        if (response.getMsgType() == 10001) {
            try {
                // A parse failure is swallowed and msg stays null, so isSuccess is false and
                // getMsgType returns null.
                wrapper.msg = LdMessage.Msg.parseFrom(response.body());
            } catch (Throwable e) {
            }
        } else if (response.getMsgType() == 10003) {
            Gson gson = new Gson();
            // new String(byte[]) decodes with the platform default charset.
            wrapper.msg = gson.fromJson(new String(response.body()), PushResponseBody.class);
        } else if (response.getMsgType() == 10004) {
            Gson gson = new Gson();
            wrapper.msg = gson.fromJson(new String(response.body()), DeviceResponseBody.class);
        } else if (response.getMsgType() == 10005) {
            Gson gson = new Gson();
            wrapper.msg = gson.fromJson(new String(response.body()), ChangeResponseBody.class);
        } else if (response.getMsgType() == 10007) {
            Gson gson = new Gson();
            wrapper.msg = gson.fromJson(new String(response.body()), UserResponseBody.class);
        } else {
            // For unknown types the undecoded byte array is kept.
            wrapper.msg = response.body();
        }
        wrapper.isResponseMsg = isResponse;
        wrapper.msgId = response.getMsgType();
        wrapper.error = response.getError();
        // reqId takes the response's sequence id, and respId takes the request's.
        wrapper.reqId = response.getResponseSeqId();
        wrapper.respId = response.getRequestSeqId();
        return wrapper;
    }

    /**
     * 构建指令请求消息
     */
    public static LdMessage.Msg getCommand(int emu, String num) {
        // num becomes the CommandReq parameter and emu the uniIndexEmu.
        return LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.CommandReq)
                .setUniIndexEmu(emu)
                .setCommandReq(LdMessage.CommandReq.newBuilder()
                        .setParameter(num)
                        .build()
                )
                .build();
    }

    /*
     * 构建指定类型的请求消息
     * */
    public static LdMessage.Msg getCommand(LdMessage.Msg.Type type) {
        // Carries no payload, and uniIndexEmu is set to -1.
        return LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(type)
                .setUniIndexEmu(-1)
                .build();
    }

    public static int getNextSeq() {
        // The increment is atomic, so concurrent callers get distinct values until the int wraps
        // past Integer.MAX_VALUE.
        return totalSeq.addAndGet(1);
    }
}
