/*
 * Hosts a WebView inside a fragment and passes messages between page JavaScript and native code.
 * Arguments read in onCreate supply the title and the starting URL; onViewCreated registers the
 * bridge object, configures settings and clients, then loads that URL. Page scripts call
 * invokeNative with JSON, which is parsed on the handler's thread into a JsResponse and routed by
 * its func to onJsCall. Native code goes the other way through sendMessage, which serializes a
 * JsRequest and evaluates invokeJS in the page. Links with schemes other than http, https or file
 * are turned into intents, with an app-store fallback for intent URLs that name a package.
 */
package com.ld.projectcore.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.ld.projectcore.databinding.WebviewBinding;
import com.ld.projectcore.view.WJToolbar;

import com.prinono.cloud.core.log.AppLog;

import java.lang.reflect.Method;

public class LDWebViewFragment extends LDFragment<WebviewBinding> {
    private static final String TAG = "JSBridge--WebViewFragment";
    //title
    private String mTitle;
    //url
    private String mUrl;
    //UI处理类
    private Handler uiHandler;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so every post from
     * the bridge runs there; that thread must be the main thread for the WebView calls made inside
     * those posts.
     */
    public LDWebViewFragment() {
        uiHandler = new Handler();
    }

    @Override
    protected WebviewBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup container) {
        return WebviewBinding.inflate(layoutInflater, container, false);
    }

    /**
     * 发送消息给JS端
     *
     * @param request 数据请求对象
     */
    public void sendMessage(JsRequest request) {
        // A new Gson per call serializes the public fields id, func and data; because
        // doSendMessage posts to uiHandler, this can be called from any thread.
        doSendMessage(new Gson().toJson(request));
    }

    /**
     * JS端发来的消息
     *
     * @param response 数据响应对象
     */
    public void onMessage(JsResponse response) {
        // Dispatch is by the func name carried in the message; a message without func reaches
        // onJsCall with null.
        onJsCall(response.func, response);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, before onViewCreated reads mUrl.
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bridge object and the clients are installed before the first load, so the initial
        // page already sees JSBridge and its navigations pass through the custom WebViewClient.
        initView();
        initSetting();
        // With no url argument nothing is loaded here; loadUrl can still be called later.
        if (!TextUtils.isEmpty(mUrl))
            loadUrl(mUrl);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // An empty or absent title argument leaves whatever title the base setup applied.
        if (!TextUtils.isEmpty(mTitle))
            toolbar.setTitle(mTitle);
    }

    /**
     * 初始化数据信息
     */
    private void initData() {
        // Both values stay null when the fragment has no arguments or the keys are absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mUrl = bundle.getString("url");
        }
    }

    /**
     * 跳转URL
     *
     * @param url 地址
     */
    public void loadUrl(String url) {
        // Only valid once the view exists, since it goes through the binding.
        getBinding().webview.loadUrl(url);
    }

    private void initView() {
        // Exposes this fragment to page scripts as the global object JSBridge; only methods
        // annotated with JavascriptInterface, here invokeNative, are callable from the page.
        getBinding().webview.addJavascriptInterface(this, "JSBridge");
    }

    private void initSetting() {
        WebSettings webSettings = getBinding().webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over HTTPS may not pull HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } else {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is switched on only when the application is
            // debuggable, since the FLAG_DEBUGGABLE bit decides the boolean passed to the static
            // method; any failure in the lookup or the call is swallowed and debugging stays at
            // its default.
            try {
                Class clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, (getBinding().webview.getContext().getApplicationInfo().flags
                            & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
            } catch (Throwable ignored) {
            }
        }
        getBinding().webview.setWebChromeClient(getWebChromeClient());
        getBinding().webview.setWebViewClient(getWebViewClient());
    }

    /**
     * 处理进度显示
     *
     * @return 浏览器子类
     */
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is touched only while the hosting activity is live and the
                // binding is set.
                if (getActivity() != null && !getActivity().isFinishing()
                        && !getActivity().isDestroyed() && binding != null) {
                    // Shown for progress 1 to 89 and hidden at 0 or from 90 up; for example 45
                    // shows the bar and 90 hides it before the page reaches 100.
                    if (newProgress > 0 && newProgress < 90) {
                        binding.stateProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        binding.stateProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * 浏览器监听
     *
     * @return 浏览器子类
     */
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            // Package named by the intent URL being handled; it is reset at the start of each
            // handleIntent, so handleCatch only sees the package of the current URL.
            String packageName;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load waits on the handler, and the only button calls handler.cancel, which
                // stops the load.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                String message = "SSL Certificate error";
                builder.setMessage(message);
                builder.setNegativeButton("cancel", (dialog, which) -> handler.cancel());
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    return false;
                }
                handleIntent(url);
                return true;
            }

            private void handleIntent(String url) {
                Intent intent;
                packageName = null;
                try {
                    if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // The target package, if any, is kept for the store fallback in
                        // handleCatch.
                        packageName = intent.getPackage();
                    } else {
                        // Other schemes become a plain VIEW intent on the URL.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    // Covers both a malformed URL rejected by parseUri and the case where
                    // startActivity finds no activity.
                    handleCatch(e);
                }
            }

            private void handleCatch(Exception e) {
                // If parseUri itself failed, packageName is still null, so only a toast with the
                // exception message appears.
                if (packageName != null) {
                    toGooglePlay(packageName);
                } else {
                    Toast.makeText(activity, e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

            private void toGooglePlay(String packageName) {
                try {
                    // The market scheme opens a store app; when nothing handles it, the same
                    // details page is opened over https by whatever handles web links.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
            }
        };
    }

    /**
     * JS可反调用原生方法
     */
    @JavascriptInterface
    public void invokeNative(final String json) {
        // Bridge methods are called on a WebView worker thread, so parsing and dispatch are posted
        // to uiHandler, and onJsCall runs on the handler's looper.
        uiHandler.post(() -> {
            AppLog.i(TAG, "invokeNative: " + json);
            // Fields missing from the JSON keep their defaults of id 0 and null func and data;
            // data becomes Gson's generic form, such as a map for a JSON object.
            onMessage((new Gson().fromJson(json, JsResponse.class)));
        });
    }

    /**
     * 在UI线程中调用invokeJS
     */
    private void doSendMessage(final String msg) {
        uiHandler.post(() -> {
            // The JSON sits inside a single-quoted JavaScript string literal, and doubling
            // backslashes keeps the escapes already in the JSON. For example the JSON text "a\"b"
            // is written as "a\\"b" in the script, and the literal reads it back as "a\"b" for
            // invokeJS to parse.
            String url = "javascript:invokeJS('" + msg.replace("\\", "\\\\") + "')";
            AppLog.i(TAG, "invokeJS: " + msg);
            // The callback only logs the value invokeJS returned, which arrives JSON-encoded.
            getBinding().webview.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    AppLog.i(TAG, "onReceiveValue: " + s);
                }
            });
        });
    }

    /**
     * 子类实现
     */
    public void onJsCall(String func, JsResponse data) {

    }

    /**
     * 消息的请求
     */
    public static class JsRequest {
        /**
         * The fields are public so Gson serializes them by name; data may be any object Gson can
         * turn into JSON.
         */
        public int id;
        public String func;
        public Object data;

        @Override
        public String toString() {
            return "JsRequest{" +
                    "id=" + id +
                    ", func='" + func + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    /**
     * 消息的响应
     */
    public static class JsResponse {
        /**
         * Filled by Gson from the page's JSON; func selects the handling in onJsCall.
         */
        public int id;
        public String func;
        public Object data;

        @Override
        public String toString() {
            // Leaves out data, unlike JsRequest.toString.
            return "JsRequest{" +
                    "id=" + id +
                    ", func='" + func + '\'' +
                    '}';
        }
    }
}
