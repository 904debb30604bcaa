// Stand-in for Tencent Mars' signal-detect callbacks; no detection runs here, so they are never called.
package com.tencent.mars.sdt;

public class SdtLogic {
    public static void setCallBack(ICallBack callback) {
    }

    public interface ICallBack {
        void reportSignalDetectResults(String resultsJson);
    }
}
