/*
 * Forwards every operation of the IAccountApi interface to the AccountManager singleton, fetched
 * afresh with getInstance() on each call. Login, registration, phone binding, verification codes,
 * messages, coupons, gift packages, image and video uploads, QR-code login and third-party binding
 * all pass through without changing their arguments. Simple queries return their value directly,
 * and the remaining operations report back through the listener or callback they are given. The
 * class keeps no state of its own, so any shared state these operations depend on, such as login
 * or init status, lives in AccountManager. A few methods call a manager method with a different
 * name or fix one argument.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;

import java.util.List;

/**
 * Has no fields, so separate instances are interchangeable and every call through any of them
 * reaches whatever AccountManager.getInstance() returns at that moment.
 */
public class AccountApiImpl implements IAccountApi {
    @Override
    public boolean isLogin() {
        // Answers synchronously from the manager with no request or listener involved, so the
        // value reflects the manager's state at the time of the call; the other boolean and getter
        // queries below work the same way.
        return AccountManager.getInstance().isLogin();
    }

    @Override
    public boolean isInit() {
        return AccountManager.getInstance().isInit();
    }

    @Override
    public Session getCurSession() {
        return AccountManager.getInstance().getCurSession();
    }

    /**
     * The Context parameter is named activity, but any Context is accepted and handed on as is;
     * the outcome arrives through the RequestListener rather than a return value.
     */
    @Override
    public void init(Context activity, InitInfo initInfo, RequestListener callback) {
        AccountManager.getInstance().init(activity, initInfo, callback);
    }

    @Override
    public void login(LoginInfo loginInfo, LoginListener callback) {
        AccountManager.getInstance().login(loginInfo, callback);
    }

    /**
     * Routes to loginByQRCode rather than login, even though it takes the same LoginInfo and
     * LoginListener pair as login above.
     */
    @Override
    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener callback) {
        AccountManager.getInstance().loginByQRCode(loginInfo, callback);
    }



    @Override
    public void logoutPage(int type) {
        AccountManager.getInstance().logoutPage(type);
    }

    @Override
    public void accountReg(AccountInfo accountInfo, RequestListener listener) {
        // The interface name accountReg maps onto the manager's register method, with both
        // arguments forwarded unchanged.
        AccountManager.getInstance().register(accountInfo, listener);
    }

    @Override
    public void findPassword(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().findPassword(accountInfo, listener);
    }

    @Override
    public void bindPhone(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().bindPhone(accountInfo, listener);
    }

    @Override
    public void unBindPhone(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().unBindPhone(accountInfo, listener);
    }

    @Override
    public void modifyPhone(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().modifyPhone(accountInfo, listener);
    }

    /**
     * The two waitCode overloads differ only in their third parameter type, so the compile-time
     * type of the listener argument decides whether the RequestListener or the VerifyCodeCallback
     * variant of the manager is called.
     */
    @Override
    public void waitCode(String tel, VerifyCodeType verifyCodeType, RequestListener listener) {
        AccountManager.getInstance().waitCode(tel, verifyCodeType, listener);
    }

    @Override
    public void waitCode(String tel, VerifyCodeType verifyCodeType, VerifyCodeCallback callback) {
        AccountManager.getInstance().waitCode(tel, verifyCodeType, callback);
    }

    @Override
    public void updateNickName(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().updateNickName(accountInfo, listener);
    }

    @Override
    public void verifyIdCard(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().verifyIdCard(accountInfo, listener);
    }

    @Override
    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener listener) {
        AccountManager.getInstance().modifyPwdByOldPwd(accountInfo, listener);
    }

    /**
     * The final modifier on msgListener only stops reassignment inside this body and has no effect
     * on the caller.
     */
    @Override
    public void getMsgList(final MsgListener msgListener) {
        AccountManager.getInstance().getMsgList(msgListener);
    }

    @Override
    public void getNotifyMsg(MsgListener msgListener) {
        AccountManager.getInstance().getNotifyMsg(msgListener);
    }

    @Override
    public void getMyCoupon(CouponCallback callback) {
        AccountManager.getInstance().getMyCoupon(callback);
    }

    @Override
    public void getNotifyCoupon(CouponCallback callback) {
        AccountManager.getInstance().getNotifyCoupon(callback);
    }

    @Override
    public void getVipInfo(VipInfoListener vipInfoListener) {
        AccountManager.getInstance().getVipInfo(vipInfoListener);
    }

    @Override
    public boolean isBespeak(int gameId) {
        return AccountManager.getInstance().isBespeak(gameId);
    }

    @Override
    public void getLdBitNum(LdBitListener ldBitListener) {
        AccountManager.getInstance().getLdBitNum(ldBitListener);
    }

    @Override
    public boolean isReceivePackage(int packageId){
        return AccountManager.getInstance().isReceivePackage(packageId);
    }

    /**
     * The four values pass through in the order packId, packageName, packageTime, indate, so
     * callers must supply them in that order; no validation happens here.
     */
    @Override
    public void addReceivePackage(int packId,String packageName,String packageTime ,String indate) {
        AccountManager.getInstance().addReceivePackage(packId, packageName, packageTime,indate);
    }

    /**
     * Keyed by a packageTime string and answered synchronously as a String.
     */
    @Override
    public String querGiftCode(String packageTime) {
         return AccountManager.getInstance().querGiftCode(packageTime);
    }

    @Override
    public void getActiveDetails(final LdBitDetailsListener detailsListener) {
        AccountManager.getInstance().getActiveDetails(detailsListener);
    }

    /**
     * The game id arrives as a String here, although isBespeak takes an int, so callers convert
     * between the two forms.
     */
    @Override
    public void onBespeak(String gameId, RequestListener listenerAdapter) {

        AccountManager.getInstance().onBespeak(gameId,listenerAdapter);

    }

    /**
     * Uploads a single path; the list overload below calls a different manager method,
     * uploadArticleImages, and reports through UploadImageListListener instead of
     * UploadImageListener.
     */
    @Override
    public void onArticleImageUpload(String imgPath, int type, final OSSProgressCallback<PutObjectRequest> ossProgressCallback, final UploadImageListener listener) {

        AccountManager.getInstance().onArticleImageUpload(imgPath,type, ossProgressCallback, listener);

    }

    /**
     * The whole list and one type value go to uploadArticleImages in a single call, and the
     * OSSProgressCallback typed on PutObjectRequest is passed through for progress reporting.
     */
    @Override
    public void onArticleImageUpload(List<String> imgPath, final int type, final OSSProgressCallback<PutObjectRequest> ossProgressCallback, final UploadImageListListener listener) {
        AccountManager.getInstance().uploadArticleImages(imgPath,type, ossProgressCallback,listener);
    }

    @Override
    public void onAvatarImageUpload(String imgPath, OSSProgressCallback<PutObjectRequest> ossProgressCallback, final UploadImageListener listener) {

        AccountManager.getInstance().onAvatarImageUpload(imgPath, ossProgressCallback, listener);

    }

    /**
     * Both feedback image overloads call the same manager method name, and Java picks between them
     * by the first argument's type: List<String> or String.
     */
    @Override
    public void onFeedbackImageUpload(List<String> imgPath, final OSSProgressCallback<PutObjectRequest> ossProgressCallback, final UploadImageListListener listener) {

        AccountManager.getInstance().onFeedbackImageUpload(imgPath, ossProgressCallback, listener);

    }

    @Override
    public void onFeedbackImageUpload(String imgPath, OSSProgressCallback<PutObjectRequest> ossProgressCallback, final UploadImageListener listener) {

        AccountManager.getInstance().onFeedbackImageUpload(imgPath, ossProgressCallback, listener);
    }

    /**
     * Video feedback reports its result through UploadImageListener, the same listener type as the
     * single-image uploads.
     */
    @Override
    public void onFeedbackVideoUpload(String videoPath, OSSProgressCallback<PutObjectRequest> ossProgressCallback, final UploadImageListener listener) {
        AccountManager.getInstance().onFeedbackVideoUpload(videoPath, ossProgressCallback, listener);
    }

    @Override
    public InitResult getInitResult() {
        return AccountManager.getInstance().getInitResult();
    }

    @Override
    public void entry_game(final GameInfo gameInfo, RequestListener listener) {
        AccountManager.getInstance().entry_game(gameInfo,listener);
    }

    @Override
    public String getGameId() {
        return AccountManager.getInstance().getGameId();
    }

    @Override
    public String getChannelId() {
        return AccountManager.getInstance().getChannelId();
    }

    @Override
    public String getSunChannelId() {
        return AccountManager.getInstance().getSunChannelId();
    }

    /**
     * Takes a login result as a raw String and hands it to the manager together with the
     * LoginListener.
     */
    @Override
    public void setLoginResult(String result, LoginListener loginListener) {
        AccountManager.getInstance().setLoginResult(result, loginListener);
    }

    @Override
    public void getLDQVersionInfo(LDQInfoListener ldqInfoListener) {
        AccountManager.getInstance().getLDQVersionInfo(ldqInfoListener);
    }

    @Override
    public void onFunnel(String step, String name, RequestListener listener) {

        // Both step and name are Strings passed through unchanged, and any result comes through
        // the RequestListener.
        AccountManager.getInstance().onFunnel(step,name,listener);

    }

    @Override
    public int getRegType() {
        return AccountManager.getInstance().getRegType();
    }

    @Override
    public boolean isCloseBaidu() {
        return AccountManager.getInstance().isCloseBaidu();
    }

    @Override
    public void receiveGift(String giftId,String userName,String roleId,ReceiveGiftCallback callback) {
        AccountManager.getInstance().receiveGift(giftId, userName, roleId, callback);
    }

    @Override
    public boolean isPayVerifyCard() {
        return AccountManager.getInstance().isPayVerifyCard();
    }

    @Override
    public void getGiftData(GameInfoListener listener) {
        // Fixes the type argument at 0, so getGiftData(l) makes exactly the same manager call as
        // getGameInfo(0, l).
        AccountManager.getInstance().getGameInfo(0, listener);
    }
    @Override
    public void getGameInfo(int type,GameInfoListener listener) {
        AccountManager.getInstance().getGameInfo(type, listener);
    }

    /**
     * 获取预约数据
     */
    @Override
    public void getBespeakData(UploadImageListListener listener) {
        // Calls getBespeakList, whose results come back through an UploadImageListListener rather
        // than a listener type of its own.
        AccountManager.getInstance().getBespeakList(listener);
    }

    /**
     * 取消登录
     */
    @Override
    public void cancelLogin() {
        AccountManager.getInstance().cancelLogin();
    }

    /**
     * 自动登录接口
     */
    @Override
    public boolean autoLogin(Session session) {
        // Returns the manager's boolean for the given Session directly instead of through a
        // listener.
        return AccountManager.getInstance().autoLogin(session);
    }

    @Override

    public void getPackageData(PackageCallback packageCallback){
        AccountManager.getInstance().getPackageData(packageCallback);
    }

    @Override
    public void getMyPackage(PackageCallback packageCallback) {
        AccountManager.getInstance().getMyPackage(packageCallback);
    }

    @Override
    public boolean isUpdate() {
        // Update information is read through three separate calls: isUpdate, getUpdateVersionCode
        // and getUpdateDownloadUrl. Each goes to the manager on its own, so values read at
        // different moments come from separate lookups.
        return AccountManager.getInstance().isUpdate();
    }

    @Override
    public int getUpdateVersionCode() {
        return AccountManager.getInstance().getUpdateVersionCode();
    }

    @Override
    public String getUpdateDownloadUrl() {
        return AccountManager.getInstance().getUpdateDownloadUrl();
    }

    @Override
    public int getRealAuth() {
        return AccountManager.getInstance().getRealAuth();
    }

    @Override
    public void getLoginQRCode(RequestListener listener) {
        // getLoginQRCode takes nothing but the listener, while the verify, refuse and scan calls
        // below each carry a qrcodeId string to the manager.
        AccountManager.getInstance().getLoginQRCode(listener);
    }

    @Override
    public void loginQRcodeVerify(String qrcodeId, RequestListener listener) {
        AccountManager.getInstance().loginQRcodeVerify(qrcodeId, listener);
    }

    @Override
    public void loginQRcodeRefuse(String qrcodeId, RequestListener listener) {
        AccountManager.getInstance().loginQRcodeRefuse(qrcodeId, listener);
    }

    @Override
    public void loginQRcodeScan(String qrcodeId, RequestListener listener) {
        AccountManager.getInstance().loginQRcodeScan(qrcodeId, listener);
    }

    @Override
    public String getUserToken() {
        return AccountManager.getInstance().getUserToken();
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public void tovoidUser(RequestListener requestListener) {
        // Only a RequestListener is passed, so the account affected is decided inside the manager.
        AccountManager.getInstance().tovoidUser(requestListener);
    }

    @Override
    public void unBindQQWX(String state, RequestListener requestListener) {
        // unBindQQWX takes a single state string, while bindWX and bindQQ below take their own
        // argument sets: a code and state pair, or an openId, name and image.
        AccountManager.getInstance().unBindQQWX(state, requestListener);
    }

    @Override
    public void bindWX(String code, String state, RequestListener listener) {
        AccountManager.getInstance().bindWX(code, state, listener);
    }

    @Override
    public void bindQQ(String openId, String name, String image, RequestListener listener) {
        AccountManager.getInstance().bindQQ(openId, name, image, listener);
    }
    @Override
    public void getBirthday(final BirthdayCardListener loginListener) {
        // The parameter is named loginListener but is a BirthdayCardListener, and that is the type
        // the manager receives.
        AccountManager.getInstance().getBirthday(loginListener);
    }

    @Override
    public void cancelAccountVerify(String type, String code, RequestListener listener) {
        // The type and code strings are forwarded as given, together with the listener.
        AccountManager.getInstance().cancelAccountVerify(type, code, listener);
    }
}
