/*
 * Owns the streaming engine, video renderer and stream manager for a session, and routes play,
 * stop, mute and data requests to the manager. init stores the handler, session and token, starts
 * auth (stored copy first, then a server refresh), builds the manager and registers app and
 * network listeners. Most request methods return early while the manager is still null. Going to
 * the background schedules a delayed stop of all streams, which returning to the foreground or
 * wakeUp cancels. release stops everything and nulls the engine and renderer; init recreates them.
 * Channel messages with id 10001 go either to clipboard sync or to a per-channel record
 * controller.
 */
package media.control;

import android.app.Activity;
import android.os.Handler;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnChannelListener;
import com.prinono.cloud.core.control.keyboard.ClipboardSync;
import com.prinono.cloud.core.control.record.RecordController;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.entity.AuthResp;

import video.render.VideoRenderer;
import app.stream.ResultCallback;
import app.stream.StreamManager;
import app.stream.StreamSession;
import app.stream.Engine;

import app.storage.KeyValueStore;
import app.util.AppContext;
import app.util.ToastUtils;

import rx.SchedulerProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaController implements OnChannelListener {

    public static final boolean FEATURE_ENABLED = true;

    public static final String TAG = "MediaController";

    /**
     * Key under which the last successful auth reply is persisted, so the engine can start before
     * the server answers.
     */
    private static final String STREAM_AUTH_KEY = "stream_auth";

    /**
     * Built in init from the current engine and renderer; null until then, which the request
     * methods use as their guard.
     */
    private StreamManager streamScheduler;
    /**
     * Created eagerly and nulled by release; init recreates it when null.
     */
    private VideoRenderer frameController = new VideoRenderer();
    private Engine streamClient = new Engine();
    private ClipboardSync clipboardSync = new ClipboardSync();
    /**
     * Last auth applied, from the store or the server; once set, a later initStreamAuth skips
     * reading the stored copy.
     */
    private AuthResp streamAuth;
    private String userToken;
    private Handler mHandler;
    private String sessionId;

    public void init(String sessionId, String userToken, Handler mHandler) {
        AppLog.logWithTag(TAG, "MediaController::init start");
        this.mHandler = mHandler;
        this.sessionId = sessionId;
        this.userToken = userToken;

        if (streamClient == null) {
            streamClient = new Engine();
        }
        // Auth runs before the manager is built, so the manager may receive an engine already
        // initialised from the stored auth; otherwise the server reply initialises it later.
        initStreamAuth();

        if (frameController == null) {
            frameController = new VideoRenderer();
        }
        if (!frameController.isInit()) {
            frameController.init();
        }

        // A fresh manager is built on every init, replacing any earlier one.
        streamScheduler = new StreamManager(streamClient, frameController);

        // registerReceiver removes earlier listeners first, so repeated init calls do not stack
        // registrations.
        registerReceiver();
    }

    public ClipboardSync getClipboardSync() {
        return clipboardSync;
    }

    /**
     * Returns at once if the engine is already initialised, so no second engine init and no server
     * request happen. Otherwise the stored auth, if any, initialises the engine right away, and
     * the server request runs in either case.
     */
    private void initStreamAuth() {
        AppLog.logWithTag(TAG, "MediaController::initStreamAuth start");
        if (streamClient.isInit()) {
            return;
        }

        //if auth already exist and the client not init, should init first
        if (streamAuth == null) {
            // The stored copy lets playback start without waiting for the network; the server
            // reply below replaces it.
            AuthResp authResp = KeyValueStore.getParcelable(STREAM_AUTH_KEY, AuthResp.class, null);
            if (authResp != null && !streamClient.isInit()) {
                streamAuth = authResp;
                streamClient.init(AccountHelper.getUserKey(), userToken, Long.valueOf(streamAuth.appid), streamAuth.appsign, 0, BaseApplication.getInstance());
            }
        }
        // refresh auth from server
        CloudApiClient.getInstance().getAuthInfo().compose(SchedulerProvider.transformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseMessageObserver<ApiResponse<AuthResp>>() {
            @Override
            public void onError(Throwable e) {
                AppLog.logWithTag(TAG, "initStreamAuth authStreamServer:  HTTP Error: " + e.toString());
            }

            @Override
            public void onNext(ApiResponse<AuthResp> authResp) {
                AppLog.logWithTag(TAG, "initStreamAuth authStreamServer return");
                // A failed or empty reply keeps whatever auth came from the store and persists
                // nothing.
                if (authResp == null || authResp.data == null || !authResp.isSuccess()) {
                    AppLog.logWithTag(TAG, "initStreamAuth authStreamServer error");
                    return;
                }
                streamAuth = authResp.data;
                // The null check covers a release that ran while the request was in flight, since
                // release nulls the engine.
                if (streamClient != null && !streamClient.isInit()) {
                    streamClient.init(AccountHelper.getUserKey(), userToken, Long.valueOf(streamAuth.appid), streamAuth.appsign, 0, BaseApplication.getInstance());
                }
                // Saved after the engine init so that the next session can start from this copy.
                KeyValueStore.putParcelable(STREAM_AUTH_KEY, streamAuth);
                AppLog.logWithTag(TAG, "initStreamAuth authStreamServer end");
            }
        });
    }

    /**
     * Streams and keyboard sync stop while the engine still exists; only then is the engine
     * uninitialised and the renderer shut down.
     */
    public void release() {
        setDevice(null);
        stopSync();
        stopAllStreams();
        if (streamClient != null) {
            streamClient.uninit();
            streamClient = null;
        }
        if (frameController != null) {
            frameController.shutdown();
            frameController = null;
        }
        if (mHandler != null) mHandler.removeCallbacks(backgroundStopTask); // it would stop the renderer just nulled
        unregisterReceiver();
    }

    public Engine getStreamClient() {
        return streamClient;
    }

    public void setDevice(CloudDevice player) {
    }


    private Utils.OnAppStatusChangedListener mOnAppStatusChangedListener;
    private NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener;
    /**
     * Posted 5 s after the app goes to the background. Stops every stream, clears renderer views
     * and manager state, then pauses rendering. The null check covers a post made before the
     * manager exists.
     */
    private Runnable backgroundStopTask = () -> {
        if (streamScheduler == null) {
            return;
        }
        streamScheduler.stopPlayAll();
        resetState();
        frameController.stopRendering();
    };
    /**
     * Used by sendData: a zero code counts as success and shows nothing, while any other code is
     * shown in a toast, e.g. code 3 fills the op_error_and_code text with "3".
     */
    private ResultCallback errorCallback = new ResultCallback() {
        @Override
        public void callback(int errorCode, String errorMessage) {
            if (errorCode != 0) {
                ToastUtils.show(AppContext.context.getString(R.string.op_error_and_code, errorCode + ""));
            }
        }
    };

    private void registerReceiver() {
        // Clearing old listeners first keeps one registration per controller across repeated init
        // calls.
        unregisterReceiver();

        AppUtils.registerAppStatusChangedListener(mOnAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                // A return within 5 s cancels the pending stop, so streams keep running; rendering
                // and the stream check timer resume either way.
                mHandler.removeCallbacks(backgroundStopTask);
                frameController.startRendering();
                streamScheduler.startCheckTimer();
            }

            @Override
            public void onBackground(Activity activity) {
                // Cancelling before posting means only the latest background event counts, so
                // quick switches restart the 5 s wait.
                mHandler.removeCallbacks(backgroundStopTask);
                mHandler.postDelayed(backgroundStopTask, 5 * 1000);
            }
        });


        NetworkUtils.registerNetworkStatusChangedListener(mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
            }
        });
    }

    private void unregisterReceiver() {
        if (mOnAppStatusChangedListener != null) {
            AppUtils.unregisterAppStatusChangedListener(mOnAppStatusChangedListener);
        }
        if (mOnNetworkStatusChangedListener != null) {
            NetworkUtils.unregisterNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
        }
    }

    /**
     * Requests with no items, or made before init, are dropped without any callback to the
     * request's listener.
     */
    public void addRequest(MediaRequest request) {
        if (request.mediaRequestItems.size() < 1) {
            return;
        }
        if (streamScheduler == null) {
            return;
        }
        streamScheduler.startPlay(request);
    }


    /**
     * 空闲提示页出现时调用：取消尚未执行的后台停流，恢复渲染与流检查（同回到前台）。init 之前不做任何事。
     */
    public void wakeUp() {
        if (streamScheduler == null) {
            return;
        }
        mHandler.removeCallbacks(backgroundStopTask);
        frameController.startRendering();
        streamScheduler.startCheckTimer();
    }

    public void removeRequest(MediaRequest request) {
        if (request.mediaRequestItems.size() < 1) {
            return;
        }
        if (streamScheduler == null) {
            return;
        }
        streamScheduler.stopPlayRemote(request);
        streamScheduler.stopPlayLocal();
    }

    public void startSync() {
        if (streamScheduler == null) {
            return;
        }
        streamScheduler.freePlayAll();
        streamScheduler.setAllAudioMuted(true);
    }


    /**
     * isCapture is passed straight through as the muted flag for this one stream.
     */
    public void updateItem(StreamSession item, boolean isCapture) {
        if (streamScheduler == null || item == null) {
            return;
        }
        streamScheduler.setStreamAudioMuted(item, isCapture);
    }


    /**
     * Before init this returns an empty list rather than null, so callers can iterate without a
     * check.
     */
    public List<StreamSession> getItems() {
        if (streamScheduler == null) {
            return new ArrayList<>(0);
        }
        return streamScheduler.getStreams();
    }


    /**
     * Each part is checked separately because release nulls the renderer while the manager
     * reference stays.
     */
    public void resetState() {
        if (frameController != null) {
            frameController.removeAll();
        }

        if (streamScheduler != null) {
            streamScheduler.reset();
        }
    }

    public void stopAllStreams() {
        if (streamScheduler == null) {
            return;
        }
        streamScheduler.stopPlayAll();
    }

    /**
     * Returns true once the data is handed to the manager; the result arrives later through
     * errorCallback, which toasts a non-zero code.
     */
    public boolean sendData(byte[] keyCodes) {
        streamScheduler.sendData(keyCodes, errorCallback);
        return true;
    }

    /**
     * The keyboard controller class shares this class's simple name, so it needs its full name
     * here; it is created eagerly and recreated by startKeyboardControl when null.
     */
    private com.prinono.cloud.core.control.keyboard.MediaController inputController = new com.prinono.cloud.core.control.keyboard.MediaController();

    public com.prinono.cloud.core.control.keyboard.MediaController getInputController() {
        return inputController;
    }

    /**
     * Stops keyboard control only while it runs, so extra calls do nothing.
     */
    public void stopSync() {
        if (inputController != null && inputController.isRunning()) {
            inputController.stop();
        }
    }

    /**
     * Any running session is stopped first, so one keyboard session runs at a time; the current
     * stream engine is passed to it.
     */
    public boolean startKeyboardControl(String roomId, List<CloudDevice> devices, com.prinono.cloud.core.control.keyboard.MediaController.ControllerListener controllerListener) {
        stopSync();
        if (inputController == null) {
            inputController = new com.prinono.cloud.core.control.keyboard.MediaController();
        }
        return inputController.start(roomId, streamClient, devices, controllerListener);
    }

    @Override
    public void onConnect() {
        // Each channel connect retries auth, which returns at once if the engine is already
        // initialised.
        initStreamAuth();
    }

    @Override
    public void onDisConnect(int errorType) {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onReceive(MsgWrapper msgWrapper) {
        // 10001 is the same value as MSG_CLIPBOARD_NOTIFY in MediaListener; inside it the message
        // type picks clipboard sync or the record controller of the sending channel.
        if (msgWrapper.msgId == 10001) {
            if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
                if (msg.getType() == LdMessage.Msg.Type.AndroidClipboardNotify) {
                    clipboardSync.onRemoteClipboard(msg);
                } else if (msg.getType() == LdMessage.Msg.Type.OperateRecordNotify && recordControllers.containsKey(msgWrapper.channelId)) {
                    recordControllers.get(msgWrapper.channelId).onOperateReceived(msg);
                }
            }
        }
    }

    /**
     * One controller per channel id, created lazily by getRecordController and never removed in
     * this class.
     */
    private Map<String, RecordController> recordControllers = new HashMap<>();

    /**
     * Returns the stored controller for the channel or creates and stores one, so repeated calls
     * yield the same instance.
     */
    public RecordController getRecordController(String channelId) {
        if (this.recordControllers.containsKey(channelId)) {
            return this.recordControllers.get(channelId);
        }
        RecordController recordController = new RecordController(channelId);
        this.recordControllers.put(channelId, recordController);
        return recordController;
    }

}
