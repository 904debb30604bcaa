/*
 * Extracts every entry of a zip archive into a destination directory, reading entry names as GBK
 * and rejecting any entry whose path resolves outside that directory. The archive is closed in the
 * finally block even when a check or a write throws, and entries extracted before a failure stay
 * on disk.
 */
package com.prinono.cloud.core.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import com.prinono.cloud.core.log.AppLog;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class ZipUtils {

    private static final String TAG = "Zip--ZipFileUtil:";

    public static void unzipFile(File zipFile, String destDirPath) throws IOException {
        ZipFile zipEntries = new ZipFile(zipFile, "GBK");
        try {
        // The trailing separator on both paths stops a sibling such as /out2 from passing a prefix
        // check against /out, while the destination itself still matches. An entry such as ../x
        // resolves above it and aborts with IOException.
        String destCanonicalPath = new File(destDirPath).getCanonicalPath() + File.separator;
        for (Enumeration<ZipArchiveEntry> entries = zipEntries.getEntries(); entries.hasMoreElements(); ) {
            ZipArchiveEntry zipEntry = entries.nextElement();
            String fileName = zipEntry.getName();
            String absPath = destDirPath + "/" + fileName;
            // 不允许条目解压到目标目录之外
            if (!(new File(absPath).getCanonicalPath() + File.separator).startsWith(destCanonicalPath)) {
                throw new IOException("Zip entry is outside of the target dir: " + fileName);
            }
            //如果是目录 .
            if (zipEntry.isDirectory()) {
                AppLog.logWithTag(TAG, "upZipFile 正在创建解压目录 - " + fileName);
                File destDir = new File(absPath);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
            } else { // 表示目录为文件
                AppLog.logWithTag(TAG, "upZipFile 正在创建解压文件 - " + fileName);
                String toFile = absPath;//获取绝对路径
                // The parent directory is taken as the path up to the last slash, because a file
                // entry can appear without its own directory entry.
                toFile = toFile.substring(0, toFile.lastIndexOf("/"));
                File preFile = new File(toFile);
                if (!preFile.exists()) {
                    preFile.mkdirs();
                }
                // FileOutputStream replaces any existing file at that path, and the data is copied
                // in 1 KB chunks.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destDirPath + "/" + fileName));
                     BufferedInputStream bis = new BufferedInputStream(zipEntries.getInputStream(zipEntry))) {
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    while ((bytesRead = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                }
            }
        }
        } finally {
            zipEntries.close();
        }
    }

}
