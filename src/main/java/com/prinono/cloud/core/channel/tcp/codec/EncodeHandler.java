/*
 * Writes a TCPRequest as a 72-byte header followed by its body. The body is compressed first when
 * it reaches the client's compress size, then AES-encrypted when a key is set and the message id
 * is not 1.
 */
package com.prinono.cloud.core.channel.tcp.codec;

import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.util.AESUtils;
import com.prinono.cloud.core.channel.tcp.util.CompressUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 消息编码器，将消息转为byte
 */
public class EncodeHandler extends MessageToByteEncoder<TCPRequest> {
    /**
     * Sum of the field widths written below: 72 bytes.
     */
    private static final int GAME_MESSAGE_HEADER_LEN = 4 + 4 + 4 + 4 + 2 + 8 + 4 + 8 + 4 + 1 + 1 + 8 + 4 + 4 + 8 + 4;
    private String aesScreteKey;
    private NettyTcpClientImpl client;

    public void setAesScreteKey(final String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }

    public EncodeHandler(NettyTcpClientImpl client) {
        this.client = client;
    }

    @Override
    protected void encode(final ChannelHandlerContext ctx, final TCPRequest request, final ByteBuf out) throws Exception {
        byte[] body = request.body();
        final TCPHeader header = request.header();
        // Example: a 100-byte body below the compress size with no key gives 72 + 100 = 172; a
        // null body gives 72.
        int messageSize = GAME_MESSAGE_HEADER_LEN;
        int compressFlag = 0;
        if (body != null) {
            //1.压缩
            if (body.length >= client.getMessageCompressSize()) {
                compressFlag = 1;
                body = CompressUtil.compress(body);
            }
            //2.加密（消息ID为1的消息体不加密）
            if (aesScreteKey != null && header.getMessageId() != 1) {
                body = AESUtils.encode(this.aesScreteKey, body);
            }
            // Measured after compression and encryption, so the size matches the bytes actually
            // appended.
            messageSize += body.length;
        }
        //3.写入header
        out.writeInt(messageSize);
        out.writeInt(header.getRequestSeqId());
        out.writeInt(header.getResponseSeqId());
        out.writeInt(header.getMessageId());
        // Client id, version and mass-message flag are written as the constants 1, 1 and 0, not
        // taken from the header.
        out.writeShort(1);
        out.writeLong(header.getDestinationId());
        out.writeInt(header.getError());
        out.writeLong(header.getSendTime());
        out.writeInt(1);
        out.writeByte(compressFlag);
        out.writeByte(0);
        out.writeLong(header.getSourceId());
        out.writeInt(header.getBodyMessageId());
        out.writeInt(header.getReserved2());
        out.writeLong(header.getReserved3());
        out.writeInt(header.getReserved4());
        //4.拼接body
        if (body != null) {
            out.writeBytes(body);
        }
    }
}
