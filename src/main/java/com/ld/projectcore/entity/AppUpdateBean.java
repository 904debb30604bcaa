/*
 * Holds one update-check record and sorts its update mode by suffix, so a mode ending in "forced",
 * "warn" or "check" selects the matching predicate. All three predicates need app_update_mode to
 * be non-null.
 */
package com.ld.projectcore.entity;

public class AppUpdateBean {

    public int id;
    /**
     * 设备类型
     */
    public String device_type;
    public String update_content;
    /**
     * 正常下载地址
     */
    public String download_url;
    public String download_url_origin;
    public int version_code;
    /**
     * 用户协议 URL
     */
    public String user_agreement;
    /**
     * 最小支持使用版本
     */
    public int min_version;
    public int app_size;
    /**
     * warn:提醒用户升级，可以选择不升级（选择不升级，则继续使用旧版本
     */
    public String app_update_mode;

    /**
     * This is a suffix test, so any mode string that ends in forced counts, not only the exact
     * word.
     */
    public boolean isForcedUpdate() {
        return app_update_mode.endsWith("forced");
    }

    public boolean isWarnUpdate() {
        return app_update_mode.endsWith("warn");
    }

    public boolean isCheckUpdate() {
        return app_update_mode.endsWith("check");
    }
}
