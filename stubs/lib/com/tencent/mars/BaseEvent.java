// Stand-in for Tencent Mars' app events (no link runs here, so the foreground state changes nothing).
package com.tencent.mars;

public class BaseEvent {
    public static void onForeground(boolean forground) {
    }
}
