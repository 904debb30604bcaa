/*
 * Dumps raw YUV frames to a per-stream file in the app's external files directory, doing all file
 * work on one background HandlerThread. init must run before writeFrame or flush, because both
 * post tasks to its handler. open points the shared channel at a fresh file. writeFrame and flush
 * capture whichever channel is current when they are called, and the single thread runs the writes
 * and the close in the order they were posted.
 */
package app.stream;

import android.os.Handler;
import android.os.HandlerThread;

import app.render2.ImageFrame;

import com.ld.projectcore.base.application.BaseApplication;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Dump YUV数据到文件
 *    1.writeFrame 写入YUV帧的三个平面
 *    2.flush 关闭文件
 */
public class YuvFileWriter {
    static String path;
    static FileChannel channel;
    static int count = 100000000;
    static HandlerThread writerThread = new HandlerThread("MyHandlerThread");
    static Handler mHandler;

    public static void init() {
        // A Java thread can be started only once, so calling init a second time, or after release,
        // throws.
        writerThread.start();
        mHandler = new Handler(writerThread.getLooper());
    }

    public static void open(String streamId) {
        // Opening with append set to false truncates an existing file of that name. If opening
        // fails, channel is null and later writes only print the exception.
        path = BaseApplication.getInstance().getExternalFilesDir(null) + "/" + streamId + ".yuv";
        try {
            channel = new FileOutputStream(path, false).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            channel = null;
        }
        count = 0;
    }


    public static void writeFrame(final ImageFrame frame) {
        final FileChannel target = channel;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes planes 0, 1 and 2 back to back, advancing each buffer's position.
                    for (int i = 0; i < 3; i++) {
                        ByteBuffer plane = frame.planes[i];
                        target.write(plane);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void flush() {
        final FileChannel target = channel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (target != null) {
                        target.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void release() {
        // quit drops queued tasks, so any write or close that has not yet run is discarded.
        writerThread.quit();
        mHandler.removeCallbacksAndMessages(null);
    }


}
