package app.filedata;

import android.graphics.drawable.Drawable;

/**
 * An app package picked for upload (fileType 1 or 2), with its label and icon; the icon is also
 * saved as a PNG at iconPath so that it can be uploaded with the package.
 */
public class AppInfo extends FileInfo {
    public String appName;
    public Drawable icon;
    public String iconPath;
    public String iconFileName;
}
