/*
 * Value object that can go through Java serialization. equals and hashCode use resolution, cpu,
 * memory and isRoot but ignore isModify, so two objects that differ only in isModify count as
 * equal and hash alike.
 */
package com.prinono.cloud.core.channel.netty.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 云手机属性配置（分辨率、CPU、内存、root）。
 */

public class MnqAttrInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String resolution;
    public String cpu;
    public String memory;
    public boolean isRoot;
    public boolean isModify;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MnqAttrInfo that = (MnqAttrInfo) o;
        return isRoot == that.isRoot &&Objects.equals(resolution, that.resolution) &&Objects.equals(cpu, that.cpu) &&Objects.equals(memory, that.memory);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolution, cpu, memory, isRoot);
    }
}
