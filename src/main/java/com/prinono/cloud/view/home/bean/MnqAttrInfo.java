/*
 * Holds resolution, cpu and memory strings plus two flags, and is serializable, with value
 * equality over all five fields.
 */
package com.prinono.cloud.view.home.bean;

import java.io.Serializable;

public class MnqAttrInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String resolution;
    public String cpu;
    public String memory;
    public boolean isRoot;
    public boolean isModify;

    @Override
    public boolean equals(Object obj) {
        // Equal only when all three strings match by equals and both flags match; a null argument
        // gives false, and this object's three strings must be non-null.
        MnqAttrInfo tg = (MnqAttrInfo) obj;
        return tg == null ? false
                : resolution.equals(tg.resolution)
                && cpu.equals(tg.cpu)
                && memory.equals(tg.memory)
                && isRoot == tg.isRoot
                && isModify == tg.isModify;
    }
}
