package app.filedata;

/**
 * A file picked for upload. fileType: 0 folder, 1 APK file, 2 installed app, 3 image, 4 other file.
 */
public class FileInfo {
    public int fileType;
    public String fileName;
    public String filePath;
    public String parentDir;
    public long fileSize;
    public String sizeText;
}
