/*
 * Keeps the signed-in user's state in one UserInfo object, persists it under the "login_info" key,
 * and tells registered AccountListener objects about init, login, user changes and logout. init
 * loads the saved session and then either re-registers the device or logs in again with the stored
 * token. login calls the account API, then registers the device, and only when that succeeds
 * merges the response, saves it and reports the login. Logout clears the stored session and opens
 * a new login screen through the SDK LoginInterface, whose own logins are routed back into login.
 * As a channel listener it reacts to pushed account, device and user messages with dialogs,
 * disconnects and field updates.
 */
package com.prinono.cloud.core.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ld.playstream.R;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.AccountApi;
import com.ld.sdk.InitConfigManager;
import com.ld.sdk.LoginInterface;
import com.ld.sdk.VipManager;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnChannelListener;
import com.prinono.cloud.core.channel.tcp.message.DeviceResponseBody;
import com.prinono.cloud.core.channel.tcp.message.UserResponseBody;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.bean.RegisterDeviceBean;
import com.prinono.cloud.view.dialog.CommonDialogs;

import app.storage.KeyValueStore;
import app.util.AppContext;
import app.util.Callbacks;
import app.util.EditMenuStore;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import rx.RetryConfig;
import rx.SchedulerProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Of the channel callbacks only onReceive acts; the connect, connecting and disconnect hooks are
 * empty.
 */
public class AccountManager implements OnChannelListener {
    private static final String TAG = "Login--AccountManager:";
    private static final String TAG_LAUNCHER = "Launch--AccountManager:";

    public static final String PRODUCT_CODE_LOGIN = "10500";
    public static final String PRODUCT_CODE_REGISTER = "10502";
    public static final String APP_KEY = "12345";

    public static final int CODE_OK = 200;
    public static final int CODE_LOGOUT_PHONE = 201;
    public static final int CODE_LOGIN_ACTIVITY = 400;
    public static final int CODE_LOGIN_BACKGROUND = 401;

    public static final int MSG_TYPE_ACCOUNT = 1;
    public static final int MSG_TYPE_DEVICE = 2;
    public static final int MSG_TYPE_USER = 3;
    public static final int MSG_TYPE_KICK = 4;

    private LoginInterface loginInterface;

    /**
     * Starts as an empty InitResult so getInitResult has an object to return before the async init
     * response replaces it.
     */
    private InitResult initResult = new InitResult();
    /**
     * Replaced as a whole by init and logoutWithCode, and changed in place by applyLoginData and
     * the setters, so a reference taken from getUserInfo goes stale after logout.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * A set, so adding the same listener twice registers it once; HashSet gives no defined
     * notification order.
     */
    private Set<AccountListener> listeners = new HashSet<>(3);

    @Override
    public void onConnect() {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onReceive(MsgWrapper msg) {
        // The account and device branches show a dialog on the top activity, so those messages are
        // dropped when no live activity is available.
        Activity activity = ActivityUtils.getTopActivity();
        // Only msgId 10007 is exempt from the activity check, since its branch only updates stored
        // fields and notifies listeners.
        if (msg.msgId != 10007 && (null == activity || activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        if (msg.msgId == MSG_TYPE_ACCOUNT) {
            int code = msg.error;
            AppLog.logWithTag(TAG, "MSG_TYPE_ACCOUNT: %s", code);
            // Every account-code branch except 108 disconnects before showing its dialog; 108
            // shows the exit dialog first. Codes other than 101, 102, 103, 104, 107 and 108 are
            // ignored.
            if (msg.error == 103) {
                LinkCoreManager.getInstance().getChannel().disConnect();
                CommonDialogs.showOtherUserLoginDialog(activity);
            } else if (code == 102 || code == 101 || code == 104) {
                LinkCoreManager.getInstance().getChannel().disConnect();
                CommonDialogs.showOfflineDialog(activity, code + "");
            } else if (code == 107) {
                LinkCoreManager.getInstance().getChannel().disConnect();
                CommonDialogs.checkFrozenAccount();
            } else if (code == 108) {
                CommonDialogs.showExitDialog(activity, activity.getString(R.string.device_has_since_been_deleted));
                LinkCoreManager.getInstance().getChannel().disConnect();
            }
        } else if (msg.msgId == 10004) {
            AppLog.logWithTag(TAG, "MSG_TYPE_DEVICE");
            // The channel is disconnected for any such message, even when the body type or
            // changeType matches neither branch below.
            LinkCoreManager.getInstance().getChannel().disConnect();
            if (msg.msg instanceof DeviceResponseBody) {
                DeviceResponseBody body = (DeviceResponseBody) msg.msg;
                if (body.changeType == 2) {
                    // The remaining value is multiplied by 1000 and reduced by 1000 before
                    // formatting, so a residuetime of 60 is passed as 59000.
                    CommonDialogs.showKickDialog(activity, activity.getString(R.string.phone_has_been_frozen) + "：" + VipManager.formatRemaining((body.residuetime * 1000) - 1000));
                } else if (body.changeType == 1) {
                    CommonDialogs.showExitDialog(activity, body.recoveryMsg);
                }
            }
        } else if (msg.msgId == 10007) {
            if (msg.msg instanceof UserResponseBody) {
                UserResponseBody body = (UserResponseBody) msg.msg;
                AppLog.logWithTag(TAG, "MSG_TYPE_USER msg:" + body);
                // changeType 1 copies portrait and username, persisting each; listeners are
                // notified for every changeType.
                if (body.changeType == 1) {
                    setPortrait(body.portrait);
                    setUserName(body.username);
                }
                notifyUserChanged(body.changeType);
            }
        }
    }

    @Override
    public void onDisConnect(int i) {

    }

    public void addListener(AccountListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(AccountListener listener) {
        this.listeners.remove(listener);
    }

    public InitResult getInitResult() {
        return initResult;
    }

    private void notifyInit(int code) {
        for (AccountListener listener : this.listeners) {
            listener.onInit(code);
        }
    }

    private void notifyUserChanged(int changeType) {
        for (AccountListener listener : this.listeners) {
            listener.onUserChanged(changeType);
        }
    }

    /**
     * Reads the id and token through AccountHelper rather than this.userInfo, and overwrites the
     * four VIP fields via updateVipInfo, which saves them. On any error the callback is not
     * called; the failure is only logged.
     */
    public void refreshVipInfo(Callbacks.Action1<UserInfo> callback) {
        AccountApi.getInstance(AppContext.context)
                .getUserProfile(AccountHelper.getUserId(), AccountHelper.getUserInfo().token, (response, error) -> {
                    if (error == null && response != null && response.data != null && response.isSuccess()) {
                        updateVipInfo(((LoginResultInfo.DataBean) response.data).viptype,
                                ((LoginResultInfo.DataBean) response.data).astrict,
                                ((LoginResultInfo.DataBean) response.data).cutofftime,
                                ((LoginResultInfo.DataBean) response.data).residuetime);
                        if (null != callback) {
                            callback.invoke(this.userInfo);
                        }
                    } else {
                        AppLog.logWithTag(TAG, "updateUserVipInfo error: " + error);
                    }
                });
    }

    public void refreshUserInfo(Callbacks.Action1<UserInfo> callback) {
        // Unlike refreshVipInfo, this merges the whole response through applyLoginData, so empty
        // or null fields keep their current values, and then persists the result. The callback
        // runs only on success.
        AccountApi.getInstance(AppContext.context).getUserData(userInfo.userId, userInfo.token, (response, error) -> {
            if (error == null && response != null && response.isSuccess()) {
                AppLog.logWithTag(TAG, "getUserInfo: " + response.data);
                applyLoginData((LoginResultInfo.DataBean) response.data);
                saveUserInfo();
                if (null != callback) {
                    callback.invoke(userInfo);
                }
            } else {
                AppLog.logWithTag(TAG, "getUserInfo error: " + error);
            }
        });
    }

    /**
     * refreshUserInfo completes later, so onLoginReported and the listeners see userInfo as it is
     * now, not the refreshed copy.
     */
    private void reportLogin(Context context, int code) {
        refreshUserInfo(null);
        AppLog.logWithTag(TAG_LAUNCHER, "reportLogin");
        onLoginReported(context, code);
        for (AccountListener listener : listeners) {
            listener.onLogin(code);
        }
    }

    /**
     * Listeners hear the logout before onLogout opens the next login screen and destroys the login
     * interface.
     */
    private void notifyLogout(int code, String uid) {
        for (AccountListener listener : listeners) {
            listener.onLogout(code, uid);
        }
        onLogout(code, uid);
    }

    public void init(Context context) {

        // With push disabled nothing is set up: no listener gets onInit, the saved session stays
        // unloaded and loginInterface stays unset.
        if (!AnalysisPushManager.getInstance().isPushEnabled()) {
            return;
        }
        AppLog.logWithTag(TAG_LAUNCHER, "init");
        AccountApi.getInstance(context).setConfig(APP_KEY, PRODUCT_CODE_LOGIN, PRODUCT_CODE_REGISTER, AgreementUrls.APP_KEY);
        // The init request is async and init does not wait for it; initResult is replaced only if
        // the response succeeds.
        AccountApi.getInstance(context).init((response, error) -> {
            AppLog.logWithTag(TAG, "init end.");
            if (null != response && response.isSuccess()) {
                this.initResult = (InitResult) response.data;
            }
        });
        // Runs right after the init request is sent, so the one-click secret it reads comes from
        // whatever InitResult the account manager holds at that moment.
        initLoginInterface();
        UserInfo savedInfo = (UserInfo) EditMenuStore.getSerializable(BaseApplication.getInstance(), "login_info");
        // Falls back to an empty UserInfo when nothing was saved under "login_info", the key
        // saveUserInfo writes and logoutWithCode removes.
        userInfo = (savedInfo == null ? new UserInfo() : savedInfo);
        AppLog.logWithTag(TAG, "init begin. userInfo: " + savedInfo);
        // onInit always reports CODE_OK, whatever the async init response turns out to be.
        notifyInit(CODE_OK);
        if (isLogin()) {
            // A saved session from the same calendar day is reused: the login is reported at once
            // in the background and the device is re-registered with isFirstReg false, storing the
            // new source id and time on success. On a new day freshToken logs in again with the
            // stored token instead.
            if (!isNewLoginDay()) {
                reportLogin(AppContext.context, CODE_LOGIN_BACKGROUND);
                registerDevice(savedInfo.userId, savedInfo.token, false, (success, msg) -> {
                    if (success) {
                        saveLoginTime(msg, System.currentTimeMillis());
                        saveUserInfo();
                    }
                });
            } else {
                freshToken();
            }
        }
    }

    private boolean isNewLoginDay() {
        // Compares yyyy-MM-dd strings in the default time zone, so a login at 23:50 followed by a
        // check at 00:10 counts as a new day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowFormatDate = sdf.format(new Date(System.currentTimeMillis()));
        String lastFormatDate = sdf.format(new Date(userInfo.localLoginTime));
        return !nowFormatDate.equals(lastFormatDate);
    }

    public boolean isLogin() {
        // Logged in means both id and token are non-empty; neither is checked against the server
        // here.
        return !TextUtils.isEmpty(userInfo.userId)
                && !TextUtils.isEmpty(userInfo.token);
    }

    public void login(Context context, LoginInfo loginInfo, Callbacks.Action3<Context, Boolean, String> callback) {
        // The first call sends firstLoginStart once, guarded by a flag kept in KeyValueStore.
        if (!KeyValueStore.getBoolean("reported_first_login", false)) {
            KeyValueStore.putBoolean("reported_first_login", true);
            AnalysisPushManager.getInstance().onEvent("firstLoginStart", null);
        }
        AppLog.logWithTag(TAG, "login start: context: %s info: %s", context, loginInfo);
        AccountApi.getInstance(AppContext.context).login(loginInfo, (data, error) -> {
            if (data != null && error == null) {
                if (data.isOK()) {
                    AppLog.logWithTag(TAG, "login success");
                    // The device is registered before any login data is applied, so a failed
                    // registration leaves userInfo as it was and the login reports failure.
                    registerDevice(data.data.uid, data.data.token, true, (success, msg) -> {
                        if (success) {
                            applyLoginData(data.data);
                            saveLoginTime(msg, System.currentTimeMillis());
                            saveUserInfo();
                            // An Activity context yields CODE_LOGIN_ACTIVITY, which makes
                            // onLoginReported open the main screen; any other context logs in in
                            // the background.
                            if (context instanceof Activity) {
                                reportLogin(context, CODE_LOGIN_ACTIVITY);
                            } else {
                                reportLogin(context, CODE_LOGIN_BACKGROUND);
                            }
                            callback.invoke(context, true, AppContext.context.getString(R.string.login_success));
                        } else if (!TextUtils.isEmpty(msg)) {
                            callback.invoke(context, false, msg);
                        } else {
                            callback.invoke(context, false, AppContext.context.getString(R.string.login_fail));
                        }
                    });
                } else {
                    // A server rejection passes the server message straight to the callback; a
                    // null result or a transport error uses the generic login_fail string below.
                    AppLog.logWithTag(TAG, "login fail msg: " + data.message);
                    AnalysisPushManager.getInstance().onEvent("loginFail", new HashMap<String, String>() {{
                        put("reason", "" + data.message);
                    }});
                    callback.invoke(context, false, data.message);
                }
            } else {
                callback.invoke(context, false, AppContext.context.getString(R.string.login_fail));
                AppLog.logWithTag(TAG, "login fail: result->null error->" + error);
                AnalysisPushManager.getInstance().onEvent("loginFail", new HashMap<String, String>() {{
                    put("reason", "" + error);
                }});
            }
        });
    }

    private void applyLoginData(LoginResultInfo.DataBean data) {
        // Each field is merged: an empty string or null in the response keeps the current value,
        // so a partial response keeps what is stored.
        userInfo.userId = TextUtils.isEmpty(data.uid) ? userInfo.userId : data.uid;
        userInfo.userName = TextUtils.isEmpty(data.username) ? userInfo.userName : data.username;
        userInfo.nikeName = TextUtils.isEmpty(data.nickname) ? userInfo.nikeName : data.nickname;
        userInfo.token = TextUtils.isEmpty(data.token) ? userInfo.token : data.token;
        userInfo.portrait = TextUtils.isEmpty(data.portraiturl) ? userInfo.portrait : data.portraiturl;
        userInfo.isBindPhone = data.isbindphone == null ? userInfo.isBindPhone : data.isbindphone;
        userInfo.phone = TextUtils.isEmpty(data.phone) ? userInfo.phone : data.phone;
        userInfo.realName = TextUtils.isEmpty(data.realname) ? userInfo.realName : data.realname;
        userInfo.cardID = TextUtils.isEmpty(data.cardID) ? userInfo.cardID : data.cardID;
        userInfo.viptype = data.viptype == null ? userInfo.viptype : data.viptype;
        userInfo.astrict = data.astrict == null ? userInfo.astrict : data.astrict;
        userInfo.cutofftime = data.cutofftime == null ? userInfo.cutofftime : data.cutofftime;
        userInfo.residuetime = data.residuetime == null ? userInfo.residuetime : data.residuetime;
        userInfo.pushswitch = data.pushswitch == null ? userInfo.pushswitch : data.pushswitch;
        userInfo.saveflowswitch = data.saveflowswitch == null ? userInfo.saveflowswitch : data.saveflowswitch;
        userInfo.regtime = data.regtime == null ? userInfo.regtime : data.regtime;
        userInfo.othercontroltime = data.othercontroltime == null ? userInfo.othercontroltime : data.othercontroltime;
        // viplist is the exception: null keeps the old list, an empty string clears it to an empty
        // list, and any other text is parsed as a JSON array of MemberInfo.
        String json = data.viplist;
        List<UserInfo.MemberInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<UserInfo.MemberInfo>>() {
            }.getType());
        }
        userInfo.viplist = data.viplist == null ? userInfo.viplist : list;
    }

    private void saveLoginTime(String sourceId, long timeMillis) {
        // sourceId is the sourceid returned by registerDevice, stored with the local time that
        // isNewLoginDay later compares.
        userInfo.sourceId = sourceId;
        userInfo.localLoginTime = timeMillis;
    }

    /**
     * Callers pass isFirstReg true after a fresh login and false when re-registering a saved
     * session.
     */
    private void registerDevice(String userId, String token, boolean isFirstReg, Callbacks.Action2<Boolean, String> callback) {
        // Register the device, retrying with a delay on failure
        CloudApiClient.getInstance()
                .registerDevice(userId, token, isFirstReg)
                .compose(SchedulerProvider.ioThread())
                .retryWhen(new RetryConfig(10, 200, 0, 200, AccountManager::logRegRetry))
                .compose(SchedulerProvider.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<RegisterDeviceBean>>() {

                    @Override
                    public void onNext(ApiResponse<RegisterDeviceBean> data) {
                        if (data.isSuccess()) {
                            AppLog.logWithTag(TAG, "regDevice success result: %s", data);
                            // The second callback argument is the source id on success but an
                            // error message on failure, and callers read it that way.
                            callback.invoke(true, data.data.sourceid);
                        } else {
                            AnalysisPushManager.getInstance().onEvent("regDeviceFail", new HashMap<String, String>() {{
                                put("reason", "" + data.message);
                            }});
                            AppLog.logWithTag(TAG, "regDevice failure e: %s", data.message);
                            callback.invoke(false, data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AnalysisPushManager.getInstance().onEvent("regDeviceFail", new HashMap<String, String>() {{
                            put("reason", "" + e);
                        }});
                        AppLog.logWithTag(TAG, "regDevice failure e: %s", e);
                        // Transport errors give the generic login_fail text; the exception itself
                        // goes only to analytics and the log.
                        callback.invoke(false, AppContext.context.getString(R.string.login_fail));
                    }
                });
    }

    private static void logRegRetry(Integer num) {
        AppLog.logWithTag(TAG, "regDevice RetryWithDelay retryCount: %s", num);
    }

    /**
     * Writes the whole current userInfo; every setter below calls it, so each change is persisted
     * immediately.
     */
    public void saveUserInfo() {
        AppLog.logWithTag(TAG, "saveUserInfo %s", userInfo);
        EditMenuStore.putSerializable(BaseApplication.getInstance(), "login_info", userInfo);
    }

    public void setUserName(String userName) {
        this.userInfo.userName = userName;
        saveUserInfo();
    }

    public void setPortrait(String portrait) {
        this.userInfo.portrait = portrait;
        saveUserInfo();
    }

    public void setPhone(String phone) {
        this.userInfo.phone = phone;
        saveUserInfo();
    }

    public void setPushSwitch(int pushSwitch) {
        this.userInfo.pushswitch = pushSwitch;
        saveUserInfo();
    }

    public void setSaveFlowSwitch(int saveFlowSwitch) {
        this.userInfo.saveflowswitch = saveFlowSwitch;
        saveUserInfo();
    }

    public void updateOtherControlTime(int otherControlTime) {
        this.userInfo.othercontroltime = otherControlTime;
        saveUserInfo();
    }

    /**
     * Unlike applyLoginData, these four fields are overwritten unconditionally.
     */
    public void updateVipInfo(int viptype, int astrict, long cutofftime, long residuetime) {
        this.userInfo.viptype = viptype;
        this.userInfo.astrict = astrict;
        this.userInfo.cutofftime = cutofftime;
        this.userInfo.residuetime = residuetime;
        saveUserInfo();
    }

    public void logout() {
        logoutWithCode(CODE_OK);
    }

    public void logoutWithCode(int code) {
        // The old id is captured first so listeners and onLogout still receive it after userInfo
        // is replaced with an empty object.
        String uid = userInfo.userId;
        userInfo = new UserInfo();
        // Removing the stored copy means the next init starts logged out.
        EditMenuStore.remove(BaseApplication.getInstance(), "login_info");
        AppLog.logWithTag(TAG, "logout --> " + uid);
        notifyLogout(code, uid);
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    private void freshToken() {
        AppLog.logWithTag(TAG, "freshToken start");
        LoginInfo loginInfo = new LoginInfo();
        // The stored token is sent as the auth of an auto-mode login, so success goes through the
        // normal login path, registering the device again and updating the token.
        loginInfo.uid = userInfo.userId;
        loginInfo.auth = userInfo.token;
        loginInfo.loginmode = "auto";
        // login already calls reportLogin on success, so this callback only handles failure.
        login(AppContext.context, loginInfo, (context, success, msg) -> {
            AppLog.logWithTag(TAG, "freshToken end success: %s msg: %s", success, msg);
            // A failed refresh logs out with CODE_OK, which opens the one-key login screen.
            if (!success) {
                logout();
            }
        });
    }

    private void onLoginReported(Context context, int code) {
        AppLog.logWithTag(TAG, "onLogin context: %s code: %s", context, code);
        AppLog.logWithTag(TAG_LAUNCHER, "onLogin");
        // The cast is reached only with CODE_LOGIN_ACTIVITY, which login picks only for Activity
        // contexts; init reports with the application context and CODE_LOGIN_BACKGROUND.
        if (code == CODE_LOGIN_ACTIVITY) {
            gotoMainActivity((Activity)context);
        }
        AnalysisPushManager.getInstance().setUserInfo(AccountHelper.getUserInfo());
        // firstLoginEnd is sent once, on the first reported login, guarded by its own flag.
        if (!KeyValueStore.getBoolean("reported_first_logined", false)) {
            KeyValueStore.putBoolean("reported_first_logined", true);
            AnalysisPushManager.getInstance().onEvent("firstLoginEnd", null);
        }
    }

    private void onLogout(int code, String uid) {
        AppLog.logWithTag(TAG, "onLogout code: %s uid: %s", code, uid);
        // CODE_LOGOUT_PHONE opens the phone login flow and every other code opens the one-key
        // flow; the login interface is destroyed after the new flow is requested.
        if (code == CODE_LOGOUT_PHONE) {
            loginByType(ActivityUtils.getTopActivity(), LoginInterface.LoginType.PHONE);
        } else {
            loginByType(ActivityUtils.getTopActivity(), LoginInterface.LoginType.ONK_KEY);
        }
        AnalysisPushManager.getInstance().onPageStart(uid);
        loginInterface.destroy();
    }

    public void initLoginInterface() {
        // The SDK login interface is fetched and wired once, routing its logins through
        // loginFromInterface into login; onActivityCreate is called again on every call with the
        // current one-click secret.
        if (loginInterface == null) {
            loginInterface = InitConfigManager.getInstance().getLoginInterface();
            loginInterface.setLoginHandler(this::loginFromInterface);
        }
        Bundle b = new Bundle();
        b.putString("oneClickPhoneSecretAndroid", LinkCoreManager.getInstance().getAccountManager().getInitResult().oneClickPhoneSecretAndroid);
        loginInterface.onActivityCreate(b);
    }

    private void loginFromInterface(Context context, LoginInfo info, Callbacks.Action3<Context, Boolean, String> callback) {
        login(context, info, callback);
    }

    public void gotoMainActivity(Activity activity) {
        AppLog.logWithTag(TAG, "gotoMainActivity activity: " + activity);
        // Every other activity class is finished, and the main screen is started by component name
        // with FLAG_ACTIVITY_NEW_TASK because the application context launches it; then the
        // calling activity finishes itself.
        ActivityUtils.finishOtherActivities(activity.getClass());
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.bralavan.connect.main.MainActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.context.startActivity(intent);
        activity.finish();
    }

    /**
     * 根据登录类型调登录换页面方法
     *
     * @param loginType 登录类型 免密 密码
     */
    public void loginByType(Activity activity, LoginInterface.LoginType loginType) {
        // Types other than ONK_KEY and PHONE do nothing.
        if (loginType == LoginInterface.LoginType.ONK_KEY) {
            // In the one-key flow the SDK hands back a LoginInfo, oneKeyLogin runs it through
            // login, and oneKeyNext reports the result to the SDK as ONK_KEY_NEXT.
            loginInterface.login2(activity, LoginInterface.LoginType.ONK_KEY, new Bundle(),
                    (p1, p2, o) -> oneKeyLogin(activity, p1, p2, o));
        } else if (loginType == LoginInterface.LoginType.PHONE) {
            // The completion handler for the phone flow ignores its arguments.
            loginInterface.login2(activity, LoginInterface.LoginType.PHONE, new Bundle(), AccountManager::onPhoneLoginDone);
        }
    }

    private void oneKeyLogin(Activity activity, Activity p1, LoginInfo p2, Object o) {
        login(activity, p2, (context, p1s, msg) -> oneKeyNext(activity, context, p1s, msg));
    }

    private void oneKeyNext(Activity activity, Context context, Boolean p1, String msg) {
        Bundle b = new Bundle();
        // result and msg carry the success flag and the login callback message, which is either
        // the success string or the failure reason.
        b.putBoolean("result", p1);
        b.putString("msg", msg);
        loginInterface.login2(activity, LoginInterface.LoginType.ONK_KEY_NEXT, b, AccountManager::onOneClickNextDone);
    }

    private static void onPhoneLoginDone(Activity p1, LoginInfo p2, Object o) {

    }

    private static void onOneClickNextDone(Activity p1, LoginInfo p2, Object o) {

    }
}
