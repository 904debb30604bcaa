/*
 * Pairs a TCPHeader with a raw body for EncodeHandler. The nested Builder creates the header up
 * front with source id, send time and version 1, its setters fill in the rest, and build stamps
 * the message id.
 */
package com.prinono.cloud.core.channel.tcp;

import com.prinono.cloud.core.account.AccountHelper;

/**
 * 请求对象
 */
public class TCPRequest {
    private TCPHeader header;
    private byte[] body;

    public TCPHeader header() {
        return header;
    }

    public byte[] body() {
        return body;
    }

    /**
     * Keeps the builder's header by reference, so calling builder setters after build also changes
     * this request's header.
     */
    TCPRequest(Builder builder) {
        this.header = builder.header;
        this.body = builder.body;
    }


    public static class Builder {
        private TCPHeader header;
        private byte[] body;

        public Builder() {
            this.header = new TCPHeader();
            // Long.parseLong throws if the account source id is null or not a decimal number, so
            // no builder can be created in that case.
            this.header.setSourceId(Long.parseLong(AccountHelper.sourceId()));
            // Send time is fixed when the builder is made, not when the message is actually sent.
            this.header.setSendTime(System.currentTimeMillis());
            this.header.setVersion(1);
        }

        public TCPRequest build(final int messageId) {
            this.header.setMessageId(messageId);
            return new TCPRequest(this);
        }

        public Builder setRequestSeqId(int seqId) {
            this.header.setRequestSeqId(seqId);
            return this;
        }

        public Builder setResponseSeqId(int seqId) {
            this.header.setResponseSeqId(seqId);
            return this;
        }

        public Builder setDestinationId(long destinationId) {
            this.header.setDestinationId(destinationId);
            return this;
        }

        public Builder setBodyMessageId(int bodyMessageId) {
            this.header.setBodyMessageId(bodyMessageId);
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }
    }
}
