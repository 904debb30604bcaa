/*
 * Holds one upload job: its source file, hash, status, progress, and the URLs of the uploaded file
 * and its extra file. fromCursor, toContentValues and getCreateTableSql map the same 17 columns,
 * with fileMd5 stored under the column name unloadFileId. isRunning and cancelled are runtime-only
 * and are never stored. Status codes are compared by range elsewhere, so their numeric order is
 * part of the contract.
 */
package com.prinono.cloud.core.file;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

public class UploadTask {
    /**
     * Codes 100 to 105 cover preparing the local file, and 200 to 207 cover upload, server
     * recording and completion. UploadManager tests status >= STATUS_READY and < STATUS_UPLOADED,
     * so a new code must be placed by where it falls in that order.
     */
    public static final int STATUS_INIT = 100;
    public static final int STATUS_FILE_MISSING = 101;
    public static final int STATUS_PENDING = 102;
    public static final int STATUS_MD5_FAILED = 103;
    public static final int STATUS_COPY_FAILED = 104;
    public static final int STATUS_READY = 105;
    public static final int STATUS_UPLOADING = 200;
    /**
     * While a task is in this status, UploadManager saves only status and progress on each change.
     */
    public static final int STATUS_PREPARED = 201;
    public static final int STATUS_RESERVED = 202;
    public static final int STATUS_UPLOADED = 203;
    public static final int STATUS_UPLOAD_FAILED = 204;
    public static final int STATUS_RETRY = 205;
    public static final int STATUS_RECORD_FAILED = 206;
    public static final int STATUS_DONE = 207;

    public int fileType;
    public long uploadFileSize;
    public static final String COLUMN_TASK_ID = "taskId";
    public static final String COLUMN_TASK_NAME = "taskName";
    public static final String COLUMN_TASK_SIZE = "taskSize";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_PROGRESS = "progress";
    public static final String COLUMN_SRC_FILE_PATH = "srcFilePath";
    public static final String COLUMN_SRC_FILE_NAME = "srcFileName";
    public static final String COLUMN_FILE_TYPE = "fileType";
    public static final String COLUMN_UPLOAD_TYPE = "uploadType";
    public static final String COLUMN_UNLOAD_FILE_ID = "unloadFileId";
    public static final String COLUMN_UPLOAD_FILE_PATH = "uploadFilePath";
    public static final String COLUMN_UPLOAD_FILE_NAME = "uploadFileName";
    public static final String COLUMN_UPLOAD_FILE_URL = "uploadFileUrl";
    public static final String COLUMN_UPLOAD_FILE_SIZE = "uploadFileSize";
    public static final String COLUMN_UPLOAD_EXTRA_FILE_PATH = "uploadExtraFilePath";
    public static final String COLUMN_UPLOAD_EXTRA_FILE_NAME = "uploadExtraFileName";
    public static final String COLUMN_UPLOAD_EXTRA_URL = "uploadExtraUrl";
    public String taskId;
    public String taskName;
    public String taskSize;
    public int status;
    public int progress;
    public String srcFilePath;
    public String srcFileName;
    public int uploadType;
    /**
     * MD5 of the source file content, set once in prepareTask. It also serves as the server-side
     * identity of the file and as the base of uploadFileName.
     */
    public String fileMd5;
    public String uploadFileName;
    public String uploadFileUrl;
    /**
     * The path actually uploaded: a private copy for type 2 files, and the source path for all
     * others.
     */
    public String uploadFilePath;
    public String uploadExtraUrl;
    public String uploadExtraFileName;
    public String uploadExtraFilePath;
    /**
     * isRunning and cancelled are not among the columns, so a task reloaded from the database
     * starts with cancelled false.
     */
    public boolean isRunning;
    public boolean cancelled;

    public UploadTask() {
    }

    /**
     * True only when the hash is known, an upload path is set and that file exists on disk.
     * prepareTask uses it to skip rehashing and recopying.
     */
    public boolean isFileReady() {
        if (this.fileMd5 != null && this.uploadFilePath != null) {
            if (this.uploadFilePath == null) {
                return true;
            } else {
                File uploadFile = new File(this.uploadFilePath);
                return uploadFile.exists();
            }
        } else {
            return false;
        }
    }

    /**
     * Any exception while reading is caught and turned into a null return, so callers must skip
     * null tasks.
     */
    public static UploadTask fromCursor(Cursor cursor) {
        try {
            UploadTask task = new UploadTask();
            task.taskId = cursor.getString(cursor.getColumnIndex("taskId"));
            task.taskName = cursor.getString(cursor.getColumnIndex("taskName"));
            task.taskSize = cursor.getString(cursor.getColumnIndex("taskSize"));
            task.status = cursor.getInt(cursor.getColumnIndex("status"));
            task.progress = cursor.getInt(cursor.getColumnIndex("progress"));
            task.srcFilePath = cursor.getString(cursor.getColumnIndex("srcFilePath"));
            task.srcFileName = cursor.getString(cursor.getColumnIndex("srcFileName"));
            task.fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
            task.uploadType = cursor.getInt(cursor.getColumnIndex("uploadType"));
            // The hash is read from the unloadFileId column, matching toContentValues.
            task.fileMd5 = cursor.getString(cursor.getColumnIndex("unloadFileId"));
            task.uploadFilePath = cursor.getString(cursor.getColumnIndex("uploadFilePath"));
            task.uploadFileName = cursor.getString(cursor.getColumnIndex("uploadFileName"));
            task.uploadFileUrl = cursor.getString(cursor.getColumnIndex("uploadFileUrl"));
            task.uploadFileSize = cursor.getLong(cursor.getColumnIndex("uploadFileSize"));
            task.uploadExtraFilePath = cursor.getString(cursor.getColumnIndex("uploadExtraFilePath"));
            task.uploadExtraFileName = cursor.getString(cursor.getColumnIndex("uploadExtraFileName"));
            task.uploadExtraUrl = cursor.getString(cursor.getColumnIndex("uploadExtraUrl"));
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("taskId", this.taskId);
        values.put("taskName", this.taskName);
        values.put("taskSize", this.taskSize);
        values.put("status", this.status);
        values.put("progress", this.progress);
        values.put("srcFilePath", this.srcFilePath);
        values.put("srcFileName", this.srcFileName);
        values.put("fileType", this.fileType);
        values.put("uploadType", this.uploadType);
        values.put("unloadFileId", this.fileMd5);
        values.put("uploadFilePath", this.uploadFilePath);
        values.put("uploadFileName", this.uploadFileName);
        values.put("uploadFileUrl", this.uploadFileUrl);
        values.put("uploadFileSize", this.uploadFileSize);
        values.put("uploadExtraFilePath", this.uploadExtraFilePath);
        values.put("uploadExtraFileName", this.uploadExtraFileName);
        values.put("uploadExtraUrl", this.uploadExtraUrl);
        return values;
    }

    /**
     * Returns only the parenthesised column list, with no CREATE TABLE or table name, so the
     * caller must prepend those. taskId is the primary key, which allows one row per source path
     * and name.
     */
    public static String getCreateTableSql() {
        return String.format("(%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s INTEGER, %s INTEGER, %s VARCHAR, %s VARCHAR, %s INTEGER, %s INTEGER, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s BIGINT, %s VARCHAR, %s VARCHAR, %s VARCHAR)",
        "taskId",
                "taskName",
                "taskSize",
                "status",
                "progress",
                "srcFilePath",
                "srcFileName",
                "fileType",
                "uploadType",
                "unloadFileId",
                "uploadFilePath",
                "uploadFileName",
                "uploadFileUrl",
                "uploadFileSize",
                "uploadExtraFilePath",
                "uploadExtraFileName",
                "uploadExtraUrl");
    }

    /**
     * Always true; no task field is consulted.
     */
    public boolean canResume() {
        return true;
    }
}
