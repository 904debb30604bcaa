/*
 * Holds the diamond balance answer. The amounts in DataBean are kept as strings; vipdiscount is
 * the only int.
 */
package com.ld.sdk.account.api.result;

/**
 * The answer of user/ldbitInfo: the diamond balance.
 */
public class LdBitResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String ldbitnum;
        public String ldscore;
        public String order_status;
        public String ldbitcharge;
        public int vipdiscount;
    }
}
