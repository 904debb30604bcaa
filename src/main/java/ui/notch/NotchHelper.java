/*
 * Chooses a notch detection and height strategy by API level and ROM. From API 28,
 * enableFullScreenInsets registers a one-shot insets listener that records in static fields
 * whether a cutout exists and its side safe inset. hasNotch and getNotchHeight then only read
 * those fields, so they give false and 0 until insets have been applied. On API 26 and 27 both
 * methods dispatch on RomUtils checks to the ROM-specific helpers. Below API 26 hasNotch is false,
 * which makes getNotchHeight return 0.
 */
package ui.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.blankj.utilcode.util.RomUtils;

import app.util.ScreenUtils;

import java.util.List;

/**
 * Android刘海屏
 */
public class NotchHelper {
    private static final String TAG = "NotchTool";

    public static final String ANDROID_PACKAGE = "android";

    /**
     * This field is static, so every NotchHelper instance shares it. It is only ever set to true,
     * by the insets callback on the UI thread.
     */
    private static boolean notchDetected;

    /**
     * Holds the left safe inset, or the right one when the left is 0. It serves as the notch size
     * on API 28 and above.
     */
    private static int safeInsetLeft;

    /**
     * 监听窗口insets，记录刘海信息
     */
    public void enableFullScreenInsets(final Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        Log.d(TAG, "SetFullScreen");
        // Below API 28 no listener is registered, and detection falls back to the ROM helpers.
        if ( Build.VERSION.SDK_INT >= 28) {
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    return handleWindowInsets(activity, v, insets);
                }
            });
        }
    }

    private static WindowInsets handleWindowInsets(Activity activity, View v, WindowInsets insets) {
        Log.d(TAG, "onApplyWindowInsets");
        if (insets == null) {
            Log.e(TAG, "insets is null");
        } else {
            Log.d(TAG, "insets is not null");
            // The cutout is read from the view's root insets rather than from the insets argument.
            DisplayCutout displayCutout = v.getRootWindowInsets().getDisplayCutout();
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout is null");
            } else {
                Log.d(TAG, "displayCutout is not null");
                //对于获取到的DisplayCutout实例
                //getSafeInsetLeft()、getSafeInsetTop()、getSafeInsetRight() 和 getSafeInsetBottom() 这4个方法
                //返回的是安全区域距离屏幕左边、顶部、右边和底部边界的距离
                //getBoundingRects() 返回的是刘海屏的区域，因为刘海屏可能是由多块区域组成所以是返回Rect列表
                List<Rect> rects = displayCutout.getBoundingRects();
                // An empty bounding-rect list counts as no notch, and the static fields stay as
                // they were.
                if (rects == null || rects.size() == 0) {
                    Log.e(TAG, "rect is null");
                } else {
                    Log.d(TAG, "is notch screen");
                    notchDetected = true;
                    Log.d(TAG, "SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    Log.d(TAG, "SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    Log.d(TAG, "SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    Log.d(TAG, "SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                    // Only one side is kept. For example, left 0 and right 96 stores 96, while
                    // left 80 stores 80 whatever the right inset is.
                    safeInsetLeft = displayCutout.getSafeInsetLeft() > 0 ? displayCutout.getSafeInsetLeft()
                            : displayCutout.getSafeInsetRight();
                }
            }
        }
        // The listener removes itself after the first dispatch, so later inset changes are not
        // recorded.
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        // Delegating to the view's own onApplyWindowInsets keeps the default inset handling that
        // the listener would otherwise replace.
        return v.onApplyWindowInsets(insets);
    }

    /**
     * 判断是否为刘海屏
     */
    public boolean hasNotch(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean ret = false;
        Log.d(TAG, "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        if ( Build.VERSION.SDK_INT >= 28) {
            // This is the value recorded by the insets listener. It stays false if
            // enableFullScreenInsets was never called or insets have not yet arrived.
            ret = notchDetected;
        } else  if ( Build.VERSION.SDK_INT >= 26) {
            if (RomUtils.isHuawei()) { // 华为手机
                ret = HuaweiNotchHelper.hasNotch(activity);
            } else if (RomUtils.isXiaomi()) { // 小米手机
                ret = MiuiNotchHelper.hasNotch(activity);
            } else if ( RomUtils.isMeizu() ) {
                ret = ExtraNotchHelper.hasNotch( activity );
            } else if (RomUtils.isOppo()){  // OPPO
                ret = OppoNotchHelper.hasNotch(activity);
            } else if ( RomUtils.isVivo() ) { // VIVO
                ret = VivoNotchHelper.hasNotch( activity );
            } else if (RomUtils.isSamsung()) {  // 三星
                ret = DisplayCutoutHelper.hasNotch( activity );
            } else if ( RomUtils.isOneplus() ) {  // 一加
                ret = OnePlusNotchHelper.hasNotch( activity );
            } else if (RomUtils.isLenovo()) {  // 联想
                ret = AospNotchHelper.hasNotch( activity );
            } else if ( RomUtils.isSmartisan() ) {  // 锤子
                // A ROM that matches none of the checks leaves ret false.
                ret = SmartisanNotchHelper.hasNotch( activity );
            }
        }
        Log.d(TAG, "hasNotch = " + ret);
        return ret;
    }

    /**
     * 获取刘海屏高度px
     */
    public int getNotchHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Log.d(TAG, "getNotchHeight");
        int notchheight = 0;
        // Detection runs first, so the branches below run only when a notch has been reported.
        if (!hasNotch( activity )) {
            Log.d(TAG, "getNotchHeight return 0");
            return 0;
        }
        Log.d(TAG, "getNotchHeight Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        if ( Build.VERSION.SDK_INT >= 28 ) {
            // On API 28 and above, the height is the side safe inset recorded by the listener, not
            // a top inset.
            notchheight = safeInsetLeft;
        } else if (RomUtils.isHuawei()) {
            notchheight = HuaweiNotchHelper.getNotchHeight(activity);
        } else if (RomUtils.isXiaomi()) {
            notchheight = MiuiNotchHelper.getNotchHeight(activity);
        } else if ( RomUtils.isMeizu() ) {
            notchheight = ExtraNotchHelper.getNotchHeight(activity);
        } else if ( RomUtils.isOppo() ) {  // OPPO
            notchheight = OppoNotchHelper.getNotchHeight(activity);
        } else if ( RomUtils.isVivo() ) { // VIVO
            notchheight = VivoNotchHelper.getNotchHeight( activity );
        } else if ( RomUtils.isSamsung() ) {  // 三星
            notchheight = DisplayCutoutHelper.getCutoutInsetLeft( activity );
        } else if ( RomUtils.isOneplus() ) {  // 一加
            notchheight = OnePlusNotchHelper.getNotchHeight( activity );
        } else if (RomUtils.isLenovo()) {  // 联想
            notchheight = AospNotchHelper.getNotchHeight( activity );
        } else if (RomUtils.isSmartisan()) {  // 锤子
            notchheight = SmartisanNotchHelper.getNotchHeight( activity );
        } else { // 其他机型，获取statusbar高度
            notchheight = ScreenUtils.getStatusBarHeight(activity);
        }
        Log.d(TAG, "getNotchHeight notchheight = " + notchheight);
        return notchheight;
    }
}
