/*
 * Starts barcode scanning once camera and storage permissions are held, then routes the decoded
 * text to a login confirmation popup, a browser or a plain result dialog. startScan either scans
 * at once or goes through AndPermission, using the rationale dialog and denial handler defined
 * here. To open a link, it first tries the built-in browser component. If that fails, it falls
 * back to an intent parsed from the text with its component and selector cleared.
 */
package com.prinono.cloud.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ld.playstream.R;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.dialog.ScanQrCodeLoginConfirmPopup;
import com.lxj.xpopup.XPopup;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

public class ScanUtils {

    /**
     * Request code passed to ScanUtil.startScan; the activity's result handling has to check for
     * this same value.
     */
    public static final int REQUEST_CODE_SCAN = 1;

    public static void startScan(Activity activity) {
        if (!AndPermission.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // 创建权限拒绝的回调
            Rationale<List<String>> rationale = (context, permissions, executor) ->
                    CommonDialogs.showTwoButtonDialog(activity, activity.getString(R.string.requires_photo_permission), activity.getString(R.string.cancel), activity.getString(R.string.sure), new CommonDialogs.DialogCallback() {
                        // Cancelling the rationale dialog aborts the request, and confirming goes
                        // on to the system permission prompt.
                        @Override
                        public void onCancel() {
                            executor.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            executor.execute();
                        }
                    });

            // A grant leads to the same scan as the direct path. A denial shows a dialog only when
            // both permissions are permanently denied; otherwise nothing happens and the user can
            // start again.
            AndPermission.with(activity).runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(rationale)
                    .onGranted(permissions -> startScanAfterPermission(activity, permissions))
                    .onDenied(permissions ->
                            showPermissionSettingsDialog(activity, permissions))
                    .start();
            return;
        }
        ScanUtil.startScan(activity, REQUEST_CODE_SCAN, new HmsScanAnalyzerOptions.Creator().create());
    }

    private static void startScanAfterPermission(Activity activity, List<String> permissions) {
        ScanUtil.startScan(activity, REQUEST_CODE_SCAN, new HmsScanAnalyzerOptions.Creator().create());
    }

    /**
     * The dialog appears only when AndPermission.hasAlwaysDeniedPermission returns true for the two permissions. Cancel
     * just closes it.
     */
    private static void showPermissionSettingsDialog(Activity activity, List<String> permission) {
        if (AndPermission.hasAlwaysDeniedPermission(activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            CommonDialogs.showTwoButtonDialog(activity, activity.getString(R.string.requires_photo_permission), activity.getString(R.string.cancel), activity.getString(R.string.goto_authorization), new CommonDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    AppUtils.launchAppDetailsSettings();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    public static void handleScanResult(Activity activity, String result) {
        if (result == null || result.equals("")) {
            return;
        }
        if (result.contains("ldScanLogin=")) {
            new XPopup.Builder(activity)
                    .isDestroyOnDismiss(true)
                    .isLightNavigationBar(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(new ScanQrCodeLoginConfirmPopup(activity, result))
                    .show();
            return;
        }
        if (result.contains("https://") || result.contains("http://")) {
            openInBrowser(activity, result);
        } else {
            showResultDialog(activity, result);
        }
    }

    private static void showResultDialog(Activity activity, String result) {

        new AlertDialog.Builder(activity)

                .setTitle(activity.getString(R.string.scan_result))

                .setMessage("\n" + result)

                .setPositiveButton(activity.getString(R.string.close), (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Builds a browsable VIEW intent for the text. If a package containing com.android.browser can
     * handle it, that package's BrowserActivity is targeted explicitly. If that component is
     * missing, openIntentUri handles the text instead.
     */
    private static void openInBrowser(Context context, String result) {
        Intent intent;
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(result));
        if (hasBrowserApp(context, intent)) {//手机是否有自带浏览器
            try {
                intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openIntentUri(context, result);
            }
        } else {
            openIntentUri(context, result);
        }
    }

    private static void openIntentUri(Context context, String result) {
        try {
            // Any failure, whether a parse error or no matching activity, is printed and dropped.
            // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the page.
            Intent intent = Intent.parseUri(result, 0);
            // 只交给可浏览的页面处理，不允许扫码内容指定任意组件
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否有自带浏览器
     */
    private static boolean hasBrowserApp(Context context, Intent intent) {
        // Matching is by substring, so any package name containing com.android.browser counts; no
        // matching activity gives false.
        boolean canOpen = false;
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // 查询可以相应该intent的activity数量
        // 如果该intent没有对应的activity，则opens 为false。
        // 否则，针对这个intent至少有1个及以上的浏览器存在
        if (resolveInfoList.size() > 0) {
            for (ResolveInfo info : resolveInfoList) {
                // 如果有自带浏览器
                String pkgName = info.activityInfo.packageName;
                if (pkgName.contains("com.android.browser")) {
                    return true;
                }
            }
        }
        return canOpen;
    }
}
