// Stand-in for Tencent Mars (a native network library the JVM can't load): start-up only; no link is opened here.
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

public class Mars {
    public static void init(Context context, Handler handler) {
    }

    public static void onCreate(boolean initXlog) {
    }
}
