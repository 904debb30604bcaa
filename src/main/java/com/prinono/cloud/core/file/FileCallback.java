/*
 * Receives the UploadTask chosen as the selected file.
 */
package com.prinono.cloud.core.file;

public interface FileCallback {
    void onFileSelected(UploadTask cloudFile);
}
