package com.prinono.cloud.core.file;

import java.util.List;

/**
 * Receives cloud folder and file listings, and single-file changes.
 */
public interface CloudListener {
    void onFoldersLoaded(List<CloudFolder> cloudFolders);
    void onFilesLoaded(List<CloudFile> cloudFiles);
    void onFileChanged(CloudFile cloudFile);
}
