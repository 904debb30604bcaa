/*
 * Blurs bitmaps in place with a RenderScript blur intrinsic, using one shared RenderScript
 * context. init must run once before getInstance, otherwise getInstance throws. Later init calls
 * are ignored.
 */
package com.prinono.cloud.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurKit {
    private static RenderScript renderScript;
    private static BlurKit instance; // 单例实例

    // 初始化 RenderScript
    public static void init(Context context) {
        if (instance != null) {
            // 已经初始化过了，忽略
            return;
        }
        instance = new BlurKit();
        // Using the application context stops the shared context from holding on to the Activity
        // that called init.
        renderScript = RenderScript.create(context.getApplicationContext());
    }

    // 获取实例
    public static BlurKit getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return instance;
    }

    // 执行模糊操作
    public Bitmap blur(Bitmap bitmap, int radius) {
        // The blur reads from this input allocation and writes to a second allocation of the same
        // type, which is then copied back.
        final Allocation inAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        final Allocation outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());

        final ScriptIntrinsicBlur scriptIntrinsicBlur =
                ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(inAllocation);
        scriptIntrinsicBlur.forEach(outAllocation);
        // The result overwrites the caller's bitmap, and the same object is returned. All three
        // native resources are destroyed on every call, so nothing is kept between blurs.
        outAllocation.copyTo(bitmap);
        inAllocation.destroy();
        outAllocation.destroy();
        scriptIntrinsicBlur.destroy();
        return bitmap;
    }
}
