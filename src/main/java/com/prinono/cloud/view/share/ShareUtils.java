/*
 * Static helpers for sharing. They keep a per-device last-seen time in KeyValueStore under the
 * device's unique key, decide whether a newer operation should be flagged, and open the right
 * share screen for a device.
 */
package com.prinono.cloud.view.share;

import android.content.Context;
import android.os.Bundle;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.device.CloudDevice;

import app.storage.KeyValueStore;

public class ShareUtils {
    /**
     * Returns true when either the device is not owned by the current user or uid is not the
     * owner's, and updateTime is later than the saved time. When nothing is saved the saved time
     * is 0, so any positive time counts as new.
     */
    public static boolean needShowTips(CloudDevice device, String uid, long updateTime) {
        if (!device.isOwnedByMe() || !uid.equals(device.ownerUser.uid)) {
            long lastTime = getLastTime(device);
            return updateTime > lastTime;
        }
        return false;
    }

    public static void saveLastTime(CloudDevice device, long updateTime) {
        KeyValueStore.putLong(device.getUniqueKey(), updateTime);
    }

    public static long getLastTime(CloudDevice device) {
        long lastTime = KeyValueStore.getLong(device.getUniqueKey(), 0);
        return lastTime;
    }

    public static void shareDevice(Context context, CloudDevice device) {
        // Only an LDActivity can start the fragments, so any other context does nothing.
        if (!(context instanceof LDActivity)) return;
        LDActivity activity = (LDActivity) context;
        // An owned device with no share users goes straight to the share form. Every other case
        // opens the manager screen.
        if (device.isOwnedByMe() && device.shareUsers.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putInt("Indexemu", device.deviceCode);
            bundle.putString("deviceId", device.deviceId);
            bundle.putString("title", activity.getString(R.string.share_to_friend_args, device.getDisplayName()));
            activity.start(ShareDeviceFragment.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("Indexemu", device.deviceCode);
            bundle.putString("deviceId", device.deviceId);
            bundle.putString("title", activity.getString(R.string.share_manager));
            activity.start(ShareManagerFragment.class, bundle);
        }
    }
}
