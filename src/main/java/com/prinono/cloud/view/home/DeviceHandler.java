/*
 * Turns callbacks from a DeviceController into values on public LiveData fields that UI code
 * observes. The constructor registers one anonymous DeviceEventListener. Most callbacks log and
 * then push their argument into one field, and several do nothing. onCodeMessage builds a share
 * notice from JSON and shows it in a dialog on the top activity one second later. Each setValue
 * call is LiveData's main-thread setter, so those callbacks must arrive on the main thread.
 * resetLiveData swaps every field for a new instance, after which observers must subscribe again
 * to keep receiving events.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.DeviceEventListener;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.SingleLiveEvent;
import com.prinono.cloud.view.dialog.CommonDialogs;

import app.util.ResourceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHandler  {

    private static final String TAG = "Device--Handler:";

    /**
     * Which field each callback fills is set by its body, not its name: onVersionLow feeds
     * deviceAddLiveData, onVersionEqual feeds deviceOfflineLiveData and onVersionNewer feeds
     * deviceChangeLiveData.
     */
    private DeviceEventListener mOnDeviceChangeListener = new DeviceEventListener() {

        // Passes the integer straight into errorCodeLiveData; the null check covers a caller
        // having set the public field to null.
        @Override
        public void onCountChanged(int size) {
            AppLog.logWithTag(TAG, "onError:  code: " + size);
            if (errorCodeLiveData != null){
                errorCodeLiveData.setValue(size);
            }
        }

        // The empty callbacks that follow ignore their events, so no field changes for them.
        @Override
        public void onAppChanged(AppInfo appInfo) {
        }

        @Override
        public void onAppStatus(AppInfo appInfo, int status) {
        }

        @Override
        public void onKeyFailed(AppInfo appInfo, LdMessage.GameKeyFailedNotify.Type type, boolean pressed, int time) {
        }

        @Override
        public void onAppRemoved(AppInfo appInfo) {
        }

        @Override
        public void onVersionChecked(Device device) {
        }

        @Override
        public void onVersionLow(Device device) {
            AppLog.logWithTag(TAG, "onDeviceAdd: " + device.toString());
            if (deviceAddLiveData != null) {
                deviceAddLiveData.setValue(device);
            }
        }

        @Override
        public void onVersionHigh(Device device) {
        }

        @Override
        public void onVersionOlder(Device device) {

        }

        @Override
        public void onVersionEqual(Device device) {
            AppLog.logWithTag(TAG, "onDeviceOffline: " + device.toString());
            if (deviceOfflineLiveData != null) {
                deviceOfflineLiveData.setValue(device);
            }
        }

        @Override
        public void onVersionNewer(Device device) {
            AppLog.logWithTag(TAG, "onDeviceChange: " + device.toString());
            if (deviceChangeLiveData != null) {
                deviceChangeLiveData.setValue(device);
            }
        }

        // LiveData notifies observers on each setValue even when the value is unchanged, so a
        // repeated true still reaches them.
        @Override
        public void onStateChanged() {
            AppLog.logWithTag(TAG, "onDeviceGameChange");
            if (gameChangeLiveData != null) {
                gameChangeLiveData.setValue(true);
            }
        }

        // The isForeground flag is dropped; only the device is published.
        @Override
        public void onProtoVersion(Device device, boolean isForeground) {
            AppLog.logWithTag(TAG, "onWindowNotInForegroundNotify: " + device.toString());
            if (notInForegroundLiveData != null){
                notInForegroundLiveData.setValue(device);
            }
        }

        @Override
        public void onDeviceAdded(CloudDevice dev) {
            AppLog.logWithTag(TAG, "onPlayerChange: " + dev.toString());
            if (playerChangeLiveData != null){
                playerChangeLiveData.setValue(dev);
            }
        }

        // Only logs; no field is updated and the columns, rows and needClearImeInfo arguments are
        // ignored.
        @Override
        public void onDeviceUpdated(CloudDevice dev, boolean needClearImeInfo, int columns, int rows) {
            AppLog.logWithTag(TAG, "onPlayerImeNotify: " + dev.toString());
        }

        // Picks one of four strings. A msgtype of share chooses a share_* text built from
        // sharername and mnqname; any other msgtype chooses a share_other_* text that also
        // includes ownername. isDevice equal to 1 chooses the win variant. For example
        // {"msgtype":"share","isDevice":0} gives share_cloud_phone_msg, with missing names filled
        // as empty strings by optString.
        @Override
        public void onCodeMessage(int code, String json, boolean isPrimary) {
            AppLog.logWithTag(TAG, "onShareMsgNotify ");
            // Bails out before parsing when there is no live activity that could host the dialog.
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            String content;
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean isShare = "share".equals(jsonObject.optString("msgtype"));
                // optInt yields 0 when isDevice is missing or not a number, so only a value of 1
                // counts as a device.
                boolean isDeviceExist = 1 == jsonObject.optInt("isDevice");
                String sharername = jsonObject.optString("sharername");
                String ownername = jsonObject.optString("ownername");
                String mnqName = jsonObject.optString("mnqname");

                if (isShare) {
                    if (isDeviceExist) {
                        content = ResourceUtils.getString(R.string.share_win_msg, sharername, mnqName);
                    } else {
                        content = ResourceUtils.getString(R.string.share_cloud_phone_msg, sharername, mnqName);
                    }
                } else {
                    if (isDeviceExist) {
                        content = ResourceUtils.getString(R.string.share_other_win_msg, sharername, ownername, mnqName);
                    } else {
                        content = ResourceUtils.getString(R.string.share_other_cloud_ophone_msg, sharername, ownername, mnqName);
                    }
                }

            } catch (JSONException e) {
                // Malformed json ends the call here, and no dialog is shown.
                e.printStackTrace();
                return;
            }

            final String finalContent = content;

            // Posting through a main-looper Handler shows the dialog on the main thread after 1000
            // ms, whatever thread delivered the callback.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showShareMessage(finalContent, code, isPrimary), 1000);
        }

        // Rechecks the top activity because it may have changed or finished during the delay; code
        // and isPrimary pass to the dialog unchanged.
        private static void showShareMessage(String content, int code, boolean isPrimary) {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            CommonDialogs.showAuthorizationDialog(activity, content, code, isPrimary);
        }

    };

    /**
     * These fields are public and reassigned by resetLiveData, so observers must read them again
     * after a reset rather than keep old references.
     */
    public SingleLiveEvent<Device> deviceAddLiveData = new SingleLiveEvent<>();
    public MutableLiveData<Device> deviceOfflineLiveData = new MutableLiveData<>();
    public MutableLiveData<CloudDevice> playerChangeLiveData = new MutableLiveData<>();
    public MutableLiveData<Map> mapLiveData = new MutableLiveData<>();
    public MutableLiveData<AppInfo> deviceEventLiveData = new MutableLiveData<>();
    public MutableLiveData<CloudDevice> playerSettingLiveData = new MutableLiveData<>();
    public MutableLiveData<CloudDevice> playerStateLiveData = new MutableLiveData<>();
    public MutableLiveData<Device> deviceChangeLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> gameChangeLiveData = new MutableLiveData<>();
    public MutableLiveData<Device> notInForegroundLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> errorCodeLiveData = new MutableLiveData<>();
    /**
     * Declared as MutableLiveData but holds a SingleLiveEvent, and resetLiveData recreates it as
     * one.
     */
    public MutableLiveData<DeviceSettingFragment.SettingResult> settingEventLiveData = new SingleLiveEvent<>();

    /**
     * Removing first keeps the listener from being added twice if the controller already holds it.
     */
    public DeviceHandler(DeviceController deviceController) {
        deviceController.removeDeviceListener(mOnDeviceChangeListener);
        deviceController.addDeviceListener(mOnDeviceChangeListener);
    }

    /**
     * Observers still attached to the replaced instances stay on objects that no callback updates
     * again, and their last values are dropped.
     */
    public void resetLiveData(){
        deviceAddLiveData = new SingleLiveEvent<>();
        deviceOfflineLiveData = new MutableLiveData<>();
        playerChangeLiveData = new MutableLiveData<>();
        mapLiveData = new MutableLiveData<>();
        deviceEventLiveData = new MutableLiveData<>();
        playerSettingLiveData = new MutableLiveData<>();
        playerStateLiveData = new MutableLiveData<>();
        deviceChangeLiveData = new MutableLiveData<>();
        gameChangeLiveData = new MutableLiveData<>();
        notInForegroundLiveData = new MutableLiveData<>();
        errorCodeLiveData = new MutableLiveData<>();
        settingEventLiveData = new SingleLiveEvent<>();
    }
}
