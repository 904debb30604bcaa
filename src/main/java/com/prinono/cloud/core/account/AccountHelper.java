/*
 * Static shortcuts that read the current user from the LinkCoreManager singleton's AccountManager,
 * fetching it again on every call. VIP checks combine viptype and astrict. A viptype of 1 or more
 * with astrict 0 counts as VIP, and with a nonzero astrict it counts as blocked.
 */
package com.prinono.cloud.core.account;

import android.text.TextUtils;

import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.LinkCoreManager;

public class AccountHelper {

    public static boolean isLogin() {
        return LinkCoreManager.getInstance().getAccountManager().isLogin();
    }

    public static UserInfo getUserInfo() {
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo();
    }

    public static String getUserId() {
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId;
    }

    public static String getUserName() {
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo().userName;
    }

    public static String getPortrait() {
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo().portrait;
    }

    /**
     * An empty or null sourceId is reported as "0", so getUserKey() always has a second part.
     */
    public static String sourceId() {
        if (TextUtils.isEmpty(LinkCoreManager.getInstance().getAccountManager().getUserInfo().sourceId)) {
            return "0";
        }
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo().sourceId;
    }

    /**
     * For example, userId "42" with an empty sourceId gives "42-0".
     */
    public static String getUserKey() {
        return getUserId() + "-" + sourceId();
    }

    public static boolean isVip() {
        return AccountHelper.isVip(LinkCoreManager.getInstance().getAccountManager().getUserInfo());
    }

    /**
     * For viptype 1 or more, this and isVipBlocked are mutually exclusive. For viptype 0, both
     * return false.
     */
    public static boolean isVip(UserInfo info) {
        return info.viptype >= 1 && info.astrict == 0;
    }

    /**
     * For example, viptype 11 with astrict 0 makes isVip and isSuperVip true and isBasicVip false.
     */
    public static boolean isSuperVip(UserInfo info) {
        return info.viptype == 11 && info.astrict == 0;
    }

    public static boolean isBasicVip(UserInfo info) {
        return info.viptype == 1 && info.astrict == 0;
    }

    public static boolean isVipBlocked() {
        return AccountHelper.isVipBlocked(LinkCoreManager.getInstance().getAccountManager().getUserInfo());
    }

    public static boolean isVipBlocked(UserInfo info) {
        return info.viptype >= 1 && info.astrict != 0;
    }

}
