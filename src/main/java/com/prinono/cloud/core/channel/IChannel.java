package com.prinono.cloud.core.channel;

/**
 * A connection to the device gateway: connects, sends requests and tells listeners what arrives.
 */
public abstract class IChannel {

    public abstract void connect();

    public abstract void disConnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void addListener(OnChannelListener listener);

    public abstract void removeListener(OnChannelListener listener);

    /**
     * Returns false when the request could not be handed to the connection.
     */
    public abstract boolean sendMessage(MsgRequest msgRequest);
}
