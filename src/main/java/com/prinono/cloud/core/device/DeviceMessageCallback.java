/*
 * Callback interface that reports a device with a code and a message.
 */
package com.prinono.cloud.core.device;

public interface DeviceMessageCallback {
    void callback(CloudDevice device, int code, String msg);
}
