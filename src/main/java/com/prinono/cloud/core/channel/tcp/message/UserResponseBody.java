package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * User change message (messageId 10007); changeType 1 carries a new name and portrait.
 */
public class UserResponseBody implements Serializable {

    private static final long serialVersionUID = 1L;

    public int changeType;
    public String portrait;
    public String username;
}
