package ui.notch;

import android.content.Context;
import android.content.res.Resources;

/**
 * 魅族（Flyme）刘海屏
 */
public class ExtraNotchHelper {

    /**
     * Flyme 以 flyme.config.FlymeFeature.IS_FRINGE_DEVICE 标明刘海屏，取不到时为 false
     */
    public static boolean hasNotch(Context context) {
        try {
            Class<?> feature = Class.forName("flyme.config.FlymeFeature");
            return feature.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刘海高度 px，取系统 dimen fringe_height，取不到时为 0
     */
    public static int getNotchHeight(Context context) {
        int resId = Resources.getSystem().getIdentifier("fringe_height", "dimen", "android");
        return resId > 0 ? Resources.getSystem().getDimensionPixelSize(resId) : 0;
    }
}
