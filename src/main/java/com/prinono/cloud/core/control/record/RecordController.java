/*
 * Sends record commands over one message channel and keeps two local views of the results: the
 * last fetched record list and the last operation pushed for each index. Each query or operation
 * builds a command string and passes it to sendCommand, which wraps it in a CommandReq message
 * with the current user id and a 20 second timeout. The caller's listener or callback then
 * receives the outcome when the reply is handled. Pushed operations enter through
 * onOperateReceived, which refreshes the per-index cache and notifies every registered
 * OnOperateChangeListener. requestMissingOperations and sendOperationByType read that cache, so
 * they can only reach indices already pushed or requested.
 */
package com.prinono.cloud.core.control.record;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends record commands over one channel and caches the last operation per index.
 */
public class RecordController {

    public static final boolean DEBUG = false;
    /**
     * Held in a HashSet, so adding the same listener twice registers it once, and the order in
     * which listeners are notified is unspecified.
     */
    private Set<OnOperateChangeListener> listeners = new HashSet<>();
    /**
     * Replaced as a whole by each successful list reply; getRecords returns this same list object,
     * not a copy.
     */
    private List<RecordFile> records = new ArrayList<>();
    /**
     * May hold null for an index whose pushed content failed to parse.
     */
    private Map<Integer, RecordOperation> operationsByIndex = new HashMap<>();
    /**
     * Set only in the constructor, and every command this controller sends goes to this channel.
     */
    private String channelId;

    public RecordController(String channelId) {
        this.channelId = channelId;
    }

    public void addListener(OnOperateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnOperateChangeListener listener) {
        // Removing a listener that was never added does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public List<RecordFile> getRecords() {
        return records;
    }

    /**
     * Indices with no cached operation report OP_TYPE_0.
     */
    public int getOpTypeAt(int index) {
        // A never-seen index and one whose pushed content was stored as null both fall through to
        // OP_TYPE_0; a placeholder from requestMissingOperations also reports OP_TYPE_0, through
        // its own field.
        RecordOperation cached = operationsByIndex.get(index);
        if (cached != null) {
            return cached.opType;
        }
        return RecordOperation.OP_TYPE_0;
    }

    public RecordOperation getOperation(int index) {
        // A missing key and a key mapped to null both give null here, while a placeholder from
        // requestMissingOperations comes back as a blank operation with an empty file.
        if (operationsByIndex.containsKey(index)) {
            return operationsByIndex.get(index);
        }
        return null;
    }

    /**
     * Returns false only for a null listener; the result arrives later through the listener.
     */
    public boolean queryRecordList(int index, OnRecordListListener listener) {
        if (listener == null) {
            return false;
        }
        // The queried index travels only inside the command text.
        String cmd = "operatelist --index " + index;
        // List queries go out with index -1 rather than the queried index.
        sendCommand(channelId, -1, cmd, "", new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper wrapper) {
                // instanceof already rejects null, so a non-Msg payload, a transport error or a
                // failed status all reach the null callback below.
                if (wrapper.msg != null && wrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg msg = (LdMessage.Msg) wrapper.msg;
                    if (MsgWrapper.isMsgSuccess(wrapper.error, msg)) {
                        String content = msg.getOperateRecord().getContent();
                        // Replaces the cached list; parseList yields null when the content is not
                        // valid, and that null is passed on.
                        records = RecordFile.parseList(content);
                        if (records != null && !records.isEmpty()) {
                            sortByTimeDesc(records);
                        }
                        // The listener receives the controller's own list, so a caller that edits
                        // it also changes what getRecords returns.
                        listener.callback(records);
                        return;
                    }
                }
                listener.callback(null);
            }
        });
        return true;
    }

    /**
     * 根据创建时间(createTime)倒序排序,即新创建的脚本位于最前面
     */
    private void sortByTimeDesc(List<RecordFile> records) {
        // Unparseable createTime gives 0, so such entries sort last; null entries compare equal to
        // anything.
        Collections.sort(records, new Comparator<RecordFile>() {
            @Override
            public int compare(RecordFile r1, RecordFile r2) {
                // Example: with t1 = 2000 and t2 = 1000 the comparator returns -1, so r1 is placed
                // first and the newest entry leads.
                if (r1 != null && r2 != null) {
                    final long t1 = r1.getParsedTimeMillis();
                    final long t2 = r2.getParsedTimeMillis();
                    if (t1 > t2) {
                        return -1;
                    } else if (t1 < t2) {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }

    public boolean queryRecordInfo(int index, String name, OnRecordInfoListener listener) {
        if (listener == null) {
            return false;
        }
        // name must not be null; spaces become '/' before sending.
        String file = RecordOperation.toFileName(name);
        // The converted name is appended after --file as the last part of the command.
        String cmd = "operateinfo --index " + index + " --file " + file;
        sendCommand(channelId, -1, cmd, "", new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper wrapper) {
                if (wrapper.msg != null && wrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg msg = (LdMessage.Msg) wrapper.msg;
                    if (MsgWrapper.isMsgSuccess(wrapper.error, msg)) {
                        String info = msg.getOperateRecord().getContent();
                        // toRecordInfo returns null for a nonzero code or bad JSON, so the
                        // listener can get null even when the reply itself succeeded.
                        RecordInfo recordInfo = RecordInfo.toRecordInfo(info);
                        listener.onRecordInfo(recordInfo);
                        return;
                    }
                }
                listener.onRecordInfo(null);
            }
        });
        return true;
    }

    public void requestInfo(int index) {
        // Sends op type 20 for one index with no callback, so the outcome is not reported; unlike
        // requestMissingOperations, it neither checks nor fills the cache.
        sendOperation(RecordOperation.OP_TYPE_20, index, "", null);
    }

    /**
     * Stores a blank placeholder before requesting, so a later call for the same index sends
     * nothing again.
     */
    public void requestMissingOperations(List<Integer> indices) {
        for (Integer index : indices) {
            // containsKey is true for existing placeholders and also for indices whose pushed
            // content was stored as null, so both are skipped.
            if (!operationsByIndex.containsKey(index)) {
                // Until a push arrives for this index, getOpTypeAt returns OP_TYPE_0 and
                // getOperation returns this blank entry.
                RecordOperation blank = new RecordOperation();
                blank.opType = RecordOperation.OP_TYPE_0;
                blank.file = "";
                operationsByIndex.put(index, blank);
                sendOperation(RecordOperation.OP_TYPE_20, index, "", null);
            }
        }
    }

    /**
     * Always returns true; success is known only through the callback, which may be null.
     */
    public boolean sendOperation(int op, int index, String name, OperateResultCallback callback) {
        RecordOperation operation = new RecordOperation();
        operation.opType = op;
        operation.index = index;
        operation.file = name;

        // The JSON payload travels inside the command text, and the content field stays empty.
        String cmd = "operaterecord --index " + index + " --content " + operation.toJsonStr();
        // This command carries the real index, unlike the list, info, info-update and rename
        // commands, which send -1.
        sendCommand(channelId, index, cmd, "", new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper wrapper) {
                if (wrapper.msg != null && wrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg msg = (LdMessage.Msg) wrapper.msg;
                    if (MsgWrapper.isMsgSuccess(wrapper.error, msg)) {
                        final String resp = msg.getOperateRecord().getContent();
                        // A successful transport reply is not enough: its content must also pass
                        // isSuccessResponse, otherwise the callback receives false.
                        if (RecordOperation.isSuccessResponse(resp)) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        return true;
    }

    public boolean sendOperationByType(int op, int index, String name, OperateResultCallback callback) {
        // For these three types the index argument is ignored. The op goes to every cached index
        // whose file equals name, so the callback can fire once per match or never.
        if (op == RecordOperation.OP_TYPE_14
                || op == RecordOperation.OP_TYPE_13
                || op == RecordOperation.OP_TYPE_11) {
            for (Map.Entry<Integer, RecordOperation> entry : operationsByIndex.entrySet()) {
                final RecordOperation ro = entry.getValue();
                // Null cache entries are skipped, and the match is exact string equality between
                // the cached file and name.
                if (ro != null && ro.file != null && ro.file.equals(name)) {
                    final int position = entry.getKey();
                    // Each match sends a separate command with its own cached index, and all of
                    // them share the one callback.
                    sendOperation(op, position, name, callback);
                }
            }
            // True even when no cached index matched.
            return true;
        }
        // All other op types go only to the given index.
        return sendOperation(op, index, name, callback);
    }

    public boolean sendOperationWithFiles(int op, int index, Map<String, Integer> files, OperateResultCallback callback) {
        // operation.file is not assigned here; the file map takes the place of a single name in
        // the payload.
        RecordOperation operation = new RecordOperation();
        operation.opType = op;
        operation.index = index;

        // toJsonWithFiles gives null for a null or empty map.
        String content = operation.toJsonWithFiles(files);
        String cmd = "operaterecord --index " + index + " --content " + content;

        // Sent with the real index, like sendOperation.
        sendCommand(channelId, index, cmd, "", new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper wrapper) {
                if (wrapper.msg != null && wrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg msg = (LdMessage.Msg) wrapper.msg;
                    if (MsgWrapper.isMsgSuccess(wrapper.error, msg)) {
                        final String resp = msg.getOperateRecord().getContent();
                        if (RecordOperation.isSuccessResponse(resp)) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        return true;
    }

    public void sendOperationWithInfo(int op, int index, String file, RecordInfo info, OperateResultCallback callback) {
        RecordOperation operation = new RecordOperation();
        operation.opType = op;
        operation.index = index;
        // file is set on the operation, and the info settings are added to the payload by
        // toJsonWithInfo.
        operation.file = file;

        String content = operation.toJsonWithInfo(info);
        String cmd = "operaterecord --index " + index + " --content " + content;

        // Unlike sendOperation, this goes out with index -1.
        sendCommand(channelId, -1, cmd, "", new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper wrapper) {
                if (wrapper.msg != null && wrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg msg = (LdMessage.Msg) wrapper.msg;
                    if (MsgWrapper.isMsgSuccess(wrapper.error, msg)) {
                        final String resp = msg.getOperateRecord().getContent();
                        if (RecordOperation.isSuccessResponse(resp)) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public void sendOperationWithName(int op, int index, String file, String newName, OperateResultCallback callback) {
        RecordOperation operation = new RecordOperation();
        operation.opType = op;
        operation.index = index;
        operation.file = file;

        // newName goes into the JSON payload alongside the operation's file, type and index.
        String content = operation.toJsonWithName(newName);
        String cmd = "operaterecord --index " + index + " --content " + content;

        // Also goes out with index -1.
        sendCommand(channelId, -1, cmd, "", new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper wrapper) {
                if (wrapper.msg != null && wrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg msg = (LdMessage.Msg) wrapper.msg;
                    if (MsgWrapper.isMsgSuccess(wrapper.error, msg)) {
                        final String resp = msg.getOperateRecord().getContent();
                        if (RecordOperation.isSuccessResponse(resp)) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * The cached entry is overwritten even when parsing fails; listeners hear only about parsed
     * operations.
     */
    public void onOperateReceived(LdMessage.Msg msg) {
        // The index comes from the message's uniIndexEmu, the same field sendCommand fills when
        // sending.
        int index = msg.getUniIndexEmu();
        String operateStr = msg.getOperateRecord().getContent();
        RecordOperation operation = RecordOperation.fromJson(operateStr);
        // Storing null here replaces any earlier operation or placeholder, so getOpTypeAt falls
        // back to OP_TYPE_0 and later requestMissingOperations calls skip this index.
        operationsByIndex.put(index, operation);
        if (operation != null) {
            // Listeners run one after another on the calling thread, in HashSet iteration order.
            for (OnOperateChangeListener listener : listeners) {
                listener.onOperateChanged(index, operation);
            }
        }
    }

    /**
     * Timeout 0 here, unlike the 20000 ms used by sendCommand.
     */
    public static void sendRequest(String channelId, LdMessage.Msg msgBody, OnMsgListener msgListener) {
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.channelId = channelId;
        msgRequest.msgBody = msgBody;
        msgRequest.timeout = 0;
        msgRequest.listener = msgListener;
        // The caller builds the whole Msg; unlike sendCommand, this adds no user id, type or
        // index.
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }

    /**
     * Each message carries the current user id; index -1 is used where no single index applies.
     */
    public static void sendCommand(String channelId, int index, String cmd, String content, OnMsgListener msgListener) {
        // Every caller in this class passes an empty content and puts its data in cmd instead.
        LdMessage.OperateRecord rec = LdMessage.OperateRecord.newBuilder()
                .setContent(content)
                .build();
        // The command text travels as the CommandReq parameter.
        LdMessage.CommandReq commandReq = LdMessage.CommandReq.newBuilder()
                .setParameter(cmd)
                .build();
        // uniIndexEmu carries the target index, or -1 for the list, info and -1-indexed operation
        // commands.
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.CommandReq)
                .setUniIndexEmu(index)
                .setOperateRecord(rec)
                .setCommandReq(commandReq)
                .build();
        MsgRequest msgRequest = new MsgRequest();
        msgRequest.msgId = 0;
        msgRequest.channelId = channelId;
        msgRequest.msgBody = msg;
        // Milliseconds, so 20 seconds.
        msgRequest.timeout = 20000;
        msgRequest.listener = msgListener;
        // Replies go to msgListener, and the callbacks above treat anything other than a
        // successful Msg as failure.
        LinkCoreManager.getInstance().getChannel().sendMessage(msgRequest);
    }

}
