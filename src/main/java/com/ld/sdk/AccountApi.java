/*
 * Builds and sends account-related HTTP requests: each public method fills a map of fields, turns
 * it into a signed JSON body or a signed query string, and queues it on a Retrofit service picked
 * by host key. JSON bodies get shared device, game and channel fields merged in, then a timestamp
 * and an upper-case MD5 sign over the key-sorted fields plus appSecret. Replies arrive
 * asynchronously through execute, through executeTagged (cancellable by tag, with a host switch
 * and retry after a connect timeout), or through sendRequest as raw strings. setConfig has to run
 * before the first JSON request, because its values are copied into commonParams when that map is
 * first filled.
 */
package com.ld.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.AppConfig2;
import com.ld.sdk.account.api.DeviceInfo;
import com.ld.sdk.account.api.FinishListener;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.account.FlowSwitchItem;
import com.ld.sdk.account.entry.account.PushSwitchItem;
import com.ld.sdk.account.entry.account.UsedLimitTimeItem;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.entry.vip.ActivityInfo;
import com.ld.sdk.account.entry.vip.LotteryActivity;
import com.ld.sdk.account.entry.vip.SpellGroupInfo;
import com.ld.sdk.account.entry.vip.UserSGCombine;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.ld.sdk.account.listener.RequestCallback;

import account.network.RetrofitServiceFactory;

import com.prinono.cloud.core.ErrorCodes;

import util.EncryptUtils;
import util.Engine;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide singleton obtained through getInstance; every request method returns at once and
 * delivers its outcome later on the listener or callback it was given.
 */
public class AccountApi {

    /**
     * Holds the application context passed in by getInstance, used for device id, tablet and
     * version lookups when fields are built.
     */
    protected Context mContext;
    /**
     * Created on the first getInstance call and returned unchanged afterwards, so later context
     * arguments are ignored.
     */
    private static AccountApi instance;
    private String gameId;
    /**
     * Shared fields merged into every body built by buildSignedBody; filled once, on the first
     * build where it is null or empty, and not rebuilt after setConfig changes.
     */
    private Map<String, String> commonParams;
    private String channelId;
    private String pChannelId;
    /**
     * Only ever fed into signatures (as "key" for query strings, as "appkey" for JSON bodies);
     * none of the builders put it into the request itself.
     */
    private String appSecret;
    /**
     * Can be swapped at runtime by executeTagged: to the IP host after a connect timeout, and back
     * to the login host after any other failure, so every later loginHost call uses whichever was
     * set last.
     */
    private account.network.AccountApi loginHost;
    /**
     * Created lazily by qrcodeLogin on its first use.
     */
    private account.network.AccountApi qrcodeLoginHost;
    private account.network.AccountApi userDataHost;
    /**
     * Maps a tag to the last call started under it; a new call with the same tag replaces the old
     * entry, and entries are not removed when a call ends.
     */
    private Map<String, Call> pendingCalls = new HashMap<>();
    public static final String LOGIN = "login";
    public static final String BILL = "ldbill";
    public static final String QRCODE_LOGIN = "qrcode_login";
    public static final String INIT = "init";
    /**
     * Scratch map shared by signParams and signParamsNoTimestamp; each call clears it first, so
     * two signings that overlap would mix their fields.
     */
    private SortedMap<String, String> sortedParams = new TreeMap<>();
    private static final String TAG = "LoginApi";

    /**
     * Only the login and user-data services are made up front; other host keys are requested from
     * the factory when a method needs them.
     */
    protected AccountApi(Context context) {
        this.mContext = context;
        loginHost = RetrofitServiceFactory.getInstance().createService("login_host");
        userDataHost = RetrofitServiceFactory.getInstance().createService("user_data_host");
    }

    /**
     * Cancels only the most recent call stored under the tag; an unknown tag does nothing, and
     * calling it again on a finished call is harmless because the entry stays in the map.
     */
    public void cancelRequest(String tag) {
        Call call = pendingCalls.get(tag);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Stores the application context rather than the caller's, so a passed Activity is not kept
     * alive by the singleton.
     */
    public static AccountApi getInstance(Context context) {
        if (instance == null) {
            instance = new AccountApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only updates the fields; commonParams keeps whatever ids it captured on its first build,
     * while methods that read gameId or channelId directly see the new values.
     */
    public void setConfig(String gameId, String channelId, String pChannelId, String appSecret) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.pChannelId = pChannelId;
        this.appSecret = appSecret;
    }

    /**
     * Sends a GET-style query string (not a JSON body) through the data host; the listener
     * receives the raw response text, or an empty string on any failure.
     */
    public void getReservationList(String uid, String token, FinishListener finishListener) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action", "app_reser_list_useruid");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("token", token);
            map.put("useruid", uid);
            map.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
            // Any exception thrown while building or sending is only printed, and in that case the
            // listener is never called.
            sendRequest(RetrofitServiceFactory.getInstance().createService("data_host").getAppMenu(buildQuery(map)), finishListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The package argument is sent as the gameid field; configured channel ids are not added here.
     */
    public void getReservedGames(String pkg, String uid, String token, FinishListener finishListener) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action", "app_reser_game");
            map.put("token", token);
            map.put("useruid", uid);
            map.put("gameid", pkg);
            map.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
            sendRequest(RetrofitServiceFactory.getInstance().createService("data_host").getAppMenu(buildQuery(map)), finishListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try/catch like its neighbours, so a failure in building the query propagates
     * to the caller.
     */
    public void syncUserInfo(String uid, String username, String nickname, String portrait, String token, FinishListener finishListener) {
        Map<String, String> map = new HashMap<>();
        map.put("channelid", channelId);
        // Fixed gameid value for this request instead of the configured one.
        map.put("gameid", "8888");
        map.put("pchannelid", pChannelId);
        map.put("uid", uid);
        map.put("uname", username);
        map.put("nickname", nickname);
        map.put("portrait", portrait);
        map.put("token", token);
        map.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
        sendRequest(RetrofitServiceFactory.getInstance().createService("sync_host").saveUserData(buildQuery(map)), finishListener);
    }

    /**
     * Fetches a fixed full URL through the welfare host's fetchUrl, so no query signing is
     * applied.
     */
    public void getPhoneStore(FinishListener finishListener) {
        String url = "http://res.sdk.example/sdkres/phonestore";
        sendRequest(RetrofitServiceFactory.getInstance().createService("welfare_host").fetchUrl(url), finishListener);
    }

    /**
     * 获取游戏信息
     */
    public void getGameInfo(int pkg, FinishListener finishListener) {
        // The integer id is concatenated straight into the URL without a sign parameter.
        String url = "http://appstore.sdk.example/menu_manager?action=game_info&gameid=" + pkg;
        sendRequest(RetrofitServiceFactory.getInstance().createService("welfare_host").fetchUrl(url), finishListener);
    }

    /**
     * Builds "k=v&" pairs from the map, skipping null or empty values and URL-encoding only
     * values, then appends the sign last. Pair order follows HashMap iteration and is not sorted,
     * whereas the sign is computed over sorted keys. Example: {a:"x y", b:""} gives
     * "a=x+y&sign=<md5>".
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            sb.append(key);
            sb.append("=");
            sb.append(URLEncoder.encode(value));
            sb.append("&");
        }
        String sign = sign(params);
        sb.append("sign=" + sign);

        return sb.toString();
    }

    /**
     * Converts every outcome into a string for the listener: the body text on HTTP 200, and an
     * empty string on any other status, a body read error or a transport failure, so an empty body
     * cannot be told apart from a failure.
     */
    private void sendRequest(Call<ResponseBody> call, final FinishListener finishListener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        // Reading the body can throw IOException, which falls into the
                        // empty-string branch below.
                        finishListener.onFinish(response.body().string());
                    } else {
                        finishListener.onFinish("");
                    }
                } catch (IOException e) {
                    finishListener.onFinish("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                finishListener.onFinish("");
            }
        });

    }

    /**
     * Signature for query strings: keys sorted in natural String order, null or empty values
     * dropped, values URL-encoded, then "key=" plus appSecret appended before MD5. Example:
     * {b:"2", a:"x y"} hashes "a=x+y&b=2&key=<secret>".
     */
    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Set<String> keysSet = params.keySet();
        List<String> newParams = new ArrayList<>(keysSet);
        Collections.sort(newParams);
        for (int i = 0; i < newParams.size(); i++) {
            String key = newParams.get(i);
            String value = params.get(key);
            if (value == null || value.equals("")) continue;
            sb.append(key);
            sb.append("=");
            sb.append(URLEncoder.encode(value));
            sb.append("&");
        }
        sb.append("key=" + appSecret);
        return EncryptUtils.md5(sb.toString().getBytes());
    }

    /**
     * With an empty map the body holds only the common fields, timestamp and sign; the INIT tag
     * lets the call be cancelled, and a timeout on the API host makes executeTagged re-run init.
     */
    public void init(RequestCallback<ApiResponse<InitResult>> callback) {
        HashMap<String, String> params = new HashMap<>();
        Call<ApiResponse<InitResult>> call = loginHost.initGame(buildRequestBody(params));
        executeTagged(call, callback, null, INIT);
    }

    /**
     * loginInfo is handed to executeTagged so that a timed-out login can be issued again with the
     * same data after the host switch.
     */
    public void login(LoginInfo loginInfo, RequestCallback<LoginResultInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", loginInfo.appid);
        map.put("auth", loginInfo.auth);
        map.put("loginmode", loginInfo.loginmode);
        map.put("nickname", loginInfo.nickname);
        map.put("outopenid", loginInfo.outopenid);
        map.put("phone", loginInfo.phone);
        map.put("portraiturl", loginInfo.portraiturl);
        map.put("token", loginInfo.token);
        map.put("uid", loginInfo.uid);
        map.put("username", loginInfo.username);
        // For username logins the plain auth value is replaced by the encrypted password;
        // loginmode must not be null here, since equals is called on it and no try/catch surrounds
        // this method.
        if (loginInfo.loginmode.equals("username")) {
            map.put("auth", EncryptUtils.encrypt(loginInfo.password));
        }
        // newpwd is encrypted in every login mode, not only in username mode.
        map.put("newpwd", EncryptUtils.encrypt(loginInfo.newpwd));
        map.put("clienttypeno", "1");
        RequestBody requestBody = buildRequestBody(map);
        Call<LoginResultInfo> call = loginHost.login(requestBody);
        executeTagged(call, callback, loginInfo, LOGIN);
    }

    /**
     * Sends only auth and loginmode plus the common fields, on a host that is separate from
     * loginHost and is created lazily.
     */
    public void qrcodeLogin(LoginInfo loginInfo, RequestCallback<LoginResultInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", loginInfo.auth);
        map.put("loginmode", loginInfo.loginmode);
        if (qrcodeLoginHost == null) {
            qrcodeLoginHost = RetrofitServiceFactory.getInstance().createService("qrcode_login_host");
        }

        Call<LoginResultInfo> call = qrcodeLoginHost.login(buildRequestBody(map));
        executeTagged(call, callback, loginInfo, QRCODE_LOGIN);
    }

    /**
     * Posts the user name and the encrypted password to the regUser endpoint and reports the
     * result through the plain execute path, with no tag or retry.
     */
    public void loginByAccount(AccountInfo accountInfo, RequestCallback<LoginResultInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("username", accountInfo.userName);
        map.put("auth", EncryptUtils.encrypt(accountInfo.password));
        Call<LoginResultInfo> call = loginHost.regUser(buildRequestBody(map));
        execute(call, callback);
    }

    /**
     * The SMS code travels in the auth field and the new password is encrypted before it is
     * signed.
     */
    public void resetPassword(String phone, String pwd, String code, RequestCallback<ApiResponse> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newpwd", EncryptUtils.encrypt(pwd));
        map.put("auth", code);
        Call<ApiResponse> call = loginHost.forgetPwd(buildRequestBody(map));
        execute(call, callback);
    }

    /**
     * Like most methods below, the try/catch only covers building the body and enqueueing; if that
     * throws, the exception is printed and the callback is never called.
     */
    public void bindPhone(String uid, String phone, String code, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("phone", phone);
            map.put("auth", code);
            Call<ApiResponse> call = loginHost.bindPhone(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机换绑
     */
    public void changePhone(String uid, String token, String pwd, String phone, String smsid, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("phone", pwd);
            map.put("auth", smsid);
            map.put("newphone", phone);
            map.put("token", token);
            Call<ApiResponse> call = loginHost.modifyPhone(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to verifySms with the caller's auth value; sendSmsCodeWithUid uses a different endpoint
     * and sends no auth field.
     */
    public void sendSmsCode(String phone, String auth, String smsType, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("smstype", smsType);
            map.put("phone", phone);
            map.put("auth", auth);
            Call<ApiResponse> call = loginHost.verifySms(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户密码修改
     */
    public void changePassword(String uid, String token, String oldPwd, String newPwd, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            // Both passwords are encrypted separately before signing, so the server never receives
            // them in plain form from this method.
            map.put("newpwd", EncryptUtils.encrypt(newPwd));
            map.put("oldpwd", EncryptUtils.encrypt(oldPwd));
            Call<ApiResponse> call = loginHost.modifyPwd(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信验证码，uid 为空时不传
     */
    public void sendSmsCodeWithUid(String phone, String smsType, String uid, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("smstype", smsType);
            map.put("phone", phone);
            if (!TextUtils.isEmpty(uid)) {
                map.put("uid", uid);
            }

            Call<ApiResponse> call = loginHost.sendSms(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Typical token-authenticated read: uid and token plus the common fields, with the typed
     * ApiResponse passed through execute, where its message may be replaced with locally looked-up
     * text.
     */
    public void getVipInfo(String uid, String token, RequestCallback<ApiResponse<VipInfo>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<VipInfo>> call = loginHost.getVipInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getLdBitInfo(String uid, String token, RequestCallback<LdBitResultInfo> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<LdBitResultInfo> call = loginHost.getLdBitInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDetails(String uid, String token, RequestCallback<DetailsResult> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<DetailsResult> call = loginHost.getLdBill(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the portrait URI and nickname in one request; the value of uri is sent as given.
     */
    public void updateProfile(String uri, String nickname, String uid, String token, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("portraiturl", uri);
            map.put("nickname", nickname);
            Call<ApiResponse> call = loginHost.modifyUser(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nickName argument is sent under the username key to editUserInfo.
     */
    public void updateUsername(String uid, String token, String nickName, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("username", nickName);

            Call<ApiResponse> call = loginHost.editUserInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAccountMessages(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<List<AccountMsgInfo>>> call = loginHost.getMyMessages(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSystemMessages(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<List<AccountMsgInfo>>> call = loginHost.getNotifyMessages(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the common fields, timestamp and sign, since the map starts empty.
     */
    public void getQrcodeStatus(RequestCallback<ApiResponse> callback) {
        try {
            HashMap<String, String> map = new HashMap<>();
            Call<ApiResponse> call = loginHost.createQrLogin(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scanQrcode, confirmQrcodeLogin and cancelQrcodeLogin send identical fields (uid, token,
     * qrcode) and differ only in the endpoint called.
     */
    public void scanQrcode(String uid, String token, String qrcode, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            Call<ApiResponse> call = loginHost.verifyQrLogin(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void confirmQrcodeLogin(String uid, String token, String qrcode, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            Call<ApiResponse> call = loginHost.scanQrLogin(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelQrcodeLogin(String uid, String token, String qrcode, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            Call<ApiResponse> call = loginHost.refuseQrLogin(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coupon and package reads go to userDataHost, which executeTagged never replaces, so they are
     * unaffected by the host switch on a login timeout.
     */
    public void getCoupons(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<CouponResultInfo>> call = userDataHost.getMyCoupons(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUsableCoupons(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<CouponResultInfo>> call = userDataHost.getNotifyCoupons(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The returned value is always null; the verification result arrives only through the
     * callback.
     */
    public String verifyCardId(String uid, String cardid, String realName, RequestCallback<VerifyCardIdResultInfo> callback) {

        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("cardid", cardid);
            map.put("realname", realName);

            Call<VerifyCardIdResultInfo> call = loginHost.verifyIdCard(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPackages(String uid, String token, RequestCallback<PackageResultInfo> callback) {

        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            Call<PackageResultInfo> call = userDataHost.getMyPackages(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * buildSignedBody gets the gameid argument as its override key, so a non-empty gameid replaces
     * the configured one in the signed body, while an empty one keeps it.
     */
    public void receivePackage(String packageId, String gameid, String code, String uid, String token, RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("code", code);
            map.put("packageid", packageId);

            Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> call = loginHost.receivePackage(buildSignedBody(map, gameid));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a raw Map so that the GameInfo fields can be stored as they are; vipLevel and powerNum
     * are turned into strings by concatenation with "".
     */
    public void reportGameInfo(String uid, String token, GameInfo gameInfo, RequestCallback<ApiResponse> callback) {
        try {
            Map map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("level", gameInfo.level);
            map.put("roleid", gameInfo.roleId);
            map.put("rolename", gameInfo.roleName);
            map.put("partyname", gameInfo.partyName);
            map.put("serverid", gameInfo.serverId);
            map.put("money", gameInfo.money);
            map.put("servername", gameInfo.serverName);
            map.put("roletype", gameInfo.roleType);
            map.put("viplevel", "" + gameInfo.vipLevel);
            map.put("powernum", "" + gameInfo.powerNum);
            Call<ApiResponse> call = loginHost.getRoleInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String unbindAccount(String uid, String token, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);

            Call<ApiResponse> call = loginHost.logout(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String logoutAccount(String uid, String token, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);

            Call<ApiResponse> call = loginHost.deactivateUser(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String bindThirdParty(String uid, String token, String bindType, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", bindType);

            Call<ApiResponse> call = loginHost.unbindQqWx(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds its own JSON instead of calling buildSignedBody, so only the fields put here (with
     * gameid and deviceid added by hand) are sent, followed by the timestamp and sign added by
     * signWithTimestamp.
     */
    public String bindQq(String uid, String token, String outopenid, String nickname, String portraiturl, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("gameid", gameId);
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", "QQ");
            map.put("outopenid", outopenid);
            map.put("nickname", nickname);
            map.put("portraiturl", portraiturl);
            map.put("deviceid", DeviceInfo.getDeviceId2(mContext));
            signWithTimestamp(map);
            // disableHtmlEscaping keeps characters such as '=' and '&' literal in the body,
            // matching the JSON that md5Sign hashed; default Gson would write them as unicode
            // escapes.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call<ApiResponse> call = loginHost.bindWxQq(body);
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body layout as bindQq, with auth and appid in place of the open id and profile fields,
     * and sent to the same bindWxQq endpoint.
     */
    public String bindWeixin(String uid, String token, String auth, String appid, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("gameid", gameId);
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", "WX");
            map.put("auth", auth);
            map.put("appid", appid);
            map.put("deviceid", DeviceInfo.getDeviceId2(mContext));
            signWithTimestamp(map);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call<ApiResponse> call = loginHost.bindWxQq(body);
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getUserStatus(String uid, String token, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);

            Call<ApiResponse> call = loginHost.getBirthday(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getUserData and getUserProfile expect the same response type but call different endpoints.
     */
    public void getUserData(String uid, String token, RequestCallback<ApiResponse<LoginResultInfo.DataBean>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<LoginResultInfo.DataBean>> call = loginHost.getUserInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getRealNameStatus(String uid, String token, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);

            Call<ApiResponse> call = loginHost.getUsableCouponList(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户参与活动
     */
    public void joinActivity(String uid, String token, String activityid, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("activityid", activityid);

            Call<ApiResponse> call = loginHost.getUserSgCoupon(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取Vip等级变更弹窗列表
     */
    public void getVipPopups(String uid, String token, RequestCallback<ApiResponse<List<UserVipChangePopup>>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<List<UserVipChangePopup>>> call = loginHost.getUserVipChangePopup(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 确认vip等级变更
     */
    public void closeVipPopup(String uid, String token, int popupid, RequestCallback<ApiResponse> callback) {
        // popupid is made a string so it fits the string-valued map that JSONObject serialises.
        try {
            Map map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("popupid", "" + popupid);
            Call<ApiResponse> call = loginHost.userVipChangePopupAck(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取活动信息列表
     */
    public void getActivities(String uid, String token, RequestCallback<ApiResponse<List<ActivityInfo>>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<List<ActivityInfo>>> call = loginHost.getActivityByUser(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 抽奖接口
     */
    public void getLotteryActivity(String uid, String token, long activityid, RequestCallback<ApiResponse<LotteryActivity>> callback) {
        // The long activity id is converted to a string before signing; the raw Map type allows
        // these puts without generics.
        try {
            Map map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("activityid", "" + activityid);
            Call<ApiResponse<LotteryActivity>> call = loginHost.lotteryActivityAck(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getSpellGroupCombine(String uid, String token, RequestCallback<ApiResponse<UserSGCombine>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);

            Call<ApiResponse<UserSGCombine>> call = loginHost.getUserSgCombine(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用优惠券激活拼团拼单
     */
    public void useCoupon(String uid, String token, long couponid, RequestCallback<ApiResponse<UserSGCombine>> callback) {
        // The coupon id is sent under the usercouponid key.
        try {
            Map map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("usercouponid", "" + couponid);
            Call<ApiResponse<UserSGCombine>> call = loginHost.openSg(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询拼团信息
     */
    public void getSpellGroupInfo(String uid, String token, RequestCallback<ApiResponse<SpellGroupInfo>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);

            Call<ApiResponse<SpellGroupInfo>> call = loginHost.getUserSgInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 参与拼团
     */
    public void joinSpellGroup(String uid, String token, String groupcode, RequestCallback<ApiResponse<SpellGroupInfo>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("groupcode", groupcode);

            Call<ApiResponse<SpellGroupInfo>> call = loginHost.joinSg(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户VIP信息
     */
    public void getUserProfile(String uid, String token, RequestCallback<ApiResponse<LoginResultInfo.DataBean>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call<ApiResponse<LoginResultInfo.DataBean>> call = loginHost.getUserVipInfo(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The boolean is encoded as "1" or "0" before signing; setFlowSwitch does the same with the
     * saveflowswitch key.
     */
    public void setPushSwitch(String uid, String token, boolean isOpen, RequestCallback<ApiResponse<PushSwitchItem>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("pushswitch", isOpen ? "1" : "0");

            Call<ApiResponse<PushSwitchItem>> call = loginHost.editUserPushSwitch(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFlowSwitch(String uid, String token, boolean isOpen, RequestCallback<ApiResponse<FlowSwitchItem>> callback) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("saveflowswitch", isOpen ? "1" : "0");

            Call<ApiResponse<FlowSwitchItem>> call = loginHost.editUserFlowSwitch(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * duration is sent as a decimal string; no range check is done here.
     */
    public void setUsedLimitTime(String uid, String token, int duration, RequestCallback<ApiResponse<UsedLimitTimeItem>> callback) {
        try {
            Map map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("duration", "" + duration);
            Call<ApiResponse<UsedLimitTimeItem>> call = loginHost.reportControlTime(buildRequestBody(map));
            execute(call, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports results with unchecked raw types. onResponse fires for any HTTP status; on a non-2xx
     * reply the body is null, the instanceof test fails, and the callback gets (null, null) with
     * no error. Transport failures give (null, throwable).
     */
    private <T> void execute(Call call, final RequestCallback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.body() instanceof ApiResponse) {
                    ApiResponse result = (ApiResponse) response.body();
                    // When ErrorCodes has a non-empty text for the code, that text replaces the
                    // server's message before the callback sees it.
                    String message = ErrorCodes.getErrorString(result.code);
                    if (!TextUtils.isEmpty(message)) {
                        result.message = message;
                    }
                    callback.callback(result, null);
                } else {
                    callback.callback(response.body(), null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.callback(null, t);
            }
        });
    }

    /**
     * Stores the call under its tag before enqueueing, so cancelRequest can reach it while it is
     * in flight. Unlike execute, a non-2xx status is turned into an IOException that carries the
     * response description.
     */
    private <T> void executeTagged(Call call, final RequestCallback callback, final LoginInfo loginInfo, String tag) {
        pendingCalls.put(tag, call);

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.callback(response.body(), null);
                } else {
                    callback.callback(null, new IOException(response.toString()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A call cancelled through cancelRequest also lands here as a failure, which
                // resets loginHost and passes the error on to the callback.
                if (t != null) {
                    String ex = t.toString();
                    // On a connect timeout against the API host, switch to the IP host and retry
                    if (ex.contains("connect time out") || ex.contains("connect timed out")) {
                        // The switch happens only when the timed-out URL contains the configured
                        // API URL; timeouts on any other host fall through and are reported.
                        if (call.request().url().toString().contains(AppConfig2.getInstance().getWjApiUrl())) {
                            loginHost = RetrofitServiceFactory.getInstance().createService("login_ip_host");
                            // Picks what to re-issue from the URL path: anything containing
                            // "/login" is resent through login with the saved loginInfo, and
                            // everything else through init. The original callback is reused, so
                            // the caller gets a single answer from the retry.
                            if (call.request().url().toString().contains("/login")) {
                                login(loginInfo, callback);
                            } else {
                                init(callback);
                            }
                            return;
                        }
                    }
                    // Any other failure points loginHost back at the normal login host before the
                    // error is reported.
                    loginHost = RetrofitServiceFactory.getInstance().createService("login_host");
                }
                callback.callback(null, t);
            }
        });
    }

    /**
     * Signs with an empty key, so the configured gameid from commonParams is kept. The caller's
     * map is modified in place: common fields, timestamp and sign are added to it.
     */
    public RequestBody buildRequestBody(Map<String, String> params) {
        return buildSignedBody(params, "");
    }

    /**
     * Merges the common fields first, so any caller field with the same name (deviceid, gameid,
     * channelid and so on) is overwritten; only a non-empty key can then reset gameid. The sign is
     * computed before it is added, and the body is serialised with org.json rather than Gson.
     */
    private RequestBody buildSignedBody(Map<String, String> params, String key) {
        if (commonParams == null || commonParams.size() == 0) {
            commonParams = new HashMap<>();
            String did = DeviceInfo.getDeviceId2(mContext);
            commonParams.put("deviceid", did);
            commonParams.put("gameid", gameId);
            commonParams.put("channelid", channelId);
            commonParams.put("pchannelid", pChannelId);
            commonParams.put("openid", DeviceInfo.getProjectCoreVersion(mContext));
            commonParams.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
            // Fixed sv value sent with every JSON request.
            commonParams.put("sv", "2440");
            commonParams.put("mnqver", DeviceInfo.getOsReleaseVersion());
            commonParams.put("clientversion", "" + com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        }
        params.putAll(commonParams);
        if (key != null && !"".equals(key)) {
            params.put("gameid", key);
        }
        // signParams also adds timestamp to params, so the timestamp that was hashed is the same
        // one the body carries.
        String sign = signParams(params, "");
        params.put("sign", sign);
        JSONObject jsonPassObj = new JSONObject(params);
        String json = jsonPassObj.toString();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Runs Engine.processParams on the map, adds a millisecond timestamp to it, copies the fields
     * into the sorted map with null turned into "", then adds appkey there only. Example:
     * {uid:"7", token:"t"} is hashed as the JSON {"appkey":…,"timestamp":…,"token":"t","uid":"7"}
     * followed by secure.
     */
    public String signParams(Map<String, String> mParams, String secure) {
        Engine.processParams(mParams);
        mParams.put("timestamp", "" + System.currentTimeMillis());
        sortedParams.clear();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            sortedParams.put(key, value);
        }
        sortedParams.put("appkey", appSecret);
        return md5WithSuffix(sortedParams, secure);
    }

    /**
     * Hashes the fields exactly as given: no processParams step, no timestamp and no appkey, still
     * key-sorted and with null values turned into "".
     */
    public String signParamsNoTimestamp(Map<String, String> mParams, String secure) {
        sortedParams.clear();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            sortedParams.put(key, value);
        }
        return md5WithSuffix(sortedParams, secure);
    }

    /**
     * Same signing steps as signParams with an empty suffix, but uses a local TreeMap instead of
     * the shared field, and writes both timestamp and sign into the caller's map.
     */
    private void signWithTimestamp(Map<String, String> map) {
        Engine.processParams(map);
        map.put("timestamp", "" + System.currentTimeMillis());
        SortedMap<String, String> sortedParams = new TreeMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            sortedParams.put(key, value);
        }
        sortedParams.put("appkey", appSecret);
        map.put("sign", md5Sign(sortedParams));
    }

    /**
     * Drops any existing sign entry so that it is not hashed into the new one, serialises the
     * key-ordered map with Gson, appends secure, and returns the MD5 in upper case, or "" when the
     * digest is null.
     */
    private String md5WithSuffix(SortedMap<String, String> params, String secure) {
        params.remove("sign");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(params);
        String isEncryptData = EncryptUtils.md5((json + secure).getBytes());
        if (isEncryptData != null) {
            isEncryptData = isEncryptData.toUpperCase();
        } else {
            isEncryptData = "";
        }
        return isEncryptData;
    }

    /**
     * Gives the same value as md5WithSuffix with an empty suffix, since appending "" leaves the
     * hashed bytes unchanged.
     */
    private String md5Sign(SortedMap<String, String> sortedParams) {
        sortedParams.remove("sign");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(sortedParams);
        String isEncryptData = EncryptUtils.md5(json.getBytes());
        if (isEncryptData != null) {
            isEncryptData = isEncryptData.toUpperCase();
        } else {
            isEncryptData = "";
        }
        return isEncryptData;
    }
}
