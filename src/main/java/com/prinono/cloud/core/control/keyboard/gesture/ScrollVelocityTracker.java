/*
 * Turns a stream of scroll positions into periodic velocity callbacks. startTracking seeds the
 * first sample and starts a Timer task that every 35 ms looks at the samples taken in the last 30
 * ms and, when there are at least two, reports a scaled velocity to the PositionListener.
 * addSample appends positions while the finger moves, and onScrollEnd stops the timer and drops
 * the samples. The sample list is shared with the Timer thread, so the task and addSample lock on
 * it, and the listener runs on that background thread while the lock is held.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.util.Log;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollVelocityTracker {

    private static final String TAG = "ScrollVelocity";

    // 最多使用多少个样本数据点
    private static final int MAX_SAMPLES = 20;

    private static final float FLING_DECAY = 0.2f;

    // 样本集
    private LinkedList<ScrollSample> samples;

    /**
     * Receives the computed velocities; when null the task still runs but reports nothing.
     */
    private PositionListener velocityListener;

    /**
     * Current periodic task; replaced on each startTracking and cancelled by onScrollEnd.
     */
    private Timer scrollTimer;

    public ScrollVelocityTracker() {
        samples = new LinkedList<>();
    }

    public void setVelocityListener(PositionListener velocityListener) {
        this.velocityListener = velocityListener;
    }

    /**
     * Call this before addSample for each gesture: it clears old samples, seeds one with the start
     * position and restarts the timer with no initial delay and a 35 ms period.
     */
    public void startTracking(float startX, float startY) {
        samples.clear();

        ScrollSample curSample = new ScrollSample();
        curSample.timestamp = System.currentTimeMillis();
        curSample.scrollX = startX;
        curSample.scrollY = startY;

        synchronized (samples) {
            samples.add(curSample);
        }

        // Cancel the timer of an earlier gesture so its task stops reporting alongside the new
        // one.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        scrollTimer = new Timer();
        scrollTimer.schedule(new TimerTask() {

            // Set once this task has reported a real velocity, so it can send a single near-zero
            // stop value when samples go stale; each startTracking makes a new task, so it starts
            // false per gesture.
            private boolean mIsRunning;

            @Override
            public void run() {
                try {
                    synchronized (samples) {
                        // Empty after onScrollEnd or before any sample; nothing to report on this
                        // tick.
                        if (samples.isEmpty()) {
                            return;
                        }
                        long curTime = System.currentTimeMillis();
                        // newest samples first, only those from the last 30 ms
                        LinkedList<ScrollSample> validSamples = new LinkedList<>();
                        // Walks from the newest sample backwards and stops at the first one 30 ms
                        // old or more, which relies on samples being appended in time order.
                        for (int i = samples.size() - 1; i >= 0; i--) {
                            ScrollSample sample = samples.get(i);
                            if (curTime - sample.timestamp < 30) {
                                validSamples.add(sample);
                            } else {
                                break;
                            }
                        }

                        // At least two sample required
                        if (validSamples.size() > 1) {
                            // validSamples is newest-first, so its last element is the oldest in
                            // the window. Example: y=10 at t=100 and y=30 at t=120, run at t=125:
                            // passTime 20 ms, moveYDistance 20, 1 px/ms times 3 gives 3.
                            ScrollSample firstSample = validSamples.getLast();
                            ScrollSample lastSample = validSamples.getFirst();
                            long passTime = lastSample.timestamp - firstSample.timestamp;
                            // Two samples in the same millisecond would divide by zero; skip this
                            // tick.
                            if (passTime <= 0) {
                                return;
                            }
                            float moveYDistance = lastSample.scrollY - firstSample.scrollY;
                            float velocityYTemp = moveYDistance / passTime;
                            velocityYTemp *= 3;

                            float velocityY = Math.abs(velocityYTemp);

                            // X uses a factor of 2.8 instead of 3: x going from 0 to 10 over 20 ms
                            // gives 0.5 × 2.8 = 1.4, passed negated as -1.4 to onVerticalOffset.
                            float moveXDistance = lastSample.scrollX - firstSample.scrollX;
                            float velocityX = (moveXDistance / passTime) * 2.8f;

                            Log.d(TAG, "ScrollVelocity velocityYTemp:" + velocityY + " velocityY:" + velocityY);

                            mIsRunning = true;
                            if (velocityListener != null) {
                                // The Y magnitude gets its sign back from the direction of
                                // moveYDistance.
                                velocityListener.onHorizontalOffset(moveYDistance > 0 ? velocityY : -velocityY);
                                velocityListener.onVerticalOffset(-velocityX);
                            }
                        } else {
                            // Fewer than two recent samples means the finger has stopped; send one
                            // tiny value to both offsets, then stay quiet until motion resumes.
                            if (mIsRunning) {
                                mIsRunning = false;
                                if (velocityListener != null) {
                                    float velocity = 1e-7f;
                                    int dy = 0;
                                    Log.d(TAG, "ScrollVelocity run velocity:" + velocity + " dy:" + dy);
                                    velocityListener.onVerticalOffset(velocity);
                                    velocityListener.onHorizontalOffset(velocity);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, since one escaping run would terminate the
                    // Timer and end all further ticks.
                    e.printStackTrace();
                }
            }
        }, 0, 35);
    }

    /**
     * Stamped with the wall clock, the same clock the timer task compares against.
     */
    public void addSample(float scrollX, float scrollY) {
        ScrollSample curSample = new ScrollSample();
        curSample.timestamp = System.currentTimeMillis();
        curSample.scrollX = scrollX;
        curSample.scrollY = scrollY;

        synchronized (samples) {
            // Caps the list at MAX_SAMPLES by dropping the oldest entry before appending.
            if (samples.size() + 1 > MAX_SAMPLES) {
                samples.removeFirst();
            }

            samples.add(curSample);
        }
    }

    /**
     * Stops the periodic task first, then clears samples under the lock; no new ticks are
     * scheduled until startTracking runs again.
     */
    public void onScrollEnd() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        synchronized (samples) {
            samples.clear();
        }
    }
}
