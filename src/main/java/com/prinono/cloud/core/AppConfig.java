/*
 * Keeps the server-supplied app settings in one static AppConfigInfo, which the app reads through
 * the static getters. Before any settings arrive, every number is 0, every flag is false, every
 * string is null and noticeIds is an empty list.
 */
package com.prinono.cloud.core;

import java.util.ArrayList;
import java.util.List;

/**
 * App settings that the server sends in answer to rcmnq/init. The defaults stand until an answer arrives.
 */
public class AppConfig {
    /**
     * Public and mutable: assigning a new AppConfigInfo here changes what every getter returns
     * from then on.
     */
    public static AppConfigInfo configInfo = new AppConfigInfo();

    /**
     * Lowest app version that the devices' agents still accept.
     */
    public static int getSupportVersion() {
        return configInfo.supportVersion;
    }

    public static boolean isBuyVipSwitchOn() {
        return configInfo.buyVipSwitch;
    }

    public static boolean isNonVipLimitEnabled() {
        return configInfo.nonVipLimit;
    }

    public static class AppConfigInfo {
        public int supportVersion;
        public boolean buyVipSwitch;
        public boolean nonVipLimit;
        public int freePlayerLimit;
        public int hdTipIntervalDays;
        public int hdTipMinRegisterDays;
        public String downloadUrl;
        public String installUrl;
        public String pageUrl;
        public String qrCodeUrl;
        public String qq;
        public String otherQq;
        public String qqGroupKey;
        public String otherQqGroupKey;
        public String qqGroupNumber;
        public String qqGroupUrlPrefix;
        public String qqUriPrefix;
        public String gameQqGroup;
        /**
         * This is the only field given a non-default start value, so it is an empty list rather
         * than null before any settings arrive.
         */
        public List<Long> noticeIds = new ArrayList<>();

        public int getFreePlayerLimit() {
            return freePlayerLimit;
        }

        public int getHdTipIntervalDays() {
            return hdTipIntervalDays;
        }

        public int getHdTipMinRegisterDays() {
            return hdTipMinRegisterDays;
        }
    }
}
