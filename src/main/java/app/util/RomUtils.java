package app.util;

/**
 * 系统 ROM 判断
 */
public class RomUtils {

    /**
     * API 23 以下，MIUI 与 Flyme 也能设置状态栏颜色与深色文字
     */
    public static boolean isStatusBarColorSupported() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi() || com.blankj.utilcode.util.RomUtils.isMeizu();
    }
}
