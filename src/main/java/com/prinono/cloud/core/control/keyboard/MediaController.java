/*
 * Connects a set of cloud devices to a shared media room and forwards keyboard input to them.
 * start() stores its arguments and asks CloudApiClient for a two-item list on an IO thread, with
 * results handled on the main thread; the two items become the room id and the stream id, and
 * roomCallback is then registered on the Engine under that room id. When the engine reports
 * onConnect, joinDevices sends an InviteIntoRoomReq to every device over the LinkCoreManager
 * channel, and a successful reply turns the running flag on. While that flag is set, inputListener
 * sends IME events to each device, and binary data goes through the engine.
 */
package com.prinono.cloud.core.control.keyboard;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.ErrorCodes;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import app.stream.ResultCallback;
import app.stream.Engine;
import app.util.AppContext;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.util.List;

public class MediaController {

    /**
     * Set true by the first successful invite reply and cleared by stop(); every inputListener
     * callback returns early while it is false.
     */
    private boolean mIsRunning = false;

    private Engine roomClient;
    private List<CloudDevice> devices;
    private ControllerListener listener;
    /**
     * roomId and streamId stay null until the server list arrives in start(), and sendInvite and
     * onBinaryMessage read them from these fields.
     */
    private String roomKey;
    private String roomId;
    private String streamId;

    public List<CloudDevice> getDevices() {
        return devices;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Both the id and the code must match the same entry; a null or empty list gives false without
     * looping.
     */
    public boolean containsDevice(String deviceId, int deviceCode) {
        if (devices == null || devices.isEmpty()) {
            return false;
        }

        for (CloudDevice cd: devices) {
            if (cd.deviceId.equals(deviceId)&& deviceCode == cd.deviceCode) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false only when listener is null, and then nothing is stored; true means the request
     * was sent, not that it succeeded. Failures arrive later through listener.onError: code 1000
     * for a failed request or an unsuccessful response, and code 3 for malformed data.
     */
    public boolean start(String roomKey, Engine roomClient, List<CloudDevice> devices, ControllerListener listener) {
        if (listener == null) return false;
        this.roomKey = roomKey;
        this.devices = devices;
        this.roomClient = roomClient;
        this.listener = listener;

        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) makes
        // onNext, onError and every listener call here run on the main thread.
        CloudApiClient.getInstance().getSfList(2).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<String>>>() {
                    @Override
                    public void onError(final Throwable e) {
                        AppLog.errorWithTag("MediaController", "recycleShare: Error: " + e.toString());
                        MediaController.this.listener.onError(1000, ErrorCodes.getErrorString(1000));
                    }

                    @Override
                    public void onNext(final ApiResponse<List<String>> response) {
                        AppLog.logWithTag("MediaController", "recycleShare return");

                        if (response == null || !response.isSuccess() || response.data == null) {
                            MediaController.this.listener.onError(1000, ErrorCodes.getErrorString(1000));
                            return;
                        }

                        // Exactly two entries are required: index 0 is the room id and index 1 the
                        // stream id. A list of one or three items goes to the code 3 branch, and
                        // sendInvite later parses the room id with Long.valueOf, so it must be a
                        // decimal number.
                        if (response.data != null && response.data.size() == 2) {
                            roomId = response.data.get(0);
                            streamId = response.data.get(1);
                            // Invites are not sent here; they wait until the engine calls
                            // roomCallback.onConnect for this room.
                            MediaController.this.roomClient.addListener(roomId, roomCallback);
                        } else {
                            MediaController.this.listener.onError(3, AppContext.context.getString(R.string.data_exception));
                        }
                    }
                });

        return true;
    }

    /**
     * Removes the callback once a room id has been received, under the same roomId it was added
     * with. The running state is cleared only if an invite has succeeded.
     */
    public void stop() {
        if (roomClient != null && roomId != null) {
            roomClient.removeListener(roomId, roomCallback);
        }

        if (!isRunning()) return;

        mIsRunning = false;
    }

    /**
     * Returns false without sending anything for a null or empty list. All invites in one call
     * share a single callback and counter.
     */
    private boolean joinDevices(List<CloudDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return false;
        }

        final OnMsgListener callback = new OnMsgListener() {
            int count = 0;

            @Override
            public void onReceive(MsgWrapper msgWrapper) {
                // Replies that are not LdMessage.Msg are skipped before count++, so onStart fires
                // only if every device answers with a Msg.
                if (!(msgWrapper.msg instanceof LdMessage.Msg)) return;

                LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
                count++;

                // One success is enough to start forwarding, and a failure does not clear the
                // flag. With three devices and one failed reply, the result is one onError,
                // running true, and onStart after the third reply.
                if (MsgWrapper.isMsgSuccess(msgWrapper.error, msg)) {
                    mIsRunning = true;
                } else {
                    listener.onError(0, ResourceUtils.getString(R.string.join_fail));
                }

                // Compared with devices.size() at the time each reply arrives.
                if (count == devices.size()) {
                    listener.onStart();
                }
            }
        };

        for (CloudDevice cd : devices) {
            sendInvite(roomId, streamId, cd.deviceId, cd.deviceCode, callback);
        }

        return true;
    }

    //发消息
    public void sendInvite(String roomId, String streamId, String channelId, int uniIndex, OnMsgListener listener) {
        // Long.valueOf throws NumberFormatException if roomId is not decimal. The device index
        // goes into the inner request, while the outer Msg carries -1 as its own uniIndexEmu.
        LdMessage.InviteIntoRoomReq.Builder req = LdMessage.InviteIntoRoomReq.newBuilder();
        req.setRoomID(Long.valueOf(roomId));
        req.setStreamID(streamId);
        req.addUniIndexEmu(uniIndex);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.InviteIntoRoomReq)
                .setInviteIntoRoomReq(req.build())
                .setUniIndexEmu(-1)
                .build();
        MsgRequest request = new MsgRequest();
        request.msgId = 0;
        request.channelId = channelId;
        request.msgBody = msg;
        request.timeout = 0;
        request.listener = listener;
        // The reply, or an error, is delivered to the given listener through MsgWrapper.
        LinkCoreManager.getInstance().getChannel().sendMessage(request);
    }

    /**
     * Returns the same handler instance on every call. Events given to it before an invite
     * succeeds, or after stop(), are dropped.
     */
    public ImeEventHandler getInputListener() {
        return inputListener;
    }

    /**
     * Text, composing, editor-action and key events are sent once per device, keyed by deviceId
     * and deviceCode. Binary data is sent once to the room stream instead.
     */
    private ImeEventHandler inputListener = new ImeEventHandler() {
        @Override
        public void onCommitText(String text) {
            if (!isRunning()) return;

            for (CloudDevice cd : devices) {
                ImeMessageSender.sendCommitText(cd.deviceId, cd.deviceCode, text);
            }

        }

        @Override
        public void onComposingText(String text) {
            if (!isRunning()) return;

            for (CloudDevice cd : devices) {
                ImeMessageSender.sendComposingText(cd.deviceId, cd.deviceCode, text);
            }
        }

        @Override
        public void onEditorAction(int actionCode) {
            if (!isRunning()) return;

            for (CloudDevice cd : devices) {
                ImeMessageSender.sendImeActionCode(cd.deviceId, cd.deviceCode, actionCode);
            }
        }

        @Override
        public void onKeyAction(int keyValue) {
            if (!isRunning()) return;

            for (CloudDevice cd : devices) {
                ImeMessageSender.sendRawKey(cd.deviceId, cd.deviceCode, keyValue);
            }
        }

        @Override
        public void onBinaryMessage(byte[] data) {
            if (!isRunning()) return;

            // Uses the streamId and roomId from start(); a non-zero result is shown as a toast by
            // resultCallback.
            roomClient.sendRealtimeMsg(streamId, roomId, data, resultCallback);
        }

        @Override
        public void onComposingRegion(int start, int end) {
            if (!isRunning()) return;

            for (CloudDevice cd : devices) {
                ImeMessageSender.sendComposingRegion(cd.deviceId, cd.deviceCode, start, end);
            }
        }

        @Override
        public void onFinishComposing() {
            if (!isRunning()) return;

            for (CloudDevice cd : devices) {
                ImeMessageSender.sendFinishComposing(cd.deviceId, cd.deviceCode);
            }
        }
    };

    /**
     * Registered in start() and removed in stop() under the same roomId. Each onConnect call
     * starts a new join round with a fresh counter and sends the invites again.
     */
    private Engine.RoomListener roomCallback = new Engine.RoomListener() {
        @Override
        public void onKicked() {
            // Reports code 0 with the room error text and leaves the running flag unchanged.
            listener.onError(0, ResourceUtils.getString(R.string.room_error));
        }

        @Override
        public void onConnect() {
            joinDevices(MediaController.this.devices);
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onRemoteUserUpdate(String roomId, String userId, String userName, boolean insert) {

        }

        @Override
        public void onRemoteStreamUpdate(String roomId, String streamId, String action, boolean priority) {

        }
    };

    /**
     * An error code of 0 is ignored; any other code is shown in a toast, with the number formatted
     * into the message.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void callback(int errorCode, String errorMessage) {
            if (errorCode != 0) {
                ToastUtils.show(AppContext.context.getString(R.string.op_error_and_code, errorCode+""));
            }
        }
    };

    public interface ControllerListener {
        void onStart();
        void onStop();
        void onError(int errorCode, String errorMessage);
    }
}
