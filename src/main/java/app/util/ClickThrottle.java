/*
 * Detects repeated clicks by comparing the current time with the time of the previous call, held
 * in one static field shared by both checks. Every call records its own time, so a steady stream
 * of clicks spaced under the limit keeps reporting fast clicks.
 */
package app.util;

public class ClickThrottle {
    private static long time = 0;

    private ClickThrottle() {
    }

    public final static ClickThrottle getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - time < 400) {
            time = nowTime;
            return true;
        }
        time = nowTime;
        return false;
    }

    public boolean isFastClickWithin(long timeLimit) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - time < timeLimit) {
            time = nowTime;
            return true;
        }
        time = nowTime;
        return false;
    }

    private static class InstanceHolder {
        private static final ClickThrottle INSTANCE = new ClickThrottle();
    }
}
