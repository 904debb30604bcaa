/*
 * Uploads local files to an OBS bucket through one shared ObsClient, under object keys made of a
 * fixed prefix plus the given file name. init must create the client before upload is called.
 * upload sends the file by the type code to a single put request, the SDK's checkpointed
 * uploadFile, or a manual multipart upload on a thread pool, and unknown types fall back to
 * uploadFile. Each path returns an UploadResult whose code is 0 on success and 2 on an exception
 * or missing parts, with the decoded object URL and a localized message. The endpoint and bucket
 * are fixed at class load from the privacy flag.
 */
package com.prinono.cloud.core.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.prinono.cloud.core.log.AppLog;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.PartEtag;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.obs.services.model.UploadFileRequest;
import com.obs.services.model.UploadPartRequest;
import com.obs.services.model.UploadPartResult;

import app.storage.KeyValueStore;
import app.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HwObsCloudDrive extends CloudDrive {
    private static final String TAG = "HwObsCloudDrive";
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Read once when the class loads, so a later change of the privacy flag does not switch the
     * endpoint; init can still override it through the connect.server system property.
     */
    private static final String ENDPOINT = AppState.isPrivacyAccepted() ? "obs.ap-southeast-1.myhuaweicloud.com" : "obs.cn-east-3.myhuaweicloud.com";
    /**
     * Chosen by the same class-load-time privacy check as ENDPOINT.
     */
    private static final String BUCKET = AppState.isPrivacyAccepted() ? "hwwj" : "ldmnq";
    /**
     * Prepended to each object key by the upload paths, e.g. file name a.mp4 becomes key
     * rcmnq/a.mp4.
     */
    private static final String OBJECT_PREFIX = "rcmnq/";
    private static final int RESULT_UNKNOWN = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;

    /**
     * Used by every upload path and by the part-upload worker threads; null until init succeeds
     * and again after release.
     */
    private ObsClient client = null;
    private Map<String, MultipartTask> multipartTasks = new HashMap<>();

    private static class MultipartTask implements Parcelable {
        static class Part {
            long partSize;
            int partNumber;
            long offset;
            String tag;
            int status;
        }

        long partSize;
        long fileSize;
        long partCount;
        int version;
        List<Part> parts = new ArrayList<>();

        boolean isRunning;

        public MultipartTask() {
        }

        protected MultipartTask(Parcel in) {
            partSize = in.readLong();
            fileSize = in.readLong();
            partCount = in.readLong();
            version = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(partSize);
            dest.writeLong(fileSize);
            dest.writeLong(partCount);
            dest.writeInt(version);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MultipartTask> CREATOR = new Creator<MultipartTask>() {
            @Override
            public MultipartTask createFromParcel(Parcel in) {
                return new MultipartTask(in);
            }

            @Override
            public MultipartTask[] newArray(int size) {
                return new MultipartTask[size];
            }
        };
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {
    }

    /**
     * Creates the client only when none exists, so repeated calls reuse it.
     */
    @Override
    public void init() {
        if (client == null) {

            try {
                // 创建ObsClient实例
                client = new ObsClient(ACCESS_KEY, SECRET_KEY, System.getProperty("connect.server", ENDPOINT));
            }catch (ObsException e){
                // On ObsException each detail is logged and nothing is rethrown, so client stays
                // null and callers must check isInit before uploading.
                AppLog.errorWithTag(TAG, "Response Code: " + e.getResponseCode());
                AppLog.errorWithTag(TAG, "Error Message: " + e.getErrorMessage());
                AppLog.errorWithTag(TAG, "Error Code:       " + e.getErrorCode());
                AppLog.errorWithTag(TAG, "Request ID:      " + e.getErrorRequestId());
                AppLog.errorWithTag(TAG, "Host ID:           " + e.getErrorHostId());
            }
        }
    }

    /**
     * Closes and drops the client so a later init builds a new one; if close throws IOException
     * the trace is printed and the field keeps the old client.
     */
    @Override
    public void release() {
        try {
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True from a successful init until release.
     */
    @Override
    public boolean isInit() {
        return client != null;
    }

    /**
     * Requires a successful init, since every path uses client without a null check. Example: type
     * 3 goes to uploadMultipart, while type 0 or any unlisted value is handled by uploadFile like
     * type 2.
     */
    @Override
    public UploadResult upload(String filePath, String uploadId, String fileName, int uploadType, ProgressCallback callback) {
        if (uploadType == TYPE_PUT_OBJECT) {
            return uploadPutObject(filePath, uploadId, fileName, callback);
        } else if (uploadType == TYPE_UPLOAD_FILE) {
            return uploadFile(filePath, uploadId, fileName, callback);
        } else if (uploadType == TYPE_MULTIPART) {
            return uploadMultipart(filePath, uploadId, fileName, callback);
        } else {
            return uploadFile(filePath, uploadId, fileName, callback);
        }
    }

    /**
     * Sends the whole file in one put request with no ACL set. The code is 0 when the status is
     * 200 and 1 for any other status, with the URL still filled in. It is 2 when the SDK throws
     * ObsException, and then url is null.
     */
    private UploadResult uploadPutObject(String filePath, String uploadId, String fileName, final ProgressCallback callback) {
        UploadResult result = new UploadResult();
        try {
            String objectKey = OBJECT_PREFIX + fileName;

            PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey);
            request.setFile(new File(filePath));
            // Progress events fire about once per MiB transferred; callback must be non-null
            // because the listener calls it directly.
            request.setProgressInterval(1024*1024);
            request.setProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressStatus status) {
                    // percent receives the average speed, passed as the first callback argument;
                    // the second argument is the transfer percentage.
                    double percent = status.getAverageSpeed();
                    int progress = status.getTransferPercentage();
                    callback.onProgress(percent, progress);
                }
            });

            PutObjectResult putObjectResult = client.putObject(request);
            if (putObjectResult.getStatusCode() == 200) {
                result.code = 0;
                // The object URL is URL-decoded before being handed back.
                result.url = URLDecoder.decode(putObjectResult.getObjectUrl());
                result.desc = AppContext.context.getString(R.string.upload_servier_success);
                result.uploadId = uploadId;
            } else {
                result.code = 1;
                result.url = URLDecoder.decode(putObjectResult.getObjectUrl());
                result.desc = AppContext.context.getString(R.string.upload_server_fail);
                result.uploadId = uploadId;
            }
        } catch (ObsException e) {
            e.printStackTrace();
            result.code = 2;
            result.url = null;
            result.desc = AppContext.context.getString(R.string.upload_server_fail);
            result.uploadId = uploadId;
        }

        return result;
    }

    /**
     * Delegates the split, parallel upload and merge to the SDK's uploadFile, with 10 MiB parts
     * and the object made public-read. Unlike uploadPutObject it catches every Exception, and any
     * failure becomes RESULT_ERROR with a null URL.
     */
    private UploadResult uploadFile(String filePath, String uploadId, String fileName, final ProgressCallback callback) {
        UploadResult result = new UploadResult();
        try {
            String objectKey = OBJECT_PREFIX + fileName;
            UploadFileRequest request = new UploadFileRequest(BUCKET, objectKey);
            // 待上传的本地文件路径
            request.setUploadFile(filePath);
            // 设置上传时的并发任务数
            request.setTaskNum(5);
            // 10 * 1024 * 1024 = 10485760 bytes per part, the same size as
            // CloudDrive.PART_SIZE_10MB.
            request.setPartSize(10 * 1024 * 1024);
            // 开启断点续传模式
            request.setEnableCheckpoint(true);
            request.setAcl(AccessControlList.REST_CANNED_PUBLIC_READ);
            request.setProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressStatus status) {
                    double percent = status.getAverageSpeed();
                    int progress = status.getTransferPercentage();
                    callback.onProgress(percent, progress);

                }
            });

            // Blocks the calling thread until the SDK has finished the whole upload or thrown.
            CompleteMultipartUploadResult uploadFileResult = client.uploadFile(request);
            // Only status 200 counts as success; any other status gives code 1 but still returns
            // the decoded URL.
            if (uploadFileResult.getStatusCode() == 200) {
                result.code = 0;
                result.url = URLDecoder.decode(uploadFileResult.getObjectUrl());
                result.desc = AppContext.context.getString(R.string.upload_servier_success);
                result.uploadId = uploadId;
            } else {
                result.code = 1;
                result.url = URLDecoder.decode(uploadFileResult.getObjectUrl());
                result.desc = AppContext.context.getString(R.string.upload_server_fail);
                result.uploadId = uploadId;

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.code = CloudDrive.RESULT_ERROR;
            result.url = null;
            result.desc = AppContext.context.getString(R.string.upload_server_fail);
            result.uploadId = uploadId;
        }

        return result;
    }

    private UploadResult uploadMultipartResumable(String filePath, String uploadId, String fileName, final ProgressCallback callback) {
        final ExecutorService executorService = Executors.newFixedThreadPool(20);
        final File uploadFile = new File(filePath);
        final String objectKey = OBJECT_PREFIX + fileName;

        // 开始任务
        InitiateMultipartUploadRequest initiateRequest = new InitiateMultipartUploadRequest(BUCKET, objectKey);
        InitiateMultipartUploadResult initiateResult = client.initiateMultipartUpload(initiateRequest);
        final String remoteUploadId = initiateResult.getUploadId();

        MultipartTask multipartTask;
        if (multipartTasks.containsKey(remoteUploadId)) {
            multipartTask = multipartTasks.get(remoteUploadId);
        } else {
            multipartTask = KeyValueStore.getParcelable(remoteUploadId, MultipartTask.class, null);
            if (multipartTask == null) {
                multipartTask = new MultipartTask();
                long partSize = 100 * 1024 * 1024; // 100M
                long fileSize = uploadFile.length();
                long partCount = fileSize % partSize != 0 ? fileSize / partSize + 1 : fileSize / partSize;
                multipartTask.partCount = partCount;
                multipartTask.partSize = partSize;
                multipartTask.fileSize = fileSize;

                for (int i = 0; i < partCount; i++) {
                    MultipartTask.Part part = new MultipartTask.Part();
                    part.offset = i * partSize;
                    part.partSize = i + 1 == partCount ? fileSize - (i * partSize) : partSize;
                    part.partNumber = i + 1;
                    part.status = 0;//0未开始，1 执行中 2结束
                    multipartTask.parts.add(part);
                }
            }
        }

        final MultipartTask finalTask = multipartTask;
        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
        for (int i = 0; i < multipartTask.parts.size(); i++) {
            final MultipartTask.Part part = multipartTask.parts.get(i);
            if (part.status == 2) {
                partEtags.add(new PartEtag(part.tag, part.partNumber));
            } else if (part.status == 0) {
                part.status = 1;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debug("uploadFileMultipart start partNumber=%d", part.partNumber);
                        UploadPartRequest uploadPartRequest = new UploadPartRequest();
                        uploadPartRequest.setBucketName(BUCKET);
                        uploadPartRequest.setObjectKey(objectKey);
                        uploadPartRequest.setUploadId(remoteUploadId);
                        uploadPartRequest.setFile(uploadFile);
                        // 设置分段大小
                        uploadPartRequest.setPartSize(part.partSize);
                        uploadPartRequest.setOffset(part.offset);
                        // 设置分段序号
                        uploadPartRequest.setPartNumber(part.partNumber);
                        try {

                            // 执行上传段任务
                            UploadPartResult uploadPartResult = client.uploadPart(uploadPartRequest);
                            part.tag = uploadPartResult.getEtag() ;
                            part.status = 2;

                            KeyValueStore.putParcelable(remoteUploadId, finalTask);

                            partEtags.add(new PartEtag(uploadPartResult.getEtag(), uploadPartResult.getPartNumber()));

                            AppLog.debug("uploadFileMultipart end partNumber=%d", part.partNumber);

                        } catch (ObsException e) {
                            AppLog.debug("uploadFileMultipart ObsException partNumber=%d", part.partNumber);
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        executorService.shutdown();

        while (!executorService.isTerminated() && multipartTask.isRunning) {
            try {
                AppLog.debug("awaitTermination");
                executorService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                AppLog.debug("awaitTermination InterruptedException");
                e.printStackTrace();
            }
        }

        if (multipartTask.isRunning) {
            // 合并段
            AppLog.debug("uploadFileMultipart merge begin");
            CompleteMultipartUploadRequest completeMultipartUploadRequest =
                    new CompleteMultipartUploadRequest(BUCKET, objectKey, remoteUploadId, partEtags);
            client.completeMultipartUpload(completeMultipartUploadRequest);
            AppLog.debug("uploadFileMultipart merge done");
        }

        return new UploadResult();
    }

    /**
     * Manual multipart upload: it starts an upload on the server, cuts the file into 100 MiB parts
     * and uploads each part on a 20-thread pool. It then waits for all parts and merges them only
     * if every part returned an etag. Example: a 250 MiB file gives 250 % 100 != 0, so 2 + 1 = 3
     * parts at offsets 0, 100 MiB and 200 MiB, and the last part is 50 MiB long. A zero-length
     * file gives 0 parts.
     */
    private UploadResult uploadMultipart(String filePath, String uploadId, String fileName, final ProgressCallback callback) {
        // A new pool is created for each call and shut down once all parts are submitted.
        final ExecutorService executorService = Executors.newFixedThreadPool(20);
        // Every part reads its own byte range of this same file, and the length is read once
        // below, so the file must not change during the upload.
        final File uploadFile = new File(filePath);
        final String objectKey = OBJECT_PREFIX + fileName;

        // 开始任务
        InitiateMultipartUploadRequest initiateRequest = new InitiateMultipartUploadRequest(BUCKET, objectKey);
        // Runs on the calling thread outside any try, so an ObsException here propagates to the
        // caller of upload.
        InitiateMultipartUploadResult initiateResult = client.initiateMultipartUpload(initiateRequest);
        // This server-issued id ties the part and merge requests together; the caller's uploadId
        // is only echoed back in the result.
        final String remoteUploadId = initiateResult.getUploadId();

        long partSize = 100 * 1024 * 1024; // 100M
        long fileSize = uploadFile.length();
        // Ceiling division: a remainder adds one final, shorter part.
        long partCount = fileSize % partSize != 0 ? fileSize / partSize + 1 : fileSize / partSize;

        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
        // i * partSize is computed as long because partSize is long, so offsets beyond 2 GiB do
        // not overflow.
        for (int i = 0; i < partCount; i++) {
            // 分段在文件中的起始位置
            final long offset = i * partSize;
            // 分段的大小
            partSize = (i + 1 == partCount) ? (fileSize - offset) : partSize;
            // Part numbers are 1-based, so part i of the loop is sent as number i + 1.
            final int partNumber = i + 1;
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final values. partSize is reassigned only on the last iteration, after
            // that part's offset was already taken from the full 100 MiB size.
            final long finalPartSize = partSize;
            // Each part is its own task; at most 20 run at once and the rest wait in the pool's
            // queue.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    AppLog.debug("uploadFileMultipart start partNumber=%d", partNumber);
                    UploadPartRequest uploadPartRequest = new UploadPartRequest();
                    uploadPartRequest.setBucketName(BUCKET);
                    uploadPartRequest.setObjectKey(objectKey);
                    uploadPartRequest.setUploadId(remoteUploadId);
                    uploadPartRequest.setFile(uploadFile);
                    // 设置分段大小
                    uploadPartRequest.setPartSize(finalPartSize);
                    uploadPartRequest.setOffset(offset);
                    // 设置分段序号
                    uploadPartRequest.setPartNumber(partNumber);
                    try {

                        // 执行上传段任务
                        UploadPartResult uploadPartResult = client.uploadPart(uploadPartRequest);
                        // Etags arrive from several threads in the order parts finish, hence the
                        // synchronized list; a part whose upload throws adds nothing.
                        partEtags.add(new PartEtag(uploadPartResult.getEtag(), uploadPartResult.getPartNumber()));

                        AppLog.debug("uploadFileMultipart end partNumber=%d", partNumber);

                    } catch (ObsException e) {
                        // The failure is only logged here; the missing etag is detected by the
                        // count check after all tasks end.
                        AppLog.debug("uploadFileMultipart ObsException partNumber=%d", partNumber);
                        e.printStackTrace();
                    }
                }
            });
        }

        // No new tasks are accepted, but parts already queued still run to completion.
        executorService.shutdown();

        // Blocks the calling thread until every part task has ended, checking every 5 seconds; an
        // interrupt is logged and the wait continues.
        while (!executorService.isTerminated()) {
            try {
                AppLog.debug("awaitTermination");
                executorService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                AppLog.debug("awaitTermination InterruptedException");
                e.printStackTrace();
            }
        }

        UploadResult result = new UploadResult();
        // Each outcome below carries the caller's uploadId.
        result.uploadId = uploadId;
        // Example: 3 parts with one failed upload leave 2 etags, 2 != 3, so RESULT_ERROR is
        // returned with a null URL. For an empty file both counts are 0, so execution goes on to
        // the merge request with an empty list.
        if (partEtags.size() != partCount) {
            result.code = CloudDrive.RESULT_ERROR;
            result.url = null;
            result.desc = AppContext.context.getString(R.string.upload_server_fail);
            return result;
        }

        // 合并段
        AppLog.debug("uploadFileMultipart merge begin");
        CompleteMultipartUploadRequest completeMultipartUploadRequest =
                new CompleteMultipartUploadRequest(BUCKET, objectKey, remoteUploadId, partEtags);
        // The merge runs only when every part has an etag.
        try {
            // On success the code becomes 0 with the decoded object URL; an ObsException from the
            // merge gives RESULT_ERROR instead.
            CompleteMultipartUploadResult completeResult = client.completeMultipartUpload(completeMultipartUploadRequest);
            result.code = 0;
            result.url = URLDecoder.decode(completeResult.getObjectUrl());
            result.desc = AppContext.context.getString(R.string.upload_servier_success);
        } catch (ObsException e) {
            e.printStackTrace();
            result.code = CloudDrive.RESULT_ERROR;
            result.url = null;
            result.desc = AppContext.context.getString(R.string.upload_server_fail);
            return result;
        }
        AppLog.debug("uploadFileMultipart merge done");

        return result;
    }
}
