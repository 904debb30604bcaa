/*
 * Runs background uploads of local files to cloud storage and keeps a list of the files already
 * recorded on the server. addFiles turns each FileInfo into an UploadTask, stores it through
 * UploadTaskDb, and startTask runs it on its own thread in three steps: prepareTask hashes the
 * file and looks for an existing copy, performUpload sends it through the CloudDrive, and
 * recordOnServer registers the result with CloudApiClient. Every status change goes through
 * notifyTaskChanged, which saves the task and posts the listener callback to the Handler made in
 * initialize. initialize must run before addFiles, because it creates that Handler and the task
 * store.
 */
package com.prinono.cloud.core.file;

import android.content.Context;
import android.os.Handler;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.channel.tcp.util.MD5Util;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.bean.UploadFileBean;
import app.filedata.AppInfo;
import app.filedata.FileInfo;
import app.filedata.FileUtils;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UploadManager {
    /**
     * Computed in long: 4 * 1024 * 1024 * 1024 = 4294967296 bytes, which is more than the int
     * maximum of 2147483647, so int arithmetic would overflow.
     */
    public static final long MAX_UPLOAD_SIZE = 4L * 1024L * 1024L * 1024L; // 4GB

    private CloudDrive cloudDrive;
    private String userId;
    private String uploadDir;
    private Handler mHandler;
    private CloudListener listener;
    private UploadTaskDb taskStore;
    /**
     * In-memory task list, replaced by the stored tasks in initialize. Tasks are added in addFiles
     * and removed on cancel or completion, and this same list object is handed to the listener.
     */
    private List<UploadTask> tasks;
    /**
     * Files known to be on the server, matched by fileMd5. Iterating a CopyOnWriteArrayList walks
     * a snapshot, so prepareTask on worker threads can loop over it while main-thread callbacks
     * add or remove entries without a ConcurrentModificationException.
     */
    private List<UploadedFile> serverFiles;
    /**
     * Sum of the serverFiles sizes, recomputed after each server load, record or delete, and
     * returned by getUsedSpace.
     */
    private long totalSize;

    private static final String TAG = "Upload--";

    public long getUsedSpace() {
        return totalSize;
    }

    /**
     * The drive is created here and initialized by initialize, which also sets the user and the
     * task store that isInit needs.
     */
    public UploadManager() {
        this.serverFiles = new CopyOnWriteArrayList<>();
        this.tasks = new ArrayList<>();
        this.cloudDrive = new HwObsCloudDrive();
    }

    public void initialize(Context context, String userId) {
        this.cloudDrive.init();
        this.userId = userId;
        // Handler() binds to the Looper of the thread that calls initialize, so every listener
        // callback posted by notifyTaskChanged and finishTask runs on that thread.
        this.mHandler = new Handler();
        this.taskStore = new UploadTaskDb(context, userId);
        this.tasks = this.taskStore.loadTasks();
        // Stored tasks come back with isRunning cleared, since no worker thread from an earlier
        // run is attached to them.
        for (UploadTask task : this.tasks) {
            task.isRunning = false;
        }
        // The server list is emptied and then filled asynchronously. Until the response arrives,
        // prepareTask finds no local match and falls back to the checkFileMd5 request.
        serverFiles.clear();
        loadServerFiles();
        File dir = context.getExternalCacheDir();
        // Temporary upload copies, the .apk copies made in prepareTask, live under <external
        // cache>/upload.
        String dirPath = dir.getAbsolutePath() + "/upload";
        File uploadDir = new File(dirPath);
        this.uploadDir = dirPath;
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
    }

    private boolean isInit() {
        return this.userId != null && this.taskStore != null && this.cloudDrive.isInit();
    }

    /**
     * Drops the task store and empties both lists. initialize must run again before tasks are
     * added or started, because they write through taskStore.
     */
    public void release() {
        this.taskStore = null;
        if (this.tasks != null) {
            this.tasks.clear();
        }
        serverFiles.clear();
    }

    public void pauseTask(UploadTask task) {

    }

    public void resumeTask(UploadTask task) {

    }

    public void setListener(CloudListener listener) {
        this.listener = listener;
    }

    public List<UploadTask> getTasks() {
        return this.tasks;
    }

    public List<UploadedFile> getServerFiles() {
        return this.serverFiles;
    }

    /**
     * Linear search by fileMd5 that returns the first match, or null when none is known. The
     * parameter is compared with fileMd5, the value stored in the unloadFileId column.
     */
    public UploadedFile findServerFile(String unloadFileId) {
        for (UploadedFile file : this.serverFiles) {
            if (file.fileMd5.equals(unloadFileId)) {
                return file;
            }
        }
        return null;
    }

    public String getAppDirectory() {
        return uploadDir;
    }

    /**
     * Returns false only for a null list; otherwise every entry is queued and true is returned.
     * The task id is the MD5 of path + "_" + name, so adding the same file again reuses its task
     * object and skips the database insert rather than creating a second row under the primary
     * key.
     */
    public boolean addFiles(List<FileInfo> fileList) {
        if (fileList == null) {
            return false;
        }
        for (FileInfo fileInfo : fileList) {
            String taskId = FileUtils.md5(fileInfo.filePath + "_" + fileInfo.fileName);
            UploadTask task = null;
            boolean existed = false;
            for (UploadTask temp : this.tasks) {
                if (taskId.equals(temp.taskId)) {
                    task = temp;
                    existed = true;
                    break;
                }
            }
            if (task == null) {
                task = new UploadTask();
                task.taskId = taskId;
                task.status = UploadTask.STATUS_INIT;
                task.progress = 0;
                this.tasks.add(task);
            }
            // File types 1 and 2 are cast to AppInfo: the app name becomes the task name, and the
            // icon becomes the extra file uploaded with it. Other types use the file name.
            if (fileInfo.fileType == 1 || fileInfo.fileType == 2) {
                AppInfo appInfo = (AppInfo)fileInfo;
                task.taskName = appInfo.appName;
                task.uploadExtraFilePath = appInfo.iconPath;
                task.uploadExtraFileName = appInfo.iconFileName;
            } else {
                task.taskName = fileInfo.fileName;
            }
            task.srcFilePath = fileInfo.filePath;
            task.srcFileName = fileInfo.fileName;
            task.uploadFileSize = fileInfo.fileSize;
            task.taskSize = fileInfo.sizeText;
            task.fileType = fileInfo.fileType;
            task.isRunning = true;
            // A reused task already has a row; its new fields are saved by the next
            // notifyTaskChanged.
            if (!existed) {
                this.taskStore.insertTask(task);
            }
            startTask(task);
        }
        // The listener gets the whole task list once, after all entries have been started, while
        // their worker threads may already be running.
        if (this.listener != null) {
            this.listener.onFilesLoaded(tasks);
        }
        return true;
    }

    /**
     * Each call starts a new thread that runs prepare, upload and record in order, and each step
     * reads the status the previous one left. Two traces: if prepareTask finds the hash in
     * serverFiles and a listener is set, finishTask marks the task done and both later steps are
     * skipped. If checkFileMd5 on the server already knows the hash, the task comes back
     * STATUS_UPLOADED with a URL, performUpload skips it, and only recordOnServer runs.
     */
    public void startTask(final UploadTask task) {
        if (task.status == UploadTask.STATUS_DONE) {
            return;
        }
        (new Thread(new Runnable() {
            public void run() {
                UploadManager.this.prepareTask(task);
                // cancelTask only sets a flag, so the flag is checked between steps; a cancelled
                // task's .apk copy is removed before any upload.
                if (task.cancelled) {
                    UploadManager.this.deleteTempFile(task);
                    return;
                }
                UploadManager.this.performUpload(task);
                // Recording needs both the hash and the URL, and a failed first upload leaves
                // uploadFileUrl null, so such a task stops here.
                if (task.cancelled || task.status == UploadTask.STATUS_DONE
                        || task.fileMd5 == null || task.uploadFileUrl == null) {
                    return;
                }
                UploadManager.this.recordOnServer(task);
            }
        })).start();
    }

    /**
     * Only type 2 tasks upload a private copy made in prepareTask. Other types point
     * uploadFilePath at the source file, which must not be deleted. Errors are logged and ignored.
     */
    private void deleteTempFile(UploadTask task) {
        try {
            if (task.fileType == 2 && task.uploadFilePath != null) {
                AppLog.logWithTag(TAG, "cleanUploadTempFile deleteFile status:%d, progress:%d", task.status, task.progress);
                FileUtils.deleteFile(task.uploadFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first because notifyTaskChanged returns early for cancelled tasks; this
     * stops the worker thread from writing the row back after deleteTask removes it. An upload
     * already in progress is not interrupted, since the worker sees the flag only between steps.
     */
    public void cancelTask(UploadTask task) {
        try {
            task.cancelled = true;
            this.tasks.remove(task);
            this.taskStore.deleteTask(task);
            if (this.listener != null) {
                this.listener.onFilesLoaded(tasks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips all work for a task at STATUS_READY or later whose hash is known and whose upload file
     * still exists, such as one restored from the database. Otherwise it fills fileMd5 and
     * uploadFileName once, looks for the hash locally and then on the server, and leaves the task
     * either at STATUS_READY with uploadFilePath set or at a failure status.
     */
    private void prepareTask(UploadTask task) {
        if (task.status >= UploadTask.STATUS_READY) {
            if (task.isFileReady()) {
                return;
            }
        }
        AppLog.logWithTag(TAG, "createUploadTask_step1 name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);

        if (task.fileMd5 == null) {
            // Announces the task before hashing, which reads the whole source file.
            notifyTaskChanged(task);
            File sourceFile = new File(task.srcFilePath);
            if (!sourceFile.exists()) {
                task.status = UploadTask.STATUS_FILE_MISSING;
                notifyTaskChanged(task);
                return;
            }
            task.fileMd5 = MD5Util.getFileMD5(sourceFile);
            String ext = FileUtils.getExtension(task.srcFilePath);
            // The upload name is the content hash plus the source extension, so identical content
            // always gets the same remote name.
            task.uploadFileName = task.fileMd5 + ext;
            if (task.fileMd5 == null || task.uploadFileName == null) {
                task.status = UploadTask.STATUS_MD5_FAILED;
                notifyTaskChanged(task);
                return;
            }
        }

        // A local match means the same content is already recorded, so the task finishes without
        // any network call.
        for (UploadedFile temp : this.serverFiles) {
            if (task.fileMd5.equals(temp.fileMd5)) {
                finishTask(task);
                return;
            }
        }

        // This is a blocking request on the worker thread. A success with data means the server
        // already stores this content, so its URL, name and size are adopted and the upload is
        // skipped.
        ApiResponse response = CloudApiClient.getInstance().checkFileMd5(userId, task.fileMd5);
        if (response != null && response.isSuccess() && response.data != null) {
            UploadFileBean fileBean = (UploadFileBean) response.data;
            task.taskName = fileBean.fileName;
            task.uploadFileUrl = fileBean.url;
            task.uploadFileSize = fileBean.size;
            // The extra URL is cleared and the icon is uploaded again, so that the record made
            // later carries the icon URL from this run.
            task.uploadExtraUrl = null;
            task.status = UploadTask.STATUS_UPLOADED;
            task.progress = 100;
            uploadExtraFile(task);
            notifyTaskChanged(task);
        } else {
            // Type 2 files are copied to <uploadDir>/<md5>.apk and uploaded from the copy. An
            // earlier copy is reused as long as it still exists on disk.
            if (task.fileType == 2) {
                if (task.uploadFilePath != null) {
                    File uploadFile = new File(task.uploadFilePath);
                    if (!uploadFile.exists()) {
                        task.uploadFilePath = null;
                    }
                }
                if (task.uploadFilePath == null) {
                    String filePath = uploadDir + "/" + task.fileMd5 + ".apk";
                    boolean ret = FileUtils.copyFile(new File(task.srcFilePath), filePath);
                    if (!ret) {
                        task.status = UploadTask.STATUS_COPY_FAILED;
                        notifyTaskChanged(task);
                        return;
                    }
                    task.uploadFilePath = filePath;
                }
            } else {
                // Other types upload straight from the source path.
                task.uploadFilePath = task.srcFilePath;
            }
            task.status = UploadTask.STATUS_READY;
            notifyTaskChanged(task);
        }
    }

    /**
     * Runs only for statuses from STATUS_READY (105) up to, but not including, STATUS_UPLOADED
     * (203). Finished or failed tasks, such as STATUS_UPLOAD_FAILED (204) and STATUS_RECORD_FAILED
     * (206), lie above that range and are skipped.
     */
    private void performUpload(final UploadTask task) {
        if (task.status < UploadTask.STATUS_READY || task.status >= UploadTask.STATUS_UPLOADED) {
            return;
        }
        AppLog.logWithTag(TAG, "startUploadTask_step2 name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);
        // files under 10 MB use upload type 1, larger ones type 2
        task.uploadType = 1;
        if (task.uploadFileSize < 10 * 1024 * 1024) {
            task.uploadType = 1;
        } else if (task.uploadFileSize < 300 * 1024 * 1024) {
            task.uploadType = 2;
        } else {
            task.uploadType = 2;
        }
        task.status = UploadTask.STATUS_UPLOADING;
        notifyTaskChanged(task);
        uploadExtraFile(task);
        // While the task is in STATUS_PREPARED, notifyTaskChanged saves only status and progress,
        // so the many progress callbacks during the main upload use that lighter update.
        task.status = UploadTask.STATUS_PREPARED;
        notifyTaskChanged(task);
        CloudDrive.UploadResult result = null;
        if (task.uploadType == 1 || task.uploadType == 2) {
            // up to 5 attempts, 500 ms apart
            int taskTryTime = 5;
            while (taskTryTime > 0) {
                // Progress at the start of each attempt. A retry may restart from a lower value:
                // the field is still updated, but listeners hear nothing until progress reaches
                // the earlier mark. For example, after 40 a retry reports 10, 20 and 30 silently
                // and notifies again at 40.
                final int progressBefore = task.progress;
                ProgressCallback progressCallback = new ProgressCallback() {
                    @Override
                    public void onProgress(double fraction, int progress) {
                        if (task.progress != progress) {
                            task.progress = progress;
                            if (task.progress >= progressBefore) {
                                notifyTaskChanged(task);
                            }
                        }
                    }
                };
                result = cloudDrive.upload(task.uploadFilePath, task.fileMd5, task.uploadFileName, task.uploadType, progressCallback);
                // A code of 0 is success; any other code, or a null result, counts as a failed
                // attempt.
                if (result != null && result.code == 0) {
                    break;
                }
                taskTryTime--;
                try {
                    AppLog.logWithTag(TAG, "startUploadTask_step2 taskTryTime, taskTryTime:%d", taskTryTime);
                    // The pause also follows the fifth failure, just before the loop ends.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return;
        }
        if (result == null || result.code != 0) {
            task.status = UploadTask.STATUS_UPLOAD_FAILED;
            notifyTaskChanged(task);
            return;
        }
        // The .apk copy is removed only after a successful upload, so a failed task keeps its copy
        // for the next attempt.
        deleteTempFile(task);
        task.uploadFileUrl = result.url;
        task.status = UploadTask.STATUS_UPLOADED;
        task.progress = 100;
        notifyTaskChanged(task);
    }

    /**
     * Uploads the icon of a type 1 or 2 task under the icon's own MD5, always with upload type 1
     * and with no progress reporting, and stores its URL in uploadExtraUrl. On a missing icon or a
     * failed upload it only sets a failure status and returns nothing, so callers carry on and
     * uploadExtraUrl keeps its previous value.
     */
    private void uploadExtraFile(final UploadTask task) {
        if (task.uploadExtraFilePath == null || (task.fileType != 1 && task.fileType != 2)) {
            return;
        }
        File iconFile = new File(task.uploadExtraFilePath);
        if (!iconFile.exists()) {
            task.status = UploadTask.STATUS_FILE_MISSING;
            notifyTaskChanged(task);
            return;
        }
        String iconFileMd5 = MD5Util.getFileMD5(iconFile);
        ProgressCallback progressCallback = new ProgressCallback() {
            @Override
            public void onProgress(double fraction, int progress) {

            }
        };
        CloudDrive.UploadResult iconUploadResult = cloudDrive.upload(task.uploadExtraFilePath, iconFileMd5, task.uploadExtraFileName, 1, progressCallback);
        if (iconUploadResult != null && iconUploadResult.code == 0) {
            task.uploadExtraUrl = iconUploadResult.url;
        } else {
            task.status = UploadTask.STATUS_UPLOAD_FAILED;
            notifyTaskChanged(task);
        }
    }

    /**
     * Registers the uploaded file with the server asynchronously. startTask calls this after
     * performUpload only when the task has a hash and a URL, is not done and was not cancelled.
     */
    private void recordOnServer(final UploadTask task) {
        AppLog.logWithTag(TAG, "startServerRecord_step3 name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);
        CloudApiClient.getInstance().addUploadFile(task.fileMd5, task.taskName, task.uploadFileSize, task.uploadFileUrl, task.uploadExtraUrl)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseMessageObserver<ApiResponse<UploadFileBean>>(){

            @Override
            public void onError(Throwable e) {
                AppLog.errorWithTag(TAG, "startServerRecord: Error: " + e.toString());
                // STATUS_RECORD_FAILED keeps the URL. A later startTask therefore skips prepare
                // while the upload file still exists, skips the upload because 206 is past
                // STATUS_UPLOADED, and goes straight back to recording.
                task.status = UploadTask.STATUS_RECORD_FAILED;
                notifyTaskChanged(task);
            }

            @Override
            public void onNext(ApiResponse<UploadFileBean> response) {
                AppLog.logWithTag(TAG, "startServerRecord return");
                if (response == null || !response.isSuccess() || response.data == null) {
                    task.status = UploadTask.STATUS_RECORD_FAILED;
                    notifyTaskChanged(task);
                    return;
                }
                // The server's reply is merged into serverFiles before finishTask posts
                // onFoldersLoaded, so the listener sees the new entry.
                UploadManager.this.updateServerFile(response.data);
                UploadManager.this.finishTask(task);
                UploadManager.this.totalSize = UploadManager.this.sumFileSizes(UploadManager.this.serverFiles);
            }
        });
    }

    /**
     * Saves the task, then reports it to the listener on the Handler's thread; it is called from
     * worker threads as well as from main-thread callbacks. Cancelled tasks are neither saved nor
     * reported, so a deleted row is not recreated.
     */
    private void notifyTaskChanged(final UploadTask task) {
        if (task.cancelled) {
            return;
        }
        if (task.status == UploadTask.STATUS_PREPARED) {
            this.taskStore.updateStatusAndProgress(task);
        } else {
            this.taskStore.updateTask(task);
            AppLog.logWithTag(TAG, "updateUploadTaskChange name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);
        }
        if (this.listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.this.listener.onFileChanged(task);
            }
        });
    }

    /**
     * With no listener set it returns before touching the task, so the status and the stored row
     * stay as they are. Otherwise it marks the task done at 100, deletes its row at once, and on
     * the Handler thread reports the change, removes the task from tasks and sends both lists.
     */
    private void finishTask(final UploadTask task) {
        if (this.listener == null) {
            return;
        }
        task.status = UploadTask.STATUS_DONE;
        task.progress = 100;
        this.taskStore.deleteTask(task);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.this.listener.onFileChanged(task);
                UploadManager.this.tasks.remove(task);
                UploadManager.this.listener.onFilesLoaded(tasks);
                UploadManager.this.listener.onFoldersLoaded(serverFiles);
            }
        });
    }

    /**
     * Adds up fileSize across the list; an empty list gives 0.
     */
    private long sumFileSizes(List<UploadedFile> files) {
        long totalSize = 0;
        for (UploadedFile file : files) {
            totalSize += file.fileSize;
        }
        return totalSize;
    }

    /**
     * Adds or updates the serverFiles entry with the same fileMd5, with the same result as
     * addOrUpdateServerFile on this.serverFiles. fileType comes from the URL suffix and is
     * compared case-sensitively: ".apk" gives 1, ".png" or ".jpg" gives 3, ".txt" gives 4, and
     * anything else, such as ".PNG" or ".jpeg", gives -1.
     */
    private void updateServerFile(UploadFileBean fileBean) {
        UploadedFile targetFile = null;
        for (UploadedFile file : this.serverFiles) {
            if (fileBean.fileMd5.equals(file.fileMd5)) {
                targetFile = file;
                break;
            }
        }
        if (targetFile == null) {
            targetFile = new UploadedFile();
            this.serverFiles.add(targetFile);
        }
        targetFile.serverId = fileBean.id;
        targetFile.fileMd5 = fileBean.fileMd5;
        targetFile.fileName = fileBean.fileName;
        targetFile.fileUrl = fileBean.url;
        targetFile.fileSize = fileBean.size;
        targetFile.formattedSize = FileUtils.formatSize(targetFile.fileSize);
        targetFile.description = fileBean.exdesc;
        boolean isApk = fileBean.url.endsWith(".apk");
        if (isApk) {
            targetFile.fileType = 1;
        } else if (fileBean.url.endsWith(".png") || fileBean.url.endsWith(".jpg")) {
            targetFile.fileType = 3;
        } else if (fileBean.url.endsWith(".txt")) {
            targetFile.fileType = 4;
        } else {
            targetFile.fileType = -1;
        }
    }

    /**
     * Static form of the same merge, used on the list from loadServerFiles. The first entry with a
     * matching fileMd5 is updated in place, otherwise a new entry is appended, so a bean repeated
     * in one response still yields a single entry.
     */
    private static void addOrUpdateServerFile(UploadFileBean fileBean, List<UploadedFile> files) {
        UploadedFile targetFile = null;
        for (UploadedFile file : files) {
            if (fileBean.fileMd5.equals(file.fileMd5)) {
                targetFile = file;
                break;
            }
        }
        if (targetFile == null) {
            targetFile = new UploadedFile();
            files.add(targetFile);
        }
        fillServerFile(targetFile, fileBean);
    }

    /**
     * Copies every bean field across and derives formattedSize and fileType the same way
     * updateServerFile does.
     */
    private static void fillServerFile(UploadedFile targetFile, UploadFileBean fileBean) {
        targetFile.serverId = fileBean.id;
        targetFile.fileMd5 = fileBean.fileMd5;
        targetFile.fileName = fileBean.fileName;
        targetFile.fileUrl = fileBean.url;
        targetFile.fileSize = fileBean.size;
        targetFile.formattedSize = FileUtils.formatSize(targetFile.fileSize);
        targetFile.description = fileBean.exdesc;
        boolean isApk = fileBean.url.endsWith(".apk");
        if (isApk) {
            targetFile.fileType = 1;
        } else if (fileBean.url.endsWith(".png") || fileBean.url.endsWith(".jpg")) {
            targetFile.fileType = 3;
        } else if (fileBean.url.endsWith(".txt")) {
            targetFile.fileType = 4;
        } else {
            targetFile.fileType = -1;
        }
    }

    /**
     * The request runs on the io scheduler and the result is merged on the main thread. Entries
     * are merged rather than replaced. totalSize is recomputed on any onNext, even for an
     * unsuccessful response, while onError leaves both the list and the total unchanged.
     */
    private void loadServerFiles() {
        AppLog.logWithTag(TAG, "getAllServerUploadFile");
        CloudApiClient.getInstance().getUploadFileList()
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseMessageObserver<ApiResponse<List<UploadFileBean>>>(){
            @Override
            public void onError(Throwable e) {
                AppLog.errorWithTag(TAG, "getAllServerUploadFile: Error: " + e.toString());
            }

            @Override
            public void onNext(ApiResponse<List<UploadFileBean>> response) {
                AppLog.logWithTag(TAG, "getAllServerUploadFile return");
                if (response != null && response.isSuccess()) {
                    List<UploadFileBean> fileBeans = response.data;
                    if (fileBeans != null && !fileBeans.isEmpty()) {
                        for (UploadFileBean fileBean : fileBeans) {
                            addOrUpdateServerFile(fileBean, UploadManager.this.serverFiles);
                        }
                    }
                }
                totalSize = sumFileSizes(serverFiles);
            }
        });
    }

    /**
     * Deletes the file on the server by serverId; on success it also removes it locally and
     * refreshes totalSize and the listener. The callback's onError receives a code on every path:
     * 0 for success, 2 for an unsuccessful response and 3 for a request error.
     */
    public void deleteServerFile(final UploadedFile file, final ErrorCallback callback) {
        AppLog.logWithTag(TAG, "deleteServerFile  start, taskName:%d", file.fileName);
        CloudApiClient.getInstance().deleteFileById(file.serverId)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ResponseMessageObserver<ApiResponse>(){
            @Override
            public void onError(Throwable e) {
                AppLog.errorWithTag(TAG, "deleteServerFile: Error: " + e.toString());
                callback.onError(3);
            }

            @Override
            public void onNext(ApiResponse response) {
                AppLog.logWithTag(TAG, "startServerRecord return");
                if (response != null && response.isSuccess()) {
                    // remove uses UploadedFile.equals, which compares only fileMd5, so the first
                    // entry with that hash is removed even if it is a different object.
                    serverFiles.remove(file);
                    totalSize = sumFileSizes(serverFiles);
                    if (listener != null) {
                        listener.onFoldersLoaded(serverFiles);
                    }
                    callback.onError(0);
                } else {
                    callback.onError(2);
                }
            }
        });
    }
}
