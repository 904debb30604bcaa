/*
 * Keeps two nav-bar-closed flags in static fields and mirrors them in EditMenuStore under the keys
 * isNavBarClose and isPCGameNavBarClose. init loads both stored values, defaulting to false. Each
 * setter updates memory and the store together. The getters read memory only, so they return false
 * until init or a setter has run.
 */
package com.prinono.cloud.core.utils;

import com.ld.projectcore.base.application.BaseApplication;

import app.util.EditMenuStore;

public class NavBarConfig {
    private static boolean isInit;
    private static boolean navBarClosed;
    private static boolean pcGameNavBarClosed;

    public static void init() {

        if (isInit) return;

        navBarClosed = EditMenuStore.getBoolean(BaseApplication.getInstance(), "isNavBarClose", false);
        pcGameNavBarClosed = EditMenuStore.getBoolean(BaseApplication.getInstance(), "isPCGameNavBarClose", false);
    }

    public static void setNavBarClosed(boolean navBarClosed) {
        NavBarConfig.navBarClosed = navBarClosed;
        EditMenuStore.putBoolean(BaseApplication.getInstance(), "isNavBarClose", navBarClosed);
    }

    public static boolean isNavBarClosed() {
        return navBarClosed;
    }


    public static void setPcGameNavBarClosed(boolean pcGameNavBarClosed) {
        NavBarConfig.pcGameNavBarClosed = pcGameNavBarClosed;
        EditMenuStore.putBoolean(BaseApplication.getInstance(), "isPCGameNavBarClose", pcGameNavBarClosed);
    }

    public static boolean isPcGameNavBarClosed() {
        return pcGameNavBarClosed;
    }
}
