/*
 * Builds display titles for cloud devices, finds players or rows with a given status code, maps
 * screen geometry to a two-valued orientation code, splits device lists into fixed-size rows, and
 * decides whether the account's plan blocks playing a device. Each title helper starts with the
 * display name. It then adds the owner's name for devices shared by others, or the link device
 * name for the user's own devices. getCurrentDeviceTitle and isPlayLimited both read the device
 * controller held by LinkCoreManager, so their results depend on its current state as well as
 * their arguments.
 */
package com.prinono.cloud.core.utils;

import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.log.AppLog;

import app.util.ResourceUtils;
import app.render2.TileLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * A device owned by someone else always gets the owner's name after the dash; showLinkName
     * only matters for the user's own devices. A null display name is joined as the text "null".
     */
    public static String getDeviceTitle(CloudDevice cloudDevice, boolean showLinkName) {
        if (!cloudDevice.isOwnedByMe()) {
            return cloudDevice.getDisplayName() + " - " + cloudDevice.ownerUser.name;
        } else {
            if (showLinkName) {
                return cloudDevice.getDisplayName() + " - " + cloudDevice.linkInfo.deviceName;
            } else {
                return cloudDevice.getDisplayName();
            }
        }
    }

    /**
     * Branches like getDeviceTitle, but in the two joined forms a null display name is replaced by
     * the computer_desktop string resource. The own-device branch without a link name returns the
     * display name unchanged.
     */
    public static String getDeviceTitleWithDefault(CloudDevice cloudDevice, boolean showLinkName) {
        if (!cloudDevice.isOwnedByMe()) {
            return (cloudDevice.getDisplayName() == null ? ResourceUtils.getString(R.string.computer_desktop) : (cloudDevice.getDisplayName())) + " - " + cloudDevice.ownerUser.name;
        } else {
            if (showLinkName) {
                return (cloudDevice.getDisplayName() == null ? ResourceUtils.getString(R.string.computer_desktop) : (cloudDevice.getDisplayName())) + " - " + cloudDevice.linkInfo.deviceName;
            } else {
                return cloudDevice.getDisplayName();
            }
        }
    }

    public static String getDeviceTitleOnly(CloudDevice cloudDevice) {
        return getDeviceTitle(cloudDevice, false);
    }

    public static String getDeviceNameTitle(CloudDevice cloudDevice) {
        return getDeviceTitle(cloudDevice, true);
    }

    /**
     * Only the current device's personal flag is checked; the title itself is built from the
     * cloudDevice that is passed in. With no current device the result is an empty string, not
     * null.
     */
    public static String getCurrentDeviceTitle(CloudDevice cloudDevice) {
        Device currentDevice = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        if (currentDevice == null) {
            return "";
        }
        if (currentDevice.isPersonal()) {
            return cloudDevice.getDisplayName();
        }
        return getDeviceTitle(cloudDevice, true);
    }

    /**
     * Stops at the first player whose status equals 4; a null device, or one with no players,
     * gives false.
     */
    public static boolean hasStatus4Device(Device device) {
        if (device == null) {
            return false;
        }
        for (CloudDevice cloudDevice : device.players.values()) {
            if (cloudDevice.status == 4) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasStatus3Device(Device device) {
        if (device == null) {
            return false;
        }
        for (CloudDevice cloudDevice : device.players.values()) {
            if (cloudDevice.status == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first 0-based row holding any device with status 4, or defaultRow when none
     * does. For example, rows [[status 1], [status 3, status 4]] give 1.
     */
    public static int indexOfStatus4Row(List<List<CloudDevice>> rows, int defaultRow) {
        int rowsCount = rows.size();
        for (int row = 0; row < rowsCount; row++) {
            for (CloudDevice cloudDevice : rows.get(row)) {
                if (cloudDevice.status == 4) {
                    return row;
                }
            }
        }
        return defaultRow;
    }

    public static int indexOfStatus3Row(List<List<CloudDevice>> rows, int defaultRow) {
        int rowsCount = rows.size();
        for (int row = 0; row < rowsCount; row++) {
            for (CloudDevice cloudDevice : rows.get(row)) {
                if (cloudDevice.status == 3) {
                    return row;
                }
            }
        }
        return defaultRow;
    }

    /**
     * The sector is computed from width, height and rotation; sectors 1, 3, 6 and 8 map to 0 and
     * every other sector maps to 1.
     */
    public static int getOrientationCode(CloudDevice cloudDevice) {
        int rotationSector = TileLayout.getRotationSector(cloudDevice.hardwareInfo.width, cloudDevice.hardwareInfo.height, cloudDevice.hardwareInfo.rotation);
        return rotationSector == 1 || rotationSector == 3 || rotationSector == 6 || rotationSector == 8 ? 0 : 1;
    }

    /**
     * 将数组分割成固定大小的子数组
     *
     * @param items    列表
     * @param rowCount 每行多少个
     * @return 子列表
     */
    public static List<List<CloudDevice>> splitIntoGroups(List<CloudDevice> items, int rowCount) {
        if (items.isEmpty()) {
            return new ArrayList<>(0);
        }

        List<List<CloudDevice>> groups = new ArrayList<>();
        int groupCount;

        // Worked case: 7 items with rowCount 3 gives 7 % 3 = 1, so groupCount = 1 + 7 / 3 = 3,
        // with groups [0..2], [3..5] and [6]. The last group is left shorter, not padded. rowCount
        // must be positive, because zero reaches the modulo and throws ArithmeticException.
        if (items.size() < rowCount) {
            // 元素少于每组的大小
            groupCount = 1;
        } else {
            // 计算组数
            groupCount = items.size() % rowCount == 0 ? items.size() / rowCount : 1 + items.size() / rowCount;
        }

        // 分割列表为多个组
        for (int i = 0; i < groupCount; i++) {
            // 为每个组创建新的列表
            List<CloudDevice> group = new ArrayList<>(rowCount);
            for (int j = 0; j < rowCount; j++) {
                int index = i * rowCount + j;
                if (index < items.size()) {
                    // 复制元素到当前组
                    group.add(items.get(index));
                }
            }
            groups.add(group);
        }

        return groups;
    }

    /**
     * Only an owned device with an invalid code can be limited; a null device or any other device
     * returns false. The decision uses the device's position among its parent device's players,
     * and -1 (not found) means not limited.
     */
    public static boolean isPlayLimited(CloudDevice cloudDevice) {
        if (cloudDevice != null && !cloudDevice.isValidCode() && cloudDevice.isOwnedByMe()) {
            Device device = LinkCoreManager.getInstance().getDeviceController().findDeviceOrSharedPlayer(cloudDevice.deviceId);
            if (device != null) {
                int index = device.indexOfPlayer(cloudDevice);
                AppLog.logWithTag("Preview---PreviewPageView:", "isLimitPlayer index ==> " + index);
                if (index == -1) {
                    return false;
                }
                // With privacy accepted: super VIP accounts are limited from the configured free
                // player limit onward, basic VIP accounts are never limited, and every other
                // account is always limited. For example, with a limit of 2, indexes 0 and 1 may
                // play and index 2 is limited.
                if (AppState.isPrivacyAccepted()) {
                    if (AccountHelper.isSuperVip(AccountHelper.getUserInfo())) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "isLimitPlayer index: %s, isNormalVip: true %s", index, AppConfig.configInfo.getFreePlayerLimit());
                        return index >= AppConfig.configInfo.getFreePlayerLimit();
                    } else if (AccountHelper.isBasicVip(AccountHelper.getUserInfo())) {
                        AppLog.logWithTag("Preview---PreviewPageView:", "isLimitPlayer index: %s, isProVip: true", index);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    // Without privacy acceptance, any VIP account is unlimited, and other accounts
                    // use the same index threshold as super VIP accounts.
                    if (AccountHelper.isVip()) {
                        return false;
                    }
                    return index != -1 && index >= AppConfig.configInfo.getFreePlayerLimit();
                }
            }
        }
        return false;
    }
}
