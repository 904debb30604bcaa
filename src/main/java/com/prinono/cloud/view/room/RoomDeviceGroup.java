/*
 * Plain holder pairing a group name with a list of cloud devices.
 */
package com.prinono.cloud.view.room;

import com.prinono.cloud.core.device.CloudDevice;

import java.util.List;

public class RoomDeviceGroup {
    public String name;
    public List<CloudDevice> devices;
}
