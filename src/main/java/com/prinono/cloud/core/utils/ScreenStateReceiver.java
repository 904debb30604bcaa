/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on a ScreenListener, using a
 * receiver registered at runtime on the constructor's context. register and unregister are called
 * as a pair on that context. The listener is read at each broadcast, so it can be set or replaced
 * before or after registering.
 */
package com.prinono.cloud.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateReceiver {

    private Context mContext;
    private IntentFilter intentFilter = null;
    private ScreenListener listener = null;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null listener turns every broadcast into a no-op.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (listener != null) {
                    listener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (listener != null) {
                    listener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (listener != null) {
                    listener.onUserPresent();
                }
            }
        }
    };


    public ScreenStateReceiver(Context mContext) {
        this.mContext = mContext;
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (mContext != null) {
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this must follow a matching register.
     */
    public void unregister() {
        if (mContext != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

}
