/*
 * Holds the gift-package answer. Like ApiResponse, isSuccess treats code 200 as success.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * The answer of package/myPackage: the gift packages received and still to receive.
 */
public class PackageResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200;
    }

    public static class DataBean {
        public List<ReceivedlistBean> receivedlist;
        public List<ReceivedlistBean> unreceivedlist;

        /**
         * Both the received and the unreceived lists use this one shape, so an entry cannot tell
         * which list it came from.
         */
        public static class ReceivedlistBean {
            public int id;
            public int gameid;
            public String gameName;
            public String packageCode;
            public String packageDesc;
        }
    }
}
