/*
 * Connects the push SDK's listener to the server: device tokens are uploaded and alias bindings
 * are created or cleared. KeyValueStore flags remember which steps already succeeded. Token flags
 * are keyed by the token string itself and alias flags by "alias_" plus the alias, so a new token
 * or alias triggers a fresh upload. Both network calls go through
 * SchedulerProvider.applySchedulers and report back through a Boolean callback.
 */
package com.prinono.cloud.core.utils;

import android.text.TextUtils;

import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.analysispush.AnalysisPushSdk;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.log.AppLog;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import app.util.Callbacks;
import rx.SchedulerProvider;
import app.storage.KeyValueStore;

public class PushUtils {

    public static final String TAG = "PushHelper--PushUtils:";

    public static void init() {
        initUmengPush();
    }

    /**
     * An empty token returns without calling resultBack, and the callback fires only on a
     * successful response. Callers that set their done flag inside it therefore set it only after
     * success.
     */
    private static void uploadDeviceToken(String token, Callbacks.Action1<Boolean> resultBack) {
        if (TextUtils.isEmpty(token)) return;
        AppLog.logWithTag(TAG, "uploadPushDeviceToken start");
        CloudApiClient.getInstance().bindPush(token, null)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        AppLog.logWithTag(TAG, "uploadPushDeviceToken end code: %s", response.code);
                        if (response.isSuccess()) {
                            resultBack.invoke(true);
                        }
                    }
                });
    }

    /**
     * topic receives the push token from the listener; an empty one returns without calling
     * resultBack. Unlike the token upload, the callback gets false on an unsuccessful response, so
     * callers store false and retry on a later event.
     */
    private static void updatePushAlias(String topic, String alias, Callbacks.Action1<Boolean> resultBack) {
        if (TextUtils.isEmpty(topic)) return;
        AppLog.logWithTag(TAG, "updatePushAliasOrTag start");
        CloudApiClient.getInstance().bindPushWithTag(topic, alias, null)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        AppLog.logWithTag(TAG, "updatePushAliasOrTag end code: %s", response.code);
                        if (response.isSuccess()) {
                            resultBack.invoke(true);
                        } else {
                            resultBack.invoke(false);
                        }
                    }
                });
    }

    private static void initUmengPush() {
        AnalysisPushManager.getInstance().init();
        AnalysisPushManager.getInstance().setListener(new AnalysisPushSdk.AnalysisPushListener() {
            @Override
            public void onPage(String onInt) {
                if (AccountHelper.isLogin() && !TextUtils.isEmpty(onInt)) {
                    AppLog.logWithTag(TAG, "initUmengSDK onInt token: " + onInt);
                    // Runs only for a logged-in user with a non-empty token. onPageEnd is called
                    // with the user id every time, even when the token was already uploaded.
                    if (!KeyValueStore.getBoolean(onInt, false)) {
                        uploadDeviceToken(onInt, uploadResult -> {
                            KeyValueStore.putBoolean(onInt, true);
                        });
                    }
                    AnalysisPushManager.getInstance().onPageEnd(AccountHelper.getUserId());
                }
            }

            @Override
            public void onEvent(String pushToken, String alias) {
                AppLog.logWithTag(TAG, "initUmengSDK onAddAlias");
                // On the first event for a token, the alias is bound only inside the upload
                // callback, so binding waits for a successful upload. The alias flag stores the
                // real result, so a failed bind is tried again next time.
                if (!KeyValueStore.getBoolean(pushToken, false)) {
                    uploadDeviceToken(pushToken, uploadResult -> {
                        KeyValueStore.putBoolean(pushToken, true);
                        if (!KeyValueStore.getBoolean("alias_" + alias, false)) {
                            updatePushAlias(pushToken, alias, updateResult -> KeyValueStore.putBoolean("alias_" + alias, updateResult));
                        }
                    });
                } else {
                    if (!KeyValueStore.getBoolean("alias_" + alias, false)) {
                        updatePushAlias(pushToken, alias, result -> KeyValueStore.putBoolean("alias_" + alias, result));
                    }
                }
            }

            @Override
            public void onAccount(String pushToken, String alias) {
                AppLog.logWithTag(TAG, "initUmengSDK onDelAlias");
                // Binds an empty alias and clears the alias flag whatever the result, so the next
                // onEvent for that alias binds it again.
                updatePushAlias(pushToken, "", result -> KeyValueStore.putBoolean("alias_" + alias, false));
            }
        });
    }
}
