package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * Push message (messageId 10003). msgType 1 is a code message (type 2 = notice), msgType 2 a room
 * invite (type 1); contentjson carries the details.
 */
public class PushResponseBody implements Serializable {

    private static final long serialVersionUID = 1L;

    public int msgType;
    public int type;
    public int msgid;
    public String contentjson;
}
