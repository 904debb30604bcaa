/*
 * Carries one event that GlThread reports to its listener: a type constant and a message, set only
 * for EGL_ERROR.
 */
package gl;

/**
 * GlThread 报告的事件
 */
public class GlEvent {
    public static final int SURFACE_CREATED = 1;
    public static final int SURFACE_CHANGED = 2;
    public static final int EGL_ERROR = 3;
    public static final int RELEASED = 4;

    public final int type;
    public final String message;

    public GlEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
