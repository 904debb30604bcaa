/*
 * Holds a payment outcome as three strings (status, result and memo), filled either field by field
 * or from an SDK result map; isSuccessful treats the status "9000" as success.
 */
package com.bralavan.connect.pay.entry;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PayResult implements Serializable{
    private static final long serialVersionUID = 1L;
    public String resultStatus; //9000 成功
    public String result;
    public String memo;

    public Object extra;

    public PayResult() {
    }

    /**
     * Only the keys resultStatus, result and memo are copied, and any other key is ignored; a null
     * map leaves every field null, and extra is never set here.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    //判断是否成功
    public boolean isSuccessful() {
        // resultStatus must be non-null here, because equals is called on it; for example "9000"
        // gives true and "8000" gives false.
        return resultStatus.equals("9000");
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", extra=" + extra +
                '}';
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
