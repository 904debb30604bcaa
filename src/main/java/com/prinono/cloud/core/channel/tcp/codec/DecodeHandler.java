/*
 * Turns each inbound ByteBuf into a TCPResponse. It reads the 72-byte header in the same field
 * order EncodeHandler writes and copies the rest as the body. It decrypts the body with the AES
 * key when one is set and the message id is not 1, and decompresses it when the compress byte is
 * 1. Decrypting before decompressing reverses the encoder's compress-then-encrypt order, and the
 * response is then passed to the next inbound handler.
 */
package com.prinono.cloud.core.channel.tcp.codec;

import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.util.AesUtil;
import com.prinono.cloud.core.channel.tcp.util.CompressUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

/**
 * 消息解码器
 */
public class DecodeHandler extends ChannelInboundHandlerAdapter {
    /**
     * Null until set; while it is null, bodies are passed on without decryption.
     */
    private String aesScreteKey;

    public void setAesScreteKey(final String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {
        final ByteBuf buf = (ByteBuf) msg;
        try {
            // Read as given; the body length comes from the remaining readable bytes, not from
            // this value, so each buffer must hold exactly one whole frame.
            final int messageSize = buf.readInt();
            final int requestSeqId = buf.readInt();
            final int responseSeqId = buf.readInt();
            final int messageId = buf.readInt();
            final short clientId = buf.readShort();
            final long destinationId = buf.readLong();
            final int error = buf.readInt();
            final long sendTime = buf.readLong();
            final int version = buf.readInt();
            final byte compress = buf.readByte();
            final byte massMessage = buf.readByte();
            final long sourceId = buf.readLong();
            final int bodyMessageId = buf.readInt();
            final int reserved2 = buf.readInt();
            final long reserved3 = buf.readLong();
            final int reserved4 = buf.readInt();

            byte[] body = null;

            // A nonzero error or an empty remainder leaves body null, so error replies never carry
            // a body downstream.
            if (error == 0 && buf.readableBytes() > 0) {
                body = new byte[buf.readableBytes()]; //注意：内存复制
                buf.readBytes(body);
                // 消息ID为1的消息体不加密
                if (null != this.aesScreteKey && messageId != 1) {
                    body = AesUtil.decode(this.aesScreteKey, body);
                }
                if (compress == 1) {
                    body = CompressUtil.decompress(body);
                }
            }
            // 处理消息头
            TCPHeader header = new TCPHeader();

            header.setMessageSize(messageSize);
            header.setRequestSeqId(requestSeqId);
            header.setResponseSeqId(responseSeqId);
            header.setMessageId(messageId);
            header.setClientId(clientId);
            header.setDestinationId(destinationId);
            header.setError(error);
            header.setSendTime(sendTime);
            header.setVersion(version);
            header.setCompress(compress);
            header.setMassMessage(massMessage);
            header.setSourceId(sourceId);
            header.setBodyMessageId(bodyMessageId);
            header.setReserved2(reserved2);
            header.setReserved3(reserved3);
            header.setReserved4(reserved4);

            // 转发消息
            ctx.fireChannelRead(new TCPResponse(header, body));
        } finally {
            // Released in finally even when decoding throws; the response keeps its own copied
            // byte array, so it does not depend on this buffer.
            ReferenceCountUtil.release(buf);
        }
    }
}
