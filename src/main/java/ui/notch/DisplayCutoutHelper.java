/*
 * Detects a display cutout by calling WindowInsets.getDisplayCutout through reflection on the root
 * insets of the Activity window. The left safe inset of that cutout is read the same way. Both
 * methods need the Context to be an Activity. A failed cast, a missing method or absent insets
 * ends in false or 0.
 */
package ui.notch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class DisplayCutoutHelper {

    public static boolean hasNotch(Context context){
        Window window;
        try {
            // For a non-Activity Context the cast throws ClassCastException, which yields false.
            Activity activity = (Activity) context;
            window = activity.getWindow();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return false;
        }
        try {
            Class<WindowInsets> windowInsetsClass = WindowInsets.class;
            // getDeclaredMethod throws NoSuchMethodException when the platform lacks this method,
            // and the catch below turns that into false.
            Method method = windowInsetsClass.getDeclaredMethod("getDisplayCutout");//反射得到这个类和方法
            View decorView = window.getDecorView();
            WindowInsets windowInsets;
            if ( Build.VERSION.SDK_INT >= 23) {
                windowInsets = decorView.getRootWindowInsets();
            } else {
                // Below API 23 the receiver is null, and getRootWindowInsets can also return null
                // before attachment. invoke on a null receiver throws, which ends in false.
                windowInsets = null;
            }
            Object obj = method.invoke(windowInsets);
            return obj != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getCutoutInsetLeft(Context context){
        Window window = null;
        try {
            Activity activity = (Activity) context;
            window = activity.getWindow();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) return 0;
        Object ob;
        try {
            Class<WindowInsets> windowInsetsClass = WindowInsets.class;
            Method method = windowInsetsClass.getDeclaredMethod("getDisplayCutout");//反射得到这个类和方法
            View decorView = window.getDecorView();
            WindowInsets windowInsets;
            if ( Build.VERSION.SDK_INT >= 23) {
                windowInsets = decorView.getRootWindowInsets();
            } else {
                windowInsets = null;
            }
            ob = method.invoke(windowInsets);
            // A null cutout means there is no notch region, so the result is 0.
            if (ob == null) return 0;
            Class obClass = ob.getClass();
            // The getters are looked up on the runtime class of the cutout object. If any one is
            // missing, the lookup throws and the result is 0.
            Method getSafeInsetTop = obClass.getDeclaredMethod("getSafeInsetTop");//获取此方法
            int top = (int) getSafeInsetTop.invoke(ob);//执行此方法
            Method getSafeInsetBottom = obClass.getDeclaredMethod("getSafeInsetBottom");
            int bottom = (int) getSafeInsetBottom.invoke(ob);
            Method getSafeInsetLeft = obClass.getDeclaredMethod("getSafeInsetLeft");
            int left = (int) getSafeInsetLeft.invoke(ob);
            Method getSafeInsetRight = obClass.getDeclaredMethod("getSafeInsetRight");
            int right = (int) getSafeInsetRight.invoke(ob);
            return left;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
