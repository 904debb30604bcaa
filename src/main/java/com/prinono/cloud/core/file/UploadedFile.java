/*
 * Describes one file recorded on the server, whose identity is defined by fileMd5 alone.
 */
package com.prinono.cloud.core.file;

import java.util.Objects;

public class UploadedFile {
    public String fileMd5;
    public String fileUrl;
    public int serverId;
    public String fileName;
    public long fileSize;
    public String formattedSize;
    public String description;
    public int fileType;

    public UploadedFile() {
    }

    @Override
    public boolean equals(Object object) {
        // Entries with equal fileMd5 are equal whatever their other fields hold, and list removal
        // in UploadManager depends on this.
        return this == object || object != null && this.getClass() == object.getClass() && Objects.equals(this.fileMd5, ((UploadedFile)object).fileMd5);
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.fileMd5});
    }
}
