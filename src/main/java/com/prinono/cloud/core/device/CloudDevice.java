/*
 * Models one cloud device. Its identity is an id string plus a packed integer code whose top byte
 * is a type and whose low 24 bits are a number; it also holds status, hardware, link and sharing
 * state. Several apply methods copy server responses (share lists, group items, room beans) into
 * these public fields, rewriting owner, share-user and link data. Sharing permission is read
 * through ownerUser.isEnableOperate, which those methods set from the entry that matches the
 * current user. Small nested subclasses tag devices with extra status or a payload.
 */
package com.prinono.cloud.core.device;

import android.util.Log;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.room.entry.RoomPlayerBean;
import com.prinono.cloud.core.server.bean.GroupPlayerItemRsp;
import com.prinono.cloud.core.server.entity.EumResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CloudDevice {
    public String deviceId;
    public int deviceCode;
    public String deviceName;
    /**
     * Starts at STATUS_UNKNOWN (-1), so isOffline() reports true until a real status is assigned.
     */
    public int status = STATUS_UNKNOWN;
    public HardwareInfo hardwareInfo = new HardwareInfo();
    public LinkInfo linkInfo = new LinkInfo();

    public String channelId;
    public int emulatorId;
    public int deviceType;
    public int copyTime;

    public User ownerUser = new User();
    public boolean isShared; // 该设备是否是分享来的
    public boolean hasMultipleShares; // 是否被分享多次
    public String sharedName; // 分享名字

    public int bigStreamIndex;
    public int smallStreamIndex;

    /**
     * Rebuilt by applyShareResp and applyResp whenever the response carries a share list; left as
     * it is when that list is null.
     */
    public List<User> shareUsers = new ArrayList<>();
    /**
     * Only addShareUsers appends to it, and nothing here clears it, so repeated calls accumulate
     * entries.
     */
    public List<User> pendingShareUsers = new ArrayList<>();

    public static final int ID_ANY = 99999;
    public static final int STATUS_UNKNOWN = -1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ONLINE = 2;
    public static final int STATE_OFFLINE = 3;
    public static final int STATE_BUSY = 4;
    public static final int STATE_FAULT = 5;

    public static final int MODE_NONE = -1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SHARE = 1;
    public static final int MODE_CONTROL = 2;

    // 高8位为特征码
    public static boolean isSpecialCode(int code) {
        // For a positive code the shift keeps just the top byte, e.g. 0x65000007 >> 24 = 101,
        // which is special; only 100 to 103 qualify.
        int grpFlag = (code >> 24);
        return grpFlag == 100 || grpFlag == 101 || grpFlag == 102 || grpFlag == 103;
    }

    public static int getDeviceTypeFromCode(int code) {
        // Masks the top byte before shifting, so AppInfo.GAME_FLAG (0x66000000) yields 102.
        return (code & 0xFF000000) >> 24;
    }

    public static final int ERR_TIMEOUT = -3;
    public static final int ERR_DISCONNECT = -2;
    public static final int NO_STATUS = -1;
    public static final int ERR_UNKNOWN = -4;

    public boolean isValidCode() {
        boolean ret = isSpecialCode(deviceCode);
        // ID_ANY (99999) has a zero top byte, so it is accepted as a separate case.
        ret = ret || deviceCode == ID_ANY;
        return ret;
    }

    public boolean isMultiShared() {
        return hasMultipleShares;
    }

    public boolean isShared() {
        return isShared;
    }

    // 有操作权限
    public boolean canOperate() {
        // Both permission checks return false for a device that is not shared, whatever
        // isEnableOperate holds.
        return isShared && ownerUser.isEnableOperate;
    }

    // 非操作权限
    public boolean isViewOnly() {
        return isShared && !ownerUser.isEnableOperate;
    }
    //分享属主
    public boolean isOwnedByMe()
    {
        return AccountHelper.getUserId().equals(ownerUser.uid);
    }

    public int getNumericId() {
        // Drops the type byte: 0x66000010 yields 16.
        return deviceCode & 0xffffff;
    }

    public int getDeviceType() {
        return  (deviceCode & 0xff000000) >> 24;
    }

    public String getUniqueKey() {
        return deviceId + "_" + deviceCode;
    }

    public static String joinKeyWithId(String key, int id) {
        return key + "_" + id;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        CloudDevice device = (CloudDevice) object;
        // Identity is deviceId plus deviceCode only, matching hashCode and getUniqueKey. The
        // exact-class check means a subclass instance never equals a plain CloudDevice with the
        // same keys.
        return deviceCode == device.deviceCode &&
                Objects.equals(deviceId, device.deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, deviceCode);
    }

    @Override
    public String toString() {
        return String.format("[%s-%s %s %s]", deviceId, deviceCode, status, deviceName);
    }

    public boolean applyShareResp(EumResp resp, boolean isShared, boolean hasMultipleShares) {
        // A null response changes nothing and returns false. Otherwise the flags are set from the
        // arguments, and true is returned even when the share list is absent.
        if (resp == null) {
            return false;
        }
        this.isShared = isShared;
        this.hasMultipleShares = hasMultipleShares;
        if (resp.userShareList != null) {
            shareUsers.clear();
            for (EumResp.userShareBean bean : resp.userShareList) {
                User user = User.createShareUser(bean);
                // The entry for the signed-in account supplies this device's operate permission
                // and its name.
                if (user.uid.equals(AccountHelper.getUserId())) {
                    ownerUser.isEnableOperate = user.isEnableOperate;
                    this.deviceName = bean.mnqname;
                }
                shareUsers.add(user);
            }
        }
        return true;
    }

    public static int parseStatus(LdMessage.Emulator emulator) {
        int status = NO_STATUS;
        try {
            // Protobuf's getNumber throws IllegalArgumentException for an unrecognized enum value;
            // that case falls back to NO_STATUS (-1).
            status = emulator.getStatus().getNumber();
        } catch (IllegalArgumentException e) {
            Log.d("Device--", "parseStatus error: " + emulator);
        }
        return status;
    }

    public void applyGroupItem(GroupPlayerItemRsp groupPlayerItem) {
        // Name and emulator id only fill gaps (a null name, a non-zero mnqid), while the MAC
        // address is always overwritten.
        if (deviceName == null) {
            deviceName = groupPlayerItem.mnqname;
        }
        if (groupPlayerItem.mnqid != 0) {
            emulatorId = groupPlayerItem.mnqid;
        }
        linkInfo.macAddress = groupPlayerItem.rcmac;
    }

    public String getDisplayName() {
        return isShared ? sharedName : deviceName;
    }

    public String getFullDisplayName() {
        // Shared devices read as "<owner name> - <sharedName>"; own devices show deviceName alone.
        return isShared ? ownerUser.name + " - " + getDisplayName() : getDisplayName();
    }

    public boolean isOffline() {
        // Any negative status counts as offline, covering STATUS_UNKNOWN and the ERR_ codes -2 to
        // -4.
        return status < 0;
    }

    public static class DeviceWithStatus extends CloudDevice {
        public static final int STATUS_DEFAULT = 1;
        public static final int STATUS_ACTIVE = 2;

        /**
         * Hides the inherited status field, so isOffline() and toString() still read
         * CloudDevice.status, not this value.
         */
        public int status = STATUS_DEFAULT;

        public boolean isStatusActive() {
            return status == STATUS_ACTIVE;
        }

        public int size;
    }

    public static class DeviceWithExtra extends CloudDevice {
        public Object extra;
    }

    public static class OwnerHeader extends CloudDevice {
    }

    public static class PaddingDevice extends CloudDevice {
    }

    public void applyResp(EumResp resp, String selfUid) {
        channelId = resp.channel;

        linkInfo.macAddress = resp.rcmac;
        linkInfo.roomId = resp.roomId;
        linkInfo.smallStreamId = resp.smallStreamId;
        linkInfo.bigStreamId = resp.bigStreamId;

        ownerUser.uid = resp.deviceUID;
        ownerUser.name = resp.ownername;
        ownerUser.avatar = resp.headportraiturl;

        emulatorId = resp.mnqid;

        // Reset first, so a response without a share list leaves the device marked shared but not
        // multi-shared.
        hasMultipleShares = false;
        isShared = true;

        if (resp.userShareList != null) {
            hasMultipleShares = resp.userShareList.size() > 1;
            shareUsers.clear();
            for (EumResp.userShareBean bean : resp.userShareList) {
                User sharedUser = User.createShareUser(bean);
                shareUsers.add(sharedUser);

                // For the current user's entry, the control stream id becomes
                // "<channel>-<controlStreamId>" and optionauth 1 grants operate permission.
                // deviceName is only filled when empty, but sharedName is always replaced.
                if (selfUid.equals(bean.sharedUID)) {
                    linkInfo.controlStreamId = resp.channel + "-" + bean.controlStreamId;
                    ownerUser.isEnableOperate = bean.optionauth == 1;
                    if (deviceName == null) {
                        deviceName = bean.mnqname;
                    }
                    sharedName = bean.mnqname;
                }
            }
        }
    }

    /**
     * Fills link, owner and emulator data from a room player entry. The avatar is cleared to an
     * empty string, and the sharing flags and lists are left untouched.
     */
    public void applyRoomBean(RoomPlayerBean playerBean) {
        channelId = playerBean.channelid;
        linkInfo.macAddress = playerBean.rcmac;
        linkInfo.roomId = playerBean.roomId;

        ownerUser.isEnableOperate = playerBean.optionauth == 1;
        ownerUser.uid = playerBean.shareruid;
        ownerUser.name = playerBean.sharername;
        ownerUser.avatar = "";

        emulatorId = playerBean.mnqid;
        deviceId = playerBean.sourceid;
    }

    public void addShareUsers(EumResp resp, String selfUid) {
        if (resp != null && resp.userShareList != null) {
            // Every entry is appended regardless of uid, and the list is not cleared first.
            for (EumResp.userShareBean bean : resp.userShareList) {
                User shareUser = User.createShareUser(bean);
                pendingShareUsers.add(shareUser);
            }
        }
    }
}
