/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and ApiServiceFactory turns it
 * into a client bound to one base URL per service name. Most methods POST a map or request bean as
 * a Gson JSON body. They return an RxJava Observable that emits one ApiResponse wrapping the
 * decoded data, and HTTP or conversion failures arrive through onError. Paths without a leading
 * slash resolve under the base URL's path, a path with a leading slash resolves from the host
 * root, and full-URL paths ignore the base URL entirely. Methods returning retrofit2.Call send
 * nothing until the caller runs execute or enqueue.
 */
package cloud.ellazo;

import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.entity.NetGatewayReq;
import com.ld.projectcore.entity.NetGatewayResp;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.account.UsedLimitTimeItem;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.room.entry.InviteBean;
import com.prinono.cloud.core.room.entry.RoomBean;
import com.prinono.cloud.core.room.entry.RoomInvitationCodeBean;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.core.server.bean.FreezeTime;
import com.prinono.cloud.core.server.bean.GameKeyFileBean;
import com.prinono.cloud.core.server.bean.GroupPlayerItemRsp;
import com.prinono.cloud.core.server.bean.GroupingReq;
import com.prinono.cloud.core.server.bean.GroupingRsp;
import com.prinono.cloud.core.server.bean.HandleShareMsgReq;
import com.prinono.cloud.core.server.bean.IDReq;
import com.prinono.cloud.core.server.bean.ModifyDeviceNameBean;
import com.prinono.cloud.core.server.bean.NoticeDetail;
import com.prinono.cloud.core.server.bean.OpLogBean;
import com.prinono.cloud.core.server.bean.OpLogReqBean;
import com.prinono.cloud.core.server.bean.RegisterDeviceBean;
import com.prinono.cloud.core.server.bean.ShareMsgBean;
import com.prinono.cloud.core.server.bean.UploadFileBean;
import com.prinono.cloud.core.server.bean.UserDeviceListReqBean;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.core.server.entity.AuthReq;
import com.prinono.cloud.core.server.entity.AuthResp;
import com.prinono.cloud.core.server.entity.DeleteComputerReq;
import com.prinono.cloud.core.server.entity.DeleteShareMnqReq;
import com.prinono.cloud.core.server.entity.DeviceReq;
import com.prinono.cloud.core.server.entity.EumResp;
import com.prinono.cloud.core.server.entity.RecycleEumReq;
import com.bralavan.connect.pay.entry.H5PayResult;
import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.PayAreaSelect;
import com.bralavan.connect.pay.entry.PayRecord;
import com.bralavan.connect.pay.entry.PayStatus;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.bralavan.connect.pay.entry.WXPayResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * web接口
 */
public interface ApiService {
    // ************************* app基础业务接口 *********************************

    /**
     * app初始化
     */
    @POST("rcmnq/init")
    Observable<ApiResponse<AppConfig.AppConfigInfo>> initConfig(@Body Map<String, Object> params);

    /**
     * app配置
     */
    @POST("rcmnq/pcZipConf")
    Observable<ApiResponse<GameKeyFileBean>> getGameKeyFile(@Body Map<String, String> params);

    /**
     * 检查app更新
     */
    @POST("rcmnq/checkVersion")
    Observable<ApiResponse<AppUpdateBean>> checkAppUpdate(@Body Map<String, Object> params);

    /**
     * 用户注册设备
     */
    @POST("rcmnq/regDevice")
    Observable<ApiResponse<RegisterDeviceBean>> registerDevice(@Body Map<String, Object> params);

    /**
     * 获取用户接收的公告
     */
    @POST("rcmnq/getNoticeList")
    Observable<ApiResponse<List<NoticeDetail>>> getNotices(@Body Map<String, Object> params);

    /**
     * 获取用户冻结状态和解冻时间
     */
    @POST("rcmnq/getFreezeInfo")
    Observable<ApiResponse<FreezeTime>> getFreezeInfo(@Body Map<String, Object> params);

    /**
     * 上传反馈日志
     */
    @POST("rcmnq/feedbacklog")
    Observable<ApiResponse<Object>> submitFeedbackLog(@Body Map<String, String> params);

    /**
     * 上传推送信息到服务器
     *
     */
    @POST("rcmnqMPush/uploadPushDevicetoken")
    Observable<ApiResponse> uploadPushToken(@Body Map<String, Object> params);

    /**
     * 更新推送的别名和标签
     *
     */
    @POST("rcmnqMPush/updatePushAliasOrTag")
    Observable<ApiResponse> updatePushAliasOrTag(@Body Map<String, Object> params);

    /**
     * 获取群组列表
     *
     */
    @POST("rcmnqRoom/getUserRoomListInfo")
    Observable<ApiResponse<RoomBean>> getUserRoomList(@Body Map<String, Object> params);

    /**
     * 创建群组
     *
     */
    @POST("rcmnqRoom/createRoom")
    Observable<ApiResponse<RoomItemBean>> createRoom(@Body Map<String, Object> params);

    /**
     * 修改房间名称
     *
     */
    @POST("rcmnqRoom/modifyName")
    Observable<ApiResponse> modifyRoomName(@Body Map<String, Object> params);

    /**
     * 解散（删除）房间
     *
     */
    @POST("rcmnqRoom/dissolveRoom")
    Observable<ApiResponse> dissolveRoom(@Body Map<String, Object> params);

    /**
     * 获取房间详情
     *
     */
    @POST("rcmnqRoom/getOneRoomDetailInfo")
    Observable<ApiResponse<RoomItemBean>> getRoomDetail(@Body Map<String, Object> params);

    /**
     * 邀请设备到房间
     *
     */
    @POST("rcmnqRoom/userDeviceInRoom")
    Observable<ApiResponse> addDeviceToRoom(@Body Map<String, Object> params);

    /**
     * 选择网关
     */
    @POST("rcmnq/selectRcmnqNetGateway")
    Observable<ApiResponse<NetGatewayResp>> selectNetGateway(@Body NetGatewayReq req);

    /**
     * 拉取我的设备列表
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<List<UserDeviceBean>>> listDevices(@Body UserDeviceListReqBean req);

    /**
     * 创建分组
     */
    @POST("rcmnq/createGroup")
    Observable<ApiResponse<GroupingRsp>> createGroup(@Body GroupingReq req);

    /**
     * 处理设备分享消息
     */
    @POST("rcmnq/handleShareMsg")
    Observable<ApiResponse> handleShareMessage(@Body HandleShareMsgReq req);

    /**
     * 获取设备sfid
     */
    @POST("rcmnq/sfid")
    Observable<ApiResponse<List<String>>> getSfids(@Body IDReq req);

    /**
     * 修改设备名称
     */
    @POST("rcmnq/modify")
    Observable<ApiResponse> modifyDeviceName(@Body ModifyDeviceNameBean req);

    /**
     * 获取设备操作日志
     */
    @POST("rcmnq/getMnqOpLog")
    Observable<ApiResponse<List<OpLogBean>>> getDeviceOpLog(@Body OpLogReqBean req);

    /**
     * 设备认证
     */
    @POST("rcmnq/auth")
    Observable<ApiResponse<AuthResp>> authDevice(@Body AuthReq req);

    /**
     * 删除设备
     */
    @POST("rcmnq/delDevice")
    Observable<ApiResponse> deleteDevice(@Body DeleteComputerReq req);

    /**
     * 删除分享的模拟器
     */
    @POST("rcmnq/delShareMnq")
    Observable<ApiResponse> deleteShareDevice(@Body DeleteShareMnqReq req);

    /**
     * 分享模拟器
     */
    @POST("rcmnq/share")
    Observable<ApiResponse<EumResp>> shareDevice(@Body DeviceReq req);

    /**
     * 获取指定地址的内容
     */
    @GET
    retrofit2.Call<ResponseBody> fetchUrlContent(@Url String url);

    /**
     * 添加文件
     */
    @POST("file/add")
    Observable<ApiResponse<UploadFileBean>> addFile(@Body Map<String, Object> params);

    /**
     * Posts to the same file/add endpoint as addFile, but every field travels as a URL query
     * parameter instead of in a JSON body, so the request body is empty. It returns a Call, for
     * callers that want a blocking execute or an enqueue callback rather than an Observable.
     * Retrofit leaves out any query parameter whose String argument is null. The size parameter is
     * a primitive long and is always sent, for example as size=1048576.
     */
    @POST("file/add")
    retrofit2.Call<ApiResponse<UploadFileBean>> addFileRecord(@Query("uid") String uid,
                                                             @Query("fileMd5") String fileMd5,
                                                             @Query("fileName") String fileName,
                                                             @Query("size") long size,
                                                             @Query("url") String url,
                                                             @Query("exdesc") String exdesc);

    /**
     * 获取用户存有的文件
     */
    @POST("file/get")
    Observable<ApiResponse<UploadFileBean>> getFile(@Body Map<String, Object> params);

    /**
     * Sends the same file/get request as getFile, with the map serialized by Gson as the JSON
     * body, but returns an unstarted Call. Nothing is sent until execute or enqueue runs. A Call
     * can run only once, so a retry needs clone().
     */
    @POST("file/get")
    retrofit2.Call<ApiResponse<UploadFileBean>> getFileCall(@Body Map<String, Object> map);

    /**
     * 删除文件
     */
    @POST("file/del")
    Observable<ApiResponse> deleteFile(@Body Map<String, Object> params);

    /**
     * 罗列所有文件
     */
    @POST("file/all_file")
    Observable<ApiResponse<List<UploadFileBean>>> listFiles(@Body Map<String, Object> params);

    // ************************* app购买接口 *********************************

    /**
     * 获取vip商品信息
     */
    @POST("userVip/getVipProductInfoV2")
    Observable<ApiResponse<List<Product>>> getVipProducts(@Body Map<String, String> params);

    /**
     * 创建订单
     */
    @POST("userVip/createVipOrder")
    Observable<ApiResponse<Order>> createVipOrder(@Body Map<String, String> params);

    // ************************* app支付接口 *********************************

    /**
     * 创建统一支付订单
     */
    @POST("pay/unified/create")
    Observable<ApiResponse<UnifiedOrder>> createUnifiedOrder(@Body Map<String, String> params);

    /**
     * 创建支付宝订单
     */
    @POST("pay/alipay/create")
    Observable<ApiResponse<String>> createAlipayOrder(@Body Map<String, String> params);

    /**
     * 查询支付状态
     */
    @POST("pay/unified/query")
    Observable<ApiResponse<PayStatus>> queryPayStatus(@Body Map<String, String> params);

    /**
     * 微信提交支付参数
     */
    @POST("pay/wechat/create")
    Observable<ApiResponse<WXPayResult>> createWechatOrder(@Body Map<String, String> params);

    /**
     * 获取支付页面地址
     */
    @POST("userVip/getHwSDKPayHtmlUrl")
    Observable<ApiResponse<H5PayResult>> getHuaweiPayUrl(@Body Map<String, String> params);

    /**
     * 通知Google支付结果
     */
    @POST("https://checkout.tertiary.example/pay/googlePay/notify")
    Observable<ApiResponse> notifyGooglePay(@Body Map<String, String> params);

    /**
     * 新支付
     */
    @POST("https://checkout.tertiary.example/pay/unified/newCreate")
    Observable<ApiResponse<UnifiedOrder>> createUnifiedOrderNew(@Body Map<String, String> params);

    /**
     * 支付通道
     */
    @POST("userVip/getWjHwPayChannelInfo")
    Observable<ApiResponse<Map<String, List<PayAreaSelect>>>> getPayChannels(@Body Map<String, String> params);

    /**
     * 上报管控时间
     */
    @POST("user/reportControlTime")
    Observable<ApiResponse<UsedLimitTimeItem>> reportControlTime(@Body Map<String, String> params);

    /**
     * 拉取我的设备列表
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<List<EumResp>>> listEumDevices(@Body UserDeviceListReqBean req);

    /**
     * 添加设备到分组
     */
    @POST("rcmnq/addGroupMnq")
    Observable<ApiResponse> addDeviceToGroup(@Body GroupingReq req);

    /**
     * 修改设备
     */
    @POST("rcmnq/modify")
    Observable<ApiResponse<String>> modifyDevice(@Body DeviceReq req);

    /**
     * 恢复模拟器
     */
    @POST("rcmnq/recovery")
    Observable<ApiResponse<EumResp>> recoverDevice(@Body RecycleEumReq req);

    /**
     * 恢复所有模拟器
     */
    @POST("rcmnq/recoveryAll")
    Observable<ApiResponse> recoverAllDevices(@Body RecycleEumReq req);

    /**
     * 退出群组
     */
    @POST("rcmnqRoom/userDeviceOutRoom")
    Observable<ApiResponse> removeDeviceFromRoom(@Body Map<String, Object> params);

    /**
     * 邀请设备加入房间
     */
    @POST("rcmnqRoom/inviteInRoom")
    Observable<ApiResponse> inviteIntoRoom(@Body Map<String, Object> params);

    /**
     * 邀请设备退出房间
     */
    @POST("rcmnqRoom/inviteOutRoom")
    Observable<ApiResponse> inviteOutOfRoom(@Body Map<String, Object> params);

    /**
     * 处理群组消息
     */
    @POST("rcmnqRoom/handleRoomMsg")
    Observable<ApiResponse> handleRoomMessage(@Body Map<String, Object> params);

    /**
     * 获取群组列表(包含详情)
     */
    @POST("rcmnqRoom/getUserRoomListInfoHasDetail")
    Observable<ApiResponse<RoomBean>> getUserRoomDetailList(@Body Map<String, Object> params);

    /**
     * 获取群组邀请列表
     */
    @POST("rcmnqRoom/getMsgRoomInviteLists")
    Observable<ApiResponse<List<InviteBean>>> getRoomInviteList(@Body Map<String, Object> params);

    /**
     * 设置房间锁定
     */
    @POST("rcmnqRoom/onOffRoomLock")
    Observable<ApiResponse> setRoomLock(@Body Map<String, Object> params);

    /**
     * 通过邀请码加入房间
     */
    @POST("rcmnqRoom/inRoomByCode")
    Observable<ApiResponse> joinRoomByCode(@Body Map<String, Object> params);

    /**
     * 获取群组邀请码
     */
    @POST("rcmnqRoom/getRoomInvitationCode")
    Observable<ApiResponse<RoomInvitationCodeBean>> getRoomInvitationCode(@Body Map<String, Object> params);

    /**
     * 查询群组信息
     */
    @POST("rcmnqRoom/getRoomInfoByCode")
    Observable<ApiResponse<RoomItemBean>> getRoomByCode(@Body Map<String, Object> params);

    /**
     * 获取群组的在线人数
     */
    @POST("/rcmnqRoom/getRoomOnlineUserNum")
    Observable<ApiResponse<Map<String, Integer>>> getRoomOnlineCount(@Body Map<String, Object> params);

    /**
     * 修改群组权限设置
     */
    @POST("rcmnqRoom/modifyOptionauth")
    Observable<ApiResponse> modifyRoomAuth(@Body Map<String, Object> params);

    /**
     * Deletes a group with the same GroupingReq bean used by createGroup, modifyGroup and the
     * group membership calls. The raw ApiResponse carries no typed payload, so callers can only
     * check the result code and message.
     */
    @POST("rcmnq/removeGroup")
    Observable<ApiResponse> removeGroup(@Body GroupingReq req);

    /**
     * 获取用户vip信息
     */
    @POST("userRelat/getAllUserVipInfo")
    Observable<ApiResponse<List<UserInfo>>> getAllUserVipInfo(@Body Map<String, Object> params);

    /*********************************本地账号商城**********************************/
    @POST("userVip/querySuccVipOrder")
    Observable<ApiResponse<List<PayRecord>>> querySuccessVipOrders(@Body Map<String, String> params);

    /**
     * Several methods post the same UserDeviceListReqBean to rcmnq/list and differ only in the
     * type Gson decodes the payload into; here it is a list of ShareMsgBean. Gson skips JSON
     * fields with no matching Java field, and fields absent from the JSON keep their defaults. So
     * a response shaped for another of these variants still decodes without error, as long as the
     * payload is a JSON array.
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<List<ShareMsgBean>>> listShareMessages(@Body UserDeviceListReqBean req);

    /**
     * Decodes the rcmnq/list payload as GroupingRsp items. The path and request type are the same
     * as the other list variants, so this signature does not select a different endpoint. Which
     * fields get filled depends entirely on what the server returns for the request bean.
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<List<GroupingRsp>>> listGroupings(@Body UserDeviceListReqBean req);

    /**
     * Updates a group through rcmnq/modifyGroup and sends the whole GroupingReq as JSON. The Gson
     * instance from GsonConverterFactory.create() omits null fields, so bean fields left unset are
     * not sent at all, rather than being sent as null.
     */
    @POST("rcmnq/modifyGroup")
    Observable<ApiResponse> modifyGroup(@Body GroupingReq req);

    /**
     * Counterpart of addDeviceToGroup: the same GroupingReq is posted to rcmnq/removeGroupMnq to
     * take devices out of a group. The response has no typed data.
     */
    @POST("rcmnq/removeGroupMnq")
    Observable<ApiResponse> removeDeviceFromGroup(@Body GroupingReq req);

    /**
     * Decodes the rcmnq/list payload as GroupPlayerItemRsp items. Like the other list variants it
     * shares the path and request type, and only the response type declared here differs.
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<List<GroupPlayerItemRsp>>> listGroupPlayers(@Body UserDeviceListReqBean req);

    /**
     * Unlike the other rcmnq/list variants, this expects a single EumResp object rather than a
     * list. If the payload arrives as a JSON array, Gson throws during conversion and the
     * Observable ends through onError without calling onNext.
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<EumResp>> listDeviceInfo(@Body UserDeviceListReqBean req);
}
