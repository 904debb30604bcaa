/*
 * Starts an Alipay payment and reports the outcome. pay reads the order string under "orderInfo"
 * and starts a worker thread. runPay calls the blocking payV2, wraps the returned map in a
 * PayResult and posts it to the activity's UI thread, where notifyResult invokes the callback. The
 * connection and consume hooks do nothing here.
 */
package com.bralavan.connect.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.bralavan.connect.pay.PayChannel;
import com.bralavan.connect.pay.entry.PayResult;

import java.util.List;
import java.util.Map;

public class AliPay implements PayChannel {

    @Override
    public void pay(Activity activity, Map<String, Object> params, PayCallback callback) {
        // params must hold a String under "orderInfo"; a value of another type fails this cast
        // with ClassCastException.
        String orderParam = (String) params.get("orderInfo");
        // payV2 blocks, so it runs on a worker thread
        Runnable payRunnable = () -> runPay(activity, orderParam, callback);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void runPay(Activity activity, String orderParam, PayCallback callback) {
        PayTask alipay = new PayTask(activity);
        Map<String, String> payResult = alipay.payV2(orderParam, true);
        // The result reaches the callback only when activity is non-null, because the post to the
        // UI thread goes through it.
        if (activity != null) {
            PayResult result = new PayResult(payResult);
            activity.runOnUiThread(() -> notifyResult(callback, result));
        }
    }

    private static void notifyResult(PayCallback callback, PayResult result) {
        callback.onPayResult(result);
    }

    @Override
    public void startConnection(Activity activity, List<String> productIds, PayCallback callback) {
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void notifyConsume(Object data) {
    }
}
