/*
 * A single shared client holds the signed-in session (uid, token, device id) and turns each app
 * action into one request on an ApiService from ApiServiceFactory. Each request either starts from
 * a params()-style map or fills a request bean with the same session fields, then adds its own
 * keys. The Observable is returned unsubscribed and unscheduled, so nothing is sent until the
 * caller subscribes. init must run before any request, and registerDevice must run before
 * getNetGateway because it records the sourceId that getNetGateway sends. Only downloadGuideConfig
 * and checkFileMd5 perform their request themselves.
 */
package cloud.ellazo;

import android.text.TextUtils;

import com.bralavan.connect.pay.PayChannel;
import com.bralavan.connect.pay.entry.H5PayResult;
import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.PayAreaSelect;
import com.bralavan.connect.pay.entry.PayRecord;
import com.bralavan.connect.pay.entry.PayStatus;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.bralavan.connect.pay.entry.WXPayResult;
import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.entity.NetGatewayReq;
import com.ld.projectcore.entity.NetGatewayResp;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.FinishListener;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.account.UsedLimitTimeItem;
import com.prinono.cloud.core.device.CloudDevice;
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
import com.prinono.cloud.core.server.bean.OpLogInfo;
import com.prinono.cloud.core.server.bean.OpLogReqBean;
import com.prinono.cloud.core.server.bean.RegisterDeviceBean;
import com.prinono.cloud.core.server.bean.ShareMsgBean;
import com.prinono.cloud.core.server.bean.UploadFileBean;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.core.server.bean.UserDeviceListReqBean;
import com.prinono.cloud.core.server.entity.AuthReq;
import com.prinono.cloud.core.server.entity.AuthResp;
import com.prinono.cloud.core.server.entity.DeleteComputerReq;
import com.prinono.cloud.core.server.entity.DeleteShareMnqReq;
import com.prinono.cloud.core.server.entity.DeviceReq;
import com.prinono.cloud.core.server.entity.EumResp;
import com.prinono.cloud.core.server.entity.RecycleEumReq;
import com.prinono.cloud.view.group.GroupingUpdateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 业务接口客户端：带上登录会话（uid、token、设备 id）调用 ApiService
 */
public class CloudApiClient {
    /**
     * Sent as clienttype by params(), listReq and getNetGateway. The bean requests built by
     * groupReq and getAuthInfo do not carry it.
     */
    private static final String CLIENT_TYPE = "android";
    /**
     * volatile lets the double-checked getInstance see a fully constructed instance when it reads
     * this field without the lock.
     */
    private static volatile CloudApiClient instance;

    /**
     * The session fields start as empty strings, so a request made before init carries empty uid,
     * token and device id rather than null.
     */
    private String userId = "";
    private String token = "";
    private String deviceId = "";
    private String appKey = "";
    /**
     * 注册设备时服务端分配的源 id，选择网关时带上
     */
    private String sourceId = "";

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static CloudApiClient getInstance() {
        if (instance == null) {
            synchronized (CloudApiClient.class) {
                if (instance == null) {
                    instance = new CloudApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the whole session together. If null is passed, params() sends null values while
     * stringParams() sends the text "null".
     */
    public void init(String userId, String token, String deviceId, String appKey) {
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
        this.appKey = appKey;
    }

    /**
     * The service is fetched from the factory on every call. business handles devices, groups,
     * rooms, files and config; pay handles products and orders; user handles control-time reports
     * and user info.
     */
    private static ApiService business() {
        return ApiServiceFactory.getService(ApiServiceFactory.BUSINESS_SERVICE);
    }

    private static ApiService pay() {
        return ApiServiceFactory.getService(ApiServiceFactory.PAY_SERVICE);
    }

    private static ApiService user() {
        return ApiServiceFactory.getService(ApiServiceFactory.USER_SERVICE);
    }

    /**
     * Builds a new map on each call, so a caller can add or overwrite keys without affecting any
     * other request.
     */
    private Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("token", token);
        map.put("deviceid", deviceId);
        map.put("clienttype", CLIENT_TYPE);
        return map;
    }

    /**
     * Holds the same four keys as params(), with every value passed through String.valueOf, for
     * endpoints that take string maps. An empty token stays "", but a null token becomes "null".
     */
    private Map<String, String> stringParams() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /**
     * roomId is an Object so both long and String ids can be passed, and the value is stored as
     * its own type: getRoomItem(12L) puts a Long 12, renameRoom("12") puts the String "12".
     */
    private Map<String, Object> roomParams(Object roomId) {
        Map<String, Object> map = params();
        map.put("wjroomid", roomId);
        return map;
    }

    /**
     * grouptype selects which list the server returns. The values passed here are device, share,
     * sharemsg, group and groupmnq.
     */
    private UserDeviceListReqBean listReq(String groupType) {
        UserDeviceListReqBean req = new UserDeviceListReqBean();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.clienttype = CLIENT_TYPE;
        req.grouptype = groupType;
        return req;
    }

    /**
     * Unlike listReq, this request carries no clienttype. createGroup passes 0 because it has no
     * group id to send yet.
     */
    private GroupingReq groupReq(int groupId) {
        GroupingReq req = new GroupingReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.groupid = groupId;
        return req;
    }

    // ************************* 设备与会话 *********************************

    /**
     * 注册本机，成功后记下服务端分配的源 id
     */
    public Observable<ApiResponse<RegisterDeviceBean>> registerDevice(String userId, String token, boolean isFirstReg) {
        // The map starts from the session, then uid and token are overwritten by the arguments.
        // This lets registration run with credentials that have not been given to init yet; the
        // stored fields stay unchanged.
        Map<String, Object> map = params();
        map.put("uid", userId);
        map.put("token", token);
        map.put("isfirstreg", isFirstReg ? 1 : 0);
        // doOnNext runs only when a subscriber receives the response. sourceId changes only when
        // the call succeeds with a non-empty sourceid; otherwise the previous value stays.
        return business().registerDevice(map).doOnNext(response -> {
            if (response.isSuccess() && response.data != null && !TextUtils.isEmpty(response.data.sourceid)) {
                sourceId = response.data.sourceid;
            }
        });
    }

    public Observable<ApiResponse<NetGatewayResp>> getNetGateway() {
        NetGatewayReq req = new NetGatewayReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.clienttype = CLIENT_TYPE;
        // sourceId is "" until a registerDevice response has been observed, so that call must come
        // first.
        req.sourceid = sourceId;
        return business().selectNetGateway(req);
    }

    public Observable<ApiResponse<AuthResp>> getAuthInfo() {
        AuthReq req = new AuthReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        return business().authDevice(req);
    }

    public Observable<ApiResponse<List<String>>> getSfList(int count) {
        IDReq req = new IDReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        // sfnum is the number of ids requested, passed through as given.
        req.sfnum = count;
        return business().getSfids(req);
    }

    public Observable<ApiResponse<List<UserDeviceBean>>> getUserDeviceList() {
        return business().listDevices(listReq("device"));
    }

    public Observable<ApiResponse<List<EumResp>>> getShareDeviceList() {
        return business().listEumDevices(listReq("share"));
    }

    public Observable<ApiResponse<List<ShareMsgBean>>> getSendMsgList() {
        return business().listShareMessages(listReq("sharemsg"));
    }

    public Observable<ApiResponse<List<GroupingRsp>>> getGroupList() {
        return business().listGroupings(listReq("group"));
    }

    public Observable<ApiResponse<List<GroupPlayerItemRsp>>> getGroupPlayerList(int groupId) {
        // Uses the groupmnq list type plus the group id, so only players of that one group are
        // asked for.
        UserDeviceListReqBean req = listReq("groupmnq");
        req.groupid = groupId;
        return business().listGroupPlayers(req);
    }

    /**
     * 修改电脑名称
     */
    public Observable<ApiResponse> renameDevice(String name, String rcmac) {
        ModifyDeviceNameBean req = new ModifyDeviceNameBean();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.devicename = name;
        req.rcmac = rcmac;
        return business().modifyDeviceName(req);
    }

    /**
     * 修改云手机（模拟器）名称
     */
    public Observable<ApiResponse<String>> renamePlayer(String name, int mnqsid, String rcmac, String deviceName, boolean isShared) {
        DeviceReq req = new DeviceReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.mnqname = name;
        req.mnqsid = mnqsid;
        req.rcmac = rcmac;
        req.devicename = deviceName;
        // isshare is sent as 1 for a shared player and 0 otherwise.
        req.isshare = isShared ? 1 : 0;
        return business().modifyDevice(req);
    }

    public Observable<ApiResponse> deleteComputer(String deviceName, String rcmac, int pcid) {
        DeleteComputerReq req = new DeleteComputerReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.devicename = deviceName;
        req.rcmac = rcmac;
        req.pcid = pcid;
        return business().deleteDevice(req);
    }

    public Observable<ApiResponse<GroupingRsp>> createGroup(String groupName) {
        GroupingReq req = groupReq(0);
        req.groupname = groupName;
        return business().createGroup(req);
    }

    public Observable<ApiResponse> deleteGroup(int groupId) {
        return business().removeGroup(groupReq(groupId));
    }

    public Observable<ApiResponse> renameGroup(int groupId, String name) {
        GroupingReq req = groupReq(groupId);
        req.groupname = name;
        return business().modifyGroup(req);
    }

    /**
     * 把设备加入分组
     */
    public Observable<ApiResponse> updateGroupMembers(int groupId, List<GroupingUpdateInfo> members) {
        GroupingReq req = groupReq(groupId);
        // The caller's list is set as rcmnqlist as it is, so changing it before the request is
        // sent changes what is sent.
        req.rcmnqlist = members;
        return business().addDeviceToGroup(req);
    }

    /**
     * 把设备移出分组
     */
    public Observable<ApiResponse> moveToGroup(int groupId, int mnqsid, String rcmac) {
        // mnqsid and rcmac together name the one device sent to removeDeviceFromGroup.
        GroupingReq req = groupReq(groupId);
        req.mnqsid = mnqsid;
        req.rcmac = rcmac;
        return business().removeDeviceFromGroup(req);
    }

    public Observable<ApiResponse> handleShareMsg(int msgId, int isAccept) {
        HandleShareMsgReq req = new HandleShareMsgReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.msgid = msgId;
        // isAccept is sent as the caller's int unchanged, unlike the boolean flags elsewhere that
        // are mapped to 1 or 0.
        req.isaccept = isAccept;
        return business().handleShareMessage(req);
    }

    public Observable<ApiResponse<EumResp>> shareDevice(String account, String rcmac, int mnqsid, String mnqname, int shareApp, int sharePlayer) {
        DeviceReq req = new DeviceReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.shareaccount = account;
        req.rcmac = rcmac;
        req.mnqsid = mnqsid;
        req.mnqname = mnqname;
        req.shareapp = shareApp;
        req.shareplayer = sharePlayer;
        return business().shareDevice(req);
    }

    /**
     * 收回分享给 recycleUid 的设备
     */
    public Observable<ApiResponse<EumResp>> recycleDevice(int mnqid, String rcmac, int mnqsid, String recycleUid, boolean keepData) {
        RecycleEumReq req = new RecycleEumReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.mnqid = mnqid;
        req.rcmac = rcmac;
        req.mnqsid = mnqsid;
        req.recycleuid = recycleUid;
        // keepdata is 1 when the shared device's data should be kept, otherwise 0.
        req.keepdata = keepData ? 1 : 0;
        return business().recoverDevice(req);
    }

    /**
     * 退出别人分享给我的设备
     */
    public Observable<ApiResponse> cancelDeviceShare(int mnqid, String rcmac, int mnqsid, String ownerUid) {
        DeleteShareMnqReq req = new DeleteShareMnqReq();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.mnqid = mnqid;
        req.rcmac = rcmac;
        req.mnqsid = mnqsid;
        req.owneruid = ownerUid;
        return business().deleteShareDevice(req);
    }

    public Observable<ApiResponse<List<OpLogBean>>> getOpLogs(CloudDevice device) {
        // device.linkInfo must be non-null or this line throws. The request always holds a
        // single-element rcmnqlist, so logs are asked for one device at a time.
        OpLogInfo info = new OpLogInfo();
        info.rcmac = device.linkInfo.macAddress;
        info.msid = device.deviceCode;
        OpLogReqBean req = new OpLogReqBean();
        req.uid = userId;
        req.token = token;
        req.deviceid = deviceId;
        req.rcmnqlist = new ArrayList<>();
        req.rcmnqlist.add(info);
        return business().getDeviceOpLog(req);
    }

    // ************************* app基础业务 *********************************

    public Observable<ApiResponse<FreezeTime>> getFreezeTime() {
        return business().getFreezeInfo(params());
    }

    public Observable<ApiResponse<List<NoticeDetail>>> getNoticeDetails(List<Long> ids) {
        Map<String, Object> map = params();
        // Ids are joined with commas: [3, 7] becomes "3,7", and an empty list becomes "".
        map.put("ids", TextUtils.join(",", ids));
        return business().getNotices(map);
    }

    /**
     * 提交反馈；isUser 为 false 时是出错后自动上报
     */
    public Observable<ApiResponse<Object>> submitFeedback(String logUrl, boolean isUser, String content, String images, String contact) {
        // Uses the string map because this endpoint takes strings only. type is "1" for a user's
        // report and "0" for an automatic one.
        Map<String, String> map = stringParams();
        map.put("logurl", logUrl);
        map.put("type", isUser ? "1" : "0");
        map.put("content", content);
        map.put("images", images);
        map.put("contact", contact);
        return business().submitFeedbackLog(map);
    }

    public Observable<ApiResponse> bindPush(String deviceToken, String alias) {
        Map<String, Object> map = params();
        map.put("devicetoken", deviceToken);
        map.put("alias", alias);
        // Differs from bindPushWithTag in the endpoint and in the absence of the tag key.
        return business().uploadPushToken(map);
    }

    public Observable<ApiResponse> bindPushWithTag(String deviceToken, String alias, String tag) {
        Map<String, Object> map = params();
        map.put("devicetoken", deviceToken);
        map.put("alias", alias);
        map.put("tag", tag);
        return business().updatePushAliasOrTag(map);
    }

    public Observable<ApiResponse<GameKeyFileBean>> getGameKeyFile() {
        return business().getGameKeyFile(stringParams());
    }

    public Observable<ApiResponse<com.prinono.cloud.core.AppConfig.AppConfigInfo>> getAppConfig() {
        return business().initConfig(params());
    }

    /**
     * 下载游戏引导配置（资源服务上按游戏类别存放的 JSON）；失败时回调空串；在主线程回调（调用方直接改界面）
     */
    public void downloadGuideConfig(int category, FinishListener listener) {
        // The guide file comes from the resource service, not the business service. For example,
        // category 3 requests the path gameGuide/3.json.
        ApiService res = ApiServiceFactory.getService(ApiServiceFactory.RES_SERVICE);
        // execute() blocks, so the callable runs on the io scheduler. try-with-resources closes
        // the body, and a null body yields "". onErrorReturnItem turns any network or read failure
        // into "", so the listener receives exactly one value on the main thread: the content or
        // "".
        Observable.fromCallable(() -> {
            try (ResponseBody body = res.fetchUrlContent("gameGuide/" + category + ".json").execute().body()) {
                return body == null ? "" : body.string();
            }
        }).subscribeOn(Schedulers.io()).onErrorReturnItem("").observeOn(AndroidSchedulers.mainThread()).subscribe(listener::onFinish);
    }

    public Observable<ApiResponse<AppUpdateBean>> getLatestAppUpdate() {
        return business().checkAppUpdate(params());
    }

    public Observable<ApiResponse<AppUpdateBean>> getAppUpdateByVersion(int versionId) {
        Map<String, Object> map = params();
        map.put("versionid", versionId);
        // Uses the same endpoint as getLatestAppUpdate and adds versionid to ask about that one
        // version.
        return business().checkAppUpdate(map);
    }

    /**
     * 上报本次控制他人设备的时长（秒）
     */
    public Observable<ApiResponse<UsedLimitTimeItem>> reportControlTime(int seconds) {
        Map<String, String> map = stringParams();
        // The duration is sent as text through the user service: 90 seconds becomes "90".
        map.put("duration", String.valueOf(seconds));
        return user().reportControlTime(map);
    }

    public Observable<ApiResponse<List<UserInfo>>> getUserInfos(List<String> uids) {
        Map<String, Object> map = params();
        // The uids are comma-joined the same way as the notice ids.
        map.put("uids", TextUtils.join(",", uids));
        return user().getAllUserVipInfo(map);
    }

    // ************************* 文件 *********************************

    public Observable<ApiResponse<UploadFileBean>> addUploadFile(String fileMd5, String fileName, long size, String url, String exdesc) {
        Map<String, Object> map = params();
        map.put("fileMd5", fileMd5);
        map.put("fileName", fileName);
        // size is boxed as a Long in the map, not turned into text.
        map.put("size", size);
        map.put("url", url);
        map.put("exdesc", exdesc);
        return business().addFile(map);
    }

    public Observable<ApiResponse<List<UploadFileBean>>> getUploadFileList() {
        return business().listFiles(params());
    }

    public Observable<ApiResponse> deleteFileById(int id) {
        Map<String, Object> map = params();
        map.put("id", id);
        return business().deleteFile(map);
    }

    /**
     * 同步查询服务端是否已有该 md5 的文件；请求失败返回 null
     */
    public ApiResponse<UploadFileBean> checkFileMd5(String uid, String fileMd5) {
        Map<String, Object> map = params();
        // The uid argument replaces the session uid for this query only.
        map.put("uid", uid);
        map.put("fileMd5", fileMd5);
        try {
            // Blocks the calling thread until the response arrives. Any thrown exception is mapped
            // to null, and a call that yields no body also returns null, so callers must treat
            // null as "unknown".
            return business().getFileCall(map).execute().body();
        } catch (Exception e) {
            return null;
        }
    }

    // ************************* 房间 *********************************

    public Observable<ApiResponse<RoomBean>> getCurrentRoom() {
        return business().getUserRoomDetailList(params());
    }

    public Observable<ApiResponse<RoomItemBean>> getRoomItem(long roomId) {
        return business().getRoomDetail(roomParams(roomId));
    }

    public Observable<ApiResponse<List<InviteBean>>> getRoomInvites() {
        return business().getRoomInviteList(params());
    }

    public Observable<ApiResponse> handleRoomInvite(String id, boolean accept) {
        Map<String, Object> map = params();
        map.put("id", id);
        // isaccept is sent as 1 to accept the invite and 0 to refuse it.
        map.put("isaccept", accept ? 1 : 0);
        return business().handleRoomMessage(map);
    }

    public Observable<ApiResponse<RoomInvitationCodeBean>> getRoomInviteCode(long roomId) {
        return business().getRoomInvitationCode(roomParams(roomId));
    }

    /**
     * 创建房间
     */
    public Observable<ApiResponse<RoomItemBean>> getRoomByName(String name) {
        Map<String, Object> map = params();
        map.put("roomname", name);
        return business().createRoom(map);
    }

    public Observable<ApiResponse> renameRoom(String roomId, String name) {
        Map<String, Object> map = roomParams(roomId);
        map.put("roomname", name);
        // renameRoom, renameRoomNickname and renameRoomDevice all use modifyRoomName and differ
        // only in their keys: roomname here, useruid with nickname, or roomdeviceid with mnqname.
        return business().modifyRoomName(map);
    }

    /**
     * 修改自己在房间里的昵称
     */
    public Observable<ApiResponse> renameRoomNickname(String roomId, String userUid, String nickname) {
        Map<String, Object> map = roomParams(roomId);
        map.put("useruid", userUid);
        map.put("nickname", nickname);
        return business().modifyRoomName(map);
    }

    public Observable<ApiResponse> renameRoomDevice(String roomId, String roomDeviceId, String name) {
        Map<String, Object> map = roomParams(roomId);
        map.put("roomdeviceid", roomDeviceId);
        map.put("mnqname", name);
        return business().modifyRoomName(map);
    }

    public Observable<ApiResponse> deleteRoom(String roomId) {
        return business().dissolveRoom(roomParams(roomId));
    }

    /**
     * 房主移出成员；移出自己即退出房间
     */
    public Observable<ApiResponse> kickRoomUser(long roomId, String userUid) {
        Map<String, Object> map = roomParams(roomId);
        // When the target is the session user, the request goes to removeDeviceFromRoom with only
        // the session and room keys. Any other uid, including null, goes to inviteOutOfRoom with
        // useruid.
        if (userId.equals(userUid)) {
            return business().removeDeviceFromRoom(map);
        }
        map.put("useruid", userUid);
        return business().inviteOutOfRoom(map);
    }

    public Observable<ApiResponse> inviteRoomUser(long roomId, String userName) {
        Map<String, Object> map = roomParams(roomId);
        map.put("username", userName);
        return business().inviteIntoRoom(map);
    }

    /**
     * 房间加锁（lock 为 true）或解锁
     */
    public Observable<ApiResponse> setRoomAuth(long roomId, boolean lock) {
        Map<String, Object> map = roomParams(roomId);
        map.put("roomlock", lock ? 1 : 0);
        return business().setRoomLock(map);
    }

    public Observable<ApiResponse> setRoomDeviceAuth(long roomId, int roomDeviceId, Boolean operator) {
        Map<String, Object> map = roomParams(roomId);
        map.put("roomdeviceid", roomDeviceId);
        // A null operator counts as false, so it sends 0.
        map.put("optionauth", Boolean.TRUE.equals(operator) ? 1 : 0);
        return business().modifyRoomAuth(map);
    }

    public Observable<ApiResponse> removeRoomDevice(long roomId, int roomDeviceId) {
        Map<String, Object> map = roomParams(roomId);
        // Sends a one-item rcmnqlist to the same endpoint used when kicking yourself, which sends
        // no list at all.
        Map<String, Object> item = new HashMap<>();
        item.put("roomdeviceid", roomDeviceId);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item);
        map.put("rcmnqlist", list);
        return business().removeDeviceFromRoom(map);
    }

    /**
     * 把设备放进房间；operate 为 true 时房间成员可以操作这些设备
     */
    public Observable<ApiResponse> setRoomDevices(long roomId, boolean operate, Collection<CloudDevice> devices) {
        Map<String, Object> map = roomParams(roomId);
        map.put("optionauth", operate ? 1 : 0);
        List<Map<String, Object>> list = new ArrayList<>();
        // Each device becomes one item with channelid, rcmac and msid, and every device needs a
        // non-null linkInfo. An empty collection sends an empty list.
        for (CloudDevice device : devices) {
            Map<String, Object> item = new HashMap<>();
            item.put("channelid", device.deviceId);
            item.put("rcmac", device.linkInfo.macAddress);
            item.put("msid", device.deviceCode);
            list.add(item);
        }
        map.put("rcmnqlist", list);
        return business().addDeviceToRoom(map);
    }

    public Observable<ApiResponse> joinRoomByInviteCode(String code) {
        Map<String, Object> map = params();
        map.put("code", code);
        return business().joinRoomByCode(map);
    }

    public Observable<ApiResponse<RoomItemBean>> getRoomByInviteCode(String code) {
        Map<String, Object> map = params();
        map.put("code", code);
        return business().getRoomByCode(map);
    }

    /**
     * 各房间在线人数，按房间标记（RID-房间号）
     */
    public Observable<ApiResponse<Map<String, Integer>>> getRoomsOnline(List<String> roomTags) {
        Map<String, Object> map = params();
        // Tags are comma-joined: ["RID-5", "RID-9"] becomes "RID-5,RID-9".
        map.put("roomtags", TextUtils.join(",", roomTags));
        return business().getRoomOnlineCount(map);
    }

    // ************************* 购买与支付 *********************************

    public Observable<ApiResponse<List<Product>>> getProductList() {
        // Every pay-service request uses string maps, so numbers are converted with String.valueOf
        // before sending.
        return pay().getVipProducts(stringParams());
    }

    public Observable<ApiResponse<Map<String, List<PayAreaSelect>>>> getPayAreas() {
        return pay().getPayChannels(stringParams());
    }

    public Observable<ApiResponse<Order>> createOrder(int productId, String googlePid, PayChannel.PayMethod payMethod) {
        Map<String, String> map = stringParams();
        map.put("productid", String.valueOf(productId));
        map.put("googlepid", googlePid);
        // payMethod must be non-null; its type becomes paytype. The order returned here feeds
        // createUnifiedOrder or createPayOrder, whose result id is then used by createAppPay or
        // createWebPay.
        map.put("paytype", payMethod.type);
        return pay().createVipOrder(map);
    }

    /**
     * Shared by createUnifiedOrder and createPayOrder, which send identical keys to different
     * endpoints.
     */
    private Map<String, String> unifiedParams(Order order, String googlePid, String payName) {
        Map<String, String> map = stringParams();
        map.put("orderno", String.valueOf(order.orderno));
        map.put("productid", String.valueOf(order.productid));
        map.put("googlepid", googlePid);
        map.put("payname", payName);
        return map;
    }

    public Observable<ApiResponse<UnifiedOrder>> createUnifiedOrder(Order order, String googlePid, String payName) {
        return pay().createUnifiedOrder(unifiedParams(order, googlePid, payName));
    }

    public Observable<ApiResponse<UnifiedOrder>> createPayOrder(Order order, String googlePid, String payName) {
        return pay().createUnifiedOrderNew(unifiedParams(order, googlePid, payName));
    }

    public Observable<ApiResponse<String>> createAppPay(Order order, UnifiedOrder unifiedOrder) {
        Map<String, String> map = stringParams();
        map.put("orderno", String.valueOf(order.orderno));
        // Needs both the order number and the id of the unified order created from it.
        map.put("payid", String.valueOf(unifiedOrder.id));
        return pay().createAlipayOrder(map);
    }

    public Observable<ApiResponse<WXPayResult>> createWebPay(UnifiedOrder unifiedOrder) {
        Map<String, String> map = stringParams();
        map.put("payid", String.valueOf(unifiedOrder.id));
        return pay().createWechatOrder(map);
    }

    public Observable<ApiResponse<PayStatus>> getPayStatus(long payId) {
        Map<String, String> map = stringParams();
        map.put("payid", String.valueOf(payId));
        // Queries by payid alone, so callers can repeat it to poll the payment state.
        return pay().queryPayStatus(map);
    }

    public Observable<ApiResponse<H5PayResult>> getH5PayResult(String orderNo, String payType, String payNo, String districtCode, String icon) {
        Map<String, String> map = stringParams();
        map.put("orderno", orderNo);
        map.put("paytype", payType);
        map.put("payno", payNo);
        map.put("districtcode", districtCode);
        // The five values are put in as given, and nulls are not replaced.
        map.put("icon", icon);
        return pay().getHuaweiPayUrl(map);
    }

    /**
     * Google 支付完成后通知服务端发货
     */
    @SuppressWarnings("unchecked")
    public Observable<ApiResponse<Object>> syncOrder(String googleOrderId, String orderNo, String productId, String googlePid, String purchaseToken) {
        Map<String, String> map = stringParams();
        map.put("googleorderid", googleOrderId);
        map.put("orderno", orderNo);
        map.put("productid", productId);
        map.put("googlepid", googlePid);
        map.put("purchasetoken", purchaseToken);
        // The wildcard cast only changes the declared type of the observable returned by
        // notifyGooglePay. Emitted items are not converted, which is why the unchecked warning is
        // suppressed.
        return (Observable<ApiResponse<Object>>) (Observable<?>) pay().notifyGooglePay(map);
    }

    public Observable<ApiResponse<List<PayRecord>>> getPayRecords() {
        return pay().querySuccessVipOrders(stringParams());
    }
}
