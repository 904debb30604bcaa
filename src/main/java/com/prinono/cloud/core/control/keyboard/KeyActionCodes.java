/*
 * Integer action codes passed to ImeMessageSender.sendImeActionCode and
 * ImeEventHandler.onEditorAction; SimulatorInputController uses ACTION_KEY_ENTER and
 * ACTION_KEY_DELETE.
 */
package com.prinono.cloud.core.control.keyboard;

public class KeyActionCodes {

    public static final int ACTION_KEY_UNKNOWN_VALUE     = 0;
    public static final int ACTION_KEY_DELETE            = 14;
    public static final int ACTION_KEY_ENTER             = 28;
    public static final int ACTION_KEY_BACK_VALUE        = 158;
    public static final int ACTION_KEY_HOME_VALUE        = 126;
    public static final int ACTION_KEY_MENU_VALUE        = 127;
    public static final int ACTION_KEY_AppSwitch_VALUE   = 120;

    public static final int ACTION_WIN_BACK_DESKTOP_VALUE    = 900005;
    public static final int ACTION_WIN_OPEN_SHORTCUTS        = 903002;
    public static final int ACTION_WIN_CLOSE_SHORTCUTS       = 903003;

    /**
     * These are declared without static or final, so they are package-private instance fields,
     * read only through a KeyActionCodes object.
     */
    int ACTION_WIN_RECENT_APPS = 900001;
    int ACTION_WIN_NOTIFICATIONS = 900002;
    int ACTION_WIN_QUICK_SETTINGS = 900003;
    int ACTION_WIN_POWER_DIALOG = 900004;
    int ACTION_WIN_LOCK_SCREEN = 900005;

    /**
     * These hold the same numbers as ACTION_KEY_ENTER and ACTION_KEY_DELETE.
     */
    int ACTION_KEY_ENTER_FALLBACK = 28;
    int ACTION_KEY_DELETE_FALLBACK = 14;
}
