/*
 * Plain holder for one transfer's state: an int status compared against the constants below, the
 * CloudDevice task, a timeout runnable and a file name.
 */
package com.prinono.cloud.core.device;

public class TransferState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_QUEUED = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int ERROR_TIMEOUT = -3000;
    public static final int ERROR_CANCELLED = -3001;

    public int status;
    public CloudDevice task;
    public Runnable timeoutRunnable;
    public String fileName;

    /**
     * True only for queued or running; idle, paused, finished and any other value count as
     * inactive.
     */
    public boolean isActive() {
        return status == STATE_QUEUED || status == STATE_RUNNING;
    }
}
