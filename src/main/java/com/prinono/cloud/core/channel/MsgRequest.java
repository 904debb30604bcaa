package com.prinono.cloud.core.channel;

import com.ld.cloud.core.LdMessage;

/**
 * One request to a device channel. reqId/respId 0 let the channel draw a new sequence id; timeout 0
 * uses the client's resend interval; a sendOnly request is not tracked and its listener is not called.
 */
public class MsgRequest {
    public int msgId;
    public int reqId;
    public int respId;
    public String channelId;
    public LdMessage.Msg msgBody;
    public long timeout;
    public int retryCount;
    public boolean sendOnly;
    public OnMsgListener listener;

    public LdMessage.Msg.Type getMsgType() {
        return msgBody.getType();
    }
}
