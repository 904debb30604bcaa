/*
 * Holds a device change notice as public fields: server change time, change type, recovery message
 * and residuetime.
 */
package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

public class DeviceResponseBody implements Serializable {

    private static final long serialVersionUID = 1L;

    public long serverTime;     //服务器变更时间
    public int changeType;    //变更类型
    public String recoveryMsg;
    public int residuetime;
}
