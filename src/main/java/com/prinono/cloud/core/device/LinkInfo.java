/*
 * Holds the connection details of one device link (room, MAC address, stream ids and timing)
 * together with the remote protocol version. checkVersionUpdate stores the remote version and
 * works out whether this app or the remote side needs updating; the capability checks then read
 * that stored version. copyFrom moves state between instances, and equality depends on the MAC
 * address alone.
 */
package com.prinono.cloud.core.device;

import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.log.AppLog;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class LinkInfo {

    public String roomId;
    public String macAddress;
    public String deviceName;
    public String bigStreamId;
    public String smallStreamId;
    public String controlStreamId;
    public int bigStreamIndex;
    public int smallStreamIndex;
    /**
     * Stamped at construction in epoch milliseconds; copyFrom replaces it with the source's time.
     */
    public long createTime = System.currentTimeMillis();
    public int linkState;

    public Set<Integer> playerVersions = new HashSet<>();

    public static final int STATE_NONE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_ERROR = 4;

    public long lastActiveTime = 0;
    public int retryCount = 0;
    public boolean isAppNeedUpdate;
    /**
     * Set by checkVersionUpdate. 0 means the remote side needs no update, 1 that it trails in
     * minor version, and 2 that it trails in major version or is below the app's server minimum.
     */
    public int remoteUpdateStatus = 0;
    public ProtoVersion protoVersionRemote;

    public boolean isActive() {
        // Each component is capped separately, so 1.1.16 passes but 1.2.0 (minor 2) and 1.0.17
        // (patch 17) do not.
        return protoVersionRemote != null &&
                protoVersionRemote.major <= 1 && protoVersionRemote.minor <= 1 && protoVersionRemote.patch <= 16;
    }

    public boolean isRoom() {
        // Codes below 1021500, which is 1.2.15 in this encoding, count as room links; a missing
        // version gives false.
        return protoVersionRemote != null &&
                protoVersionRemote.code < 1021500;
    }

    public boolean isMouseEnabled() {
        // True once any component exceeds 1.1.18, e.g. 1.2.0 through its minor. Unlike isActive
        // and isRoom, it needs protoVersionRemote to be set already.
        return protoVersionRemote.major > 1 || protoVersionRemote.minor > 1 || protoVersionRemote.patch > 18;
    }

    public boolean isAppVersionTooHighForStream() {
        // Same shape as isMouseEnabled, with a 1.1.22 ceiling.
        return protoVersionRemote.major > 1 || protoVersionRemote.minor > 1 || protoVersionRemote .patch > 22;
    }

    public boolean isVersionSupported() {
        // 1021400 decodes as 1.2.14; isValid uses the lower 1021300 (1.2.13).
        return protoVersionRemote.code >= 1021400;
    }

    public boolean isValid() {
        return protoVersionRemote.code >= 1021300;
    }

    public static class ProtoVersion {
        public int code;

        public ProtoVersion(int code) {
            this.code = code; //例 1021800
            // Splits the decimal code two digits at a time: 1031507 gives build 7, patch 15, minor
            // 3, major 1.
            build = this.code % 100;
            patch = (this.code / 100) % 100; //例 18
            minor = (this.code / 10000) % 100; //例 2
            major = this.code / 1000000; //例 1
        }

        public int major;
        public int minor;
        public int patch;
        public int build;

        @Override
        public String toString() {
            return "[" + major + "," + minor + "," + patch + "," + build + "]";
        }
    }

    public void checkVersionUpdate(ProtoVersion local, ProtoVersion remote, int remoteServerMinVer) {
        // Stored before any check, so every early return still leaves the remote version recorded
        // for the capability methods.
        protoVersionRemote = remote;
        int appServerMinVer = AppConfig.getSupportVersion();
        AppLog.logWithTag("Device--LinkInfo::", "initVersion local:%s remote: %s remoteServerMinVer: %s appServerMinVer: %s",
                local.code, remote.code, remoteServerMinVer, appServerMinVer);
        // A zero remote code or a zero remote minimum leaves isAppNeedUpdate and
        // remoteUpdateStatus as they were.
        if (remote.code == 0 || remoteServerMinVer == 0) {
            AppLog.logWithTag("Device--LinkInfo::", "initVersion remote.originVersion == 0 || remoteServerMinVer == 0");
            return;
        }
        // 比较App版本和对端最小支持版本
        if (local.code < appServerMinVer || local.code < remoteServerMinVer) {
            // App最低版本都比不上对端的最低版本
            //需要更新App
            isAppNeedUpdate = true;
            // When this app is below either minimum, only the app needs updating, and the remote
            // status is cleared.
            remoteUpdateStatus = 0;
            AppLog.logWithTag("Device--LinkInfo::", "initVersion remoteUpdateStatus:%s isAppNeedUpdate: %s", isAppNeedUpdate, remoteUpdateStatus);
            return;
        }
        // 此时App的版本一定不低于服务器的最低支持版本
        // 比较对端app与服务器是否适配
        if (remote.code < appServerMinVer) {
            //对端比后台设置的低，对端需要更新
            isAppNeedUpdate = false;
            // The local app meets both minimums but the remote is below the app's server minimum,
            // so only the remote is flagged.
            remoteUpdateStatus = 2;
            AppLog.logWithTag("Device--LinkInfo::", "initVersion remoteUpdateStatus:%s isAppNeedUpdate: %s", isAppNeedUpdate, remoteUpdateStatus);
            return;
        }
        // 比较对端app版本和本端app版本，朝端版本大需要更新，小不需要,相等不需要
        if (local.major == remote.major) {
            // Only major and minor are compared from here on; patch and build are ignored, so
            // 1.2.18 against 1.2.10 counts as equal.
            if (local.minor == remote.minor) {
                // Equal major and minor clear both flags, overriding any status from an earlier
                // call.
                isAppNeedUpdate = false;
                remoteUpdateStatus = 0;
            } else if (local.minor > remote.minor) {
                //不需要更新App,对端需要更新
                isAppNeedUpdate = false;
                //除当前已知对端需要更新的情况，设置对端需要更新的状态
                if (remoteUpdateStatus == 0) {
                    // Only a zero status is raised to 1; a 1 or 2 left from an earlier call stays.
                    remoteUpdateStatus = 1;
                }
            } else {
                //需要更新App,对端不需要更新
                isAppNeedUpdate = true;
                remoteUpdateStatus = 0;
            }
        } else if (local.major > remote.major) {
            isAppNeedUpdate = false;
            if (remoteUpdateStatus == 0) {
                // A newer local major marks the remote with 2, again only if no status is already
                // recorded.
                remoteUpdateStatus = 2;
            }
        } else {
            isAppNeedUpdate = true;
            remoteUpdateStatus = 0;
        }
        AppLog.logWithTag("Device--LinkInfo::", "initVersion remoteUpdateStatus:%s isAppNeedUpdate: %s", isAppNeedUpdate, remoteUpdateStatus);
    }

    /**
     * Copies identity, stream ids, creation time, player versions and version state. Stream
     * indexes, linkState, lastActiveTime and retryCount keep their current values, and
     * protoVersionRemote is shared by reference.
     */
    public void copyFrom(LinkInfo linkInfo) {
        this.roomId = linkInfo.roomId;
        this.bigStreamId = linkInfo.bigStreamId;
        this.smallStreamId = linkInfo.smallStreamId;
        this.controlStreamId = linkInfo.controlStreamId;
        this.macAddress = linkInfo.macAddress;
        this.deviceName = linkInfo.deviceName;
        this.createTime = linkInfo.createTime;
        this.playerVersions.clear();
        for (int i : linkInfo.playerVersions) {
            this.playerVersions.add(i);
        }
        this.isAppNeedUpdate = linkInfo.isAppNeedUpdate;
        this.remoteUpdateStatus = linkInfo.remoteUpdateStatus;
        this.protoVersionRemote = linkInfo.protoVersionRemote;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        LinkInfo linkInfo = (LinkInfo) object;
        // Two links are equal exactly when their MAC addresses match, including when both are
        // null.
        return Objects.equals(macAddress, linkInfo.macAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(macAddress);
    }

    @Override
    public String toString() {
        return "{" +
                "deviceName='" + deviceName + '\'' +
                ", playerVersions=" + playerVersions +
                ", isAppNeedUpdate=" + isAppNeedUpdate +
                ", remoteUpdateStatus=" + remoteUpdateStatus +
                ", protoVersionRemote=" + protoVersionRemote +
                '}';
    }
}
