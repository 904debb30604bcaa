package com.prinono.cloud.core.server.bean;

/**
 * Carries only sourceid, which toString includes.
 */
public class RegisterDeviceBean {
    /**
     * "sourceid": string
     * 待写 : 秘钥唯一标识
     * 待写 : 设备ID/ 秘钥ID	String
     */

    /**
     * "sourceid":"e5ab795d78"
     */
    public String sourceid;

    @Override
    public String toString() {
        return "RegisterDeviceBean{" +
                "sourceid='" + sourceid + '\'' +
                '}';
    }
}
