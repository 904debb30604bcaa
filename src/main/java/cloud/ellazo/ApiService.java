package cloud.ellazo;

import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.entity.NetGatewayReq;
import com.ld.projectcore.entity.NetGatewayResp;
import com.ld.projectcore.entity.UserDeviceListReq;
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

import io.reactivex.z_2;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import pg.a_2;
import pg.f_2;
import pg.o_2;
import pg.t_2;
import pg.x_2;

/**
 * web接口
 */
public interface ApiService {
    // ************************* app基础业务接口 *********************************

    /**
     * app初始化
     */
    @o_2("rcmnq/init")
    z_2<ApiResponse<AppConfig.AppConfigInfo>> initConfig(@a_2 Map<String, Object> params);

    /**
     * app配置
     */
    @o_2("rcmnq/pcZipConf")
    z_2<ApiResponse<GameKeyFileBean>> getGameKeyFile(@a_2 Map<String, String> params);

    /**
     * 检查app更新
     */
    @o_2("rcmnq/checkVersion")
    z_2<ApiResponse<AppUpdateBean>> checkAppUpdate(@a_2 Map<String, Object> params);

    /**
     * 用户注册设备
     */
    @o_2("rcmnq/regDevice")
    z_2<ApiResponse<RegisterDeviceBean>> registerDevice(@a_2 Map<String, Object> params);

    /**
     * 获取用户接收的公告
     */
    @o_2("rcmnq/getNoticeList")
    z_2<ApiResponse<List<NoticeDetail>>> getNotices(@a_2 Map<String, Object> params);

    /**
     * 获取用户冻结状态和解冻时间
     */
    @o_2("rcmnq/getFreezeInfo")
    z_2<ApiResponse<FreezeTime>> getFreezeInfo(@a_2 Map<String, Object> params);

    /**
     * 上传反馈日志
     */
    @o_2("rcmnq/feedbacklog")
    z_2<ApiResponse<Object>> submitFeedbackLog(@a_2 Map<String, String> params);

    /**
     * 上传推送信息到服务器
     *
     */
    @o_2("rcmnqMPush/uploadPushDevicetoken")
    z_2<ApiResponse> uploadPushToken(@a_2 Map<String, Object> params);

    /**
     * 更新推送的别名和标签
     *
     */
    @o_2("rcmnqMPush/updatePushAliasOrTag")
    z_2<ApiResponse> updatePushAliasOrTag(@a_2 Map<String, Object> params);

    /**
     * 获取群组列表
     *
     */
    @o_2("rcmnqRoom/getUserRoomListInfo")
    z_2<ApiResponse<RoomBean>> getUserRoomList(@a_2 Map<String, Object> params);

    /**
     * 创建群组
     *
     */
    @o_2("rcmnqRoom/createRoom")
    z_2<ApiResponse<RoomItemBean>> createRoom(@a_2 Map<String, Object> params);

    /**
     * 修改房间名称
     *
     */
    @o_2("rcmnqRoom/modifyName")
    z_2<ApiResponse> modifyRoomName(@a_2 Map<String, Object> params);

    /**
     * 解散（删除）房间
     *
     */
    @o_2("rcmnqRoom/dissolveRoom")
    z_2<ApiResponse> dissolveRoom(@a_2 Map<String, Object> params);

    /**
     * 获取房间详情
     *
     */
    @o_2("rcmnqRoom/getOneRoomDetailInfo")
    z_2<ApiResponse<RoomItemBean>> getRoomDetail(@a_2 Map<String, Object> params);

    /**
     * 邀请设备到房间
     *
     */
    @o_2("rcmnqRoom/userDeviceInRoom")
    z_2<ApiResponse> addDeviceToRoom(@a_2 Map<String, Object> params);

    /**
     * 选择网关
     */
    @o_2("rcmnq/selectRcmnqNetGateway")
    z_2<ApiResponse<NetGatewayResp>> selectNetGateway(@a_2 NetGatewayReq req);

    /**
     * 拉取我的设备列表
     */
    @o_2("rcmnq/list")
    z_2<ApiResponse<List<UserDeviceBean>>> listDevices(@a_2 UserDeviceListReq req);

    /**
     * 创建分组
     */
    @o_2("rcmnq/createGroup")
    z_2<ApiResponse<GroupingRsp>> createGroup(@a_2 GroupingReq req);

    /**
     * 处理设备分享消息
     */
    @o_2("rcmnq/handleShareMsg")
    z_2<ApiResponse> handleShareMessage(@a_2 HandleShareMsgReq req);

    /**
     * 获取设备sfid
     */
    @o_2("rcmnq/sfid")
    z_2<ApiResponse<List<String>>> getSfids(@a_2 IDReq req);

    /**
     * 修改设备名称
     */
    @o_2("rcmnq/modify")
    z_2<ApiResponse> modifyDeviceName(@a_2 ModifyDeviceNameBean req);

    /**
     * 获取设备操作日志
     */
    @o_2("rcmnq/getMnqOpLog")
    z_2<ApiResponse<List<OpLogBean>>> getDeviceOpLog(@a_2 OpLogReqBean req);

    /**
     * 设备认证
     */
    @o_2("rcmnq/auth")
    z_2<ApiResponse<AuthResp>> authDevice(@a_2 AuthReq req);

    /**
     * 删除设备
     */
    @o_2("rcmnq/delDevice")
    z_2<ApiResponse> deleteDevice(@a_2 DeleteComputerReq req);

    /**
     * 删除分享的模拟器
     */
    @o_2("rcmnq/delShareMnq")
    z_2<ApiResponse> deleteShareDevice(@a_2 DeleteShareMnqReq req);

    /**
     * 分享模拟器
     */
    @o_2("rcmnq/share")
    z_2<ApiResponse<EumResp>> shareDevice(@a_2 DeviceReq req);

    /**
     * 获取指定地址的内容
     */
    @f_2
    retrofit2.Call<ResponseBody> fetchUrlContent(@x_2 String url);

    /**
     * 添加文件
     */
    @o_2("file/add")
    z_2<ApiResponse<UploadFileBean>> addFile(@a_2 Map<String, Object> params);

    @o_2("file/add")
    retrofit2.Call<ApiResponse<UploadFileBean>> addFileRecord(@t_2("uid") String uid,
                                                             @t_2("fileMd5") String fileMd5,
                                                             @t_2("fileName") String fileName,
                                                             @t_2("size") long size,
                                                             @t_2("url") String url,
                                                             @t_2("exdesc") String exdesc);

    /**
     * 获取用户存有的文件
     */
    @o_2("file/get")
    z_2<ApiResponse<UploadFileBean>> getFile(@a_2 Map<String, Object> params);

    @o_2("file/get")
    retrofit2.Call<ApiResponse<UploadFileBean>> getFileCall(@a_2 Map<String, Object> map);

    /**
     * 删除文件
     */
    @o_2("file/del")
    z_2<ApiResponse> deleteFile(@a_2 Map<String, Object> params);

    /**
     * 罗列所有文件
     */
    @o_2("file/all_file")
    z_2<ApiResponse<List<UploadFileBean>>> listFiles(@a_2 Map<String, Object> params);

    // ************************* app购买接口 *********************************

    /**
     * 获取vip商品信息
     */
    @o_2("userVip/getVipProductInfoV2")
    z_2<ApiResponse<List<Product>>> getVipProducts(@a_2 Map<String, String> params);

    /**
     * 创建订单
     */
    @o_2("userVip/createVipOrder")
    z_2<ApiResponse<Order>> createVipOrder(@a_2 Map<String, String> params);

    // ************************* app支付接口 *********************************

    /**
     * 创建统一支付订单
     */
    @o_2("pay/unified/create")
    z_2<ApiResponse<UnifiedOrder>> createUnifiedOrder(@a_2 Map<String, String> params);

    /**
     * 创建支付宝订单
     */
    @o_2("pay/alipay/create")
    z_2<ApiResponse<String>> createAlipayOrder(@a_2 Map<String, String> params);

    /**
     * 查询支付状态
     */
    @o_2("pay/unified/query")
    z_2<ApiResponse<PayStatus>> queryPayStatus(@a_2 Map<String, String> params);

    /**
     * 微信提交支付参数
     */
    @o_2("pay/wechat/create")
    z_2<ApiResponse<WXPayResult>> createWechatOrder(@a_2 Map<String, String> params);

    /**
     * 获取支付页面地址
     */
    @o_2("userVip/getHwSDKPayHtmlUrl")
    z_2<ApiResponse<H5PayResult>> getHuaweiPayUrl(@a_2 Map<String, String> params);

    /**
     * 通知Google支付结果
     */
    @o_2("https://checkout.tertiary.example/pay/googlePay/notify")
    z_2<ApiResponse> notifyGooglePay(@a_2 Map<String, String> params);

    /**
     * 新支付
     */
    @o_2("https://checkout.tertiary.example/pay/unified/newCreate")
    z_2<ApiResponse<UnifiedOrder>> createUnifiedOrderNew(@a_2 Map<String, String> params);

    /**
     * 支付通道
     */
    @o_2("userVip/getWjHwPayChannelInfo")
    z_2<ApiResponse<Map<String, List<PayAreaSelect>>>> getPayChannels(@a_2 Map<String, String> params);

    /**
     * 上报管控时间
     */
    @o_2("user/reportControlTime")
    z_2<ApiResponse<UsedLimitTimeItem>> reportControlTime(@a_2 Map<String, String> params);

    /**
     * 拉取我的设备列表
     */
    @o_2("rcmnq/list")
    z_2<ApiResponse<List<EumResp>>> listEumDevices(@a_2 UserDeviceListReq req);

    /**
     * 添加设备到分组
     */
    @o_2("rcmnq/addGroupMnq")
    z_2<ApiResponse> addDeviceToGroup(@a_2 GroupingReq req);

    /**
     * 修改设备
     */
    @o_2("rcmnq/modify")
    z_2<ApiResponse<String>> modifyDevice(@a_2 DeviceReq req);

    /**
     * 恢复模拟器
     */
    @o_2("rcmnq/recovery")
    z_2<ApiResponse<EumResp>> recoverDevice(@a_2 RecycleEumReq req);

    /**
     * 恢复所有模拟器
     */
    @o_2("rcmnq/recoveryAll")
    z_2<ApiResponse> recoverAllDevices(@a_2 RecycleEumReq req);

    /**
     * 退出群组
     */
    @o_2("rcmnqRoom/userDeviceOutRoom")
    z_2<ApiResponse> removeDeviceFromRoom(@a_2 Map<String, Object> params);

    /**
     * 邀请设备加入房间
     */
    @o_2("rcmnqRoom/inviteInRoom")
    z_2<ApiResponse> inviteIntoRoom(@a_2 Map<String, Object> params);

    /**
     * 邀请设备退出房间
     */
    @o_2("rcmnqRoom/inviteOutRoom")
    z_2<ApiResponse> inviteOutOfRoom(@a_2 Map<String, Object> params);

    /**
     * 处理群组消息
     */
    @o_2("rcmnqRoom/handleRoomMsg")
    z_2<ApiResponse> handleRoomMessage(@a_2 Map<String, Object> params);

    /**
     * 获取群组列表(包含详情)
     */
    @o_2("rcmnqRoom/getUserRoomListInfoHasDetail")
    z_2<ApiResponse<RoomBean>> getUserRoomDetailList(@a_2 Map<String, Object> params);

    /**
     * 获取群组邀请列表
     */
    @o_2("rcmnqRoom/getMsgRoomInviteLists")
    z_2<ApiResponse<List<InviteBean>>> getRoomInviteList(@a_2 Map<String, Object> params);

    /**
     * 设置房间锁定
     */
    @o_2("rcmnqRoom/onOffRoomLock")
    z_2<ApiResponse> setRoomLock(@a_2 Map<String, Object> params);

    /**
     * 通过邀请码加入房间
     */
    @o_2("rcmnqRoom/inRoomByCode")
    z_2<ApiResponse> joinRoomByCode(@a_2 Map<String, Object> params);

    /**
     * 获取群组邀请码
     */
    @o_2("rcmnqRoom/getRoomInvitationCode")
    z_2<ApiResponse<RoomInvitationCodeBean>> getRoomInvitationCode(@a_2 Map<String, Object> params);

    /**
     * 查询群组信息
     */
    @o_2("rcmnqRoom/getRoomInfoByCode")
    z_2<ApiResponse<RoomItemBean>> getRoomByCode(@a_2 Map<String, Object> params);

    /**
     * 获取群组的在线人数
     */
    @o_2("/rcmnqRoom/getRoomOnlineUserNum")
    z_2<ApiResponse<Map<String, Integer>>> getRoomOnlineCount(@a_2 Map<String, Object> params);

    /**
     * 修改群组权限设置
     */
    @o_2("rcmnqRoom/modifyOptionauth")
    z_2<ApiResponse> modifyRoomAuth(@a_2 Map<String, Object> params);

    @o_2("rcmnq/removeGroup")
    z_2<ApiResponse> removeGroup(@a_2 GroupingReq req);

    /**
     * 获取用户vip信息
     */
    @o_2("userRelat/getAllUserVipInfo")
    z_2<ApiResponse<List<UserInfo>>> getAllUserVipInfo(@a_2 Map<String, Object> params);

    /*********************************本地账号商城**********************************/
    @o_2("userVip/querySuccVipOrder")
    z_2<ApiResponse<List<PayRecord>>> querySuccessVipOrders(@a_2 Map<String, String> params);

    @o_2("rcmnq/list")
    z_2<ApiResponse<List<ShareMsgBean>>> listShareMessages(@a_2 UserDeviceListReq req);

    @o_2("rcmnq/list")
    z_2<ApiResponse<List<GroupingRsp>>> listGroupings(@a_2 UserDeviceListReq req);

    @o_2("rcmnq/modifyGroup")
    z_2<ApiResponse> modifyGroup(@a_2 GroupingReq req);

    @o_2("rcmnq/removeGroupMnq")
    z_2<ApiResponse> removeDeviceFromGroup(@a_2 GroupingReq req);

    @o_2("rcmnq/list")
    z_2<ApiResponse<List<GroupPlayerItemRsp>>> listGroupPlayers(@a_2 UserDeviceListReq req);

    @o_2("rcmnq/list")
    z_2<ApiResponse<EumResp>> listDeviceInfo(@a_2 UserDeviceListReq req);
}
