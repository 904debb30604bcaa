/*
 * Defines the contract that each payment channel implements and the PayMethod values that select
 * one; results come back asynchronously through PayCallback.
 */
package com.bralavan.connect.pay;

import android.app.Activity;

import com.bralavan.connect.pay.entry.PayResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface PayChannel {
    /**
     * Equality and hash use only name, so type is ignored: a PayMethod named GOOGLE with any type
     * equals GOOGLE.
     */
    static class PayMethod {
        public String name;
        public String type;

        public PayMethod(String name, String type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PayMethod payMethod = (PayMethod) o;
            return Objects.equals(name, payMethod.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }

    /**
     * Interface fields are implicitly public static final, so these four references are fixed
     * constants that are compared by name.
     */
    public static PayMethod ALIPAY = new PayMethod("ALIPAY", "ALIPAY");
    public static PayMethod WECHAT_PAY = new PayMethod("WECHATPAY", "WECHATPAY");
    public static PayMethod GOOGLE = new PayMethod("GOOGLE", "GOOGLE");
    public static PayMethod MY_CARD = new PayMethod("MY_CARD", "");

    /**
     * Implementations may make any of these no-ops, as MyCardPay does for every method but pay.
     */
    void startConnection(Activity activity, List<String> productIds, PayCallback payCallback);

    void endConnection();

    void notifyConsume(Object extraInfo);

    void pay(Activity activity, Map<String, Object> param, PayCallback payCallback);

    interface PayCallback {
        void onPayResult(PayResult payResult);
    }
}
