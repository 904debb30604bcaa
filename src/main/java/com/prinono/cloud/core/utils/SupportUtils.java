/*
 * Opens support channels: a customer service web page inside the app, plus chat or group links
 * sent as implicit URI intents. If no app opens a link, the contact id is copied to the clipboard
 * and a toast is shown. Group links and ids come from AppConfig.configInfo, while the feedback
 * chat uses a URI and id fixed in code.
 */
package com.prinono.cloud.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.prinono.cloud.core.AppConfig;

import app.util.ResourceUtils;
import app.util.ToastUtils;

public class SupportUtils {

    /**
     * Empty result handler that parent.start requires; whatever the web page returns is ignored.
     */
    private static void onServiceResult(Integer code, Intent data) {

    }

    public static void openCustomerService(LDActivity<?> parent) {
        Bundle bundle = new Bundle();
        // The url and title keys carry the page address and its title to LDWebViewFragment.
        bundle.putString("url", "https://www.facebook.com/examplepage");
        bundle.putString("title", ResourceUtils.getString(R.string.customer_service));
        parent.start(LDWebViewFragment.class, bundle, SupportUtils::onServiceResult);
    }

    public static void copyQqNumber(Activity activity) {
        // When no app opens the link, configInfo.qq is copied, not the group key.
        boolean ret = tryOpenAppUri(activity, AppConfig.configInfo.qqGroupKey);
        if (!ret) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, AppConfig.configInfo.qq);
            cm.setPrimaryClip(clipData);
            String qqText = activity.getString(R.string.qq_copied);
            ToastUtils.show(qqText);
        }
    }

    /**
     * The URI is configInfo.qqUriPrefix followed by key, sent as an implicit intent with data
     * only. Any exception from startActivity, such as no app handling the URI, gives false instead
     * of propagating.
     */
    public static boolean tryOpenAppUri(Activity activity, String key) {
        Intent intent = new Intent();
        String data = AppConfig.configInfo.qqUriPrefix + key;
        intent.setData(Uri.parse(data));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void openGuide(Activity activity) {
        boolean ret = tryOpenAppUri(activity, AppConfig.configInfo.otherQqGroupKey);
        if (!ret) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, AppConfig.configInfo.otherQq);
            cm.setPrimaryClip(clipData);
            String qqText = activity.getString(R.string.qq_copied);
            ToastUtils.show(qqText);
        }
    }

    public static void openFeedback(Activity activity) {
        Intent intent = new Intent();
        // Uses the same open-or-copy fallback as the group helpers, with the chat URI and the
        // copied id fixed in code.
        String data = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
        intent.setData(Uri.parse(data));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, "123456789");
            cm.setPrimaryClip(clipData);
            String qqText = activity.getString(R.string.qq_copied);
            ToastUtils.show(qqText);
        }
    }
}
