/*
 * Pays through a MyCard web page: pay opens the page in a web view fragment and reports its close
 * as a result. The connection and consume methods do nothing beyond logging.
 */
package com.bralavan.connect.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.sdk.Logger;
import com.bralavan.connect.pay.entry.PayResult;

import app.util.Callbacks;

import java.util.List;
import java.util.Map;

public class MyCardPay implements PayChannel {
    public static final String TAG = "Pay--MyCardPay:";

    @Override
    public void startConnection(Activity activity, List<String> productIds, PayCallback payCallback) {
        Logger.logFormatted(TAG, "startConnection productIds => " + productIds);
    }

    @Override
    public void endConnection() {
        Logger.logFormatted(TAG, "endConnection");
    }

    @Override
    public void notifyConsume(Object extraInfo) {

    }

    @Override
    public void pay(Activity activity, Map<String, Object> param, PayCallback payCallback) {
        String hwSDKPayHtmlUrl = (String) param.get("hwSDKPayHtmlUrl");
        // hwSDKPayHtmlUrl is appended as a path to a fixed base address, so it should begin with a
        // slash; a missing entry appends the text null.
        String url = "https://paysdk.example" + hwSDKPayHtmlUrl;
        Logger.logFormatted(TAG, "pay => hwSDKPayHtmlUrl: %s", url);
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", "MyCard");
        // activity must be an LDActivity, or this cast throws ClassCastException.
        LDActivity ldActivity = (LDActivity) activity;
        ldActivity.start(LDWebViewFragment.class, data, (Callbacks.Action2<Integer, Intent>) (code, data1) -> {
            Logger.logFormatted(TAG, "pay => callback code: %s", code);
            PayResult payResult = new PayResult();
            // Status 9000 is sent whatever code the fragment returns, so closing the page is
            // reported as success.
            payResult.resultStatus = "9000";
            payCallback.onPayResult(payResult);
        });
    }
}
