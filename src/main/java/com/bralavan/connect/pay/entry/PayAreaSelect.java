package com.bralavan.connect.pay.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A pay channel offered in one area (userVip/getWjHwPayChannelInfo), with the sub-channels that
 * the pay list shows.
 */
public class PayAreaSelect implements Serializable {
    private static final long serialVersionUID = 1L;
    public String payName;
    public String districtCode;
    public List<SubPayChannel> subPayChannelList;

    public static class SubPayChannel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String payName;
        public String payIcon;
        public String payNo;
    }
}
