// Stand-in for the app's logging library (package "logger", not served): logcat plus a buffered log file.
package logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogPrinter {
    private static File dir;
    private static final StringBuilder buffer = new StringBuilder();

    /** Lines are kept in memory until flush() appends them to dir/log.txt, the file LogManager uploads. */
    public static synchronized void open(String logDir) {
        dir = new File(logDir);
        dir.mkdirs();
    }

    public static synchronized void flush() {
        if (dir == null || buffer.length() == 0) {
            return;
        }
        try (Writer w = new FileWriter(new File(dir, "log.txt"), true)) {
            w.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            Log.e("LogPrinter", "flush failed", e);
        }
    }

    public static void e(String tag, String format, Object... args) {
        print(Log.ERROR, "E", tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        print(Log.WARN, "W", tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(Log.INFO, "I", tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(Log.DEBUG, "D", tag, format, args);
    }

    public static void v(String tag, String format, Object... args) {
        print(Log.VERBOSE, "V", tag, format, args);
    }

    private static void print(int priority, String level, String tag, String format, Object[] args) {
        String msg = String.valueOf(format);
        if (args != null && args.length > 0) {
            try {
                msg = String.format(msg, args);
            } catch (RuntimeException ignored) {
                // a message that is not a valid format is logged as it is
            }
        }
        Log.println(priority, tag, msg);
        synchronized (LogPrinter.class) {
            if (dir != null) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                buffer.append(time).append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
            }
        }
    }
}
