/*
 * Chooses which Device is selected at startup, restoring the last choice saved in KeyValueStore
 * under keys prefixed by keyPrefix; init must run first to build those keys and load the saved id
 * and type. The caller passes in the user list, share device and group list, plus per-device
 * online results. Each call returns false once something is selected. If nothing was saved, or the
 * saved device is gone, the fallback waits until all three inputs exist and every user device has
 * been reported offline, then picks the share device if it has players.
 */
package com.prinono.cloud.core.device;

import com.prinono.cloud.core.log.AppLog;

import app.storage.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

class DevicePlayerSelector {
    public static final String LAST_SELECT_DEVICE_ID_KEY = "last_select_device_id";
    public static final String LAST_SELECT_DEVICE_TYPE_KEY = "last_select_device_type";
    public static final String LAST_SELECT_DEVICE_INIT_KEY = "last_select_device_init";

    String deviceIdKey;
    String deviceTypeKey;
    private String lastDeviceId;
    private int lastDeviceType;

    private Device selectedDevice;
    private List<Device> userDeviceList;
    private List<Device> groupDeviceList;
    private Device shareDevice;
    private List<Device> checkedOnlineList = new ArrayList<>();
    private boolean initialized;
    private String keyPrefix;

    /**
     * The stored flag is read before true is written, so isInitialized is false on the first run
     * for a prefix and true on every later run.
     */
    public void init(String keyPrefix) {
        this.keyPrefix = keyPrefix;
        deviceIdKey = this.keyPrefix + "_" + LAST_SELECT_DEVICE_ID_KEY;    //表示上次选择设备的id号
        deviceTypeKey = this.keyPrefix + "_" + LAST_SELECT_DEVICE_TYPE_KEY;   //表示上次选择设备的type
        String initializedKey = this.keyPrefix + "_" + LAST_SELECT_DEVICE_INIT_KEY;   //初始化

        lastDeviceId = KeyValueStore.getString(deviceIdKey, "");
        lastDeviceType = KeyValueStore.getInt(deviceTypeKey, Device.DEVICE_TYPE_UNKNOWN);
        initialized = KeyValueStore.getBoolean(initializedKey, false);
        KeyValueStore.putBoolean(initializedKey, true);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public boolean hasSelectedDevice() {
        return selectedDevice != null;
    }

    /**
     * Persists id and type so the next init restores this choice.
     */
    public void saveSelectedDevice(Device device) {
        selectedDevice = device;
        KeyValueStore.putString(deviceIdKey, device.deviceId);   //把设备号保存
        KeyValueStore.putInt(deviceTypeKey, device.type);  //把设备的类型也保存下来
    }

    //选择个人
    public boolean selectUserDevice(List<Device> deviceList) {
        // The saved choice is restored only when it was personal and its id is still in the list.
        // Otherwise the saved choice is cleared in memory, so selectDevice and selectOnlineDevice
        // can run their fallback.
        if (selectedDevice != null) {
            return false;
        }

        userDeviceList = deviceList;
        if (lastDeviceType == Device.TYPE_PERSONAL) { //这里是个人
            for (Device device : deviceList) {
                if (device.deviceId.equals(lastDeviceId)) {
                    selectedDevice = device;
                    return true;
                }
            }
            // 可能已经删除了
            if (selectedDevice == null) {
                // Treated as a vanished device, so the fallback path can run instead of waiting
                // for it.
                lastDeviceType = Device.DEVICE_TYPE_UNKNOWN;
                lastDeviceId = "";
            }
        }
        boolean b = selectDevice();
        AppLog.logWithTag("Device--", "queryDevicePlayer selectUserDevice %s", b);
        return b;
    }

    //选择分享
    public boolean selectShareDevice(Device shareDevice) {
        // A saved share choice is restored by type alone, with no id check, since there is a
        // single share device.
        if (selectedDevice != null) {
            return false;
        }

        this.shareDevice = shareDevice;
        if (lastDeviceType == Device.TYPE_SHARE) {
            selectedDevice = shareDevice;
            return true;
        }
        boolean b = selectDevice();
        AppLog.logWithTag("Device--", "queryDevicePlayer selectShareDevice %s", b);
        return b;
    }

    //选择分组列表
    public boolean selectGroupDevice(List<Device> deviceList) {
        if (selectedDevice != null) {
            return false;
        }

        groupDeviceList = deviceList;
        if (lastDeviceType == Device.TYPE_GROUP) {
            for (Device device : deviceList) {
                if (device.deviceId.equals(lastDeviceId)) {
                    selectedDevice = device;
                    return true;
                }
            }
            // 可能已经删除了
            if (selectedDevice == null) {
                lastDeviceType = Device.DEVICE_TYPE_UNKNOWN;
                lastDeviceId = "";
            }
        }
        boolean b = selectDevice();
        AppLog.logWithTag("Device--", "queryDevicePlayer selectGroupDevice %s", b);
        return b;
    }

    // 选择设备
    private boolean selectDevice() {
        // Returns false until all three inputs have arrived. With no saved choice and no user
        // devices, it returns true but selects the share device only when its size is nonzero.
        // Once every user device has been checked offline, it selects the share device.
        if (userDeviceList == null || shareDevice == null || groupDeviceList == null) {
            return false;
        }
        AppLog.logWithTag("Device--", "queryDevicePlayer selectDevice mCheckOnlineDeviceList:%d mUserDeviceList:%d", checkedOnlineList.size(), userDeviceList.size());
        if (lastDeviceType == Device.DEVICE_TYPE_UNKNOWN) {
            if (userDeviceList.isEmpty()) {
                if (shareDevice.size != 0) {
                    selectedDevice = shareDevice;
                }
                return true;
            } else {
                if (checkedOnlineList.size() == userDeviceList.size()) {
                    selectedDevice = shareDevice;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no saved choice, the first online device wins. Offline devices are counted. Example:
     * with three user devices all offline, the third call selects the share device if its size is
     * nonzero and returns true either way.
     */
    public boolean selectOnlineDevice(Device device) {
        if (selectedDevice != null) {
            return false;
        }

        if (lastDeviceType == Device.DEVICE_TYPE_UNKNOWN) {
            if (device.online) {
                selectedDevice = device;
                return true;
            } else {
                checkedOnlineList.add(device);
                AppLog.logWithTag("Device--", "queryDevicePlayer selectOnlineDevice mCheckOnlineDeviceList:%d mUserDeviceList:%d", checkedOnlineList.size(), userDeviceList.size());
                AppLog.logWithTag("Device--", "queryDevicePlayer selectOnlineDevice mUserDeviceList" + (userDeviceList != null) + " mShareDevice" + (shareDevice != null) + " mGroupDeviceList" + (groupDeviceList != null));
                if (checkedOnlineList.size() == userDeviceList.size() && userDeviceList != null && shareDevice != null && groupDeviceList != null) {
                    if (shareDevice.size != 0) {
                        selectedDevice = shareDevice;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
