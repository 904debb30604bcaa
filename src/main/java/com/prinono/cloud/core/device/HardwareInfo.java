/*
 * Plain holder for a device's display geometry and density, CPU and memory strings, root flag and
 * monitor count. It offers a field-by-field copy and a readable string form.
 */
package com.prinono.cloud.core.device;

public class HardwareInfo {
    public int rotation;
    public int width;
    public int height;
    public int dpi;
    public String cpu;
    public String memory;
    public boolean isRoot;
    public int monitorCount;

    /**
     * Copies every field, so info must be non-null; the strings are shared references, not
     * duplicates.
     */
    public void copyFrom(HardwareInfo info) {
        rotation = info.rotation;
        width = info.width;
        height = info.height;
        dpi = info.dpi;
        cpu = info.cpu;
        memory = info.memory;
        isRoot = info.isRoot;
        monitorCount = info.monitorCount;
    }

    @Override
    public String toString() {
        return "HardwareInfo{" +
                "rotation=" + rotation +
                ", width=" + width +
                ", height=" + height +
                ", dpi=" + dpi +
                ", cpu='" + cpu + '\'' +
                ", memory='" + memory + '\'' +
                ", isRoot=" + isRoot +
                ", monitors=" + monitorCount +
                '}';
    }
}
