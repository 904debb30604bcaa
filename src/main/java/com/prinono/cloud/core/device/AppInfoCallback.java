/*
 * Callback interface that reports a Device together with an integer result code.
 */
package com.prinono.cloud.core.device;

public interface AppInfoCallback {
    void callback(Device device, int result);
}
