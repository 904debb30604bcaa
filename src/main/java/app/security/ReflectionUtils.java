/*
 * Wraps two platform lookups. One reads a system property by reflection on the hidden
 * SystemProperties class; the other tests whether a package is installed by asking the package
 * manager for its installer.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class ReflectionUtils {
    public static String getSystemProperty(Context context, String key) {
        try {
            Class propertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            // get is static, so the class object passed as the receiver to invoke is ignored.
            Method getMethod = propertiesClass.getMethod("get", new Class[]{String.class});
            Object[] args = new Object[]{new String(key)};
            String value = (String) getMethod.invoke(propertiesClass, args);
            return value;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }
        // Any other reflection failure surfaces as a NullPointerException
        throw null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // The call throws IllegalArgumentException for an unknown package; a null installer
            // still counts as installed.
            pm.getInstallerPackageName(packageName);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
