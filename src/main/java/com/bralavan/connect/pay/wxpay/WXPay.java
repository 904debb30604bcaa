package com.bralavan.connect.pay.wxpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;

import com.blankj.utilcode.util.AppUtils;
import com.ld.projectcore.base.LDActivity;
import com.bralavan.connect.pay.PayChannel;
import com.bralavan.connect.pay.entry.PayResult;
import com.bralavan.connect.pay.entry.WXPayResult;

import com.prinono.cloud.core.log.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXPay implements PayChannel {

    /**
     * Status strings placed in PayResult.resultStatus; SUCCESS equals the value that
     * PayResult.isSuccessful checks.
     */
    public static final String SUCCESS = "9000";
    public static final String CANCELED = "7000";
    public static final String PROCESSING = "8000";
    private static final int REQUEST_CODE = 1000;

    @Override
    public void pay(Activity activity, Map<String, Object> params, PayCallback callback) {
        WXPayResult info = (WXPayResult) params.get("info");
        WebView webView = (WebView) params.get("webview");
        // TextUtils.isEmpty covers both null and "", so in either case the fixed host is used and
        // a Referer is always sent.
        String host = TextUtils.isEmpty(info.wechatH5Domain) ? "www.paysite.example" : info.wechatH5Domain;
        loadH5Pay(activity, webView, info.redirect, host, callback);
    }

    public static boolean isWeChatInstalled() {
        return AppUtils.isAppInstalled("com.tencent.mm");
    }

    private void loadH5Pay(
            Activity activity, WebView webView, String content, String host, PayCallback callback
    ) {
        PayResult payResult;
        // Without WeChat installed, the callback first receives PROCESSING, yet the page still
        // loads below, so the callback can be invoked again later.
        if (!isWeChatInstalled() && callback != null) {
            payResult = new PayResult();
            payResult.resultStatus = PROCESSING;
            callback.onPayResult(payResult);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // These settings are applied before loadUrl so that they take effect for the very first
        // page load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            // only the first wallet URL is handed over
            boolean fillerDone = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.log("Pay--WXPay", ":shouldOverrideUrlLoading " + "url:" + url);
                // Once a hand-over has succeeded, every later navigation returns true, which stops
                // the WebView from loading it.
                if(fillerDone) return true;
                // A URL that is not the wallet scheme, or a launch that failed, returns false and
                // lets the WebView load the URL itself.
                fillerDone = launchWeChat((LDActivity) activity, url, callback);
                return fillerDone;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        HashMap<String, String> extraHeaders = new HashMap<>();
        // Referer carries the bare host string; for example, an empty wechatH5Domain puts the
        // fallback host here.
        extraHeaders.put("Referer", host);
        webView.loadUrl(content, extraHeaders);
    }

    private boolean launchWeChat(LDActivity activity, String url, PayCallback callback) {
        boolean handOver = false;
        if(url.startsWith("weixin://wap/pay?")) {
            handOver = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                // The result lambda runs when the launched activity returns; if no app handles the
                // weixin scheme, the exception makes this method return false.
                activity.getLauncher().launch(intent, result -> notifyResult(callback, result));
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return handOver;
    }

    private static void notifyResult(PayCallback callback, ActivityResult result) {
        PayResult payResult = new PayResult();
        // -1 is Activity.RESULT_OK and maps to SUCCESS; any other code, including RESULT_CANCELED
        // (0), maps to CANCELED.
        if(result.getResultCode() == -1) {
            payResult.resultStatus = SUCCESS;
        } else {
            payResult.resultStatus = CANCELED;
        }
        callback.onPayResult(payResult);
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
