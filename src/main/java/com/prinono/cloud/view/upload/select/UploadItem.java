package com.prinono.cloud.view.upload.select;

import app.filedata.FileInfo;

/**
 * One row of the upload picker: a file and whether it is selected.
 */
public class UploadItem {
    public FileInfo fileInfo;
    public boolean selected;
}
