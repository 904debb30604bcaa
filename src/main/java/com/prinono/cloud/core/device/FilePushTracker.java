/*
 * Tracks the push state of one file to each target player and reports every state change to a
 * single listener. pushFile marks each target as sent with status 1 and arms a 180-second timeout
 * on the supplied Handler. It then groups the targets by device and sends one FilePushReq per
 * device. The device's reply comes back through the listener in sendFilePushRequest and feeds
 * updateStatusByDevice, which sets status 2 for the players the reply lists, or 3 for all of that
 * device's players on error. A timeout that fires while a state is still active sets 4. States sit
 * in tasksByType and are reused, not replaced, when the same file is pushed again.
 */
package com.prinono.cloud.core.device;

import android.os.Handler;
import android.text.TextUtils;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;
import com.prinono.cloud.core.file.UploadedFile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 记录文件推送发送和超时后的状态
 */
public class FilePushTracker {
    private static final int PUSH_TIMEOUT_MS = 180 * 1000;//180秒
    /**
     * Outer key is the file's serverId, which is also sent as the request id; inner key is
     * CloudDevice.getUniqueKey(). Nothing in this class removes entries, so states stay until the
     * tracker is dropped.
     */
    private Map<Integer, Map<String, TransferState>> tasksByType = new HashMap<>();
    private DeviceResultCallback listener;

    /**
     * Returns the live inner map, not a copy, or null when no file with this id was ever pushed.
     */
    public Map<String, TransferState> getTasks(int id) {
        if (tasksByType.containsKey(id)) {
            Map<String, TransferState> taskMap = tasksByType.get(id);
            return taskMap;
        }
        return null;
    }

    /**
     * Null when either the file id or this player's key has no entry.
     */
    public TransferState getTask(int id, CloudDevice task) {
        if (tasksByType.containsKey(id)) {
            Map<String, TransferState> taskMap = tasksByType.get(id);
            String key = task.getUniqueKey();
            if (taskMap != null && taskMap.containsKey(key)) {
                return taskMap.get(key);
            }
        }
        return null;
    }

    /**
     * 监听结果
     */
    public void setListener(DeviceResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 推送文件
     */
    public void pushFile(Handler handler, Set<CloudDevice> tasks, UploadedFile info) {
        // An empty set passes this check but sends nothing.
        if (tasks == null || info == null) {
            return;
        }
        Map<String, TransferState> taskMap;
        if (tasksByType.containsKey(info.serverId)) {
            taskMap = tasksByType.get(info.serverId);
        } else {
            taskMap = new HashMap<>();
            tasksByType.put(info.serverId, taskMap);
        }
        // Collects device codes per deviceId so each device gets one request. A device's set is
        // created before the active check, so it can stay empty when all its players are already
        // active.
        Map<String, Set<Integer>> pushMap = new HashMap<>();
        for (CloudDevice task : tasks) {
            Set<Integer> indexList;
            if (pushMap.containsKey(task.deviceId)) {
                indexList = pushMap.get(task.deviceId);
            } else {
                indexList = new HashSet<>();
                pushMap.put(task.deviceId, indexList);
            }
            String key = task.getUniqueKey();
            //非发送状态直接重新发送
            TransferState type = null;
            if (taskMap.containsKey(key)) {
                type = taskMap.get(key);
                // A state that is still active is left as it is: no resend and no new timeout. A
                // state that is not active keeps its object and is pushed again.
                if (type.isActive()) {
                    continue;
                }
            }
            if (type == null) {
                type = new TransferState();
            }
            type.task = task;
            type.fileName = info.fileName;
            type.status = 1;
            // removeCallbacks only cancels a runnable that was posted to this same Handler. It
            // stops the previous push's timeout from marking this new push as timed out.
            if (type.timeoutRunnable != null) {
                handler.removeCallbacks(type.timeoutRunnable);
                type.timeoutRunnable = null;
            }
            final TransferState current = type;
            type.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // The check runs when the timer fires, so a state that a reply has already
                    // moved out of the active state is not overwritten with 4.
                    if (current.isActive()) {
                        //检查是否超时
                        current.status = 4;
                        //结果回调
                        if (listener != null) {
                            listener.callback(current.task, current.status);
                        }
                    }
                }
            };
            handler.postDelayed(type.timeoutRunnable, PUSH_TIMEOUT_MS);
            taskMap.put(key, type);
            indexList.add(task.deviceCode);
        }
        //按设备发送推送请求
        for (Map.Entry<String, Set<Integer>> entry : pushMap.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            sendFilePushRequest(entry.getKey(), info.serverId, info.fileName, info.fileUrl, entry.getValue());
        }
    }

    /**
     * 更新单个实例的推送状态
     */
    public void updateStatus(int id, String deviceId, int uniIndexEmu, int status) {
        if (tasksByType.containsKey(id)) {
            Map<String, TransferState> taskMap = tasksByType.get(id);
            // Finds the entry only if joinKeyWithId builds the same string that getUniqueKey
            // produced in pushFile.
            String key = CloudDevice.joinKeyWithId(deviceId, uniIndexEmu);
            if (taskMap.containsKey(key)) {
                TransferState type = taskMap.get(key);
                type.status = status;
                //结果回调
                if (listener != null) {
                    listener.callback(type.task, type.status);
                }
            }
        }
    }

    /**
     * 按设备批量更新推送状态，实例列表为空时更新该设备全部实例
     */
    public void updateStatusByDevice(int id, String deviceId, List<Integer> uniIndexEmus, int status) {
        if (tasksByType.containsKey(id)) {
            Map<String, TransferState> taskMap = tasksByType.get(id);
            // deviceId must be non-null. A null uniIndexEmus matches every player of the device,
            // while an empty list matches none. The listener is called once for each matched
            // state.
            for (TransferState type : taskMap.values()) {
                boolean isSame = false;
                if (deviceId.equals(type.task.deviceId)) {
                    if (uniIndexEmus == null) {
                        isSame = true;
                    } else if (uniIndexEmus.contains(type.task.deviceCode)) {
                        isSame = true;
                    }
                }
                if (isSame) {
                    type.status = status;
                    //结果回调
                    if (listener != null) {
                        listener.callback(type.task, type.status);
                    }
                }
            }
        }
    }

    /**
     * 发送文件推送消息
     */
    public void sendFilePushRequest(String deviceId, int id, String name, String fileUrl, Set<Integer> uniIndexEmu) {
        // Returns without sending when deviceId is null or the url is empty. The states pushFile
        // set then change only through their timeout.
        if (deviceId == null || TextUtils.isEmpty(fileUrl)) {
            return;
        }
        LdMessage.FilePushReq.Builder builder = LdMessage.FilePushReq.newBuilder();
        builder.setId(id);
        builder.setUrl(fileUrl);
        builder.setName(name);
        for (Integer index : uniIndexEmu) {
            builder.addUniIndexEmu(index);
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.FilePushReq)
                .setFilePushReq(builder.build())
                .build();
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.channelId = deviceId;
        msgRequest.msgBody = msg;
        msgRequest.timeout = 0;
        msgRequest.listener = new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgAll) {
                //收到回调
                LdMessage.Msg msg = null;
                if (msgAll.msg instanceof LdMessage.Msg) {
                    msg = (LdMessage.Msg) msgAll.msg;
                }
                // On success, only a FilePushRsp changes state, and it uses the id and device
                // codes carried in the reply. Other message types that count as success are
                // ignored.
                if (MsgWrapper.isMsgSuccess(msgAll.error, msg)) {
                    if (msg.getType() == LdMessage.Msg.Type.FilePushRsp) {
                        LdMessage.FilePushRsp rsp = msg.getFilePushRsp();
                        List<Integer> indexList = rsp.getUniIndexEmuList();
                        updateStatusByDevice(msg.getFilePushRsp().getId(), msgAll.channelId, indexList, 2);
                    }
                } else {
                    // On failure, every tracked player of the channel's device for this file id
                    // becomes 3, not just the ones listed in this request.
                    updateStatusByDevice(id, msgAll.channelId, null, 3);
                }
            }
        };
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }
}
