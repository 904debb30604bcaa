package com.ld.sdk.account.entry.vip;

import java.io.Serializable;

/**
 * A pending VIP change pop-up (userRelat/getUserVipChangePopup); popupText is JSON.
 */
public class UserVipChangePopup implements Serializable {
    public int id;
    public int changeType;
    public int couponId;
    public String popupText;
    public String changeReason;
}
