/*
 * Callbacks for loaded folder lists, loaded file lists and one changed file.
 */
package com.prinono.cloud.core.file;

import java.util.List;

public interface CloudListener {
    void onFoldersLoaded(List<UploadedFile> cloudFolders);
    void onFilesLoaded(List<UploadTask> cloudFiles);
    void onFileChanged(UploadTask cloudFile);
}
