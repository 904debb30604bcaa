/*
 * Runs a repeating heartbeat callback on a java.util.Timer and a separate inactivity timeout on a
 * Netty HashedWheelTimer, both tagged with one heartbeat id. start must be called first, because
 * it creates the wheel timer that resetTimeout schedules on. Callers call resetTimeout whenever a
 * heartbeat is acknowledged, which pushes the timeout back by the full timeout again.
 */
package com.prinono.cloud.core.utils;

import app.util.Callbacks;
import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class HeartbeatTimer {

    private Timer timer;

    private HashedWheelTimer wheelTimer;

    private Timeout timeoutFuture;

    private String heartbeatId;

    private Callbacks.Action1<String> timeoutCallback;

    private long timeout;

    public void start(String heartbeatId, Callbacks.Action1<String> callback, Callbacks.Action1<String> timeoutCallback, long firstDelay, long period, long timeout) {
        this.timeoutCallback = timeoutCallback;
        this.timeout = timeout;
        this.heartbeatId = heartbeatId;
        // Restarting replaces both timers, so the heartbeat and timeout of an earlier start stop
        // firing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (wheelTimer != null) {
            wheelTimer.stop();
            wheelTimer = null;
        }
        timer = new Timer("timer-heartbeat");
        wheelTimer = new HashedWheelTimer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.invoke(heartbeatId);
            }
        }, firstDelay, period);

        // 启动超时任务
        resetTimeout();
    }

    public void resetTimeout() {
        if (timeoutFuture != null) {
            timeoutFuture.cancel();
        }
        timeoutFuture = wheelTimer.newTimeout(this::onTimeout, timeout, TimeUnit.MILLISECONDS);
    }

    private void onTimeout(Timeout timerTask) throws Exception {
        // 心跳超时执行的回调
        timeoutCallback.invoke(heartbeatId);
        // onTimeout runs on the wheel timer's worker thread, and HashedWheelTimer.stop throws
        // IllegalStateException when called from that thread, so stop is handed to a new thread.
        new Thread(this::stop).start();
    }


    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        if (wheelTimer != null) {
            wheelTimer.stop();
            wheelTimer = null;
        }
    }
}
