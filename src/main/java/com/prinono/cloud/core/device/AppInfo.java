/*
 * Describes one application on a cloud device: its launch details, display data and status fields,
 * which are filled in elsewhere, plus helpers that read the status and run-state codes. It
 * inherits device identity from CloudDevice.
 */
package com.prinono.cloud.core.device;

import com.ld.cloud.core.LdMessage;

public class AppInfo extends CloudDevice {

    /**
     * The top byte 0x66 is 102, one of the values isSpecialCode accepts, and the low 24 bits are
     * zero.
     */
    public static final int GAME_FLAG = 0x66000000;

    public String name;
    public String path;
    public String windowName;
    public String cmd;
    public String version;
    public boolean runAsAdmin;
    public String icon;
    public int captureMode;
    public int status;
    public int runState;
    public int priority;
    public PCGameVideoInfo videoInfo;
    public int pid;
    public int category;
    public boolean isFavorite;

    /**
     * Both the running status and the window-appeared status from the protocol enum count as
     * running.
     */
    public boolean isRunning() {
        return status == LdMessage.GameStatusChangeNotify.Status.game_is_running.getNumber() ||
                status == LdMessage.GameStatusChangeNotify.Status.game_window_appear.getNumber();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isRunStateOneOrThree() {
        return runState == 1 || runState == 3;
    }

    public boolean isRunStateTwoOrThree() {
        return runState == 2 || runState == 3;
    }

    public static class AppInfoWithSize extends AppInfo {
        public int size;
    }
}
