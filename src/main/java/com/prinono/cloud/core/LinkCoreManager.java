/*
 * A process-wide singleton that ties the account's login state to the cloud connection and its
 * consumers. initialize() runs once and builds the device controller and home handler. It then
 * registers this object with the AccountManager, so that login and logout events drive init() and
 * release(). On login, init() configures the API client with the user's id and token, fetches the
 * app config in the background, connects the channel, attaches the device, account and media
 * controllers as channel listeners, and starts the device, media, upload and game-config managers.
 * Logout undoes this in release().
 */
package com.prinono.cloud.core;

import android.os.Handler;

import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.core.account.AccountListener;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.channel.IChannel;
import com.prinono.cloud.core.channel.NettyTcpChannel;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.file.UploadManager;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.home.DeviceHandler;

import app.util.AppContext;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import com.ld.sdk.account.api.result.ApiResponse;
import io.reactivex.schedulers.Schedulers;
import com.ld.sdk.account.api.DeviceInfo;
import media.control.MediaController;

public class LinkCoreManager implements AccountListener {

    private static final String TAG = "LinkCoreMgr---:";
    private static final String TAG_LAUNCHER = "Launch--LinkCoreMgr:";

    private AccountManager accountManager = new AccountManager();

    private IChannel channel = new NettyTcpChannel();

    private DeviceController mDeviceController = null;

    private DeviceHandler homeController = null;

    private boolean initialized;

    private MediaController mMediaController = new MediaController();

    private UploadManager fileManager = new UploadManager();

    private static LinkCoreManager instance;

    private Handler mHandler;

    /**
     * The synchronized lazy check means concurrent first calls still produce a single instance.
     */
    public static synchronized LinkCoreManager getInstance() {
        if (instance == null) {
            instance = new LinkCoreManager();
        }
        return instance;
    }

    /**
     * The flag makes repeat calls do nothing. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, normally the main thread. Until
     * this runs, getDeviceController(), getHomeController() and mHandler are all null.
     */
    public void initialize() {
        if (!initialized) {
            initialized = true;
            mHandler  = new Handler();
            mDeviceController = new DeviceController(channel, new Handler());
            homeController = new DeviceHandler(mDeviceController);
            // The listener is registered before accountManager.init(), so a login reported during
            // init still reaches onLogin.
            accountManager.addListener(this);
            accountManager.init(AppContext.context);
        }
    }

    public IChannel getChannel() {
        return channel;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public DeviceController getDeviceController() {
        return mDeviceController;
    }

    public DeviceHandler getHomeController() {
        return homeController;
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    public UploadManager getFileManager() {
        return fileManager;
    }

    /**
     * Runs on every login callback. It reads the user id and token from AccountManager, so the
     * user info must already be filled when onLogin fires.
     */
    private void init() {
        AppLog.logWithTag(TAG_LAUNCHER,"init");
        String androidId = DeviceInfo.getDeviceId2(AppContext.context);
        CloudApiClient.getInstance().init(accountManager.getUserInfo().userId, accountManager.getUserInfo().token, androidId, "12345");
        // The request is subscribed on the io scheduler, so AppConfig.configInfo is written from a
        // background thread. It is only replaced when the response succeeds and carries data.
        CloudApiClient.getInstance().getAppConfig().subscribeOn(Schedulers.io())
                .subscribe(new ResponseMessageObserver<ApiResponse<AppConfig.AppConfigInfo>>() {
                    @Override
                    public void onNext(ApiResponse<AppConfig.AppConfigInfo> response) {
                        // Until the server answers, AppConfig keeps its defaults.
                        if (response.isSuccess() && response.data != null) {
                            AppConfig.configInfo = response.data;
                        }
                    }
                });

        AppLog.logWithTag(TAG_LAUNCHER, "init connect");
        channel.connect();

        // These null checks only create objects when the fields are empty. Normally the fields are
        // already built by the field initializers or by initialize().
        if (mDeviceController == null) {
            mDeviceController = new DeviceController(channel, new Handler());
        }
        // The three listeners added here are the same three that release() removes. This keeps one
        // registration each across a login/logout cycle.
        channel.addListener(mDeviceController);

        if (accountManager == null) {
            accountManager = new AccountManager();
        }
        channel.addListener(accountManager);

        if (mMediaController == null) {
            mMediaController = new MediaController();
        }
        channel.addListener(mMediaController);

        if (fileManager == null) {
            fileManager = new UploadManager();
        }

        // The media controller receives mHandler, which is only created in initialize(). If
        // initialize() has not run, it gets null.
        mDeviceController.init();
        mMediaController.init(accountManager.getUserInfo().userId, accountManager.getUserInfo().userName, mHandler);
        fileManager.initialize(BaseApplication.getInstance(), accountManager.getUserInfo().userId);
        GameConfigManager.getInstance().init();
    }

    /**
     * Assumes initialize() has run, because homeController is created only there. fileManager is
     * never added as a channel listener, so it is released but not removed.
     */
    public void release() {
        channel.disConnect();
        mDeviceController.uninit();
        mMediaController.release();
        homeController.resetLiveData();
        fileManager.release();

        channel.removeListener(accountManager);
        channel.removeListener(mDeviceController);
        channel.removeListener(mMediaController);
    }

    /**
     * The login code is only logged. init() runs whatever its value is.
     */
    @Override
    public void onLogin(int login) {
        AppLog.logWithTag(TAG, "onLogin code:" + login);
        init();
    }

    @Override
    public void onLogout(int logout, String message) {
        AppLog.logWithTag(TAG, "onLogout code:" + logout);
        release();
    }

    /**
     * Account init and user changes trigger nothing here. Only login and logout change the
     * connection state.
     */
    @Override
    public void onInit(int init) {

    }

    @Override
    public void onUserChanged(int userChange) {

    }

}
