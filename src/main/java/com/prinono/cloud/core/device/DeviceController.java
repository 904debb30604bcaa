/*
 * Keeps one list of the user's personal computers, the share device, groups and rooms, fills it
 * from the account service, and keeps it current over a message channel. init must run before
 * onConnect: it creates the share device, the room controller and the device selector. onConnect
 * then reloads the personal, share and group lists (rooms only after a first room fetch) and
 * starts a 10-second heartbeat timer whose timeout check marks silent devices and players offline.
 * Each fetch writes into the shared devices list through getOrCreateDevice, asks the selector
 * whether the selection moved, and then queries each channel for online status, players and games,
 * with replies handled in per-request listeners. Unsolicited traffic enters through onReceive and
 * is routed by message id and type to handlers that update devices or players and notify
 * DeviceEventListeners and the room controller, while a static cache holds CloudDevice players
 * keyed by channel id and index.
 */
package com.prinono.cloud.core.device;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.channel.IChannel;
import com.prinono.cloud.core.channel.MessageUtils;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnChannelListener;
import com.prinono.cloud.core.channel.OnMsgListener;
import com.prinono.cloud.core.channel.tcp.message.ChangeResponseBody;
import com.prinono.cloud.core.channel.tcp.message.PushResponseBody;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.core.room.entry.InviteBean;
import com.prinono.cloud.core.room.entry.RoomBean;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.core.server.bean.GroupPlayerItemRsp;
import com.prinono.cloud.core.server.bean.GroupingRsp;
import com.prinono.cloud.core.server.bean.ShareMsgBean;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.core.server.entity.EumResp;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.group.GroupingUpdateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import app.util.AppContext;
import app.util.AesCipher;
import io.reactivex.disposables.Disposable;
import locale.LocaleListener;
import locale.LocaleManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import rx.RetryConfig;
import rx.SchedulerProvider;
import io.reactivex.schedulers.Schedulers;

/**
 * The channel drives this class through OnChannelListener: onConnect starts the fetches and the
 * heartbeat, onDisConnect marks everything offline and stops the timer, and onReceive sees every
 * inbound message, replies included.
 */
public class DeviceController implements OnChannelListener {
    private final IChannel channel;
    public static final String TAG = "Device--";
    private static final String TAG_LAUNCHER = "Launch--DeviceController:";
    /**
     * Silence limit for a device or player, compared against its link createTime on each heartbeat
     * tick; only a gap strictly greater than this many milliseconds counts as a timeout.
     */
    private static final int HEARTBEAT_TIMEOUT_MS = 45000;

    /**
     * Replaced on every startHeartbeat because a cancelled java.util.Timer cannot take new tasks;
     * the instance created here is only ever cancelled.
     */
    private Timer heartbeatTimer = new Timer();
    private RoomController roomManager;

    /**
     * Collects per-player file push progress: the file push branch of dispatchPlayerNotify
     * forwards each progress notify here by file id, channel and player index.
     */
    private FilePushTracker filePushManager = new FilePushTracker();
    private DeviceOperationCallback filePushCallback;

    /**
     * A plain HashSet iterated on every notification; the owner adds and removes listeners, and
     * many callbacks in this class loop over it.
     */
    private Set<DeviceEventListener> listeners = new HashSet<>();
    /**
     * All known devices of every type: personal, the share device, groups and rooms. Lookups lock
     * on this list and the getters return copies, so callers iterate snapshots; entries are added
     * only by getOrCreateDevice, removed by deleteDevice and cleared by uninit.
     */
    private final List<Device> devices = new ArrayList<>();
    private DevicePlayerSelector deviceSelector = new DevicePlayerSelector();

    private String userId;
    private Device shareDevice;

    /**
     * The local protocol version, built once from the app version code and passed to every
     * checkVersionUpdate call as the local side of the comparison.
     */
    private LinkInfo.ProtoVersion versionCheck;
    // stays true until rooms have been fetched once; reconnects refetch rooms only afterwards
    private boolean roomFetchPending = true;

    /**
     * Newest OnlineNotify request id per channel, written by sendOnlineNotify; dispatchIfCurrent
     * compares a timed-out reply's reqId with it to drop stale timeouts.
     */
    private Map<String, Integer> lastSeqByChannel = new ConcurrentHashMap<>();
    /**
     * Channels that announced themselves online before a personal device with that id was known;
     * onDeviceOnline adds them, and fetchPersonalDevices removes each one and fires onVersionHigh
     * once the refetched list contains it.
     */
    private Set<String> pendingOnlineChannels = new HashSet<>();
    /**
     * Becomes true after the first personal fetch ends in any way: data, error, or the 30th retry.
     * Until then onDeviceOnline does not start refetches for unknown channels.
     */
    private boolean personalFetched;

    /**
     * Each fetch stores its subscription here from onSubscribe and disposes the previous one on
     * entry, so only the most recent personal, share or group fetch delivers results.
     */
    private Disposable personalFetchDisposable;
    private Disposable shareFetchDisposable;
    private Disposable groupFetchDisposable;

    /**
     * Handler supplied by the owner; heartbeat timeout notifications are posted to it from the
     * timer thread, and upgradeDevice schedules its 300000 ms follow-up on it.
     */
    private Handler mHandler;

    /**
     * Clears the static player cache so a new controller does not inherit players from an earlier
     * instance. Devices, the room controller and the selector's data are set up later by init.
     */
    public DeviceController(IChannel channel, Handler handler) {
        this.channel = channel;
        this.mHandler = handler;
        versionCheck = new LinkInfo.ProtoVersion(AppUtils.getAppVersionCode());
        playerCache.clear();
    }

    public FilePushTracker getFilePushTracker() {
        return filePushManager;
    }

    public RoomController getRoomManager() {
        return roomManager;
    }

    public RoomController getRoomController() {
        return roomManager;
    }

    /**
     * Must run before onConnect and the fetch methods, which use shareDevice and deviceSelector.
     * It records the current user id, registers the share device in the devices list, and reuses
     * an existing room controller and selector if uninit has not cleared them.
     */
    public void init() {
        userId = AccountHelper.getUserId();
        // The share device is an ordinary type 2 entry in devices under a fixed id, marked online
        // here; fetchShareDevices refills its players map.
        shareDevice = getOrCreateDevice("share_device_id", 2);
        shareDevice.online = true;
        shareDevice.name = StringUtils.getString(R.string.friends_cloud_phone);

        // Both locale callbacks reload the share device's display name from resources so it
        // follows a language change.
        LocaleManager.setLocaleListener(new LocaleListener() {
            @Override
            public void onAppLocaleChanged(Locale oldLocale, Locale newLocale) {
                AppLog.logWithTag("MultiLanguages", "监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
                shareDevice.name = StringUtils.getString(R.string.friends_cloud_phone);
            }

            @Override
            public void onSystemLocaleChanged(Locale oldLocale, Locale newLocale) {
                Log.d("MultiLanguages", "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" + LocaleManager.isFollowSystem());
                shareDevice.name = StringUtils.getString(R.string.friends_cloud_phone);
            }
        });

        if (roomManager == null) {
            roomManager = new RoomController();
        }
        roomManager.init();

        if (deviceSelector == null) {
            deviceSelector = new DevicePlayerSelector();
        }
        deviceSelector.init(userId);
        AppLog.logWithTag(TAG_LAUNCHER, "init");
    }

    /**
     * Stops the heartbeat, drops devices, cached players and the selector, and detaches room
     * listeners. Methods that use deviceSelector directly need init to run again before they are
     * called.
     */
    public void uninit() {
        AppLog.logWithTag(TAG_LAUNCHER, "unInit");
        stopHeartbeatTimer();
        deviceSelector = null;

        synchronized (devices) {
            devices.clear();
        }

        playerCache.clear();

        if (roomManager != null) {
            roomManager.clearListeners();
        }
        roomManager = null;
    }

    public void addDeviceListener(DeviceEventListener deviceEventListener) {
        listeners.add(deviceEventListener);
    }

    public void removeDeviceListener(DeviceEventListener deviceEventListener) {
        listeners.remove(deviceEventListener);
    }

    /**
     * Process-wide cache of players keyed by CloudDevice.joinKeyWithId(deviceId, deviceCode);
     * being static, every controller and caller shares it. dispatchPlayerNotify resolves notify
     * targets through findPlayer on this map.
     */
    private final static Map<String, CloudDevice> playerCache = new HashMap<>();

    /**
     * Returns the cached player for the key, or creates, caches and returns a plain CloudDevice;
     * repeated calls with the same id and code yield the same object.
     */
    public static CloudDevice getOrCreatePlayer(String deviceId, int deviceCode) {
        String key = CloudDevice.joinKeyWithId(deviceId, deviceCode);
        CloudDevice player = null;
        if (playerCache.containsKey(key)) {
            player = playerCache.get(key);
        } else {
            player = new CloudDevice();
            player.deviceId = deviceId;
            player.deviceCode = deviceCode;
            playerCache.put(key, player);
        }
        return player;
    }

    /**
     * Same lookup as getOrCreatePlayer, but a new entry is an AppInfo with status 1. If a plain
     * CloudDevice is already cached under the key, that object is returned instead of an AppInfo.
     */
    public static CloudDevice getOrCreateGamePlayer(String deviceId, int deviceCode) {
        String key = CloudDevice.joinKeyWithId(deviceId, deviceCode);
        CloudDevice player = null;
        if (playerCache.containsKey(key)) {
            player = playerCache.get(key);
        } else {
            player = new AppInfo();
            player.deviceId = deviceId;
            player.deviceCode = deviceCode;
            player.status = 1;
            playerCache.put(key, player);
        }
        return player;
    }

    /**
     * Cache lookup only; returns null for an unknown key and never creates an entry.
     */
    public static CloudDevice findPlayer(String deviceId, int deviceCode) {
        CloudDevice result = null;
        String key = CloudDevice.joinKeyWithId(deviceId, deviceCode);
        if (playerCache.containsKey(key)) {
            result = playerCache.get(key);
        }
        return result;
    }

    public static void removePlayer(String deviceId, int deviceCode) {
        String key = CloudDevice.joinKeyWithId(deviceId, deviceCode);
        if (playerCache.containsKey(key)) {
            playerCache.remove(key);
        }
    }

    /**
     * Scans without breaking, so with equal ids the last match would win; entries are added by
     * getOrCreateDevice only after this lookup finds none.
     */
    private Device findDeviceById(String deviceId) {
        synchronized (devices) {
            Device existing = null;
            for (Device device : devices) {
                if (deviceId.equals(device.deviceId)) {
                    existing = device;
                }
            }
            return existing;
        }
    }

    /**
     * Despite the name, matches by id among devices whose isPersonal() is true and ignores the
     * online flag; callers check device.online themselves. Returns null when the channel is not a
     * personal device.
     */
    public Device findOnlineDevice(String channelId) {
        synchronized (devices) {
            for (Device device : devices) {
                if (device.isPersonal() && channelId.equals(device.deviceId)) {
                    return device;
                }
            }
            return null;
        }
    }

    /**
     * Looks first for any device, of any type, whose id equals the channel; failing that, returns
     * the share device when one of its players has that deviceId, else null. Example: a channel
     * known only as a shared player resolves to the share device.
     */
    public Device findDeviceOrSharedPlayer(String channelId) {
        Device result = null;
        synchronized (devices) {
            for (Device device : devices) {
                if (channelId.equals(device.deviceId)) {
                    result = device;
                }
            }
        }
        if (result != null) {
            return result;
        } else {
            if (shareDevice != null) {
                for (CloudDevice cloudDevice : shareDevice.players.values()) {
                    if (cloudDevice.deviceId.equals(channelId)) {
                        return shareDevice;
                    }
                }
            }
        }
        return null;
    }

    /**
     * With resetDevice true every player's status is set to -1 before the map is cleared; the
     * computer deletion paths pass true, while group deletion passes false and leaves player
     * objects, which may also belong to other devices, untouched. Afterwards the first
     * non-shared-group device becomes the selection, and any exception, including one from a null
     * device, is logged and yields false.
     */
    private boolean deleteDevice(Device device, boolean resetDevice) {
        try {
            if (resetDevice) {
                Iterator<CloudDevice> iterator = device.players.values().iterator();
                while (iterator.hasNext()) {
                    CloudDevice cloudDevice = iterator.next();
                    cloudDevice.status = -1;
                }
            }
            device.players.clear();

            synchronized (devices) {
                devices.remove(device);
            }
            // If no non-shared-group device remains, get(0) throws and the catch returns false,
            // although the device has already been removed from the list.
            List<Device> selectableDevices = getDevices(false);
            updateDevice(selectableDevices.get(0));
            return true;
        } catch (Exception e) {
            AppLog.logWithTag(TAG, "deleteDevice error: " + e.toString());
            return false;
        }
    }

    /**
     * Returns the existing device for the id whatever type is requested; otherwise it creates a
     * RoomSnapshot for type 4 and a plain Device for other types and appends it. Callers here use
     * 1 for personal devices, 2 for the share device, 3 for groups and 4 for rooms.
     */
    private Device getOrCreateDevice(String deviceId, int type) {
        Device device = findDeviceById(deviceId);
        if (device == null) {
            if (type == 4) {
                device = new RoomSnapshot();
            } else {
                device = new Device();
            }
            device.deviceId = deviceId;
            device.type = type;
            synchronized (devices) {
                devices.add(device);
            }
        }
        return device;
    }

    /**
     * Null after uninit, when the selector has been dropped.
     */
    public Device getCurrentDevice() {
        if (deviceSelector == null) {
            return null;
        }
        return deviceSelector.getSelectedDevice();
    }

    public Device getShareDevice() {
        return shareDevice;
    }

    /**
     * Partitions by isPersonal(), not by the online flag, so an offline personal device is still
     * in this list.
     */
    public List<Device> getOnlineDevices() {
        List<Device> onlineDevices = new ArrayList<>();
        synchronized (devices) {
            for (Device device : devices) {
                if (device.isPersonal()) {
                    onlineDevices.add(device);
                }
            }
            return onlineDevices;
        }
    }

    /**
     * Complement of getOnlineDevices: every device whose isPersonal() is false, whatever its
     * online flag. groupPlayersByChannel and the player-query fallbacks draw on this list.
     */
    public List<Device> getOfflineDevices() {
        List<Device> offlineDevices = new ArrayList<>();
        synchronized (devices) {
            for (Device device : devices) {
                if (!device.isPersonal()) {
                    offlineDevices.add(device);
                }
            }
            return offlineDevices;
        }
    }

    /**
     * Saves the device as the selection, then announces it through onVersionNewer, the same
     * callback notifyDeviceChanged uses.
     */
    public void updateDevice(Device device) {
        deviceSelector.saveSelectedDevice(device);
        for (DeviceEventListener listener : listeners) {
            listener.onVersionNewer(device);
        }
    }

    /**
     * Returns a new list, so callers can iterate or sort it without holding the lock; with
     * includeShared false, devices reporting isSharedGroup() are left out.
     */
    public List<Device> getDevices(boolean includeShared) {
        synchronized (devices) {
            List<Device> result = new ArrayList<>();
            for (Device device : devices) {
                if (includeShared) {
                    result.add(device);
                } else {
                    if (!device.isSharedGroup()) {
                        result.add(device);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Players of every device except those reporting isGroup(); nothing is deduplicated, so a
     * player object held by two such devices appears twice.
     */
    public List<CloudDevice> getAllPlayers() {
        List<CloudDevice> allPlayers = new ArrayList<>();
        List<Device> devices = getDevices(true);
        for (Device device : devices) {
            if (!device.isGroup()) {
                allPlayers.addAll(device.players.values());
            }
        }
        return allPlayers;
    }

    /**
     * Like getAllPlayers, but starting from getDevices(false), so shared-group devices are skipped
     * as well.
     */
    public List<CloudDevice> getVisiblePlayers() {
        List<CloudDevice> visiblePlayers = new ArrayList<>();
        List<Device> devices = getDevices(false);
        for (Device device : devices) {
            if (device.isGroup()) {
                continue;
            }
            visiblePlayers.addAll(device.players.values());
        }
        return visiblePlayers;
    }

    /**
     * Players of devices that pass isPersonal(), whether or not the device is currently online.
     */
    public List<CloudDevice> getOnlinePlayers() {
        List<CloudDevice> onlinePlayers = new ArrayList<>();
        List<Device> devices = getOnlineDevices();
        for (Device device : devices) {
            onlinePlayers.addAll(device.players.values());
        }
        return onlinePlayers;
    }

    /**
     * Sorts in place by rank: first an online device of any type but 2 or 3, then type 2, then
     * type 3, and last any other offline device. Collections.sort is stable, so devices of equal
     * rank keep their order. Example: [group, offline personal, online personal, share] becomes
     * [online personal, share, group, offline personal].
     */
    public void sortDevices(List<Device> devices) {
        Collections.sort(devices, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareDevices((Device) lhs, (Device) rhs);
            }

            public int compareDevices(Device lhs, Device rhs) {
                int sortLHS = sortRank(lhs);
                int sortRHS = sortRank(rhs);
                // Ranks lie between 1 and 4, so the difference cannot overflow; it is reduced to
                // -1, 0 or 1.
                int result = sortLHS - sortRHS;
                if (result > 0) {
                    return 1;
                }
                if (result < 0) {
                    return -1;
                }
                return 0;
            }

            // Type is tested before the online flag, so an offline share device still ranks 2 and
            // an offline group 3.
            private int sortRank(Device device) {
                if (device.type == 3) {
                    return 3;
                }
                if (device.type == 2) {
                    return 2;
                }
                if (device.online) {
                    return 1;
                }
                return 4;
            }
        });
    }

    /**
     * Loads the account's personal devices, creates or updates a type 1 entry per returned
     * channel, lets the selector choose among them, then queries each device's status, players and
     * games over the channel. Listeners get onCountChanged(11) on a failed response or error, and
     * onCountChanged(10) when the selector reports a change but holds no device.
     */
    public void fetchPersonalDevices() {
        AppLog.logWithTag(TAG, "fetchPersonalDevices start");
        // Disposing the previous subscription keeps an older, slower response from overwriting the
        // result of this one.
        if (personalFetchDisposable != null) {
            personalFetchDisposable.dispose();
        }
        CloudApiClient.getInstance().getUserDeviceList()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryConfig(Integer.MAX_VALUE, 200, 50,
                        2000, retryCount -> onPersonalRetry(retryCount)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<UserDeviceBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        personalFetchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.logWithTag(TAG, "fetchPersonalDevices end. onError: " + e);
                        // Set on every outcome so onDeviceOnline can start refetching unknown
                        // channels even after a failed first fetch.
                        personalFetched = true;
                        for (DeviceEventListener listener : listeners) {
                            listener.onCountChanged(11);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<List<UserDeviceBean>> data) {
                        personalFetched = true;
                        if (data != null && data.isSuccess()) {
                            // An empty list still fires onStateChanged; if the selector has never
                            // been initialized the fetch stops here with onCountChanged(10),
                            // otherwise an empty list is passed on to selectUserDevice.
                            if (data.data == null || data.data.isEmpty()) {
                                AppLog.logWithTag(TAG, "fetchPersonalDevices end. data.data == null || data.data.isEmpty()");
                                for (DeviceEventListener listener : listeners) {
                                    listener.onStateChanged();
                                }
                                if (!deviceSelector.isInitialized()) {
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onCountChanged(10);
                                    }
                                    return;
                                }
                            }
                            List<Device> userDeviceList = new ArrayList<>();
                            if (data.data != null && !data.data.isEmpty()) {
                                for (UserDeviceBean userDeviceBean : data.data) {
                                    // The device id is the channel id, and later status, list and
                                    // game queries address the device by it.
                                    Device result = getOrCreateDevice(userDeviceBean.channel, 1);
                                    result.updateFromUserDevice(userDeviceBean, AccountHelper.getPortrait());
                                    userDeviceList.add(result);
                                }
                            }
                            AppLog.logWithTag(TAG, "fetchPersonalDevices end. userDeviceList: " + userDeviceList);
                            // The same pattern follows every fetch and player query: when the
                            // selector returns true the selected device is announced, or
                            // onCountChanged(10) is sent if none is selected.
                            if (deviceSelector.selectUserDevice(userDeviceList)) {
                                Device currentDevice = deviceSelector.getSelectedDevice();
                                if (currentDevice != null) {
                                    notifyDeviceChanged(currentDevice);
                                } else {
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onCountChanged(10);
                                    }
                                }
                            }

                            // Status is queried only for devices not yet online; the player list
                            // (index -1, which sends the command without an index) and the games
                            // are queried for every device.
                            for (Device userDevice : userDeviceList) {
                                if (!userDevice.online) {
                                    queryDeviceStatus(userDevice.deviceId);
                                }
                                queryDevicePlayer(userDevice.deviceId, -1);
                                queryDeviceGamePlayer(userDevice.deviceId);
                                // A channel that announced itself before it was known gets its
                                // onVersionHigh here, once, and leaves the pending set.
                                if (pendingOnlineChannels.contains(userDevice.deviceId)) {
                                    pendingOnlineChannels.remove(userDevice.deviceId);
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onVersionHigh(userDevice);
                                    }
                                }
                            }
                        } else {
                            AppLog.logWithTag(TAG, "fetchPersonalDevices end. data == null || !data.isSuccess()");
                            for (DeviceEventListener listener : listeners) {
                                listener.onCountChanged(11);
                            }
                        }
                    }
                });
    }

    /**
     * Called by the retry policy with the attempt count; at exactly the 30th attempt it marks the
     * first personal fetch as done and reports onCountChanged(11). Other counts do nothing.
     */
    private void onPersonalRetry(Integer retryCount) {
        if (retryCount == 30) {
            AppLog.logWithTag(TAG, "fetchPersonalDevices end. onError retryCount：" + retryCount);
            personalFetched = true;
            for (DeviceEventListener listener : listeners) {
                listener.onCountChanged(11);
            }
        }
    }

    /**
     * Rebuilds the share device's players from the server list. Each entry is keyed by its srcid
     * and msid, registers its channel with MessageUtils and takes its fields from applyResp; size
     * records the entry count, or 0 when the list is empty or null.
     */
    public void fetchShareDevices() {
        if (shareFetchDisposable != null) {
            shareFetchDisposable.dispose();
        }
        AppLog.logWithTag(TAG, "fetchShareDevices start");
        CloudApiClient.getInstance().getShareDeviceList()
                .retryWhen(new RetryConfig(Integer.MAX_VALUE, 200, 50,
                        2000, retryCount -> onShareRetry(retryCount)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<EumResp>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        shareFetchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "fetchSharedDevice end. onError: " + e);
                        for (DeviceEventListener listener : listeners) {
                            listener.onCountChanged(11);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<List<EumResp>> data) {
                        if (data != null && data.isSuccess()) {
                            Device result = shareDevice;
                            // Clearing first makes players the server no longer returns disappear
                            // from the share device.
                            result.players.clear();
                            if (data.data != null && !data.data.isEmpty()) {
                                result.size = data.data.size();
                                for (EumResp eumResp : data.data) {
                                    CloudDevice cloudDevice = result.getOrCreatePlayer(eumResp.srcid, eumResp.msid);
                                    MessageUtils.setChannel(eumResp.channel, eumResp.srcid);
                                    cloudDevice.applyResp(eumResp, AccountHelper.getUserId());
                                }
                            } else {
                                result.size = 0;
                            }

                            AppLog.logWithTag(TAG, "fetchShareDevices end, device: %s", result);
                            // When the selection does not change but the share device is the
                            // current one, it is still announced so views pick up the rebuilt
                            // players.
                            if (deviceSelector.selectShareDevice(result)) {
                                Device currentDevice = deviceSelector.getSelectedDevice();
                                if (currentDevice != null) {
                                    notifyDeviceChanged(currentDevice);
                                } else {
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onCountChanged(10);
                                    }
                                }
                            } else {
                                Device currentDevice = deviceSelector.getSelectedDevice();
                                if (currentDevice != null && currentDevice == result) {
                                    notifyDeviceChanged(currentDevice);
                                }
                            }

                            // Removing an id from the returned set succeeds only the first time,
                            // which limits status queries to one per id even when several status
                            // -1 players share it. Example: if channel A is in the set, three -1
                            // players on A cause one queryDeviceStatus(A) and three
                            // queryDevicePlayer calls.
                            Set<String> deviceIds = result.collectDeviceIds(false);
                            for (CloudDevice player : result.players.values()) {
                                if (player.status == -1 && deviceIds.remove(player.deviceId)) {
                                    queryDeviceStatus(player.deviceId);
                                }
                                queryDevicePlayer(player.deviceId, player.deviceCode);
                            }
                            // Pending share messages are loaded after every successful share list
                            // load.
                            fetchShareMsgList();
                        } else {
                            AppLog.logWithTag(TAG, "fetchShareDevices end. data == null || !data.isSuccess()");
                            for (DeviceEventListener listener : listeners) {
                                listener.onCountChanged(11);
                            }
                        }
                    }
                });
    }

    /**
     * Reports onCountChanged(11) at the 30th attempt only; unlike onPersonalRetry it leaves
     * personalFetched alone.
     */
    private void onShareRetry(Integer retryCount) {
        if (retryCount == 30) {
            AppLog.logWithTag(TAG, "fetchShareDevices end. onError retryCount：" + retryCount);
            for (DeviceEventListener listener : listeners) {
                listener.onCountChanged(11);
            }
        }
    }

    /**
     * Creates or updates one type 3 device per group, keyed by the group id as a decimal string
     * (group 12 becomes device "12"), runs group selection, then loads each group's members with
     * fetchGroupItem.
     */
    public void fetchGroupDevices() {
        if (groupFetchDisposable != null) {
            groupFetchDisposable.dispose();
        }

        AppLog.logWithTag(TAG, "fetchGroupDevices start");
        CloudApiClient.getInstance().getGroupList()
                .retryWhen(new RetryConfig(Integer.MAX_VALUE, 200, 50,
                        2000, retryCount -> onGroupRetry(retryCount)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<GroupingRsp>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        groupFetchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "fetchGroupDevices end. onError: " + e);
                        for (DeviceEventListener listener : listeners) {
                            listener.onCountChanged(11);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<List<GroupingRsp>> data) {
                        if (data != null && data.isSuccess()) {
                            List<Device> groupDeviceList = new ArrayList<>();
                            if (data.data != null && !data.data.isEmpty()) {
                                for (GroupingRsp groupingRsp : data.data) {
                                    // This decimal string is the same key that fetchGroupItem,
                                    // addGroup and the group edit methods use to find the device.
                                    String deviceId = String.valueOf(groupingRsp.groupid);
                                    Device result = getOrCreateDevice(deviceId, 3);
                                    result.updateFromGroup(groupingRsp);
                                    groupDeviceList.add(result);
                                }
                            }
                            AppLog.logWithTag(TAG, "fetchGroupDevices end. groupDeviceList:%s", groupDeviceList);
                            if (deviceSelector.selectGroupDevice(groupDeviceList)) {
                                Device currentDevice = deviceSelector.getSelectedDevice();
                                if (currentDevice != null) {
                                    notifyDeviceChanged(currentDevice);
                                } else {
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onCountChanged(10);
                                    }
                                }
                            }

                            // Members are fetched per group in separate requests, so a group's
                            // players map fills in only when its own fetchGroupItem reply arrives.
                            if (data.data != null) {
                                for (GroupingRsp groupingRsp : data.data) {
                                    fetchGroupItem(groupingRsp.groupid);
                                }
                            }
                        } else {
                            AppLog.logWithTag(TAG, "fetchGroupDevices end. data == null || !data.isSuccess()");
                            for (DeviceEventListener listener : listeners) {
                                listener.onCountChanged(11);
                            }
                        }
                    }
                });
    }

    private void onGroupRetry(Integer retryCount) {
        if (retryCount == 30) {
            AppLog.logWithTag(TAG, "fetchGroupDevices end. onError retryCount：" + retryCount);
            for (DeviceEventListener listener : listeners) {
                listener.onCountChanged(11);
            }
        }
    }

    /**
     * Loads the rooms the user created and joined, stores each as a type 4 RoomSnapshot with id
     * "wjroomid-" plus the room id (room 42 becomes "wjroomid-42"), drops rooms no longer listed,
     * re-queries the players inside them and reloads invites. The room controller reports
     * notifyUsersChanged(0, rooms) on success and (1000, null) on error.
     */
    public void fetchRoomDevices() {
        AppLog.logWithTag(TAG, "fetchRoomDevices start");
        // Cleared as soon as a room fetch starts, whether or not it succeeds, so every later
        // onConnect refetches rooms.
        roomFetchPending = false;
        List<Long> activeRoomIds = new ArrayList<>();
        CloudApiClient.getInstance().getCurrentRoom()
                .compose(SchedulerProvider.applySchedulers())
                .compose(SchedulerProvider.responseTransformer())
                .subscribe(new ResponseMessageObserver<ApiResponse<RoomBean>>() {
                    @Override
                    public void onNext(ApiResponse<RoomBean> data) {
                        if (roomManager == null) {
                            return;
                        }
                        // The room map is cleared and refilled only when at least one list has
                        // entries; when both are empty, activeRoomIds stays empty and the pruning
                        // below removes every room.
                        if (data.data != null && (!data.data.joinroomlist.isEmpty() || !data.data.createroomlist.isEmpty())) {
                            roomManager.clearRooms();
                            for (RoomItemBean createRoom : data.data.createroomlist) {
                                String roomDeviceId = "wjroomid-" + createRoom.wjroomid;
                                RoomSnapshot result = (RoomSnapshot) getOrCreateDevice(roomDeviceId, 4);
                                result.roomId = createRoom.wjroomid;
                                roomManager.addRoom(result, createRoom);
                                roomManager.notifyRoomUpdated(result);
                                activeRoomIds.add(result.roomId);
                            }
                            // A room present in both lists is added twice, the joined entry last,
                            // and its id appears twice in activeRoomIds.
                            for (RoomItemBean joinRoom : data.data.joinroomlist) {
                                String groupDeviceId = "wjroomid-" + joinRoom.wjroomid;
                                RoomSnapshot existingGroup = (RoomSnapshot) getOrCreateDevice(groupDeviceId, 4);
                                existingGroup.roomId = joinRoom.wjroomid;
                                roomManager.addRoom(existingGroup, joinRoom);
                                roomManager.notifyRoomUpdated(existingGroup);
                                activeRoomIds.add(existingGroup.roomId);
                            }

                            AppLog.logWithTag(TAG, "fetchRoomDevices end. joinroomlist size: %s createroomlist size: %s",
                                    data.data.joinroomlist.size(), data.data.createroomlist.size());
                        }

                        // Removes rooms whose id was not collected above, working through the
                        // entry iterator of the map getRooms returns.
                        Iterator<Map.Entry<Long, RoomSnapshot>> iterator = roomManager.getRooms().entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, RoomSnapshot> entry = iterator.next();
                            if (!activeRoomIds.contains(entry.getKey())) {
                                iterator.remove();
                            }
                        }
                        // syncRoomDevices treats the keys of this map as channel ids and queries
                        // each channel.
                        syncRoomDevices(roomManager.groupDevicesById());
                        fetchRoomMsgList();
                        roomManager.notifyUsersChanged(0, roomManager.getRoomList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (roomManager == null) {
                            return;
                        }
                        // A failed room request reports code 1000 with no room list.
                        roomManager.notifyUsersChanged(1000, null);
                    }
                });
    }

    /**
     * Refreshes one room the room controller already holds; a room unknown locally or a failed
     * response changes nothing. roomNotify is stored as the room's ready flag, and the room's
     * players are re-queried through syncRoomDevices.
     */
    public void fetchRoom(long roomId, boolean roomNotify) {
        AppLog.logWithTag(TAG, "fetchRoom start roomId:%s", roomId);
        CloudApiClient.getInstance().getRoomItem(roomId)
                .compose(SchedulerProvider.applySchedulers())
                .compose(SchedulerProvider.responseTransformer())
                .subscribe(new ResponseMessageObserver<ApiResponse<RoomItemBean>>() {
                    @Override
                    public void onNext(ApiResponse<RoomItemBean> data) {
                        if (roomManager == null) {
                            return;
                        }
                        if (!data.isSuccess()) {
                            return;
                        }
                        RoomSnapshot room = roomManager.getRoom(roomId);

                        AppLog.logWithTag(TAG, "fetchRoom end room:%s", room);

                        if (room != null) {
                            room.update(data.data);
                            room.ready = roomNotify;
                            roomManager.notifyRoomUpdated(room);
                            Map<String, List<CloudDevice>> groupedDevices = room.groupPlayersByDevice();
                            syncRoomDevices(groupedDevices);
                        }
                    }
                });
    }

    /**
     * For each channel key, a personal device gets a status query when not online plus a full
     * player list query; any other channel gets one status query if any of its players has status
     * -1, plus one list query per player index. Example: channel B with players 0 and 2, both at
     * -1, yields one status query and list queries for 0 and 2.
     */
    private void syncRoomDevices(Map<String, List<CloudDevice>> groupedDevices) {
        for (String groupDeviceId : groupedDevices.keySet()) {
            Device device = findOnlineDevice(groupDeviceId);
            if (device != null) {
                if (device != null && !device.online) {
                    queryDeviceStatus(groupDeviceId);
                }
                queryDevicePlayer(groupDeviceId, -1);
            } else {
                boolean hasQueriedDevice = false;
                List<CloudDevice> cloudDevices = groupedDevices.get(groupDeviceId);
                for (CloudDevice cloudDevice : cloudDevices) {
                    if (cloudDevice.status == -1 && !hasQueriedDevice) {
                        hasQueriedDevice = true;
                        queryDeviceStatus(groupDeviceId);
                    }
                    queryDevicePlayer(groupDeviceId, cloudDevice.deviceCode);
                }
            }
        }
    }

    /**
     * Loads pending room invitations and passes each to the room controller; errors are only
     * logged, and the reply is dropped if uninit has cleared the room controller.
     */
    public void fetchRoomMsgList() {
        CloudApiClient.getInstance().getRoomInvites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<InviteBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "fetchRoomMsgList: Error: " + e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<InviteBean>> data) {
                        AppLog.logWithTag(TAG, "fetchRoomMsgList return");
                        if (roomManager == null) {
                            return;
                        }
                        if (data != null && data.isSuccess()) {
                            for (InviteBean inviteBean : data.data) {
                                AppLog.logWithTag(TAG, "fetchRoomMsgList inviteBean: " + inviteBean);
                                roomManager.handleInvite(inviteBean);
                            }

                            AppLog.logWithTag(TAG, "fetchRoomMsgList end");
                        }
                    }
                });
    }

    /**
     * Loads one group's members and rebuilds that group device's players map from channelid and
     * msid, then re-announces the group if it is the current selection.
     */
    public void fetchGroupItem(int groupid) {
        AppLog.logWithTag(TAG, "fetchGroupItem start, groupId:%d", groupid);

        CloudApiClient.getInstance().getGroupPlayerList(groupid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<GroupPlayerItemRsp>>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "fetchGroups: Error: " + e.toString());
                    }

                    @Override
                    public void onNext(ApiResponse<List<GroupPlayerItemRsp>> data) {
                        AppLog.logWithTag(TAG, "fetchGroupItem return");
                        if (data != null && data.isSuccess()) {
                            Device result = findDeviceOrSharedPlayer(String.valueOf(groupid));
                            result.players.clear();
                            if (data.data != null && !data.data.isEmpty()) {
                                for (GroupPlayerItemRsp groupPlayerItemRsp : data.data) {
                                    CloudDevice cloudDevice = result.getOrCreatePlayer(groupPlayerItemRsp.channelid, groupPlayerItemRsp.msid);
                                    cloudDevice.applyGroupItem(groupPlayerItemRsp);
                                }
                            }
                            Device currentDevice = deviceSelector.getSelectedDevice();
                            if (currentDevice != null && currentDevice == result) {
                                notifyDeviceChanged(currentDevice);
                            }
                            AppLog.logWithTag(TAG, "fetchGroupItem end, groupId:%d", groupid);
                        }
                    }
                });
    }

    /**
     * Sends an OnlineNotify to the channel; the reply passes through dispatchIfCurrent, which
     * drops stale timeouts, and then reaches onOnlineStatusReply.
     */
    public void queryDeviceStatus(final String deviceId) {
        AppLog.logWithTag(TAG, "查询设备开始(%s)", deviceId);
        sendOnlineNotify(deviceId, msgWrapper -> onOnlineStatusReply(msgWrapper));
    }

    /**
     * Applies an OnlineNotify reply. A personal device with that id is updated as a whole;
     * otherwise the reply goes to every non-personal player on that channel not owned by the
     * current user, as collected by groupPlayersByChannel. A channel matching neither is ignored.
     */
    private void onOnlineStatusReply(MsgWrapper msgWrapper) {
        boolean isOnline = isOnlineNotifyOk(msgWrapper);
        Device device = findOnlineDevice(msgWrapper.channelId);
        if (device != null) {
            if (isOnline) {
                // Refreshing createTime on the device and its players restarts the 45000 ms
                // heartbeat window, so the next timeout check does not mark a just-confirmed
                // device offline.
                device.link.createTime = System.currentTimeMillis();
                List<CloudDevice> playerList = device.getPlayerList();
                for (CloudDevice cloudDevice : playerList) {
                    cloudDevice.linkInfo.createTime = System.currentTimeMillis();
                }
                applyOnlineInfo(device, msgWrapper.channelId, (LdMessage.Msg) msgWrapper.msg);
                AppLog.logWithTag(TAG, "查询设备结束(%s) ---> 在线", msgWrapper.channelId);
            } else {
                // A failed or timed-out reply puts the personal device's players offline through
                // resetPlayersOffline.
                device.resetPlayersOffline();
                AppLog.logWithTag(TAG, "查询设备结束(%s) ---> 离线", msgWrapper.channelId);
            }
        } else {
            // Foreign players on the channel get fresh timestamps and the version check when the
            // reply is good, or status -1 when it is not.
            Map<String, List<CloudDevice>> groupedPlayers = groupPlayersByChannel();
            List<CloudDevice> players = groupedPlayers.get(msgWrapper.channelId);
            if (players != null) {
                if (isOnlineNotifyOk(msgWrapper)) {
                    for (CloudDevice cloudDevice : players) {
                        cloudDevice.linkInfo.createTime = System.currentTimeMillis();
                    }
                    applyPlayerVersion(players, (LdMessage.Msg) msgWrapper.msg);
                    AppLog.logWithTag(TAG, "查询设备结束(%s) ===> 在线 players:%s", msgWrapper.channelId, players);
                } else {
                    for (CloudDevice cloudDevice : players) {
                        cloudDevice.status = -1;
                    }
                    AppLog.logWithTag(TAG, "查询设备结束(%s) ===> 离线 players:%s", msgWrapper.channelId, players);
                }
            }
        }
    }

    /**
     * Accepts only a non-null LdMessage.Msg for which MsgWrapper.isMsgSuccess holds for the
     * transport error and the message together; failures are logged with both codes.
     */
    private boolean isOnlineNotifyOk(MsgWrapper msgWrapper) {
        if (msgWrapper.msg == null) {
            AppLog.logWithTag(TAG, "isOnlineNotifyMsgOK msgWrapper.msg == null");
            return false;
        }
        if (!(msgWrapper.msg instanceof LdMessage.Msg)) {
            AppLog.logWithTag(TAG, "isOnlineNotifyMsgOK msgWrapper.msg is not a LdMessage.Msg");
            return false;
        }
        LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
        boolean isOk = MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg);
        if (!isOk) {
            AppLog.logWithTag(TAG, "isOnlineNotifyMsgOK error:%s msgError: %s",
                    msgWrapper.error, ldMsg.getErrorCode());
        }
        return isOk;
    }

    /**
     * For a personal device it sets loaded and online, replaces the supported player types when
     * the reply carries them, runs the version check on the device link and copies the link into
     * every player. For other devices only players whose deviceId equals the channel get the
     * version check.
     */
    private void applyOnlineInfo(Device result, String device_channel, LdMessage.Msg ldMsg) {
        if (result.isPersonal()) {
            // loaded is true exactly when the reply's error code is ERR_FrozenError.
            result.loaded = ldMsg.getErrorCode() == LdMessage.ErrorCode.ERR_FrozenError;
            result.online = true;
            List<LdMessage.AppVersion.EmulatorType> typeList = ldMsg.getAppVersion().getEmulatorTypeList();
            // An empty or missing type list keeps the previously known versions instead of
            // clearing them.
            if (typeList != null && !typeList.isEmpty()) {
                result.link.playerVersions.clear();
                for (LdMessage.AppVersion.EmulatorType type : typeList) {
                    // An entry whose getNumber throws is skipped, so one unreadable type does not
                    // stop the rest from being recorded.
                    try {
                        result.link.playerVersions.add(type.getNumber());
                    } catch (Throwable error) {
                    }
                }
            }
            // Compares versionCheck, the local version, with the remote version and minimum
            // version from the reply; the result lives in the link and reaches the players through
            // copyFrom below.
            result.link.checkVersionUpdate(versionCheck, new LinkInfo.ProtoVersion(ldMsg.getAppVersion().getVersion()), ldMsg.getAppVersion().getMinVersion());
            for (CloudDevice cloudDevice : result.players.values()) {
                cloudDevice.linkInfo.copyFrom(result.link);
            }
        } else {
            // Players on other channels of the same device keep their current link state.
            for (CloudDevice cloudDevice : result.players.values()) {
                if (cloudDevice.deviceId.equals(device_channel)) {
                    cloudDevice.linkInfo.checkVersionUpdate(versionCheck, new LinkInfo.ProtoVersion(ldMsg.getAppVersion().getVersion()), ldMsg.getAppVersion().getMinVersion());
                }
            }
        }
    }

    /**
     * Runs the same version check as applyOnlineInfo on each given player, using the versions from
     * one message.
     */
    private void applyPlayerVersion(List<CloudDevice> players, LdMessage.Msg ldMsg) {
        for (CloudDevice cloudDevice : players) {
            cloudDevice.linkInfo.checkVersionUpdate(versionCheck, new LinkInfo.ProtoVersion(ldMsg.getAppVersion().getVersion()), ldMsg.getAppVersion().getMinVersion());
        }
    }

    /**
     * Asks the channel for its player list, the whole list for index -1 or a single index
     * otherwise, and applies the reply. A personal device replaces its players from the message
     * and announces each one; otherwise every non-personal device that contains the channel and
     * index updates that player, so a player listed in several groups or rooms is updated in each.
     */
    public void queryDevicePlayer(String channelId, int uniIndexEmu) {
        AppLog.logWithTag(TAG, "queryDevicePlayer start deviceId:%s playerIndex:%s",
                channelId, uniIndexEmu);

        sendListQuery(channelId, uniIndexEmu, msgWrapper -> {
            String oriChannelId = msgWrapper.channelId;
            Device selectedDevice = null;
            Device onlineDevice = findOnlineDevice(oriChannelId);
            if (onlineDevice != null) {
                onlineDevice.updatePlayersFromMsg(msgWrapper);
                AppLog.logWithTag(TAG, "queryDevicePlayer end deviceId:%s deviceName:%s",
                        oriChannelId, onlineDevice.name);
                selectedDevice = onlineDevice;
                // When the selection does not change, the device is re-announced only if it is
                // already the current selection.
                if (deviceSelector.selectOnlineDevice(onlineDevice)) {
                    Device currentDevice = deviceSelector.getSelectedDevice();
                    if (currentDevice != null) {
                        notifyDeviceChanged(currentDevice);
                    } else {
                        for (DeviceEventListener listener : listeners) {
                            listener.onCountChanged(10);
                        }
                    }
                } else {
                    Device currentDevice = deviceSelector.getSelectedDevice();
                    if (currentDevice != null && currentDevice == selectedDevice) {
                        notifyDeviceChanged(currentDevice);
                    }
                }
                // Each player is announced to listeners and refreshed in the room controller.
                for (CloudDevice cloudDevice : onlineDevice.players.values()) {
                    notifyPlayerChanged(cloudDevice);
                }
            } else {
                List<Device> offlineDevices = getOfflineDevices();
                for (Device offlineDevice : offlineDevices) {
                    if (offlineDevice.containsPlayer(oriChannelId, uniIndexEmu)) {
                        CloudDevice playerFromMsg = offlineDevice.updatePlayerFromMsg(msgWrapper, uniIndexEmu);
                        AppLog.logWithTag(TAG, "queryDevicePlayer end deviceId:%s player:%s",
                                oriChannelId, playerFromMsg);
                        notifyPlayerChanged(playerFromMsg);
                    }
                }
            }
        });
    }

    public void queryDeviceGamePlayer(final String deviceId) {
        AppLog.logWithTag(TAG, "queryDeviceGamePlayer start, deviceId:%s", deviceId);
        LdMessage.GameInfoReq.Builder gameInfoReq = LdMessage.GameInfoReq.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.GameInfoReq)
                .setUniIndexEmu(-1)
                .setGameInfoReq(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            onGamePlayerReply(deviceId, msgWrapper);
        };
        // Game requests use no timeout and no retries; nothing is sent when there is no channel.
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    /**
     * Only type 1 devices take game lists; listeners get one onStateChanged, then onAppChanged for
     * every game.
     */
    private void onGamePlayerReply(String deviceId, MsgWrapper msgWrapper) {
        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
        if (device != null) {
            if (device.type == 1) {
                device.updateGamesFromMsg(msgWrapper);
                AppLog.logWithTag(TAG, "queryDeviceGamePlayer end, deviceId:%s", deviceId);
                for (DeviceEventListener listener : listeners) {
                    listener.onStateChanged();
                }
                for (AppInfo value : device.games.values()) {
                    for (DeviceEventListener listener : listeners) {
                        listener.onAppChanged(value);
                    }
                }
            }
        } else {
            AppLog.logWithTag(TAG, "queryDeviceGamePlayer end, device == null channelId:%s", msgWrapper.channelId);
        }
    }

    /**
     * Sends StartGameReq for the game to the device's channel. deviceCheckCallback is called only
     * when the reply resolves to a type 1 device; for any other reply it is not called.
     */
    public void queryStartGame(String deviceId, int gameID, GameActivity.DeviceCheckCallback deviceCheckCallback) {
        AppLog.logWithTag(TAG, "queryStartGame start, deviceId:%s, gameID:%d", deviceId, gameID);
        LdMessage.StartGameReq.Builder gameInfoReq = LdMessage.StartGameReq.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        gameInfoReq.setGameId(gameID);
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.StartGameReq)
                .setUniIndexEmu(99999)
                .setStartGameReq(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            onStartGameReply(deviceCheckCallback, deviceId, gameID, msgWrapper);
        };
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    /**
     * handleStartGameResult reports whether the game was found; that value reaches the callback
     * before listeners get onStateChanged.
     */
    private void onStartGameReply(GameActivity.DeviceCheckCallback deviceCheckCallback, String deviceId, int gameID, MsgWrapper msgWrapper) {
        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
        if (device != null && device.type == 1) {
            boolean isFoundGame = device.handleStartGameResult(msgWrapper);
            deviceCheckCallback.onDeviceChecked(isFoundGame);
            AppLog.logWithTag(TAG, "queryStartGame end, deviceId:%s, gameId:%d", deviceId, gameID);
            for (DeviceEventListener listener : listeners) {
                listener.onStateChanged();
            }
        }
    }

    /**
     * Sends StopGameReq; the reply updates the personal device's games and fires onStateChanged,
     * with nothing returned to the caller.
     */
    public void queryStopGame(String deviceId, int gameID) {
        AppLog.logWithTag(TAG, "queryStopGame start, deviceId:%s, gameID:%d", deviceId, gameID);
        LdMessage.StopGameReq.Builder gameInfoReq = LdMessage.StopGameReq.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        gameInfoReq.setGameId(gameID);
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.StopGameReq)
                .setUniIndexEmu(99999)
                .setStopGameReq(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            onStopGameReply(deviceId, gameID, msgWrapper);
        };
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    private void onStopGameReply(String deviceId, int gameID, MsgWrapper msgWrapper) {
        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
        if (device != null && device.type == 1) {
            device.handleStopGameResult(msgWrapper);
            AppLog.logWithTag(TAG, "queryStopGame end, deviceId:%s, gameId:%d", deviceId, gameID);
            for (DeviceEventListener listener : listeners) {
                listener.onStateChanged();
            }
        }
    }

    /**
     * Sends AddGameReq with the game name. The callback gets the AddGameRsp success flag, or false
     * if the transport or message failed; it is not called when the device is not type 1 or the
     * reply carries no LdMessage.Msg.
     */
    public void queryAddGame(String deviceId, String strName, GameActivity.AddGameCallback addGameCallback) {
        AppLog.logWithTag(TAG, "queryAddGame start, deviceId:%s, strName:%s", deviceId, strName);
        LdMessage.AddGameReq.Builder gameInfoReq = LdMessage.AddGameReq.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        gameInfoReq.setGameName(strName);
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.AddGameReq)
                .setUniIndexEmu(99999)
                .setAddGameReq(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            onAddGameReply(addGameCallback, msgWrapper);
        };
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    private void onAddGameReply(GameActivity.AddGameCallback addGameCallback, MsgWrapper msgWrapper) {
        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
        if (device != null && device.type == 1) {
            if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
                if (MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg)) {
                    LdMessage.AddGameRsp addGameRsp = ldMsg.getAddGameRsp();
                    boolean result = addGameRsp.getSuccess();
                    addGameCallback.onAddResult(result);
                } else {
                    addGameCallback.onAddResult(false);
                }
            }
        }
    }

    /**
     * Sends a DeleteGameNotify and still handles a reply through onDeleteGameReply; the caller
     * gets no result.
     */
    public void queryDeleteGame(String deviceId, int gameID) {
        AppLog.logWithTag(TAG, "queryDeleteGame start, deviceId:%s, gameID:%d", deviceId, gameID);
        LdMessage.DeleteGameNotify.Builder gameInfoReq = LdMessage.DeleteGameNotify.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        gameInfoReq.setGameId(gameID);
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.DeleteGameNotify)
                .setUniIndexEmu(99999)
                .setDeleteGameNotify(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            onDeleteGameReply(deviceId, gameID, msgWrapper);
        };
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    private void onDeleteGameReply(String deviceId, int gameID, MsgWrapper msgWrapper) {
        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
        if (device != null && device.type == 1) {
            device.handleDeleteGameResult(msgWrapper);
            AppLog.logWithTag(TAG, "queryDeleteGame end, deviceId:%s, gameId:%d", deviceId, gameID);
            for (DeviceEventListener listener : listeners) {
                listener.onStateChanged();
            }
        }
    }

    /**
     * Receives the unlock success flag and the response code, which stay false and 0 unless a
     * successful UnlockComputerRsp arrived.
     */
    public interface UnlockResultCallback {
        void onUnlockResult(boolean result, int action);
    }

    /**
     * Sends UnlockComputerReq with the password encrypted by AesCipher, or an empty string when
     * usePwd is false or the password is empty. Once a reply arrives, the callback, if given, is
     * always called.
     */
    public void verifyUnlock(String deviceId, boolean usePwd, String pwd, boolean retry, String uid, UnlockResultCallback unlockResultCtrl) {
        String pwdValue = "";
        if (usePwd && pwd.length() > 0) {
            AesCipher passwordCipher = new AesCipher();
            pwdValue = passwordCipher.encrypt(pwd);
        }

        LdMessage.UnlockComputerReq.Builder gameInfoReq = LdMessage.UnlockComputerReq.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        gameInfoReq.setUsePwd(usePwd);
        gameInfoReq.setPwd(pwdValue);
        gameInfoReq.setRetry(retry);
        gameInfoReq.setUid(uid);

        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.UnlockComputerReq)
                .setUniIndexEmu(99999)
                .setUnlockComputerReq(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            onUnlockComputerReply(deviceId, unlockResultCtrl, msgWrapper);
        };
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    /**
     * Success and code are read from UnlockComputerRsp only when the reply maps to a type 1 device
     * and passes isMsgSuccess; every other case reports false and 0.
     */
    private void onUnlockComputerReply(String deviceId, UnlockResultCallback unlockResultCtrl, MsgWrapper msgWrapper) {
        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
        boolean isSuccess = false;
        int code = 0;
        if (device != null && device.type == 1) {
            if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
                if (MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg)) {
                    LdMessage.UnlockComputerRsp unlockComputerRsp = ldMsg.getUnlockComputerRsp();
                    isSuccess = unlockComputerRsp.getSuccess();
                    code = unlockComputerRsp.getCode();
                }
            }
        }
        AppLog.logWithTag(TAG, "queryUnlockComputer end, deviceId:%s, result:%d, errorCode:%d", deviceId, isSuccess ? 1 : 0, code);
        if (unlockResultCtrl != null) {
            unlockResultCtrl.onUnlockResult(isSuccess, code);
        }
    }

    public void queryComputerIMEControl(String deviceId, boolean isOpen) {
        AppLog.logWithTag(TAG, "queryComputerIMEControl start, deviceId:%s, isOpen:%d.", deviceId, isOpen ? 1 : 0);
    }

    /**
     * Sends RepairDriverReq to the device's channel and discards the reply.
     */
    public void fixGameKey(String deviceId) {
        AppLog.logWithTag(TAG, "queryRepairDriver start, deviceId:%s", deviceId);
        LdMessage.RepairDriverReq.Builder gameInfoReq = LdMessage.RepairDriverReq.newBuilder();
        gameInfoReq.setDeviceId(deviceId);
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.RepairDriverReq)
                .setUniIndexEmu(99999)
                .setRepairDriverReq(gameInfoReq);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            ignoreRepairReply(msgWrapper);
        };
        if (channel != null) {
            channel.sendMessage(msg);
        }
    }

    /**
     * Announces a device to every listener through onVersionNewer; unlike updateDevice it leaves
     * the selection as it is.
     */
    public void notifyDeviceChanged(Device device) {
        for (DeviceEventListener listener : listeners) {
            listener.onVersionNewer(device);
        }
    }

    /**
     * Announces the selected device if there is one; share changes that alter the share device's
     * players use it.
     */
    public void notifyCurrentDeviceChanged() {
        Device currentDevice = deviceSelector.getSelectedDevice();
        if (currentDevice != null) {
            notifyDeviceChanged(currentDevice);
        }
    }

    /**
     * Listeners get onDeviceAdded for the player, then the room controller refreshes it, so room
     * views follow player changes too.
     */
    public void notifyPlayerChanged(CloudDevice cloudDevice) {
        for (DeviceEventListener listener : listeners) {
            listener.onDeviceAdded(cloudDevice);
        }
        if (roomManager != null) {
            roomManager.refreshDevice(cloudDevice);
        }
    }

    /**
     * Builds an OnlineNotify with this app's version and supported minimum version and records its
     * reqId as the newest for the channel before sending. The 10000 ms timeout makes an unanswered
     * query come back with error 1003, which dispatchIfCurrent checks.
     */
    private void sendOnlineNotify(String channelId, OnMsgListener messageReplyListener) {
        LdMessage.AppVersion.Builder appVersionStr = LdMessage.AppVersion.newBuilder();
        appVersionStr.setType(LdMessage.AppVersion.Type.Android);
        appVersionStr.setVersion(AppUtils.getAppVersionCode());
        appVersionStr.setMinVersion(AppConfig.getSupportVersion());
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.OnlineNotify)
                .setAppVersion(appVersionStr)
                .setUniIndexEmu(-1);
        LdMessage.Msg message = stringBuilder.build();

        int reqId = MessageUtils.getNextSeq();
        lastSeqByChannel.put(channelId, reqId);

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.reqId = reqId;
        msg.channelId = channelId;
        msg.msgBody = message;
        msg.timeout = 10000;
        msg.retryCount = 0;
        msg.listener = msgWrapper -> {
            dispatchIfCurrent(messageReplyListener, msgWrapper);
        };
        channel.sendMessage(msg);
    }

    /**
     * Only timeouts (error 1003) are filtered: if a newer OnlineNotify has since gone to the
     * channel, the timeout is dropped so it cannot mark the device offline over the newer query.
     * Example: requests 5 then 7 to channel A; a 1003 for 5 is dropped because 5 < 7, while a 1003
     * for 7 or a real reply to 5 is delivered.
     */
    private void dispatchIfCurrent(OnMsgListener messageReplyListener, MsgWrapper msgWrapper) {
        if (msgWrapper.error == 1003) {
            // 如果是超时的情况
            int currentRequestId = lastSeqByChannel.get(msgWrapper.channelId);
            if (msgWrapper.reqId < currentRequestId) {
                // 已经有新的请求了
                AppLog.logWithTag(TAG, "sendDeviceStatusMessage 超时的时候已经有新的请求了，丢弃");
                return;
            }
        }
        messageReplyListener.onReceive(msgWrapper);
    }

    /**
     * Builds a list command for several indexes joined by commas, e.g. indexes [1, 2] give "list3
     * --index 1,2"; no timeout or retries are set.
     */
    private void sendCommandList(String channelId, List<Integer> indexList, OnMsgListener messageReplyListener) {
        String indexStr = TextUtils.join(",", indexList);
        String command = "list3 --index " + indexStr;
        LdMessage.Msg message = MessageUtils.getCommand(-1, command);

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = channelId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.retryCount = 0;
        msg.listener = messageReplyListener;
        channel.sendMessage(msg);
    }

    /**
     * Index -1 sends "list3" with message index -1; any other index, e.g. 3, sends "list3 --index
     * 3" with message index 3. The 12000 ms timeout bounds the wait for the reply.
     */
    private void sendListQuery(String channelId, int uniIndexEmu, OnMsgListener onReply) {
        LdMessage.Msg message = null;
        if (uniIndexEmu == -1) {
            message = MessageUtils.getCommand(-1, "list3");
        } else {
            message = MessageUtils.getCommand(uniIndexEmu, "list3 --index " + uniIndexEmu);
        }

        MsgRequest request = new MsgRequest();
        request.msgId = 0;
        request.channelId = channelId;
        request.msgBody = message;
        request.timeout = 12 * 1000;
        request.retryCount = 0;
        request.listener = onReply;
        channel.sendMessage(request);
    }

    /**
     * RebootWindowsReq goes to the channel with no timeout; the given listener handles the reply.
     * rebootDevice and restartPlayer both use it.
     */
    private void sendRebootWindows(String channelId, OnMsgListener messageReplyListener) {
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.RebootWindowsReq)
                .setUniIndexEmu(99999);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = channelId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.listener = messageReplyListener;
        channel.sendMessage(msg);
    }

    /**
     * Sends UpgradeLDRemoteReq with this app's version and minimum version; upgrade progress then
     * arrives as status notifies handled in dispatchPlayerNotify.
     */
    private void sendUpgradeLD(String channelId, OnMsgListener messageReplyListener) {
        LdMessage.AppVersion.Builder appVersionStr = LdMessage.AppVersion.newBuilder();
        appVersionStr.setType(LdMessage.AppVersion.Type.Android);
        appVersionStr.setVersion(AppUtils.getAppVersionCode());
        appVersionStr.setMinVersion(AppConfig.getSupportVersion());
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.UpgradeLDRemoteReq)
                .setAppVersion(appVersionStr)
                .setUniIndexEmu(-1);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = channelId;
        msg.msgBody = message;
        msg.timeout = 0;
        msg.listener = messageReplyListener;
        channel.sendMessage(msg);
    }

    /**
     * Asks the channel to fetch a file by URL for the given players. The direct reply reports
     * acceptance through onListResult(0, file id, accepted indexes), or (2, 0, null) on failure;
     * per-player progress comes later as notifies routed to the FilePushTracker.
     */
    public void pushFile(String channelId, int fileId, String fileName, String fileUrl, Set<Integer> playerIds, DeviceOperationCallback onReply) {
        // A missing channel, callback or URL returns without calling back.
        if (channelId == null || onReply == null || TextUtils.isEmpty(fileUrl)) {
            return;
        }
        filePushCallback = onReply;

        LdMessage.FilePushReq.Builder request = LdMessage.FilePushReq.newBuilder();
        request.setId(fileId);
        request.setUrl(fileUrl);
        request.setName(fileName);
        for (Integer playerId : playerIds) {
            request.addUniIndexEmu(playerId);
        }
        LdMessage.Msg message = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.FilePushReq)
                .setFilePushReq(request.build())
                .build();

        MsgRequest msg = new MsgRequest();
        msg.msgId = 0;
        msg.channelId = channelId;
        msg.msgBody = message;
        msg.timeout = 0;
        // A successful reply of any type other than FilePushRsp, or a reply without an
        // LdMessage.Msg, produces no callback.
        msg.listener = new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgWrapper) {
                if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
                    if (MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg)) {
                        if (ldMsg.getType() == LdMessage.Msg.Type.FilePushRsp) {
                            onReply.onListResult(0, ldMsg.getFilePushRsp().getId(), ldMsg.getFilePushRsp().getUniIndexEmuList());
                        }
                    } else {
                        onReply.onListResult(2, 0, null);
                    }
                }
            }
        };
        channel.sendMessage(msg);
    }

    /**
     * Renames a personal device on the server, keyed by its link MAC address. Codes: 1 for bad
     * input or a device that is not type 1, 2 for errors or an unsuccessful or empty response, 0
     * after the local name is set.
     */
    public void renameDevice(Device device, String name, AppInfoCallback callback) {
        if (device == null || name == null || device.type != 1) {
            callback.callback(device, 1);
            return;
        }
        String macAddress = device.link.macAddress;
        CloudApiClient.getInstance().renameDevice(name, macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "modifyGroupName: Error: " + e.toString());
                        callback.callback(device, 2);
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "deleteGroupItem return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            device.name = name;
                            callback.callback(device, 0);
                        } else {
                            callback.callback(device, 2);
                        }
                    }
                });
    }

    /**
     * Requires an online type 1 device, otherwise code 1. On success the device is marked offline
     * and every player set to status -1 at once, and the device is announced before the callback
     * gets 0.
     */
    public void rebootDevice(Device device, AppInfoCallback callback) {
        if (device == null || device.type != 1 || !device.online) {
            callback.callback(device, 1);
            return;
        }
        String channelId = device.deviceId;
        sendRebootWindows(channelId, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgWrapper) {
                if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
                    if (MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg)) {
                        device.online = false;
                        for (CloudDevice cloudDevice : device.players.values()) {
                            cloudDevice.status = -1;
                        }
                        notifyDeviceChanged(device);
                        callback.callback(device, 0);
                    } else {
                        callback.callback(device, MsgWrapper.getMsgError(msgWrapper.error, ldMsg));
                    }
                }
            }
        });
    }

    /**
     * Sends the same RebootWindowsReq as rebootDevice, but to the player's channel, and on success
     * only sets the player's status to -2. An offline player gets code 1.
     */
    public void restartPlayer(CloudDevice device, DeviceStatusCallback callback) {
        if (device == null || device.isOffline()) {
            callback.callback(device, 1);
            return;
        }
        String channelId = device.deviceId;
        sendRebootWindows(channelId, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgWrapper) {
                if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
                    if (MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg)) {
                        device.status = -2;
                        callback.callback(device, 0);
                    } else {
                        callback.callback(device, MsgWrapper.getMsgError(msgWrapper.error, ldMsg));
                    }
                }
            }
        });
    }

    /**
     * Deletes the computer on the server using its link device name, MAC address and linkState; on
     * success the local device is removed with its players reset to -1, and the first remaining
     * selectable device becomes the selection.
     */
    public void deleteComputer(Device device, AppInfoCallback callback) {
        if (device == null || device.type != 1) {
            callback.callback(device, 1);
            return;
        }

        String deviceName = device.link.deviceName;
        String rcId = device.link.macAddress;
        int pcid = device.link.linkState;
        CloudApiClient.getInstance().deleteComputer(deviceName, rcId, pcid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "deleteComputer: Error: " + e.toString());
                        callback.callback(device, 2);
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "deleteComputer return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            deleteDevice(device, true);
                            callback.callback(device, 0);
                        } else {
                            callback.callback(device, 2);
                        }
                    }
                });
    }

    /**
     * Starts a remote upgrade. On acceptance the device and its players get remoteUpdateStatus 3,
     * progress indexes are reset and the callback receives 0 at once; 300000 ms later it receives
     * 4000 in any case, after any status still at 3 has been set to 4 with retryCount 4000.
     */
    public void upgradeDevice(Device device, AppInfoCallback callback) {
        if (device == null || device.type != 1) {
            callback.callback(device, 1);
            return;
        }
        String channelId = device.deviceId;
        sendUpgradeLD(channelId, new OnMsgListener() {
            @Override
            public void onReceive(MsgWrapper msgWrapper) {
                if (msgWrapper.msg != null && msgWrapper.msg instanceof LdMessage.Msg) {
                    LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
                    if (MsgWrapper.isMsgSuccess(msgWrapper.error, ldMsg)) {
                        device.link.remoteUpdateStatus = 3;
                        // The starting progress value is 0 or 91 depending on
                        // isAppVersionTooHighForStream; later upgrade notifies overwrite it with
                        // 51, 81 or 91.
                        if (device.link.isAppVersionTooHighForStream()) {
                            device.link.bigStreamIndex = 0;
                        } else {
                            device.link.bigStreamIndex = 91;
                        }
                        device.link.smallStreamIndex = 0;
                        for (CloudDevice cloudDevice : device.players.values()) {
                            cloudDevice.linkInfo.remoteUpdateStatus = 3;
                        }
                        // The delayed check changes state only if no upgrade notify has set
                        // remoteUpdateStatus to 4 in the meantime; the 51, 81 and 91 progress
                        // notifies leave it at 3.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (device.link.remoteUpdateStatus == 3) {
                                    device.link.remoteUpdateStatus = 4;
                                    device.link.retryCount = 4000;
                                    for (CloudDevice cloudDevice : device.players.values()) {
                                        cloudDevice.linkInfo.remoteUpdateStatus = 4;
                                        cloudDevice.linkInfo.retryCount = 4000;
                                    }
                                    Device currentDevice = getCurrentDevice();
                                    if (currentDevice == device) {
                                        notifyDeviceChanged(currentDevice);
                                    }
                                }
                                // Called after the delay whether or not the status changed, so one
                                // accepted upgrade gives the caller two results.
                                callback.callback(device, 4000);
                            }
                        }, 300000L);

                        // The immediate 0 tells the caller the request was accepted; the 4000
                        // result follows after the delay.
                        callback.callback(device, 0);
                    } else {
                        callback.callback(device, MsgWrapper.getMsgError(msgWrapper.error, ldMsg));
                    }
                }
            }
        });
    }

    /**
     * Creates a group on the server and adds it locally as an online type 3 device with the
     * returned size and name, without running selection. Codes: (groupId, 0) on success, (-1,
     * 1000) on a failed response, (-1, 1002) on error.
     */
    public void addGroup(String groupName, IntPairCallback callback) {
        AppLog.logWithTag(TAG, "createGroup start, groupName:%d", groupName);
        CloudApiClient.getInstance().createGroup(groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<GroupingRsp>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "createGroup: Error: " + e.toString());
                        callback.callback(-1, 1002);
                    }

                    @Override
                    public void onNext(ApiResponse<GroupingRsp> data) {
                        AppLog.logWithTag(TAG, "createGroup return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            GroupingRsp groupingRsp = data.data;
                            int groupId = groupingRsp.groupid;
                            String deviceId = String.valueOf(groupId);
                            Device device = getOrCreateDevice(deviceId, 3);
                            device.size = groupingRsp.num;
                            device.name = groupingRsp.groupname;
                            device.online = true;
                            callback.callback(groupId, 0);
                            AppLog.logWithTag(TAG, "createGroup end, groupId:%d", groupId);
                        } else {
                            callback.callback(-1, 1000);
                        }
                    }
                });
    }

    /**
     * The group must already be known locally, otherwise (groupId, 1). On success it is removed
     * without resetting player statuses, since its player objects can also belong to other
     * devices; errors give (groupId, 2) and failed responses (-1, 2).
     */
    public void deleteGroup(int groupId, IntPairCallback callback) {
        AppLog.logWithTag(TAG, "deleteGroup start, groupId:%d", groupId);
        Device device = findDeviceOrSharedPlayer(String.valueOf(groupId));
        if (device == null) {
            callback.callback(groupId, 1);
            return;
        }
        CloudApiClient.getInstance().deleteGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "deleteGroup: Error: " + e.toString());
                        callback.callback(groupId, 2);
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "createGroup return");

                        if (data != null && data.isSuccess()) {
                            deleteDevice(device, false);
                            callback.callback(groupId, 0);
                            AppLog.logWithTag(TAG, "deleteGroup end, groupId:%d", groupId);
                        } else {
                            callback.callback(-1, 2);
                        }
                    }
                });
    }

    /**
     * Replaces the group's whole member list on the server with the given players, each described
     * by channel id, name, msid, MAC and share flag. A null or empty list, or an unknown group,
     * gives (groupId, 1).
     */
    public void updateGroupPlayers(int groupId, List<CloudDevice> players, IntPairCallback callback) {
        Device device = findDeviceOrSharedPlayer(String.valueOf(groupId));
        if (device == null || players == null || players.isEmpty()) {
            callback.callback(groupId, 1);
            return;
        }

        List<GroupingUpdateInfo> models = new ArrayList<>();
        for (CloudDevice player : players) {
            GroupingUpdateInfo updateInfo = new GroupingUpdateInfo();
            updateInfo.channelid = player.deviceId;
            updateInfo.mnqname = player.deviceName;
            updateInfo.msid = player.deviceCode;
            updateInfo.rcmac = player.linkInfo.macAddress;
            updateInfo.isshare = player.isShared ? 1 : 0;
            models.add(updateInfo);
        }

        CloudApiClient.getInstance().updateGroupMembers(groupId, models)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "addGroupItem: Error: " + e.toString());
                        callback.callback(groupId, 2);
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "addGroupItem return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            device.size = models.size();
                            // The group keeps the caller's CloudDevice objects themselves, so
                            // later status changes on those players also show in the group; size
                            // becomes the number of players sent.
                            device.players.clear();
                            for (CloudDevice player : players) {
                                String key = CloudDevice.joinKeyWithId(player.deviceId, player.deviceCode);
                                device.players.put(key, player);
                            }
                            notifyDeviceChanged(device);
                            AppLog.logWithTag(TAG, "addGroupItem end, groupId:%d", groupId);
                            callback.callback(groupId, 0);
                        } else {
                            callback.callback(-1, 2);
                        }
                    }
                });
    }

    /**
     * Removes one player from a group on the server via moveToGroup with the player's code and
     * MAC. Locally the key is dropped and size recounted only if the group held it, and the group
     * is announced either way.
     */
    public void removeFromGroup(int groupId, CloudDevice player, IntPairCallback callback) {
        Device device = findDeviceOrSharedPlayer(String.valueOf(groupId));
        if (device == null || player == null || callback == null) {
            callback.callback(groupId, 1);
            return;
        }

        CloudApiClient.getInstance().moveToGroup(groupId, player.deviceCode, player.linkInfo.macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "deleteGroupItem: Error: " + e.toString());
                        callback.callback(groupId, 2);
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "deleteGroupItem return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            String key = CloudDevice.joinKeyWithId(player.deviceId, player.deviceCode);
                            CloudDevice remove = device.players.remove(key);
                            if (remove != null) {
                                device.size = device.players.size();
                            }
                            notifyDeviceChanged(device);
                            AppLog.logWithTag(TAG, "deleteGroupItem end, groupId:%d", groupId);
                            callback.callback(groupId, 0);
                        } else {
                            callback.callback(-1, 2);
                        }
                    }
                });
    }

    /**
     * Renames the group on the server, then sets the local name; no listener is notified, only the
     * callback with (groupId, 0).
     */
    public void renameGroup(int groupId, String name, IntPairCallback callback) {
        Device device = findDeviceOrSharedPlayer(String.valueOf(groupId));
        if (device == null || name == null || callback == null) {
            callback.callback(groupId, 1);
            return;
        }
        CloudApiClient.getInstance().renameGroup(groupId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "modifyGroupName: Error: " + e.toString());
                        callback.callback(groupId, 2);
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "deleteGroupItem return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            device.name = name;
                            AppLog.logWithTag(TAG, "modifyGroupName end, groupId:%d", groupId);
                            callback.callback(groupId, 0);
                        } else {
                            callback.callback(-1, 2);
                        }
                    }
                });
    }

    /**
     * Loads share messages and forwards only those with status 1 to listeners as onCodeMessage,
     * passing true when msgType is "notice".
     */
    private void fetchShareMsgList() {
        AppLog.logWithTag(TAG, "fetchShareMsgList start");
        CloudApiClient.getInstance().getSendMsgList()
                .compose(SchedulerProvider.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<ShareMsgBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "fetchSharedDevice: Error: " + e.toString());
                    }

                    @Override
                    public void onNext(ApiResponse<List<ShareMsgBean>> data) {
                        AppLog.logWithTag(TAG, "fetchShareDevices return");
                        if (data != null && data.isSuccess() && data.data != null && !data.data.isEmpty()) {
                            for (ShareMsgBean msg : data.data) {
                                if (msg.status != 1) {
                                    continue;
                                }
                                for (DeviceEventListener listener : listeners) {
                                    listener.onCodeMessage(msg.id, msg.msgContentjson,
                                            msg.msgType.equals("notice"));
                                }
                            }
                        } else {
                            AppLog.logWithTag(TAG, "fetchShareMsgList end, empty!");
                        }
                    }
                });
    }

    /**
     * Answers a share request, sending agree as 1 or 0. The callback gets 0 or the server code
     * with its message; if the request was accepted and the server returned data, the share list
     * is then reloaded.
     */
    public void replyAuthorization(int id, boolean agree, CodeMessageCallback callback) {
        AppLog.logWithTag(TAG, "handleShareMsg start");
        CloudApiClient.getInstance().handleShareMsg(id, agree ? 1 : 0)
                .compose(SchedulerProvider.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "handleShareMsg: Error: " + e.toString());
                        callback.callback(2, AppContext.context.getString(R.string.network_error_oh));
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "handleShareMsg return");

                        // The callback runs before the refetch starts, so it does not see the new
                        // share players.
                        callback.callback(data.isSuccess() ? 0 : data.code, data.message);
                        if (data != null && data.isSuccess() && data.data != null) {
                            if (agree) {
                                fetchShareDevices();
                            }
                        } else {
                            AppLog.logWithTag(TAG, "handleShareMsg end, empty!");
                        }
                    }
                });
    }

    /**
     * Shares a player with another account, sending its MAC, code, name and the app and player
     * flags as 1 or 0. On success the player records the returned mnqid as emulatorId and adds the
     * new share user.
     */
    public void shareToUser(String mailAddress, boolean app, boolean player, CloudDevice cloudPlayer, DeviceMessageCallback callback) {
        if (cloudPlayer == null || callback == null) {
            callback.callback(cloudPlayer, 1, null);
            return;
        }
        AppLog.logWithTag(TAG, "addSharePlayer start");
        CloudApiClient.getInstance().shareDevice(mailAddress, cloudPlayer.linkInfo.macAddress, cloudPlayer.deviceCode, cloudPlayer.deviceName, app ? 1 : 0, player ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<EumResp>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "addSharePlayer: Error: " + e.toString());
                        callback.callback(cloudPlayer, 2, AppContext.context.getString(R.string.network_error_oh));
                    }

                    @Override
                    public void onNext(ApiResponse<EumResp> data) {
                        AppLog.logWithTag(TAG, "addSharePlayer return");

                        if (data != null && data.isSuccess() && data.data != null) {
                            cloudPlayer.emulatorId = data.data.mnqid;
                            cloudPlayer.addShareUsers(data.data, userId);
                            AppLog.logWithTag(TAG, "addSharePlayer end, player:%d", cloudPlayer.toString());
                            callback.callback(cloudPlayer, 0, AppContext.context.getString(R.string.send_successful));
                        } else {
                            callback.callback(cloudPlayer, data.code, data.message);
                        }
                    }
                });

    }

    /**
     * Takes a player's share back from keepUser. On success that user leaves shareUsers and
     * hasMultipleShares follows whether any remain; the share device also drops the player when it
     * is shared and keepUser is the current user.
     */
    public void removeUserShare(CloudDevice player, User keepUser, boolean keepData, DeviceMessageCallback callback) {
        AppLog.logWithTag(TAG, "recycleShare: player: " + player + " user: " + keepUser + " serverId: " + player.emulatorId);
        if (player == null || callback == null || keepUser == null) {
            callback.callback(player, 1, null);
            return;
        }
        // Computed before the request by comparing keepUser's uid with the account id recorded at
        // init.
        boolean keepMyKey = keepUser.uid.equals(userId);
        CloudApiClient.getInstance().recycleDevice(player.emulatorId, player.linkInfo.macAddress, player.deviceCode, keepUser.uid, keepData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<EumResp>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "recycleShare: Error: " + e.toString());
                        callback.callback(player, 2, AppContext.context.getString(R.string.network_error_oh));
                    }

                    @Override
                    public void onNext(ApiResponse<EumResp> data) {
                        AppLog.logWithTag(TAG, "recycleShare return");

                        if (data != null && data.isSuccess()) {
                            player.shareUsers.remove(keepUser);
                            player.hasMultipleShares = !player.shareUsers.isEmpty();
                            AppLog.logWithTag(TAG, "recycle Share end, player:%d", player.toString());
                            // The share device's map is keyed the same way as the static cache,
                            // through joinKeyWithId.
                            if (player.isShared() && keepMyKey) {
                                String uniqueKey = CloudDevice.joinKeyWithId(player.deviceId, player.deviceCode);
                                if (shareDevice.players.containsKey(uniqueKey)) {
                                    shareDevice.players.remove(uniqueKey);
                                }
                            }
                            notifyCurrentDeviceChanged();
                            callback.callback(player, 0, AppContext.context.getString(R.string.send_successful));
                        } else {
                            callback.callback(player, data.code, data.message);
                        }
                    }
                });
    }

    /**
     * Asks the server to end this player's share with its owner; local state is left as is and
     * only the callback reports the outcome.
     */
    public void exitShare(CloudDevice player, DeviceMessageCallback callback) {
        AppLog.logWithTag(TAG, "recycleMySharePlayer: player: " + player + " serverId: " + player.emulatorId);
        if (player == null || callback == null) {
            callback.callback(player, 1, null);
            return;
        }
        CloudApiClient.getInstance().cancelDeviceShare(player.emulatorId, player.linkInfo.macAddress, player.deviceCode, player.ownerUser.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "recycleShare: Error: " + e.toString());
                        callback.callback(player, 2, BaseApplication.getInstance().getString(R.string.network_error_oh));
                    }

                    @Override
                    public void onNext(ApiResponse data) {
                        AppLog.logWithTag(TAG, "recycleShare return");
                        if (data != null && data.isSuccess()) {
                            callback.callback(player, 0, AppContext.context.getString(R.string.send_successful));
                        } else {
                            callback.callback(player, data.code, data.message);
                        }
                    }
                });
    }

    /**
     * Recycles a player for the current user, passing its isShared flag as the last request
     * argument.
     */
    public void recyclePlayer(CloudDevice player, DeviceMessageCallback callback) {
        if (player == null || callback == null) {
            callback.callback(player, 1, null);
            return;
        }
        CloudApiClient.getInstance().recycleDevice(player.emulatorId, player.linkInfo.macAddress, player.deviceCode, userId, player.isShared)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseMessageObserver<ApiResponse<EumResp>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "recycleShare: Error: " + e.toString());
                        callback.callback(player, 2, AppContext.context.getString(R.string.network_error_oh));
                    }

                    @Override
                    public void onNext(ApiResponse<EumResp> data) {
                        AppLog.logWithTag(TAG, "recycleShare return");
                        if (data != null && data.isSuccess()) {
                            // A shared player leaves the share device and the static cache and the
                            // selection is re-announced; an owned player only loses all its share
                            // users and is announced itself.
                            if (player.isShared) {
                                String uniqueKey = player.getUniqueKey();
                                if (shareDevice.players.containsKey(uniqueKey)) {
                                    shareDevice.players.remove(uniqueKey);
                                }
                                removePlayer(player.deviceId, player.deviceCode);
                                notifyCurrentDeviceChanged();
                            } else {
                                player.shareUsers.clear();
                                notifyPlayerChanged(player);
                            }
                            AppLog.logWithTag(TAG, "recycle Share end, player:%d", player.toString());
                            callback.callback(player, 0, AppContext.context.getString(R.string.send_successful));
                        } else {
                            callback.callback(player, data.code, data.message);
                        }
                    }
                });
    }

    @Override
    public void onConnecting() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Runs on every connection: reloads the personal, share and group lists, reloads rooms only
     * once a room fetch has happened, and restarts the heartbeat timer.
     */
    @Override
    public void onConnect() {
        fetchPersonalDevices();
        fetchShareDevices();
        fetchGroupDevices();
        if (!roomFetchPending) {
            fetchRoomDevices();
        }
        startHeartbeat();
    }

    /**
     * Answers an incoming OnlineNotify with a sendOnly OnlineNotifyRsp carrying this app's
     * versions and echoing the incoming respId.
     */
    private void replyOnlineNotify(MsgWrapper msgWrapper) {
        LdMessage.AppVersion.Builder appVersionStr = LdMessage.AppVersion.newBuilder();
        appVersionStr.setType(LdMessage.AppVersion.Type.Android);
        appVersionStr.setVersion(AppUtils.getAppVersionCode());
        appVersionStr.setMinVersion(AppConfig.getSupportVersion());
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.OnlineNotifyRsp)
                .setUid(AccountHelper.getUserId())
                .setAppVersion(appVersionStr)
                .setUniIndexEmu(-1);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest response = new MsgRequest();
        response.channelId = msgWrapper.channelId;
        response.msgBody = message;
        response.sendOnly = true;
        response.respId = msgWrapper.respId;
        channel.sendMessage(response);
    }

    /**
     * Replies only when the incoming heartbeat has its response flag set and the channel is
     * connected; the reply echoes the incoming respId.
     */
    private void replyHeartBeat(MsgWrapper msgWrapper) {
        LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;

        // 是否需要回复
        boolean needResponse = ldMsg.getHeatBeat().getResponse();
        if (!needResponse) {
            return;
        }
        String deviceId = msgWrapper.channelId;
        LdMessage.HeartBeat.Builder heartBeat = LdMessage.HeartBeat.newBuilder();
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.HeartBeat)
                .setUniIndexEmu(-1)
                .setHeatBeat(heartBeat);
        LdMessage.Msg message = stringBuilder.build();

        AppLog.logWithTag(TAG, "PC心跳=======>(发送) deviceId:%s 此消息是回复PC查询心跳", deviceId);
        MsgRequest msg = new MsgRequest();
        msg.channelId = deviceId;
        msg.msgBody = message;
        msg.sendOnly = true;
        msg.respId = msgWrapper.respId;
        if (channel.isConnected()) {
            channel.sendMessage(msg);
        }
    }

    /**
     * With nothing selected, listeners just get the disconnect code through onCountChanged.
     * Otherwise personal devices reset their players, share and shared-group players go to status
     * -1 with one notification each, and every device, groups and rooms included, gets
     * onVersionEqual. The heartbeat stops in both cases.
     */
    @Override
    public void onDisConnect(int errorCode) {
        if (deviceSelector.getSelectedDevice() == null) {
            for (DeviceEventListener listener : listeners) {
                listener.onCountChanged(errorCode);
            }
        } else {
            List<Device> devices = getDevices(true);
            for (Device device : devices) {
                if (device.isPersonal()) {
                    device.resetPlayersOffline();
                } else if (device.isShare()) {
                    for (CloudDevice cloudDevice : device.players.values()) {
                        cloudDevice.status = -1;
                        notifyPlayerChanged(cloudDevice);
                    }
                } else if (device.isSharedGroup()) {
                    for (CloudDevice cloudDevice : device.players.values()) {
                        cloudDevice.status = -1;
                        notifyPlayerChanged(cloudDevice);
                    }
                }
                for (DeviceEventListener listener : listeners) {
                    listener.onVersionEqual(device);
                }
            }
        }
        stopHeartbeatTimer();
    }

    /**
     * Cancels the current timer; a cancelled Timer cannot be scheduled again, which is why
     * startHeartbeat always builds a new one.
     */
    private void stopHeartbeatTimer() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
    }

    /**
     * Stamps the current time into every personal device link and every share or shared-group
     * player link first, so time spent disconnected does not count towards the 45000 ms timeout on
     * the first tick.
     */
    private void startHeartbeat() {
        long time = System.currentTimeMillis();
        List<Device> devices = getDevices(true);
        for (Device device : devices) {
            if (device.isPersonal()) {
                device.link.createTime = time;
            } else if (device.isShare()) {
                for (CloudDevice cloudDevice : device.players.values()) {
                    cloudDevice.linkInfo.createTime = time;
                }
            } else if (device.isSharedGroup()) {
                for (CloudDevice cloudDevice : device.players.values()) {
                    cloudDevice.linkInfo.createTime = time;
                }
            }
        }

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer("timer-pc-heartbeat");
        // First run at once, then every 10000 ms on the timer's own thread: heartbeats go out,
        // then silence is checked. Example: a device last heard at t=0 passes a check at 45000 ms
        // (not greater) and times out at the first tick after that.
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartBeats();
                checkHeartBeatTimeouts();
            }
        }, 0, 10 * 1000);
    }

    /**
     * Runs on the timer thread and sends one heartbeat per channel: online personal devices, plus
     * every non-personal player that is not offline.
     */
    private void sendHeartBeats() {
        OnMsgListener listener = msgWrapper -> {
            ignoreReply(msgWrapper);
        };

        List<Device> devices = getDevices(true);
        // A set, because several players of share, group and room devices can share one channel;
        // three players on channel A give a single heartbeat to A.
        Set<String> deviceIds = new HashSet<>();
        for (Device device : devices) {
            if (device.isPersonal()) {
                if (device.online) {
                    deviceIds.add(device.deviceId);
                }
            } else {
                List<CloudDevice> playerList = device.getPlayerList();
                for (CloudDevice cloudDevice : playerList) {
                    if (!cloudDevice.isOffline()) {
                        deviceIds.add(cloudDevice.deviceId);
                    }
                }
            }
        }
        if (!deviceIds.isEmpty()) {
            for (String deviceId : deviceIds) {
                AppLog.logWithTag(TAG, "PC心跳=======>(发送) deviceId:%s", deviceId);
                sendHeartBeat(deviceId, false, listener);
            }
        }
    }

    private static void ignoreReply(MsgWrapper msgWrapper) {
        // 发送后忽略消息的回复
    }

    /**
     * Handles a device-offline or device-not-exist error for a channel. The message's
     * lastErrorTimestamp acts as a change marker: only a non-zero value that differs from the
     * stored lastActiveTime is stored and triggers fresh queries, so the same error repeated with
     * the same timestamp does nothing.
     */
    private void handleErrorOffline(MsgWrapper msgWrapper) {
        if (msgWrapper.msg == null || !(msgWrapper.msg instanceof LdMessage.Msg)) {
            AppLog.logWithTag(TAG, "handleErrorOffline msg:%s", msgWrapper.msg);
            return;
        }
        if (msgWrapper.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceOffline || msgWrapper.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceNotExist) {
            LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
            String deviceId = msgWrapper.channelId;
            Device result = findOnlineDevice(deviceId);
            if (result != null) {
                AppLog.logWithTag(TAG, "handleErrorOffline ===> deviceId:%s deviceName:%s error:%s msgCode:%s", result.deviceId, result.link.deviceName, msgWrapper.error, msgWrapper.getErrorCode());
                if (ldMsg.getLastErrorTimestamp() != 0 && result.link.lastActiveTime != ldMsg.getLastErrorTimestamp()) {
                    result.link.lastActiveTime = ldMsg.getLastErrorTimestamp();
                    queryDeviceStatus(deviceId);
                    queryDevicePlayer(deviceId, -1);
                }
            } else {
                Map<String, List<CloudDevice>> players = groupPlayersByChannel();
                List<CloudDevice> cloudDevices = players.get(deviceId);
                if (cloudDevices != null) {
                    // Status is queried once per channel, player lists once per player whose
                    // stored timestamp changed.
                    boolean statusQueryOnce = false;
                    for (CloudDevice device : cloudDevices) {
                        if (ldMsg.getLastErrorTimestamp() != 0 && device.linkInfo.lastActiveTime != ldMsg.getLastErrorTimestamp()) {
                            device.linkInfo.lastActiveTime = ldMsg.getLastErrorTimestamp();
                            if (!statusQueryOnce) {
                                statusQueryOnce = true;
                                queryDeviceStatus(device.deviceId);
                                AppLog.logWithTag(TAG, "handleErrorOffline ===>  deviceId:%s error:%s msgCode:%s %s", deviceId, msgWrapper.error, msgWrapper.getErrorCode(), cloudDevices);
                            }
                            queryDevicePlayer(device.deviceId, device.deviceCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Heartbeats are sendOnly and are not sent at all while the channel is disconnected; the
     * response flag is set only when asked for.
     */
    private void sendHeartBeat(String channelId, boolean response, OnMsgListener listener) {
        LdMessage.HeartBeat.Builder heartBeat = LdMessage.HeartBeat.newBuilder();
        if (response) {
            heartBeat.setResponse(true);
        }
        LdMessage.Msg.Builder stringBuilder = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.HeartBeat)
                .setUniIndexEmu(-1)
                .setHeatBeat(heartBeat);
        LdMessage.Msg message = stringBuilder.build();

        MsgRequest msg = new MsgRequest();
        msg.channelId = channelId;
        msg.msgBody = message;
        msg.sendOnly = true;
        msg.listener = listener;
        if (channel.isConnected()) {
            channel.sendMessage(msg);
        }
    }

    /**
     * Every message first passes handleOnlineRsp, replies included, so offline errors and online
     * responses update device state even when a request listener also handles the reply.
     */
    @Override
    public void onReceive(MsgWrapper msgWrapper) {
        handleOnlineRsp(msgWrapper);

        if (msgWrapper.isResponseMsg) {
            // 请求的回复，在异步请求中直接处理
            return;
        }
        dispatchMessage(msgWrapper);
    }

    /**
     * Routes unsolicited messages by msgId: 10001 carries LdMessage.Msg device traffic dispatched
     * by type, 10003 carries push messages, and 10005 carries change notices chosen by changeType,
     * each of which is then also passed to the room controller.
     */
    private void dispatchMessage(final MsgWrapper msgWrapper) {
        if (msgWrapper.msgId == 10001) {
            if (msgWrapper.msg == null || !(msgWrapper.msg instanceof LdMessage.Msg)) {
                return;
            }
            LdMessage.Msg ldMsg = (LdMessage.Msg) msgWrapper.msg;
            if (ldMsg.getType() == LdMessage.Msg.Type.OnlineNotify) {
                onDeviceOnline(msgWrapper, ldMsg);
            } else if (ldMsg.getType() == LdMessage.Msg.Type.HeartBeat) {
                onDeviceHeartBeat(msgWrapper);
            } else if (ldMsg.getType() == LdMessage.Msg.Type.AddGameNotify) {
                // add-game notifications are ignored
            } else if (ldMsg.getType() == LdMessage.Msg.Type.GameStatusChangeNotify) {
                onGameStatusChange(msgWrapper.channelId, ldMsg);
            } else if (ldMsg.getType() == LdMessage.Msg.Type.GameKeyFailedNotify) {
                onGameKeyFailed(msgWrapper.channelId, ldMsg);
            } else if (ldMsg.getType() == LdMessage.Msg.Type.DisplayLockNotify) {
                onDisplayLock(msgWrapper.channelId, ldMsg);
            } else if (ldMsg.getType() == LdMessage.Msg.Type.DisplayUnLockNotify) {
                onDisplayUnlock(msgWrapper.channelId, ldMsg);
            } else if (ldMsg.getType() == LdMessage.Msg.Type.WindowNotInForegroundNotify) {
                onWindowNotInForeground(msgWrapper.channelId, ldMsg);
            } else {
                dispatchPlayerNotify(msgWrapper, ldMsg);
            }
        } else if (msgWrapper.msgId == 10003) {
            // Push messages reach both the code-message listeners and the room controller's invite
            // handling.
            onPushMessage(msgWrapper);
            if (roomManager != null) {
                roomManager.onInviteMessage(msgWrapper);
            }
        } else if (msgWrapper.msgId == 10005) {
            // changeType 1 reloads shares, 2 updates personal devices, 3 updates groups, 4 reloads
            // groups, 6 handles the room list, 7 and 8 reload one room; any other value only
            // reaches the room controller.
            ChangeResponseBody content = (ChangeResponseBody) msgWrapper.msg;
            if (content.changeType == 2) {
                onPersonalDeviceNotify(content);
            } else if (content.changeType == 1) {
                onShareDeviceNotify(content);
            } else if (content.changeType == 3) {
                onGroupDeviceNotify(content);
            } else if (content.changeType == 4) {
                onPlayerItemNotify(content);
            } else if (content.changeType == 6) {
                handleRoomNotify(content);
            } else if (content.changeType == 7) {
                handleRoomChange(content);
            } else if (content.changeType == 8) {
                handleRoomChange(content);
            }
            if (roomManager != null) {
                roomManager.onMessageReceived(msgWrapper);
            }
        }
    }

    /**
     * Looks at msgId 10001 messages only. Transport error 105 marks the channel offline;
     * device-offline and device-not-exist errors go to handleErrorOffline; an unsolicited
     * OnlineNotifyRsp re-queries a personal device that is not yet online, or each status -1
     * foreign player on that channel with one shared status query.
     */
    private void handleOnlineRsp(MsgWrapper msgWrapper) {
        if (msgWrapper.msgId != 10001) {
            return;
        }
        if (msgWrapper.error == 105) {
            markDeviceOffline(msgWrapper.channelId);
            return;
        }
        if (msgWrapper.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceOffline || msgWrapper.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceNotExist) {
            handleErrorOffline(msgWrapper);
            return;
        }
        if (msgWrapper.isSuccess()) {
            LdMessage.Msg msg = (LdMessage.Msg) msgWrapper.msg;
            if (msg.getType() == LdMessage.Msg.Type.OnlineNotifyRsp && !msgWrapper.isResponseMsg) {
                String deviceId = msgWrapper.channelId;
                AppLog.logWithTag(TAG, "OnlineNotifyRsp ===> deviceId: %s", deviceId);
                Device result = findOnlineDevice(deviceId);
                if (result != null) {
                    if (!result.online) {
                        queryDeviceStatus(result.deviceId);
                        queryDevicePlayer(result.deviceId, -1);
                    }
                } else {
                    Map<String, List<CloudDevice>> offlinePlayer = groupPlayersByChannel();
                    List<CloudDevice> cloudDevices = offlinePlayer.get(deviceId);
                    if (cloudDevices != null) {
                        boolean statusQueryOnce = false;
                        for (CloudDevice cloudDevice : cloudDevices) {
                            if (cloudDevice.isOwnedByMe()) {
                                continue;
                            }
                            if (cloudDevice.status == -1) {
                                if (!statusQueryOnce) {
                                    statusQueryOnce = true;
                                    queryDeviceStatus(cloudDevice.deviceId);
                                }
                                queryDevicePlayer(cloudDevice.deviceId, cloudDevice.deviceCode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies only on a real change: a personal device is reset and announced only when it was
     * online, and players already at status -1 are left alone and not announced again.
     */
    public void markDeviceOffline(String deviceId) {
        Device result = findOnlineDevice(deviceId);
        if (result != null) {
            if (result.online) {
                result.resetPlayersOffline();
                for (DeviceEventListener listener : listeners) {
                    listener.onVersionEqual(result);
                }
            }
        } else {
            Map<String, List<CloudDevice>> offlinePlayers = groupPlayersByChannel();
            List<CloudDevice> players = offlinePlayers.get(deviceId);
            if (players != null) {
                for (CloudDevice player : players) {
                    if (player.status != -1) {
                        player.status = -1;
                        notifyPlayerChanged(player);
                    }
                }
            }
        }
    }

    private static void ignoreRepairReply(MsgWrapper msgWrapper) {
        // 发送后忽略消息的回复
    }

    /**
     * listId must parse as a long room id; otherwise the change is ignored, e.g. "abc" fetches
     * nothing.
     */
    private void handleRoomChange(ChangeResponseBody changeResponseBody) {
        try {
            fetchRoom(Long.parseLong(changeResponseBody.listId), true);
        } catch (NumberFormatException error) {
        }
    }

    /**
     * A deletion reloads the room list and tells the room controller which room was left, with the
     * message chosen by replenish: "deleteoutme", "deleteouthe", or any other value for a
     * disbanded room. An append reloads the list; anything else refreshes only that room.
     */
    private void handleRoomNotify(ChangeResponseBody changeResponseBody) {
        if (changeResponseBody.isDelete()) {
            fetchRoomDevices();
            if (roomManager != null) {
                if ("deleteoutme".equals(changeResponseBody.replenish)) {
                    roomManager.handleRoomKicked(changeResponseBody.listId, AppContext.context.getString(R.string.you_quit_the_room));
                } else if ("deleteouthe".equals(changeResponseBody.replenish)) {
                    roomManager.handleRoomKicked(changeResponseBody.listId, AppContext.context.getString(R.string.you_are_kicked_out_the_room));
                } else {
                    roomManager.handleRoomKicked(changeResponseBody.listId, AppContext.context.getString(R.string.room_disbanded));
                }
            }
        } else if (changeResponseBody.isAppend()) {
            fetchRoomDevices();
        } else {
            handleRoomChange(changeResponseBody);
        }
    }

    /**
     * A deletion removes the matching device and resets its players; the id is looked up with
     * findDeviceOrSharedPlayer, and a null result makes deleteDevice fail inside its try block and
     * return false. Any other change reloads the personal list.
     */
    private void onPersonalDeviceNotify(ChangeResponseBody content) {
        AppLog.logWithTag(TAG, "onPersonalDeviceNotify msg: %s", content);
        Device result = findDeviceOrSharedPlayer(content.listId);
        if (content.isDelete()) {
            deleteDevice(result, true);
        } else {
            fetchPersonalDevices();
        }
    }

    /**
     * Any share change reloads the whole share list.
     */
    private void onShareDeviceNotify(ChangeResponseBody content) {
        AppLog.logWithTag(TAG, "onShareDeviceNotify msg: %s", content);
        fetchShareDevices();
    }

    /**
     * A group deletion removes the device locally without resetting player statuses; other group
     * changes reload every group.
     */
    private void onGroupDeviceNotify(ChangeResponseBody content) {
        AppLog.logWithTag(TAG, "onGroupDeviceNotify msg: %s", content);
        Device device = findDeviceOrSharedPlayer(content.listId);
        if (content.isDelete()) {
            deleteDevice(device, false);
        } else {
            fetchGroupDevices();
        }
    }

    /**
     * Member changes reload every group and, through fetchGroupItem, each group's members.
     */
    private void onPlayerItemNotify(ChangeResponseBody content) {
        AppLog.logWithTag(TAG, "onPlayerItemNotify msg: %s", content);
        fetchGroupDevices();
    }

    /**
     * 设备上线
     */
    private void onDeviceOnline(MsgWrapper msgWrapper, LdMessage.Msg ldMsg) {
        // The reply goes out before any lookup, so the device is answered even when its channel is
        // not yet known.
        replyOnlineNotify(msgWrapper);
        Device result = findOnlineDevice(msgWrapper.channelId);
        if (result != null) {
            // onVersionLow fires only on an offline-to-online change, after applyOnlineInfo has
            // set online.
            boolean wasOnline = result.online;
            AppLog.logWithTag(TAG, "我的电脑%s上线了(%s)", result.name, msgWrapper.channelId);
            applyOnlineInfo(result, msgWrapper.channelId, ldMsg);
            if (!wasOnline) {
                // 触发更新
                for (DeviceEventListener listener : listeners) {
                    listener.onVersionLow(result);
                }
            }
            queryDevicePlayer(result.deviceId, -1);
            queryDeviceGamePlayer(result.deviceId);
        } else {
            Map<String, List<CloudDevice>> offlinePlayers = groupPlayersByChannel();
            List<CloudDevice> players = offlinePlayers.get(msgWrapper.channelId);
            if (players != null) {
                applyPlayerVersion(players, ldMsg);
                AppLog.logWithTag(TAG, "Player上线了(%s) players: %s", msgWrapper.channelId, players);
                for (CloudDevice player : players) {
                    queryDevicePlayer(player.deviceId, player.deviceCode);
                }
            }
        }
        // An unknown channel is remembered and the personal list refetched, but only after the
        // first personal fetch has finished.
        if (findOnlineDevice(msgWrapper.channelId) == null) {
            // 不存在新增设备
            if (personalFetched) {
                pendingOnlineChannels.add(msgWrapper.channelId);
                fetchPersonalDevices();
            }
        }
    }

    /**
     * 设备心跳
     */
    private void onDeviceHeartBeat(MsgWrapper msgWrapper) {
        // Heartbeats carrying a device-offline or device-not-exist error are dropped after
        // logging; handleOnlineRsp has already routed them to handleErrorOffline.
        if (msgWrapper.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            AppLog.logWithTag(TAG, "onDeviceHeartBeat:" + msgWrapper.getErrorCode());
        }

        String deviceId = msgWrapper.channelId;
        if (msgWrapper.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceOffline || msgWrapper.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceNotExist) {
            return;
        }
        // One timestamp is used for the device and all its players, so their timeout windows
        // restart together.
        long createTime = System.currentTimeMillis();
        List<Device> devices = getOnlineDevices();
        for (Device device : devices) {
            if (device.deviceId.equals(deviceId)) {
                AppLog.logWithTag(TAG, "PC心跳<-------(收到) deviceId:%s deviceName:%s", deviceId, device.link.deviceName);
                device.link.createTime = createTime;
                List<CloudDevice> playerList = device.getPlayerList();
                for (CloudDevice cloudDevice : playerList) {
                    cloudDevice.linkInfo.createTime = createTime;
                }
                // A heartbeat from a device still marked offline triggers a status and list query
                // instead of a reply; an online device gets a reply when it asked for one.
                if (!device.online) {
                    // 上线了
                    AppLog.logWithTag(TAG, "PC心跳<-------(收到心跳，但设备不在线) deviceId:%s deviceName:%s", deviceId, device.link.deviceName);
                    queryDeviceStatus(device.deviceId);
                    queryDevicePlayer(device.deviceId, -1);
                } else {
                    replyHeartBeat(msgWrapper);
                }
                return;
            }
        }

        // Foreign players on the channel all get fresh timestamps; the heartbeat is answered once
        // if any player is not at -1, and players at -1 lead to one status query plus a list query
        // each.
        Map<String, List<CloudDevice>> offlinePlayer = groupPlayersByChannel();
        List<CloudDevice> cloudDevices = offlinePlayer.get(deviceId);
        if (cloudDevices != null) {
            AppLog.logWithTag(TAG, "PC心跳<-------(收到) deviceId:%s", deviceId);
            boolean statusQueryOnce = false;
            boolean reply = false;
            for (CloudDevice cloudDevice : cloudDevices) {
                cloudDevice.linkInfo.createTime = createTime;
                if (cloudDevice.status != -1) {
                    if (!reply) {
                        reply = true;
                        replyHeartBeat(msgWrapper);
                    }
                } else {
                    // 上线了
                    AppLog.logWithTag(TAG, "PC心跳<-------(收到心跳，但设备不在线) deviceId:%s player:%s", deviceId, cloudDevice);
                    if (!statusQueryOnce) {
                        statusQueryOnce = true;
                        queryDeviceStatus(deviceId);
                    }
                    queryDevicePlayer(deviceId, cloudDevice.deviceCode);
                }
            }
        } else {
            AppLog.logWithTag(TAG, "PC心跳<-------(收到) deviceId:%s NOT FOUND", deviceId);
        }
    }

    // players of non-personal devices that are not owned by the current user, keyed by channel
    private Map<String, List<CloudDevice>> groupPlayersByChannel() {
        List<Device> offlineDevices = getOfflineDevices();
        Map<String, List<CloudDevice>> groupedPlayers = new HashMap<>();
        for (Device device : offlineDevices) {
            for (CloudDevice player : device.players.values()) {
                if (!player.isOwnedByMe()) {
                    List<CloudDevice> players = groupedPlayers.get(player.deviceId);
                    if (players == null) {
                        players = new ArrayList<>();
                        groupedPlayers.put(player.deviceId, players);
                    }
                    players.add(player);
                }
            }
        }
        return groupedPlayers;
    }

    /**
     * Strictly greater: a gap of exactly 45000 ms is not yet a timeout.
     */
    private static boolean isHeartBeatTimeout(long linkTime, long now) {
        return now - linkTime > HEARTBEAT_TIMEOUT_MS;
    }

    /**
     * Runs on the timer thread: state changes happen here directly while listener notifications
     * are posted to mHandler. Personal devices already offline and players already at -1 are
     * skipped, so each timeout is reported once.
     */
    private void checkHeartBeatTimeouts() {
        long current = System.currentTimeMillis();
        List<Device> onlinedevices = getOnlineDevices();
        for (Device device : onlinedevices) {
            if (!device.online) {
                continue;
            }
            long createTime = device.link.createTime;
            if (isHeartBeatTimeout(createTime, current)) {
                AppLog.logWithTag(TAG, "PC心跳<-------(超时) deviceId:%s deviceName:%s", device.deviceId, device.link.deviceName);
                // resetPlayersOffline runs here on the timer thread; listeners learn of it through
                // onDeviceTimeout on the handler's thread.
                device.resetPlayersOffline();
                mHandler.post(() -> {
                    onDeviceTimeout(device);
                });
            }
        }

        Map<String, List<CloudDevice>> players = groupPlayersByChannel();
        Set<String> deviceIds = players.keySet();
        for (String deviceId : deviceIds) {
            List<CloudDevice> playerList = players.get(deviceId);
            boolean timeout = false;
            for (CloudDevice cloudPlayer : playerList) {
                // Skipping players already at -1 keeps a timed-out player from being reported on
                // every later tick.
                if (cloudPlayer.status == -1) {
                    continue;
                }
                long createTime = cloudPlayer.linkInfo.createTime;
                if (isHeartBeatTimeout(createTime, current)) {
                    timeout = true;
                    cloudPlayer.status = -1;
                    mHandler.post(() -> {
                        onPlayerTimeout(deviceId, cloudPlayer);
                    });
                }
            }
            if (timeout) {
                AppLog.logWithTag(TAG, "PC心跳<-------(超时) deviceId:%s", deviceId);
            }
        }
    }

    /**
     * Tells listeners through onVersionEqual, the same callback markDeviceOffline and onDisConnect
     * use for an offline device.
     */
    private void onDeviceTimeout(Device device) {
        for (DeviceEventListener listener : listeners) {
            listener.onVersionEqual(device);
        }
    }

    private void onPlayerTimeout(String deviceId, CloudDevice player) {
        for (DeviceEventListener listener : listeners) {
            Device device = new Device();
            device.deviceId = deviceId;
            notifyPlayerChanged(player);
        }
    }

    /**
     * 游戏状态变更通知
     */
    private void onGameStatusChange(String channelId, LdMessage.Msg msg) {
        // Only personal devices with an error-free notify are handled. game_window_appear calls
        // onAppRemoved; every other status calls onAppStatus with the capture mode.
        Device device = findDeviceOrSharedPlayer(channelId);
        if (device == null || device.type != 1) {
            return;
        }
        if (msg == null || msg.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            return;
        }

        LdMessage.GameStatusChangeNotify notify = msg.getGameStatusChangeNotify();
        if (notify == null) {
            Log.e("Device::", "parseGameStatusChangeData false.");
            return;
        }

        int gameId = notify.getGameId();
        // The game is created if unknown, keyed by the device id inside the notify and the game
        // id, and its status becomes the enum's number.
        AppInfo game = device.getOrCreateGame(notify.getDeviceId(), gameId);
        LdMessage.GameStatusChangeNotify.Status status = notify.getStatus();
        game.status = status.getNumber();
        int captureMode = notify.getCaptureMode();
        if (status == LdMessage.GameStatusChangeNotify.Status.game_window_appear) {
            for (DeviceEventListener listener : listeners) {
                listener.onAppRemoved(game);
            }
        } else {
            for (DeviceEventListener listener : listeners) {
                listener.onAppStatus(game, captureMode);
            }
        }
        AppLog.logWithTag(TAG, "onGameStatusChangeMsg end, deviceId:%s", channelId);
    }

    /**
     * Passes key failure details to listeners for personal devices with an error-free message;
     * listeners receive null in place of a player.
     */
    private void onGameKeyFailed(String channelId, LdMessage.Msg msg) {
        Device device = findDeviceOrSharedPlayer(channelId);
        if (device == null || device.type != 1) {
            return;
        }
        if (msg == null || msg.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            return;
        }

        LdMessage.GameKeyFailedNotify notify = msg.getGameKeyFailedNotify();
        if (notify == null) {
            Log.e("Device::", "parseGameKeyFailedNotify false.");
            return;
        }

        notify.getGameId();
        LdMessage.GameKeyFailedNotify.Type type = notify.getType();
        boolean isOpenError = notify.getIsOpenError();
        int errorCode = notify.getErrorCode();
        for (DeviceEventListener listener : listeners) {
            listener.onKeyFailed(null, type, isOpenError, errorCode);
        }
        AppLog.logWithTag(TAG, "onGameKeyFailedNotify end, deviceId:%s Type:%d isOpenFailed:%s, errorCode:%08x."
                , channelId, type, isOpenError ? "true" : "false", errorCode);
    }

    /**
     * The notify is accepted only when the message's error code is
     * ERR_GameWindowNotInForegroundError, unlike the other notifies that require ERR_NoError; its
     * exit flag goes to listeners through onProtoVersion for personal devices.
     */
    private void onWindowNotInForeground(String channelId, LdMessage.Msg msg) {
        if (msg == null || msg.getErrorCode() != LdMessage.ErrorCode.ERR_GameWindowNotInForegroundError) {
            return;
        }
        LdMessage.WindowNotInForegroundNotify notify = msg.getWindowNotInForegroundNotify();
        boolean exit = notify.getExit();
        Device device = findDeviceOrSharedPlayer(channelId);
        if (device != null && device.type == 1) {
            AppLog.logWithTag(TAG, "onWindowNotInForegroundNotify end, deviceId:%s", channelId);
            for (DeviceEventListener listener : listeners) {
                listener.onProtoVersion(device, exit);
            }
        }
    }

    /**
     * A display lock on a personal device is announced through onVersionOlder; the notify body
     * itself is not inspected.
     */
    private void onDisplayLock(String channelId, LdMessage.Msg msg) {
        Device device = findDeviceOrSharedPlayer(channelId);
        if (device == null || device.type != 1) {
            return;
        }
        if (msg == null || msg.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            return;
        }
        msg.getDisplayLockNotify();
        for (DeviceEventListener listener : listeners) {
            listener.onVersionOlder(device);
        }
        AppLog.logWithTag(TAG, "onDisplayLockNotify end， deviceID:%s", channelId);
    }

    /**
     * A display unlock is announced through onVersionChecked; as with lock, only the message type
     * matters.
     */
    private void onDisplayUnlock(String channelId, LdMessage.Msg msg) {
        Device device = findDeviceOrSharedPlayer(channelId);
        if (device == null || device.type != 1) {
            return;
        }
        if (msg == null || msg.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            return;
        }
        msg.getDisplayUnLockNotify();
        for (DeviceEventListener listener : listeners) {
            listener.onVersionChecked(device);
        }
        AppLog.logWithTag(TAG, "onDisplayUnLockNotify end， deviceID:%s", channelId);
    }

    /**
     * Handles per-player notifies addressed by the channel and the message's player index; most
     * branches find the player in the static cache and return quietly when it is missing.
     */
    private void dispatchPlayerNotify(MsgWrapper msgWrapper, LdMessage.Msg msg) {
        int playerIndex = msg.getUniIndexEmu();
        LdMessage.Msg.Type type = msg.getType();
        // cases are ordinals of LdMessage.Msg.Type
        switch (type.ordinal()) {
            // Emulator status: an addition triggers a full list query and returns before the
            // player lookup; every other status updates the cached player's status and progress
            // and announces it.
            case 47: {
                LdMessage.EmulatorStatusNotify.Status status = msg.getEmulatorStatus().getStatus();
                AppLog.logWithTag(TAG, "playerNotify EmulatorStatusNotify playerIndex:" + playerIndex + " action：" + status.toString());
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerAdd) {
                    Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
                    if (device != null && device.type == 1) {
                        queryDevicePlayer(msgWrapper.channelId, -1);
                    }
                    return;
                }
                // An uninstalled player type is removed from the personal device's supported
                // versions; the player update below still runs.
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerUninstalled) {
                    try {
                        Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
                        if (device != null && device.type == 1) {
                            LdMessage.AppVersion.EmulatorType emulatorType = msg.getEmulatorStatus().getEmulatorType();
                            device.link.playerVersions.remove(emulatorType.getNumber());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerInstalled) {
                    // nothing to update for an installed player type
                }

                CloudDevice player = findPlayer(msgWrapper.channelId, playerIndex);
                if (player == null) {
                    AppLog.logWithTag(TAG, "playerNotify find player is NULL.");
                    return;
                }

                // A removed player leaves the device that owns the channel, the device is
                // re-announced if selected, and the player is set to -1 and announced; it stays in
                // the static cache.
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerRemove) {
                    Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
                    if (device != null) {
                        String key = CloudDevice.joinKeyWithId(player.deviceId, playerIndex);
                        device.players.remove(key);
                        if (device == deviceSelector.getSelectedDevice()) {
                            for (DeviceEventListener listener : listeners) {
                                listener.onVersionNewer(device);
                            }
                        }
                    }
                    player.status = -1;
                    notifyPlayerChanged(player);
                    return;
                }

                // On exit the status becomes -1 if the owning personal device is offline,
                // otherwise 0.
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerExit) {
                    Device device = findDeviceOrSharedPlayer(msgWrapper.channelId);
                    if (device != null && device.type == 1 && !device.online) {
                        player.status = -1;
                    } else {
                        player.status = 0;
                    }
                } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerAndroid) {
                    player.bigStreamIndex = 100;
                    player.status = 1;
                } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerCreateProgress) {
                    // Progress is a fraction scaled to a percentage and rounded half up: 0.374
                    // gives 37.4 + 0.5 = 37.9, stored as 37, while 0.375 gives 38.
                    player.bigStreamIndex = (int) (msg.getEmulatorStatus().getExtraInfo() * 100.0F + 0.5);
                    player.status = 4;
                } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerCopyProgress) {
                    player.bigStreamIndex = (int) (msg.getEmulatorStatus().getExtraInfo() * 100.0F + 0.5);
                    player.status = 3;
                } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerDie) {
                    player.status = 5;
                }
                notifyPlayerChanged(player);
            }
            break;
            // Upgrade progress for a personal device: the three known stages set 51, 81 and 91;
            // any other status stores its number in retryCount and sets remoteUpdateStatus 4,
            // which keeps the delayed check in upgradeDevice from changing state.
            case 89: {
                Device onlineDevice = findDeviceOrSharedPlayer(msgWrapper.channelId);
                if (onlineDevice == null || !onlineDevice.isPersonal()) {
                    break;
                }
                LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus status = msg.getUpgradeStatusNotify().getStatus();
                if (status == LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusQueryURL) {
                    onlineDevice.link.bigStreamIndex = 51;
                } else if (status == LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusDownload) {
                    onlineDevice.link.bigStreamIndex = 81;
                } else if (status == LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusInstall) {
                    onlineDevice.link.bigStreamIndex = 91;
                } else {
                    onlineDevice.link.retryCount = status.getNumber();
                    onlineDevice.link.remoteUpdateStatus = 4;
                }
                notifyDeviceChanged(onlineDevice);
            }
            break;
            // Stores the player's Android API level in smallStreamIndex; no notification is sent.
            case 53: {
                CloudDevice player = findPlayer(msgWrapper.channelId, playerIndex);
                if (player == null) {
                    AppLog.logWithTag(TAG, "playerNotify find player is NULL.");
                    return;
                }
                LdMessage.AndroidApiLevel notify = msg.getAndroidApiLevel();
                if (notify != null) {
                    player.smallStreamIndex = notify.getLevel();
                }
            }
            break;
            // IME state goes straight to listeners through onDeviceUpdated; the player itself is
            // not changed.
            case 50: {
                LdMessage.AndroidImeEnableNotify notify = msg.getAndroidImeEnable();
                if (notify != null) {
                    AppLog.logWithTag(TAG, "playerNotify AndroidImeEnableNotify playerIndex:" + playerIndex
                            + ", enable:" + notify.getEnable()
                            + ", ImeOptions:" + notify.getImeOptions()
                            + ", InputType:" + notify.getInputType());
                    CloudDevice player = findPlayer(msgWrapper.channelId, playerIndex);
                    if (player == null) {
                        AppLog.logWithTag(TAG, "playerNotify find player is NULL.");
                        return;
                    }
                    for (DeviceEventListener listener : listeners) {
                        listener.onDeviceUpdated(player, notify.getEnable(), notify.getImeOptions(), notify.getInputType());
                    }
                }
            }
            break;
            case 49: {
                LdMessage.AndroidRotateNotify notify = msg.getAndroidRotate();
                AppLog.logWithTag(TAG, "playerNotify AndroidRotateNotify playerIndex:" + playerIndex
                        + ", Rotate:" + notify.getRotation()
                        + ", width:" + notify.getWidth()
                        + ", height:" + notify.getHeight());
                CloudDevice player = findPlayer(msgWrapper.channelId, playerIndex);
                if (player == null) {
                    AppLog.logWithTag(TAG, "playerNotify find player is NULL.");
                    return;
                }
                // The player is updated and announced only when rotation, width or height differ,
                // so repeated identical rotate notifies cause no refresh.
                if (notify.getRotation() != player.hardwareInfo.rotation
                        || notify.getWidth() != player.hardwareInfo.width
                        || notify.getHeight() != player.hardwareInfo.height) {
                    player.hardwareInfo.rotation = notify.getRotation();
                    player.hardwareInfo.width = notify.getWidth();
                    player.hardwareInfo.height = notify.getHeight();

                    // 通知旋转信息
                    notifyPlayerChanged(player);
                }
            }
            break;
            case 48: {
                AppLog.logWithTag(TAG, "playerNotify AndroidBootNotify  playerIndex:" + playerIndex
                        + ", bootStep:" + msg.getAndroidBoot().getStep());

                // 通知启动状态变更消息
                CloudDevice player = findPlayer(msgWrapper.channelId, playerIndex);
                if (player == null) {
                    AppLog.logWithTag(TAG, "playerNotify find player is NULL.");
                    return;
                }
                int step = msg.getAndroidBoot().getStep();
                // Boot steps map to progress: step 1 gives status 2 at 50, step 2 status 2 at 94,
                // step 3 status 1 at 100; other steps change nothing, but the player is still
                // announced.
                if (step == 1) {
                    player.status = 2;
                    player.bigStreamIndex = 50;
                }
                if (step == 2) {
                    player.status = 2;
                    player.bigStreamIndex = 94;
                }
                if (step == 3) {
                    player.status = 1;
                    player.bigStreamIndex = 100;
                }
                notifyPlayerChanged(player);
            }
            break;
            // File push progress: the notify's file id, channel, player index and error code
            // number go to the FilePushTracker.
            case 32:
                filePushManager.updateStatus(msg.getFilePushNotify().getId(),
                        msgWrapper.channelId,
                        playerIndex,
                        msg.getErrorCode().getNumber());
                break;

            default:
                break;
        }
    }

    /**
     * Only msgType 1 pushes are forwarded: type 1 as onCodeMessage with false, type 2 with true;
     * other types are dropped.
     */
    private void onPushMessage(MsgWrapper msgWrapper) {
        PushResponseBody response = (PushResponseBody) msgWrapper.msg;
        if (response.msgType == 1) {
            if (response.type == 1) {
                for (DeviceEventListener listener : listeners) {
                    listener.onCodeMessage(response.msgid, response.contentjson, false);
                }
            } else if (response.type == 2) {
                for (DeviceEventListener listener : listeners) {
                    listener.onCodeMessage(response.msgid, response.contentjson, true);
                }
            }
        }
    }
}
