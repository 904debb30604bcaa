/*
 * Listener for device and app events: app changes, key failures and app status, coded messages,
 * device count and update notices, protocol version comparison outcomes, and device additions.
 * Implementers must provide every method, since no defaults are declared.
 */
package com.prinono.cloud.core.device;

import com.ld.cloud.core.LdMessage;

public interface DeviceEventListener {
    void onAppChanged(AppInfo info);
    void onKeyFailed(AppInfo appInfo, LdMessage.GameKeyFailedNotify.Type type, boolean isKeyUp, int keyCode);
    void onAppStatus(AppInfo appInfo, int status);
    void onCodeMessage(int code, String msg, boolean canResend);
    void onCountChanged(int group);
    void onDeviceUpdated(CloudDevice device, boolean delete, int group, int count);
    void onAppRemoved(AppInfo appInfo);
    void onProtoVersion(Device device, boolean isShare);
    void onStateChanged();

    void onVersionEqual(Device device);
    void onVersionLow(Device device);
    void onVersionHigh(Device device);
    void onVersionNewer(Device device);
    void onVersionOlder(Device device);
    void onDeviceAdded(CloudDevice device);

    void onVersionChecked(Device device);
}
