/*
 * Wraps a decoded header and body for listeners; each getter below reads straight from the header,
 * so a null header makes them throw. The body is null when the decoder saw a nonzero error or no
 * body bytes.
 */
package com.prinono.cloud.core.channel.tcp;

/**
 * 响应对象
 */
public class TCPResponse {
    private TCPHeader header;
    private byte[] body;

    public TCPResponse(final TCPHeader header, final byte[] body) {
        this.header = header;
        this.body = body;
    }

    public TCPHeader header() {
        return header;
    }

    public byte[] body() {
        return body;
    }

    /**
     * 消息ID
     *
     * @return 消息ID
     */
    public int getMsgType() {
        // The message type is the header's messageId, the same value passed to
        // TCPRequest.Builder.build.
        return this.header.getMessageId();
    }

    /**
     * 应答消息中填写回应的请求的序号
     *
     * @return 应答序号
     */
    public int getResponseSeqId() {
        return this.header.getResponseSeqId();
    }

    /**
     * 请求端填写，服务器返回时原样答复
     *
     * @return 请求序号
     */
    public int getRequestSeqId() {
        return this.header.getRequestSeqId();
    }

    /**
     * 消息通道下游接收者ID
     *
     * @return 接收者ID
     */
    public long getDestinationId() {
        return this.header.getDestinationId();
    }

    /**
     * 消息通道上游发送者ID
     *
     * @return 发送者ID
     */
    public long getSourceId() {
        return this.header.getSourceId();
    }

    /**
     * 错误码
     *
     * @return 错误码
     */
    public int getError() {
        return this.header.getError();
    }


}
