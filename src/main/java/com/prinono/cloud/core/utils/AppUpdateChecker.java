/*
 * Asks the server for app update information and acts on the answer. Each call subscribes once to
 * a CloudApiClient request, applies SchedulerProvider's schedulers and handles the single response
 * in an anonymous observer. fetchUpdate hands the data to a callback without comparing versions.
 * checkUpdate and checkUpdateById compare the server's version_code with the cached local version
 * code. They then either open an AppUpdateDialog or report through UpdateCallback that nothing is
 * newer.
 */
package com.prinono.cloud.core.utils;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.Callbacks;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import com.ld.playstream.R;
import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.view.AppUpdateDialog;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.log.AppLog;
import rx.SchedulerProvider;

public class AppUpdateChecker {
    /**
     * Receives the outcome of checkUpdate or checkUpdateById: onError3 when the request fails,
     * onNoUpdate when no newer version is offered, and onDismissed when the update dialog closes.
     * Callers may pass null to receive no events.
     */
    public interface UpdateCallback {
        void onError3();
        void onNoUpdate();
        void onDismissed();
    }

    /**
     * Passes the data of a successful response to callback. An unsuccessful response or an error
     * makes no call at all, so the callback may never run.
     */
    public static void fetchUpdate(Callbacks.Action1<AppUpdateBean> callback){
        CloudApiClient.getInstance()
                .getLatestAppUpdate()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<AppUpdateBean>>() {
                    @Override
                    public void onNext(ApiResponse<AppUpdateBean> appUpdateApiResponse) {
                        AppLog.logWithTag("AppUpdate--", "checkUpdate: data=%s",appUpdateApiResponse.data);

                        if (appUpdateApiResponse.isSuccess()) {
                           callback.invoke(appUpdateApiResponse.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                });
    }
    
    /**
     * Shows the update dialog when the server offers a higher version_code than the installed app,
     * passing forceShow on to the dialog. showLatestToast adds a toast only on the no-update path.
     */
    public static void checkUpdate(Activity activity, boolean showLatestToast,boolean forceShow, UpdateCallback callback) {
        CloudApiClient.getInstance()
                .getLatestAppUpdate()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<AppUpdateBean>>() {
                    @Override
                    public void onNext(ApiResponse<AppUpdateBean> appUpdateApiResponse) {
                        AppLog.logWithTag("AppUpdate--", "checkUpdate: data=%s",appUpdateApiResponse.data);

                        int currentVersionCode = DeviceUtils.getAppVersionCodeCached();
                        // An unsuccessful response is treated like an up-to-date app. Example:
                        // with installed code 120, a server code of 121 opens the dialog, while
                        // 120 or 119 takes the else branch and calls onNoUpdate.
                        if (appUpdateApiResponse.isSuccess() && appUpdateApiResponse.data.version_code > currentVersionCode) {
                            AppUpdateDialog mAppUpdateDialog = new AppUpdateDialog(activity);
                            mAppUpdateDialog.showUpdate(appUpdateApiResponse.data,forceShow);
                            // On the dialog path onNoUpdate is not called; the caller hears back
                            // only through onDismissed once the dialog is closed.
                            mAppUpdateDialog.setOnDismissListener(dialogInterface -> handleDismiss(callback, dialogInterface));
                        } else {
                            if(showLatestToast)
                               ToastUtils.show(activity.getString(R.string.the_current_version_is_the_latest));

                            if (callback != null) {
                                callback.onNoUpdate();
                            }
                        }
                    }

                    private static void handleDismiss(UpdateCallback callback, DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onDismissed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError3();
                        }
                    }

                });
    }

    /**
     * Works like checkUpdate but asks for a given versionid, always passes true as the dialog's
     * forceShow argument and never shows a toast.
     */
    public static void checkUpdateById(Activity activity,int versionid, UpdateCallback callback) {
        CloudApiClient.getInstance()
                .getAppUpdateByVersion(versionid)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<AppUpdateBean>>() {
                    @Override
                    public void onNext(ApiResponse<AppUpdateBean> appUpdateApiResponse) {
                        AppLog.logWithTag("AppUpdate--", "checkUpdate: data=%s",appUpdateApiResponse.data);

                        int currentVersionCode = DeviceUtils.getAppVersionCodeCached();
                        // Uses the same rule as checkUpdate: the server's version must be strictly
                        // higher than the cached local code, otherwise onNoUpdate is called.
                        if (appUpdateApiResponse.isSuccess() && appUpdateApiResponse.data.version_code > currentVersionCode) {
                            AppUpdateDialog mAppUpdateDialog = new AppUpdateDialog(activity);
                            mAppUpdateDialog.showUpdate(appUpdateApiResponse.data,true);
                            mAppUpdateDialog.setOnDismissListener(dialogInterface -> handleDismiss(callback, dialogInterface));
                        } else {

                            if (callback != null) {
                                callback.onNoUpdate();
                            }
                        }
                    }

                    private static void handleDismiss(UpdateCallback callback, DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onDismissed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError3();
                        }
                    }

                });
    }


}
