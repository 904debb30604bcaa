/*
 * Holds the fixed header fields that EncodeHandler writes and DecodeHandler reads in declaration
 * order, as a plain mutable bean with a getter and setter for each field. Some wire widths differ
 * from the Java types: clientId is two bytes, and compress and massMessage are ints here but one
 * byte each on the wire.
 */
package com.prinono.cloud.core.channel.tcp;

import java.io.Serializable;

/**
 * 消息头
 */
public class TCPHeader implements Serializable,Cloneable{
	/**
	 * Set from the wire by the decoder; the encoder ignores this field and writes 72 header bytes
	 * plus the final body length instead.
	 */
	private int messageSize;     // 所有消息的大小, 包括消息头
    private int requestSeqId;    // 请求端自行填写, 服务器返回时会原样答复, 请求端可以根据ID知道所返回的是哪个请求
    private int responseSeqId;   // 应答消息中填写回应的请求的序号
    private int messageId;       // 该消息的消息ID
    /**
     * The encoder always writes 1 in this slot, whatever this field holds.
     */
    private short clientId;       // 发消息终端ID
    
    private long destinationId; // 消息通道下游接收者ID
    /**
     * When the decoder reads a nonzero value it leaves the body null even if bytes follow.
     */
    private int error;           // 错误代码, 0: 无错误
    /**
     * TCPRequest.Builder fills this with the current time in milliseconds when the builder is
     * created.
     */
    private long sendTime;       // 发送时间
    /**
     * Builder sets 1, and the encoder writes 1 regardless of this value.
     */
    private int version;       // 版本号
    /**
     * On send the encoder derives the flag from the body length and ignores this field; on receive
     * a value of 1 makes the decoder decompress the body.
     */
    private int compress; //是否压缩 0不压缩，1压缩
    /**
     * The encoder always writes 0 in this slot.
     */
    private int massMessage; //消息是否批量 0否，1是
    private long sourceId; // 消息通道上游发送者ID
    private int bodyMessageId;//业务消息ID
    /**
     * The reserved fields are written and read unchanged in both directions.
     */
    private int reserved2; // 保留
    private long reserved3; // 保留
    private int reserved4; // 保留


    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public int getRequestSeqId() {
        return requestSeqId;
    }

    public void setRequestSeqId(int requestSeqId) {
        this.requestSeqId = requestSeqId;
    }

    public int getResponseSeqId() {
        return responseSeqId;
    }

    public void setResponseSeqId(int responseSeqId) {
        this.responseSeqId = responseSeqId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public short getClientId() {
        return clientId;
    }

    public void setClientId(short clientId) {
        this.clientId = clientId;
    }

    public long getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(long destinationId) {
        this.destinationId = destinationId;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
    public long getSendTime(){
        return sendTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCompress() {
        return compress;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    public int getMassMessage() {
        return massMessage;
    }

    public void setMassMessage(int massMessage) {
        this.massMessage = massMessage;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public int getBodyMessageId() {
        return bodyMessageId;
    }

    public void setBodyMessageId(int bodyMessageId) {
        this.bodyMessageId = bodyMessageId;
    }

    public int getReserved2() {
        return reserved2;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public long getReserved3() {
        return reserved3;
    }

    public void setReserved3(long reserved3) {
        this.reserved3 = reserved3;
    }

    public int getReserved4() {
        return reserved4;
    }

    public void setReserved4(int reserved4) {
        this.reserved4 = reserved4;
    }

    @Override
    public String toString() {
        // Prints only the ids, error and version; size, client id, send time, flags and reserved
        // fields are left out.
        return "Header{" +
                "reqId=" + requestSeqId +
                ", respId=" + responseSeqId +
                ", sourceId=" + sourceId +
                ", destId=" + destinationId +
                ", messageId=" + messageId +
                ", error=" + error +
                ", version=" + version +
                '}';
    }


}
