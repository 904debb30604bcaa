/*
 * Builds, signs and sends the SDK's account, login, coupon, package and reporting requests over
 * Retrofit, then returns results to caller-supplied listeners. A single instance from getInstance
 * is configured through init, and its appSecret enters each signature computed here. Query-string
 * requests go through buildSignedQuery and buildSignature and return raw text through enqueueRaw.
 * JSON-body requests go through buildSignedBody or signMap and return parsed bodies through
 * enqueueCallback or enqueueLogin. Several pieces of state are shared across calls: the cached
 * commonParams, the reused signParams map, the lazily created QR service, pendingCalls, and
 * loginService, which enqueueLogin can swap to an IP host after a connect timeout.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.RequestCallback;

import account.network.AccountApi;
import account.network.RetrofitServiceFactory;

import util.Engine;
import util.EncryptUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Created lazily by getInstance and kept for the life of the process, so the Context passed
     * first is the one held in mContext.
     */
    private static ApiClient instance;
    protected Context mContext;

    /**
     * gameId, channelId, pChannelId and appSecret stay null until init runs, so init has to come
     * before any signed request because every signature hashes appSecret.
     */
    private String gameId;
    private String channelId;
    private String pChannelId;
    private String appSecret;
    /**
     * Holds the latest Call per key. Only enqueueLogin writes to it, under INIT_TYPE, LOGIN or
     * QRCODE_LOGIN_TYPE, and entries are never removed, so a key keeps pointing at its Call after
     * that Call finishes. BILL_TYPE is never used as a key here.
     */
    private Map<String, Call> pendingCalls = new HashMap<>();
    public static final String INIT_TYPE = "init";
    public static final String LOGIN = "login";
    public static final String BILL_TYPE = "ldbill";
    public static final String QRCODE_LOGIN_TYPE = "qrcode_login";
    /**
     * loginService serves most JSON requests. enqueueLogin can replace it with the login_ip_host
     * service, and that replacement then applies to every later call made through this field.
     */
    private AccountApi loginService;
    private AccountApi userDataService;
    private AccountApi qrcodeLoginService;
    /**
     * Filled on the first buildSignedBody call and reused afterwards, so the device values and
     * init values it copies are fixed from that point.
     */
    private Map<String, String> commonParams;

    /**
     * Creates the login and user-data services up front. The query-string requests create their
     * service on each call instead.
     */
    protected ApiClient(Context context) {
        mContext = context;
        loginService = RetrofitServiceFactory.getInstance().createService("login_host");
        userDataService = RetrofitServiceFactory.getInstance().createService("user_data_host");
    }

    /**
     * Only keys stored by enqueueLogin can match. An unknown key, or one whose call was never
     * started, is ignored.
     */
    public void cancelRequest(String key) {
        Call call = pendingCalls.get(key);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Only stores the values and does not clear commonParams. Calling init again after a JSON body
     * has been built changes the appSecret used for signing, but not the gameid, channelid and
     * pchannelid already cached for request bodies.
     */
    public void init(String gameid, String cid, String pid, String appkey) {
        gameId = gameid;
        channelId = cid;
        pChannelId = pid;
        appSecret = appkey;
    }

    /**
     * Sends a signed query to data_host. ismnq carries DeviceInfo.isTablet as the text true or
     * false. If building or enqueuing throws, the exception is only printed and listener is never
     * called.
     */
    public void getAppReserveList(String uid, String token, FinishListener listener) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action", "app_reser_list_useruid");
            map.put("gameid", gameId);
            map.put("channelid", channelId);
            map.put("pchannelid", pChannelId);
            map.put("token", token);
            map.put("useruid", uid);
            map.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
            Call<ResponseBody> call = RetrofitServiceFactory.getInstance().createService("data_host")
                    .getAppMenu(buildSignedQuery(map));
            enqueueRaw(call, listener);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The gameId parameter shadows the field and no channel values are added. The signature
     * therefore covers only action, token, useruid, gameid and ismnq, and of those only the ones
     * with non-empty values.
     */
    public void reserveGame(String gameId, String uid, String token, FinishListener listener) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action", "app_reser_game");
            map.put("token", token);
            map.put("useruid", uid);
            map.put("gameid", gameId);
            map.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
            Call<ResponseBody> call = RetrofitServiceFactory.getInstance().createService("data_host")
                    .getAppMenu(buildSignedQuery(map));
            enqueueRaw(call, listener);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * There is no try/catch here, unlike the reservation calls, so exceptions reach the caller.
     * gameid is the fixed value 8888 rather than the configured gameId.
     */
    public void syncAccount(String uid, String uname, String nickname, String portrait, String token, FinishListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("channelid", channelId);
        map.put("gameid", "8888");
        map.put("pchannelid", pChannelId);
        map.put("uid", uid);
        map.put("uname", uname);
        map.put("nickname", nickname);
        map.put("portrait", portrait);
        map.put("token", token);
        map.put("ismnq", String.valueOf(DeviceInfo.isTablet(mContext)));
        Call<ResponseBody> call = RetrofitServiceFactory.getInstance().createService("sync_host")
                .saveUserData(buildSignedQuery(map));
        enqueueRaw(call, listener);
    }

    /**
     * Gathers device identifiers from DeviceInfo and sends them as a signed query to funnel_host.
     * The empty oaid, useragent and androidmac entries are dropped from both the query and the
     * signature, because both skip empty values.
     */
    public void reportFunnel(String mindex, String event, String mac, String pkgName, FinishListener listener) {
        String imei = DeviceInfo.getDeviceId2(mContext);
        String androidVersion = DeviceInfo.getOsVersionSafe(mContext);
        String coverInfo = DeviceInfo.getProjectCoreVersion(mContext);
        String androidid = DeviceInfo.getMachineId(mContext);
        String mnqindex = DeviceInfo.getDeviceIndex(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("openid", coverInfo);
        map.put("mac", mac);
        map.put("mindex", mindex);
        map.put("version", androidVersion);
        map.put("imei", imei);
        map.put("appversion", "2440");
        map.put("mnqindex", mnqindex);
        // This fixed sign entry is written into the query and hashed by buildSignature.
        // buildSignedQuery then appends the computed value as a further sign parameter, so the
        // query carries two sign keys.
        map.put("sign", "1010");
        map.put("oaid", "");
        map.put("useragent", "");
        map.put("androidmac", "");
        map.put("androidid", androidid);
        map.put("pkaname", pkgName);
        map.put("label", "ldsdk");
        map.put("event", event);
        Call<ResponseBody> call = RetrofitServiceFactory.getInstance().createService("funnel_host")
                .uploadAdLog(buildSignedQuery(map));
        enqueueRaw(call, listener);
    }

    /**
     * Fetches a fixed resource address through welfare_host without signing. The text result goes
     * through enqueueRaw in the same way as the signed queries.
     */
    public void loadWelfare(FinishListener listener) {
        Call<ResponseBody> call = RetrofitServiceFactory.getInstance().createService("welfare_host")
                .fetchUrl("http://res.vendor.example/sdkres/phonestore");
        enqueueRaw(call, listener);
    }

    public void loadGameInfo(int gameid, FinishListener listener) {
        // The int gameid is appended directly, so it needs no encoding, and no signature is added.
        String url = "http://appstore.vendor.example/menu_manager?action=game_info&gameid=" + gameid;
        Call<ResponseBody> call = RetrofitServiceFactory.getInstance().createService("welfare_host")
                .fetchUrl(url);
        enqueueRaw(call, listener);
    }

    /**
     * Pairs follow the HashMap iteration order, and the computed sign always comes last. Example:
     * {action=a, token=t, useruid=""} yields action=a&token=t&sign=X, with the first two pairs in
     * whichever order they iterate. X is buildSignature over the same map, so the empty useruid is
     * absent from both the query and the hash.
     */
    private String buildSignedQuery(Map<String, String> createParam) {
        StringBuilder param = new StringBuilder();
        Iterator<String> it = createParam.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = createParam.get(key);
            // This skip rule matches the one in buildSignature, so the pairs sent and the pairs
            // hashed are the same set.
            if (value == null || value.isEmpty()) continue;
            // The encoding here is identical to the one in buildSignature, so each hashed pair
            // matches its sent text, with only the order differing.
            param.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }
        String url = param.toString() + "sign=" + ApiClient.this
                .buildSignature(createParam);
        return url;
    }


    /**
     * Passes the body text to the listener for HTTP 200. For any other status, an IOException
     * while reading the body, or a transport failure, it passes the empty string instead. Callers
     * therefore cannot tell an empty 200 body apart from an error.
     */
    private void enqueueRaw(Call<ResponseBody> call, FinishListener listener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        listener.onFinish(response.body().string());
                    } else {
                        listener.onFinish("");
                    }
                } catch (IOException e) {
                    listener.onFinish("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFinish("");
            }
        });
    }


    // Sorted, URL-encoded key=value pairs followed by the app secret, then hashed
    private String buildSignature(Map<String, String> header) {
        // Example: for {b=2, a=1, c=""} with appSecret s, the hashed text is a=1&b=2&key=s. A null
        // appSecret becomes the text key=null through string concatenation.
        List<String> result = new ArrayList<>(header.keySet());
        // Sorting makes the signature independent of the HashMap order that buildSignedQuery uses
        // for the query itself.
        Collections.sort(result);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            String key = result.get(i);
            String value = header.get(key);
            if (value != null && !value.equals("")) {
                sb.append(key).append("=").append(URLEncoder.encode(value)).append("&");
            }
        }
        String source = sb + "key=" + appSecret;
        String signature = EncryptUtils.md5(source.getBytes());
        return signature;
    }

    /**
     * Posts only the common parameters, timestamp and sign. It is registered under INIT_TYPE, so
     * cancelRequest with that key can stop it, and enqueueLogin may reissue it through the IP
     * host.
     */
    public void initApi(RequestCallback<ApiResponse<InitResult>> cb) {
        HashMap<String, String> map = new HashMap<>();
        Call call = loginService
                .initGame(toRequestBody(map));
        enqueueLogin(call, cb, null, INIT_TYPE);
    }

    /**
     * info.loginmode must be non-null because equals is called on it. In username mode the auth
     * copied from info is replaced by the encrypted password; in other modes info.auth is sent as
     * given. newpwd is encrypted in every mode. info goes to enqueueLogin so a timeout retry can
     * rebuild the whole request.
     */
    public void loginByPassword(LoginInfo info, RequestCallback<LoginResultInfo> cb) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", info.appid);
        map.put("auth", info.auth);
        map.put("loginmode", info.loginmode);
        map.put("nickname", info.nickname);
        map.put("outopenid", info.outopenid);
        map.put("phone", info.phone);
        map.put("portraiturl", info.portraiturl);
        map.put("token", info.token);
        map.put("uid", info.uid);
        map.put("username", info.username);
        if (info.loginmode.equals("username")) {
            map.put("auth", EncryptUtils.encrypt(info.password));
        }
        map.put("newpwd", EncryptUtils.encrypt(info.newpwd));
        RequestBody body = toRequestBody(map);
        Call call = loginService.login(body);
        enqueueLogin(call, cb, info, LOGIN);
    }


    /**
     * Sends only auth and loginmode. The QR service is created on first use and reused afterwards,
     * and the call is registered under QRCODE_LOGIN_TYPE.
     */
    public void loginByQrcode(LoginInfo info, RequestCallback<LoginResultInfo> cb) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", info.auth);
        map.put("loginmode", info.loginmode);
        if (qrcodeLoginService == null) {
            qrcodeLoginService = RetrofitServiceFactory.getInstance().createService("qrcode_login_host");
        }
        Call call = qrcodeLoginService.login(toRequestBody(map));
        enqueueLogin(call, cb, info, QRCODE_LOGIN_TYPE);
    }

    /**
     * Sends the username and the encrypted password to regUser. It goes through enqueueCallback,
     * so unlike the login methods it cannot be cancelled and has no timeout retry.
     */
    public void loginByAccount(AccountInfo info, RequestCallback<LoginResultInfo> cb) {
        Map<String, String> map = new HashMap<>();
        map.put("username", info.userName);
        map.put("auth", EncryptUtils.encrypt(info.password));
        Call call = loginService.regUser(toRequestBody(map));
        enqueueCallback(call, cb);
    }

    /**
     * Only the new password passes through EncryptUtils.encrypt; smsAuth is sent as auth
     * unchanged.
     */
    public void resetPassword(String phone, String newPwd, String smsAuth, RequestCallback<ApiResponse> cb) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newpwd", EncryptUtils.encrypt(newPwd));
        map.put("auth", smsAuth);
        Call call = loginService.forgetPwd(toRequestBody(map));
        enqueueCallback(call, cb);
    }

    /**
     * Here and in the JSON helpers below, an exception while building or enqueuing is only
     * printed, and cb is then never called.
     */
    public void unbindPhone(String uid, String phone, String smsAuth, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("phone", phone);
            map.put("auth", smsAuth);
            Call call = loginService.bindPhone(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void changePhone(String uid, String token, String phone, String newphone, String auth, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("phone", phone);
            map.put("auth", auth);
            map.put("newphone", newphone);
            map.put("token", token);
            Call call = loginService.modifyPhone(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The sign argument is sent as smstype and the smsType argument as auth, so callers have to
     * pass them in that order.
     */
    public void sendSmsCode(String phone, String smsType, String sign, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("smstype", sign);
            map.put("phone", phone);
            map.put("auth", smsType);
            Call call = loginService.verifySms(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Both the old and the new password pass through EncryptUtils.encrypt before the body is
     * signed.
     */
    public void changePassword(String uid, String token, String oldpwd, String newpwd, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("newpwd", EncryptUtils.encrypt(newpwd));
            map.put("oldpwd", EncryptUtils.encrypt(oldpwd));
            Call call = loginService.modifyPwd(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends smstype, phone and uid to sendSms. No token is included, so the request rests on the
     * common parameters and the sign.
     */
    public void sendSmsForUser(String phone, String type, String uid, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("smstype", type);
            map.put("phone", phone);
            map.put("uid", uid);
            Call call = loginService.sendSms(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getVipInfo(String uid, String token, RequestCallback<ApiResponse<VipInfo>> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = loginService.getVipInfo(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getLdBitInfo(String uid, String token, RequestCallback<LdBitResultInfo> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = loginService.getLdBitInfo(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getDetails(String uid, String token, RequestCallback<DetailsResult> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = loginService.getLdBill(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void updateProfile(String portraitUrl, String nickname, String uid, String token, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("portraiturl", portraitUrl);
            map.put("nickname", nickname);
            Call call = loginService.modifyUser(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getMessages(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = loginService.getMyMessages(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getNotices(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = loginService.getNotifyMessages(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts only the common parameters through createQrLogin, and the reply reaches cb as an
     * untyped ApiResponse.
     */
    public void getConfig(RequestCallback<ApiResponse> cb) {
        try {
            HashMap<String, String> map = new HashMap<>();
            Call call = loginService.createQrLogin(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This call and the next two send the same uid, token and qrcode fields. They differ only in
     * the loginService endpoint: verifyQrLogin, scanQrLogin and refuseQrLogin.
     */
    public void scanQrcode(String uid, String token, String qrcode, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            Call call = loginService.verifyQrLogin(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void confirmQrcode(String uid, String token, String qrcode, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            Call call = loginService.scanQrLogin(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void cancelQrcode(String uid, String token, String qrcode, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("qrcode", qrcode);
            Call call = loginService.refuseQrLogin(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Coupon and package lookups use userDataService, the user_data_host service, which
     * enqueueLogin never swaps.
     */
    public void getCoupons(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = userDataService.getMyCoupons(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getUsedCoupons(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = userDataService.getNotifyCoupons(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Always returns null; the result arrives only through cb, as with the other String-returning
     * methods below.
     */
    public String verifyIdCard(String uid, String cardId, String realName, RequestCallback<VerifyCardIdResultInfo> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("cardid", cardId);
            map.put("realname", realName);
            Call call = loginService.verifyIdCard(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public String getPackages(String uid, String token, RequestCallback<PackageResultInfo> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            Call call = userDataService.getMyPackages(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }


        return null;
    }

    /**
     * The num argument is sent as code and the code argument as packageid. A non-empty sourcecode
     * replaces the common gameid in both the body and the hash. For example, sourcecode 77 signs
     * and sends gameid 77, while an empty sourcecode leaves the init gameId in place.
     */
    public void receivePackage(String code, String sourcecode, String num, String uid, String token, RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("code", num);
            map.put("packageid", code);
            Call call = loginService.receivePackage(buildSignedBody(map, sourcecode));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A raw Map lets the GameInfo fields go in as they are. Only viplevel and powernum are turned
     * into text here, and buildSignedBody hashes each value through toString.
     */
    public void reportRoleInfo(String uid, String token, GameInfo gameInfo, RequestCallback<ApiResponse> cb) {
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
            map.put("viplevel", gameInfo.vipLevel + "");
            map.put("powernum", gameInfo.powerNum + "");
            Call call = loginService.getRoleInfo(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns null and sends uid and token through the loginService logout endpoint.
     */
    public String getUserInfo(String uid, String token, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            Call call = loginService.logout(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null and sends uid and token through deactivateUser.
     */
    public String getBindStatus(String uid, String token, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            Call call = loginService.deactivateUser(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The auth argument is sent as bindtype.
     */
    public String unbindAccount(String uid, String token, String auth, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", auth);
            Call call = loginService.unbindQqWx(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Signs with signMap instead of toRequestBody, so commonParams are not added. The body carries
     * only gameid, deviceid and the bind fields, plus timestamp and sign. Gson with HTML escaping
     * off keeps characters such as = and & literal in the JSON values.
     */
    public String bindQq(String uid, String token, String outopenid, String nickname, String portraiturl, RequestCallback<ApiResponse> cb) {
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
            signMap(map);
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
            String json = gson.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call call = loginService.bindWxQq(body);
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the same body shape as bindQq, with bindtype WX and the auth and appid fields in
     * place of the QQ profile fields.
     */
    public String bindWx(String uid, String token, String auth, String appid, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("gameid", gameId);
            map.put("uid", uid);
            map.put("token", token);
            map.put("bindtype", "WX");
            map.put("auth", auth);
            map.put("appid", appid);
            map.put("deviceid", DeviceInfo.getDeviceId2(mContext));
            signMap(map);
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
            String json = gson.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call call = loginService.bindWxQq(body);
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Sends uid and token through the getBirthday endpoint on loginService.
     */
    public void deleteAccount(String uid, String token, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            Call call = loginService.getBirthday(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A true on becomes pushswitch 1 and false becomes 0.
     */
    public void setPushSwitch(String uid, String token, boolean on, RequestCallback<ApiResponse> cb) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("uid", uid);
            map.put("pushswitch", on ? "1" : "0");
            Call call = loginService.reportControlTime(toRequestBody(map));
            enqueueCallback(call, cb);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * For any HTTP response, passes response.body() with a null error. Retrofit's body() is null
     * for non-2xx codes, so cb can receive null for both arguments. A transport failure passes
     * null and the Throwable. Raw types let this one helper serve every typed RequestCallback.
     */
    private <T> void enqueueCallback(Call call, RequestCallback cb) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                cb.callback(response.body(), null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                cb.callback(null, t);
            }
        });
    }

    /**
     * Records the call under type before enqueueing, so cancelRequest can reach it while it is in
     * flight. A response is forwarded as in enqueueCallback, and the null check guards only the
     * response object.
     */
    private <T> void enqueueLogin(Call call, RequestCallback cb, LoginInfo info, String type) {
        pendingCalls.put(type, call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response != null) {
                    cb.callback(response.body(), null);
                } else {
                    cb.callback(null, new IOException("Response null"));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (t != null) {
                    // t.toString() includes the exception message, so a socket timeout printed as
                    // java.net.SocketTimeoutException: connect timed out matches the second
                    // phrase.
                    String tError = t.toString();
                    // On a connect timeout against the domain host, switch to the IP host and retry
                    if ((tError.contains("connect time out") || tError.contains("connect timed out"))
                            && call.request().url().toString()
                            .contains(AppConfig2.getInstance().getWjApiUrl())) {
                        // Replacing the shared loginService sends every later request on it to the
                        // IP host, not just this retry, until a non-matching failure here resets
                        // it.
                        loginService = RetrofitServiceFactory.getInstance()
                                .createService("login_ip_host");
                        // URLs containing /login retry through loginByPassword with the saved
                        // info, and anything else is retried as init. The retry gets a fresh
                        // timestamp and sign and takes over cb, so this failure is never reported
                        // to the caller.
                        if (call.request().url().toString().contains("/login")) {
                            loginByPassword(info, cb);
                        } else {
                            initApi(cb);
                        }
                        return;
                    } else {
                        // Any other failure restores the domain service before reporting, so the
                        // next request through loginService starts from login_host again.
                        loginService = RetrofitServiceFactory.getInstance()
                                .createService("login_host");
                    }
                }
                cb.callback(null, t);
            }
        });
    }

    /**
     * Shared by all buildSignedBody calls and cleared at each use, so keys from an earlier request
     * do not enter this sign. signMap uses its own local TreeMap instead.
     */
    private SortedMap<String, String> signParams = new TreeMap<>();

    /**
     * Same as buildSignedBody with no gameid override. It mutates params by adding the common
     * values, timestamp and sign.
     */
    public RequestBody toRequestBody(Map<String, String> params) {
        return buildSignedBody(params, "");
    }



    /**
     * The steps run in this order: merge commonParams, apply the gameid override, run
     * Engine.processParams, add the timestamp, then hash every param plus appkey. appkey goes into
     * the hash input only and is never put into the body.
     */
    private RequestBody buildSignedBody(Map<String, String> params, String originIdInUrl) {
        // The cache is rebuilt only when it is null or empty, so the device values read here are
        // taken once.
        if (commonParams == null || commonParams.size() == 0) {
            commonParams = new HashMap<>();
            String deviceId = DeviceInfo.getDeviceId2(mContext);
            commonParams.put("deviceid", deviceId);
            commonParams.put("gameid", gameId);
            commonParams.put("channelid", channelId);
            commonParams.put("pchannelid", pChannelId);
            String coreVer = DeviceInfo.getProjectCoreVersion(mContext);
            commonParams.put("openid", coreVer);
            String ism = String.valueOf(DeviceInfo.isTablet(mContext));
            commonParams.put("ismnq", ism);
            commonParams.put("sv", "2440");
            String mnqVer = DeviceInfo.getOsReleaseVersion();
            commonParams.put("mnqver", mnqVer);
        }
        // putAll lets the common values overwrite caller entries with the same name. For example,
        // a caller's gameid becomes the init gameId unless originIdInUrl sets it again just below.
        params.putAll(commonParams);
        if (originIdInUrl != null && !originIdInUrl.equals("")) {
            params.put("gameid", originIdInUrl);
        }
        Engine.processParams(params);
        // The timestamp is added after Engine.processParams and before hashing, so it is covered by the sign;
        // it is epoch milliseconds as a decimal string.
        params.put("timestamp", System.currentTimeMillis() + "");

        signParams.clear();
        for (String key : params.keySet()) {
            // Null values are hashed as the empty string.
            String value = params.get(key) == null ? "" : params.get(key).toString();
            signParams.put(key, value);
        }
        // appkey goes into the TreeMap only, so it sorts alphabetically among the other keys in
        // the hashed JSON.
        signParams.put("appkey", appSecret);
        // Example: for params {uid=7, timestamp=1000} and appSecret s, the hashed text is
        // {"appkey":"s","timestamp":"1000","uid":"7"}, with the common keys in their sorted
        // places. Its hash is then upper-cased.
        String sign = computeSignGson(signParams);
        params.put("sign", sign);
        // The body's key order follows the params map's iteration order, not the sorted order used
        // for the sign.
        JSONObject jsonObject = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        return body;
    }

    /**
     * Signs params in place without commonParams or the shared signParams, so gameid and deviceid
     * come only from the caller, as in bindQq and bindWx. The steps after the merge are the same
     * as in buildSignedBody.
     */
    private void signMap(Map<String, String> params) {
        Engine.processParams(params);
        params.put("timestamp", System.currentTimeMillis() + "");
        TreeMap<String, String> signParams = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            signParams.put(entry.getKey(), value);
        }
        signParams.put("appkey", appSecret);
        params.put("sign", computeSign(signParams));
    }

    /**
     * Removing sign keeps any earlier sign value out of the hash input. A null from md5 becomes
     * the empty string.
     */
    private String computeSignGson(SortedMap<String, String> map) {
        map.remove("sign");
        String temp = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        String sign = EncryptUtils.md5(temp.getBytes());
        return sign != null ? sign.toUpperCase() : "";
    }

    /**
     * Performs the same computation as computeSignGson and is reached only through signMap.
     */
    private String computeSign(SortedMap<String, String> map) {
        map.remove("sign");
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String temp = gson.toJson(map);
        String sign = EncryptUtils.md5(temp.getBytes());
        return sign != null ? sign.toUpperCase() : "";
    }
}
