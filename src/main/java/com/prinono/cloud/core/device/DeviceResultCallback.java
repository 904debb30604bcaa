/*
 * Callback interface that reports a device with an integer result.
 */
package com.prinono.cloud.core.device;

public interface DeviceResultCallback {
    void callback(CloudDevice device, int result);
}
