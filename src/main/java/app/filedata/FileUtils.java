/*
 * Turns the file system and PackageManager into FileInfo and AppInfo records for the upload
 * picker. loadAppsAsync runs on its own thread and collects the installed packages. It then adds
 * the archives found by findApks whose package isn't installed, building each record in toAppInfo,
 * which saves icons through saveIcon, and posts both lists to the Handler. listFiles reads one
 * directory level, and the other static helpers share no state.
 */
package app.filedata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Local files for the upload picker: directory listings, the installed apps and the APK files on
 * external storage, and the small file helpers the upload tasks use.
 */
public class FileUtils {
    /**
     * findApks enters subfolders while depth is above zero, so with 4 it finds root/a/b/c/d/x.apk
     * but not root/a/b/c/d/e/x.apk.
     */
    private static final int APK_SCAN_DEPTH = 4;

    public interface AppListCallback {
        void onDataLoaded(List<AppInfo> installedApps, List<AppInfo> uninstalledApps);
    }

    /**
     * Loads on a worker thread the user-installed apps (type 2) and the APK files on external
     * storage whose package is not installed (type 1); icons are saved as PNGs into iconDir. The
     * callback runs through handler.
     */
    public static void loadAppsAsync(Context context, Handler handler, String iconDir, AppListCallback callback) {
        // Both lists are built off the main thread and handed over once, through handler.post, so
        // the callback gets them only after they are complete.
        new Thread(() -> {
            PackageManager pm = context.getPackageManager();
            List<AppInfo> installed = new ArrayList<>();
            Set<String> installedNames = new HashSet<>();
            for (PackageInfo pkg : pm.getInstalledPackages(0)) {
                ApplicationInfo app = pkg.applicationInfo;
                // Every package name is recorded before the filters below, so archives of system
                // apps and of this app are also left out of the uninstalled list.
                installedNames.add(pkg.packageName);
                if (app == null || app.sourceDir == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || pkg.packageName.equals(context.getPackageName())) {
                    continue;
                }
                installed.add(toAppInfo(pm, app, pkg.packageName, app.sourceDir, 2, iconDir));
            }
            List<AppInfo> uninstalled = new ArrayList<>();
            List<File> apkFiles = new ArrayList<>();
            findApks(Environment.getExternalStorageDirectory(), APK_SCAN_DEPTH, apkFiles);
            for (File apk : apkFiles) {
                // A null result, for an archive PackageManager can't parse, is not skipped: it
                // still becomes a record named after the file, with the default icon.
                PackageInfo pkg = pm.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
                if (pkg != null && installedNames.contains(pkg.packageName)) {
                    continue;
                }
                ApplicationInfo app = pkg != null ? pkg.applicationInfo : null;
                if (app != null) {
                    // Pointing both source paths at the archive lets loadLabel and loadIcon in
                    // toAppInfo read resources from the uninstalled file.
                    app.sourceDir = app.publicSourceDir = apk.getAbsolutePath();
                }
                // Without package info the name drops a lower-case .apk suffix: game.apk gives
                // game, while GAME.APK stays as it is.
                String name = pkg != null ? pkg.packageName : apk.getName().replaceAll("\\.apk$", "");
                uninstalled.add(toAppInfo(pm, app, name, apk.getAbsolutePath(), 1, iconDir));
            }
            handler.post(() -> callback.onDataLoaded(installed, uninstalled));
        }).start();
    }

    private static AppInfo toAppInfo(PackageManager pm, ApplicationInfo app, String packageName, String path, int type, String iconDir) {
        AppInfo info = new AppInfo();
        File file = new File(path);
        info.fileType = type;
        info.filePath = path;
        // Installed apps (type 2) are named after the package, e.g. com.example.app.apk; archives
        // keep their own file name.
        info.fileName = type == 1 ? file.getName() : packageName + ".apk";
        info.parentDir = file.getParent();
        info.fileSize = file.length();
        info.sizeText = formatSize(info.fileSize);
        info.appName = app != null ? String.valueOf(app.loadLabel(pm)) : file.getName();
        info.icon = app != null ? app.loadIcon(pm) : pm.getDefaultActivityIcon();
        // Icon files are keyed by package name, so two archives of the same package write the same
        // PNG and the later one wins; iconPath stays null when iconDir is null or writing fails.
        info.iconFileName = packageName + ".png";
        if (iconDir != null && saveIcon(info.icon, new File(iconDir, info.iconFileName))) {
            info.iconPath = new File(iconDir, info.iconFileName).getAbsolutePath();
        }
        return info;
    }

    private static boolean saveIcon(Drawable icon, File target) {
        if (icon == null) {
            return false;
        }
        // Sizes that are not positive fall back to 96 pixels, so a drawable without an intrinsic
        // size still gets a bitmap.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, w, h);
        icon.draw(new Canvas(bitmap));
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    private static void findApks(File dir, int depth, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth > 0) {
                    findApks(child, depth - 1, out);
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
                out.add(child);
            }
        }
    }

    /**
     * The visible entries of a directory, folders first, each group by name; null when the
     * directory can't be read.
     */
    public static List<FileInfo> listFiles(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return null;
        }
        List<FileInfo> folders = new ArrayList<>();
        List<FileInfo> files = new ArrayList<>();
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.fileName = child.getName();
            info.filePath = child.getAbsolutePath();
            info.parentDir = path;
            if (child.isDirectory()) {
                info.fileType = 0;
                folders.add(info);
            } else {
                String ext = getExtension(info.fileName).toLowerCase(Locale.ROOT);
                // Only png, jpg and jpeg count as images (type 3), in any letter case; every other
                // file is type 4. Folders keep size 0 and no sizeText.
                info.fileType = ext.equals(".png") || ext.equals(".jpg") || ext.equals(".jpeg") ? 3 : 4;
                info.fileSize = child.length();
                info.sizeText = formatSize(info.fileSize);
                files.add(info);
            }
        }
        Collections.sort(folders, (a, b) -> a.fileName.compareToIgnoreCase(b.fileName));
        Collections.sort(files, (a, b) -> a.fileName.compareToIgnoreCase(b.fileName));
        // The folder list doubles as the result, so folders always come before files.
        folders.addAll(files);
        return folders;
    }

    /** 1536 gives "1.50KB"; below 1 KB the size is given in bytes. */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the units stop at TB: 1023 gives 1023B,
        // 1048576 gives 1.00MB, and 2^50 bytes gives 1024.00TB. Negative sizes never enter the
        // loop.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** The extension with its dot ("/a/b.apk" gives ".apk"), or "" when the name has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 means a leading dot is not an extension: .nomedia gives an empty string, while
        // archive.tar.gz gives .gz.
        return dot > 0 ? name.substring(dot) : "";
    }

    /**
     * Returns the 32-character lower-case hex MD5 of the text's UTF-8 bytes, or null if hashing
     * fails.
     */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Creates the target's folders, overwrites any existing target, copies in 64 KB chunks and
     * returns false on any exception.
     */
    public static boolean copyFile(File source, String targetPath) {
        File target = new File(targetPath);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
