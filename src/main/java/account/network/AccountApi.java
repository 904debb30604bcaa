/*
 * Declares the account service's HTTP endpoints for Retrofit, which turns each method into a
 * request against the base URL chosen when RetrofitServiceFactory.createService builds the
 * instance. Most methods POST a caller-built RequestBody and have Gson decode the JSON reply into
 * an ApiResponse wrapper or a dedicated result type. A few instead carry their data in a strFlag
 * query parameter and return the raw ResponseBody for the caller to parse. fetchUrl ignores the
 * base URL and fetches whatever absolute URL it is given. Each method only returns an unsent Call,
 * so nothing goes over the network until the caller executes or enqueues it.
 */
package account.network;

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
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.entry.vip.ActivityInfo;
import com.ld.sdk.account.entry.vip.LotteryActivity;
import com.ld.sdk.account.entry.vip.SpellGroupInfo;
import com.ld.sdk.account.entry.vip.UserSGCombine;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import retrofit2.Call;

/**
 * Retrofit.create builds the implementation, so paths without a leading slash, such as
 * "user/login", are resolved against the base URL's path. The host type passed to createService
 * therefore decides which server receives each of these paths.
 */
public interface AccountApi {

    /**扫码登录 验证**/
    @POST("user/loginQRcodeVerify")
    Call<ApiResponse> verifyQrLogin(@Body RequestBody body);

    /**扫码登录 拒绝**/
    @POST("user/loginQRcodeRefuse")
    Call<ApiResponse> refuseQrLogin(@Body RequestBody body);

    /**扫码登录 扫描**/
    @POST("user/loginQRcodeScan")
    Call<ApiResponse> scanQrLogin(@Body RequestBody body);

    /**礼包接口*/
    @POST("package/receivePackage")
    Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> receivePackage(@Body RequestBody body);

    /**获取玩家生日**/
    @POST("user/getBirthday")
    Call<ApiResponse> getBirthday(@Body RequestBody body);

    /**获取玩家信息**/
    @POST("user/getUserInfo")
    Call<ApiResponse<LoginResultInfo.DataBean>> getUserInfo(@Body RequestBody body);

    /**用户活动列表**/
    @POST("userRelat/getActivityByUser")
    Call<ApiResponse<List<ActivityInfo>>> getActivityByUser(@Body RequestBody body);

    /**活动神券列表**/
    @POST("userRelat/getUsableCouponList")
    Call<ApiResponse> getUsableCouponList(@Body RequestBody body);

    /**拼团活动获取神券**/
    @POST("userRelat/getUserSGCoupon")
    Call<ApiResponse> getUserSgCoupon(@Body RequestBody body);

    /**用户VIP变更弹窗**/
    @POST("userRelat/getUserVipChangePopup")
    Call<ApiResponse<List<UserVipChangePopup>>> getUserVipChangePopup(@Body RequestBody body);

    /**vip信息**/
    @POST("userRelat/getUserVipInfo")
    Call<ApiResponse<LoginResultInfo.DataBean>> getUserVipInfo(@Body RequestBody body);

    /**拼团信息**/
    @POST("userRelat/getuserSGInfo")
    Call<ApiResponse<SpellGroupInfo>> getUserSgInfo(@Body RequestBody body);

    /**用户加入拼团**/
    @POST("userRelat/joinSG")
    Call<ApiResponse<SpellGroupInfo>> joinSg(@Body RequestBody body);

    /**抽奖活动开奖**/
    @POST("userRelat/lotteryActivityAck")
    Call<ApiResponse<LotteryActivity>> lotteryActivityAck(@Body RequestBody body);

    /**获取用户拼团组合**/
    @POST("userRelat/getUserSGCombine")
    Call<ApiResponse<UserSGCombine>> getUserSgCombine(@Body RequestBody body);

    /**用户开启拼团**/
    @POST("userRelat/openSG")
    Call<ApiResponse<UserSGCombine>> openSg(@Body RequestBody body);

    /**用户vip变更弹窗确认**/
    @POST("userRelat/userVipChangePopupAck")
    Call<ApiResponse> userVipChangePopupAck(@Body RequestBody body);


    /**
     * Sends the caller's push-switch change and decodes the reply's payload as a PushSwitchItem
     * inside ApiResponse. The body's fields are not defined here; they come from whoever builds
     * the RequestBody.
     */
    @POST("user/editUserPushswitch")
    Call<ApiResponse<PushSwitchItem>> editUserPushSwitch(@Body RequestBody body);

    /**
     * Same pattern as the push switch, with the reply decoded as a FlowSwitchItem.
     */
    @POST("user/editUserFlowswitch")
    Call<ApiResponse<FlowSwitchItem>> editUserFlowSwitch(@Body RequestBody body);

    /**
     * Reports control time from the caller's body and gets back a UsedLimitTimeItem in the
     * ApiResponse payload.
     */
    @POST("user/reportControlTime")
    Call<ApiResponse<UsedLimitTimeItem>> reportControlTime(@Body RequestBody body);


    /**登录**/
    @POST("user/login")
    Call<LoginResultInfo> login(@Body RequestBody body);

    /**游戏初始化**/
    @POST("user/initGame")
    Call<ApiResponse<InitResult>> initGame(@Body RequestBody body);

    /**注册**/
    @POST("user/regUser")
    Call<LoginResultInfo> regUser(@Body RequestBody body);

    /**忘记密码**/
    @POST("user/forgetPwd")
    Call<ApiResponse> forgetPwd(@Body RequestBody body);

    /**修改密码**/
    @POST("user/modifyPwd")
    Call<ApiResponse> modifyPwd(@Body RequestBody body);

    /**验证码**/
    @POST("user/sendSms")
    Call<ApiResponse> sendSms(@Body RequestBody body);

    /**验证验证码**/
    @POST("user/verifySms")
    Call<ApiResponse> verifySms(@Body RequestBody body);

    /**绑定手机号**/
    @POST("user/bindPhone")
    Call<ApiResponse> bindPhone(@Body RequestBody body);

    /**更换手机**/
    @POST("user/modifyPhone")
    Call<ApiResponse> modifyPhone(@Body RequestBody body);

    /**获取会员信息**/
    @POST("user/getVipInfo")
    Call<ApiResponse<VipInfo>> getVipInfo(@Body RequestBody body);

    /**获取应用菜单**/
    @POST("app_menu_manager")
    Call<ResponseBody> getAppMenu(@Query("strFlag") String strFlag);

    /**
     * The request has no body parameter, so all of the data goes in the strFlag query value, which
     * Retrofit URL-encodes. The two fixed headers are added to every call of this method.
     */
    @Headers({"content-type:application/x-www-form-urlencoded", "Cache-Control:no-cache"})
    @POST("api/rest/user/save")
    /* 保存用户数据 */
    Call<ResponseBody> saveUserData(@Query("strFlag") String strFlag);

    /**
     * Works like saveUserData: fixed headers, no body, and the payload passed in the strFlag query
     * string with the raw reply returned.
     */
    @Headers({"content-type:application/x-www-form-urlencoded", "Cache-Control:no-cache"})
    @POST("mnqadlog")
    /* 广告日志上报 */
    Call<ResponseBody> uploadAdLog(@Query("strFlag") String strFlag);

    /**
     * Unlike the two methods above it declares no extra headers, and the caller must parse the
     * ResponseBody itself.
     */
    @POST("package_manager")
    /* 获取 通用礼包接口 */
    Call<ResponseBody> getPackageManager(@Query("strFlag") String strFlag);

    /* 请求某个url */
    @GET
    Call<ResponseBody> fetchUrl(@Url String strFlag);

    /****
     * 钻石
     ****/
    /**钻石流水**/
    @POST("user/ldbill")
    Call<DetailsResult> getLdBill(@Body RequestBody body);

    /**
     * The reply is decoded straight into LdBitResultInfo rather than into an ApiResponse wrapper,
     * so that type must match the whole JSON object.
     */
    @POST("user/ldbitInfo")
    Call<LdBitResultInfo> getLdBitInfo(@Body RequestBody body);

    /**修改用户信息**/
    @POST("user/modifyUser")
    Call<ApiResponse> modifyUser(@Body RequestBody body);

    /**编辑用户信息**/
    @POST("user/editUserInfo")
    Call<ApiResponse> editUserInfo(@Body RequestBody body);

    /**
     * Uses the raw ApiResponse, so the payload type is not fixed by this declaration.
     */
    @POST("user/roleinfo")
    Call<ApiResponse> getRoleInfo(@Body RequestBody body);

    /**
     * Logs the user out with the caller's RequestBody; the reply is the raw ApiResponse.
     */
    @POST("user/loginout")
    Call<ApiResponse> logout(@Body RequestBody body);

    /**
     * 账号注销
     */
    @POST("user/tovoidUser")
    Call<ApiResponse> deactivateUser(@Body RequestBody body);


    /**解绑QQ 或 微信**/
    @POST("user/unBindQqWx")
    Call<ApiResponse> unbindQqWx(@Body RequestBody body);

    /**绑定QQ 或 微信**/
    @POST("user/bindWxQq")
    Call<ApiResponse> bindWxQq(@Body RequestBody body);

    /**验证身份证**/
    @POST("user/verifyIDcard")
    Call<VerifyCardIdResultInfo>  verifyIdCard(@Body RequestBody body);

    // 消息中心
    /**个人消息**/
    @POST("msg/myMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> getMyMessages(@Body RequestBody body);

    /**系统通知**/
    @POST("msg/notifyMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> getNotifyMessages(@Body RequestBody body);


    // 我的优惠
    /**我的神券**/
    @POST("coupon/myCoupon")
    Call<ApiResponse<CouponResultInfo>> getMyCoupons(@Body RequestBody body);

    /**神券通知**/
    @POST("coupon/notifyCoupon")
    Call<ApiResponse<CouponResultInfo>> getNotifyCoupons(@Body RequestBody body);

    /**我的礼包**/
    @POST("package/myPackage")
    Call<PackageResultInfo> getMyPackages(@Body RequestBody body);

    /**扫码登录-生成二维码 */
    @POST("user/loginQRcode")
    Call<ApiResponse> createQrLogin(@Body RequestBody body);

}
