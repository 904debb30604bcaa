// Stand-in for the Alipay SDK's payment task (a payment service): there is no Alipay here, so a payment answers "6001" (not paid) unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the status that the next payV2 answers (once) in place of "6001". */
    public static synchronized void answerNextPay(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** Blocks like the SDK's call; answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "Alipay is not available" : "");
        return result;
    }
}
