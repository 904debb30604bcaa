/*
 * Defines the contract for a cloud storage back end. init and release bracket its use, and isInit
 * reports readiness. upload sends one local file using the strategy picked by a TYPE_ constant,
 * reports progress through the callback, and returns an UploadResult. That result holds a RESULT_
 * code plus a URL, a message and an upload id.
 */
package com.prinono.cloud.core.file;

public abstract class CloudDrive {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PUT_OBJECT = 1;
    public static final int TYPE_UPLOAD_FILE = 2;
    public static final int TYPE_MULTIPART = 3;

    public static final long PART_SIZE_10MB = 10 * 1024 * 1024;
    public static final long MAX_FILE_SIZE_300MB = 300L * 1024 * 1024;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * Non-static inner class, so an instance can only be created with an enclosing CloudDrive
     * instance, as the subclass does.
     */
    public class UploadResult {
        public int code;
        public String url;
        public String desc;
        public String uploadId;
        public int type;
        public boolean completed;
    }

    public abstract void init();
    public abstract void release();
    public abstract void pause();
    public abstract void resume();
    public abstract void stop();
    public abstract boolean isInit();
    public abstract UploadResult upload(String filePath, String uploadId, String fileName, int type, ProgressCallback callback);
}
