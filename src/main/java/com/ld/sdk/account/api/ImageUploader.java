/*
 * Uploads images and feedback videos to an OSS bucket and reports each outcome to a listener. init
 * must run first; it builds the OSS client and a Handler on the calling thread, and OSS results
 * are posted back through that Handler. Images pass through compressAndUpload, which compresses
 * into a cache directory, and uploadImageFile, which checks size and extension and builds the key.
 * They then reach putObject, which sets content type and User-Agent and starts the async put.
 * Videos go straight to putObject. uploadImageList chains single uploads, and currentIndex and
 * uploadTask are single fields shared by all calls.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ld.sdk.account.imagecompress.CompressionPredicate;
import com.ld.sdk.account.imagecompress.Luban;
import com.ld.sdk.account.imagecompress.MyOSSAuthCredentialsProvider;
import com.ld.sdk.account.imagecompress.OnCompressListener;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.util.DeviceIdUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploader {

    /**
     * A successful upload's public URL is this base followed by the object key.
     */
    public final static String STORE_BASE_URL = "https://store.vendor.example/";
    public final static String POLICY_URL = "https://gateway.vendor.example/aliyun/oss/policy";
    public final static String OSS_ENDPOINT = "https://oss-cn-shanghai.aliyuncs.com";
    public final static String OSS_BUCKET = "ldstore";

    public final static String AVATAR_PATH = "appimg/avatar/";
    public final static String ARTICLE_PATH = "appimg/article/";
    public final static String FEEDBACK_PATH = "appimg/feedback/";
    public final static String VIDEO_PATH = "appimg/video/";

    /**
     * These negative codes are passed as the index or type argument and select fixed key layouts
     * and handling; any other index value is written into the object key.
     */
    public final static int TYPE_AVATAR = -1;

    public final static int TYPE_FEEDBACK = -2;

    public final static int TYPE_VIDEO = -3;

    private OSS ossClient;

    private Context mContext;

    private String userTag;

    /**
     * Counts results received for the list in progress; a new uploadImageList call resets it, so
     * two lists run at once would share the count.
     */
    private int currentIndex;

    /**
     * Holds only the most recently started put, which is the one cancelUpload cancels.
     */
    private OSSAsyncTask uploadTask;

    private static ImageUploader instance;

    /**
     * Created in init and bound to that thread's Looper; every OSS progress, success and failure
     * callback is posted through it, so listeners run on that thread.
     */
    private Handler mHandler;

    private String userAgent;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /**
     * 调用前必须初始化
     */
    public void init(Context context, String userTag) {

        // The no-argument Handler constructor takes the current thread's Looper and throws if
        // there is none, so init must run on a Looper thread such as the main thread.
        mHandler = new Handler();
        this.userTag = userTag;
        this.mContext = context;
        // The setting connect.server points the policy and the storage at a server of this machine.
        String server = System.getProperty("connect.server");
        // With connect.server set to a value S, the policy address becomes S +
        // "aliyun/oss/policy", so S needs a trailing '/'; S also replaces the OSS endpoint.
        MyOSSAuthCredentialsProvider credentialProvider = new MyOSSAuthCredentialsProvider(server == null ? POLICY_URL : server + "aliyun/oss/policy", userTag);
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are 5000 ms, and a failed request is retried at most twice before onFailure.
        conf.setConnectionTimeout(1000 * 5); // 连接超时
        conf.setSocketTimeout(1000 * 5); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setHttpDnsEnable(false);
        ossClient = new OSSClient(context, server == null ? OSS_ENDPOINT : server, credentialProvider, conf);

    }

    private void putObject(String filePath, String objectKey, int type, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {

        // Without a client (init not called, or release called) the listener is told at once on
        // the caller's thread, not through the Handler. listener is dereferenced on every path, so
        // it must not be null.
        if (ossClient == null) {
            listener.callBack(0, "图片库未初始化");
            return;
        }

        final PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        // Video extensions are matched exactly, including the dot and letter case: ".mp4" gets
        // video/mp4, but ".MP4" falls to default and the upload is refused.
        if (type == TYPE_VIDEO) {
            String extension = DeviceIdUtils.getFileExtension(filePath);
            switch (extension) {
                case ".avi":
                    metadata.setContentType("video/x-msvideo");
                    break;
                case ".mp4":
                    metadata.setContentType("video/mp4");
                    break;
                case ".wmv":
                    metadata.setContentType("video/x-ms-wmv");
                    break;
                case ".3gp":
                    metadata.setContentType("video/3gpp");
                    break;
                default:
                    listener.callBack(0, "不支持该视频格式");
                    return;
            }
        } else {
            // Non-video uploads are all sent as application/octet-stream, whatever the image
            // format.
            metadata.setContentType("application/octet-stream");
        }
        metadata.setHeader("User-Agent", getUserAgent());
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                reportProgress(request, currentSize, totalSize);
            }

            public void reportProgress(final PutObjectRequest progressRequest, final long currentSize, final long totalSize) {
                // Each progress report from OSS is re-posted to the Handler thread; a null
                // callback just drops it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(progressRequest, currentSize, totalSize);
                        }
                    }
                });
            }
        });

        uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        String url = STORE_BASE_URL + request.getObjectKey();
                        // For avatars the URL is sent on to AccountManager.uploadAvatar, and the
                        // listener gets that request's code and message rather than the URL; other
                        // types get code 1 with the URL as the message.
                        if (type == TYPE_AVATAR) {
                            /* 上传头像 */
                            AccountManager.getInstance().uploadAvatar(url, new RequestListener() {
                                @Override
                                public void callback(int code, String msg) {
                                    listener.callBack(code, msg);
                                }
                            });
                        } else {
                            listener.callBack(1, url);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // Each non-null exception posts its own code-0 callback, so a listener can be
                // called once per exception.
                if (clientExcepion != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("FileUpload", "onFailure " + clientExcepion.getMessage());
                            listener.callBack(0, "上传失败，网络异常");
                        }
                    });
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.callBack(0, "上传失败，" + serviceException.getRawMessage() + "，错误码 " + serviceException.getErrorCode());
                        }
                    });
                }
            }
        });
    }

    /**
     * index is used as the upload type and, unless it equals TYPE_AVATAR or TYPE_FEEDBACK, becomes
     * a prefix of the file name in the key.
     */
    public void onArticleImageUpload(String imgPath, int index, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {
        compressAndUpload(imgPath, index, ARTICLE_PATH, callback, listener);
    }

    /* 头像更新回调 */
    public void onAvatarImageUpload(String imgPath, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {
        compressAndUpload(imgPath, TYPE_AVATAR, AVATAR_PATH, callback, listener);
    }

    /* 上传反馈图片 */
    public void onFeedbackImageUpload(String imgPath, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {
        compressAndUpload(imgPath, TYPE_FEEDBACK, FEEDBACK_PATH, callback, listener);
    }

    /* 上传反馈视频 */
    public void onFeedbackVideoUpload(String videoPath, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {
        // Videos skip compression and the size checks; the key is VIDEO_PATH, a unique id, "_",
        // userTag and the file's extension.
        String extension = DeviceIdUtils.getFileExtension(videoPath);
        String fileName = DeviceIdUtils.generateUniqueId() + "_" + userTag + extension;
        putObject(videoPath, VIDEO_PATH + fileName, TYPE_VIDEO, callback, listener);
    }

    /**
     * 批量上传图片， 图片一张张上传
     *
     * @param list         图片地址列表
     * @param index        图片用途分类，例如： 头像图片， 游戏图片分开保存
     * @param path         图像保存路径， 必须以‘/’结尾
     * @param callback     上传进度回调
     * @param listListener 上传结果回调
     */
    public void uploadImageList(final List<String> list, final int index, final String path, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListListener listListener) {

        // A null or empty list is reported as code 0 with a null result list, and nothing is
        // uploaded.
        if (list == null || list.size() == 0) {
            if (listListener != null) {
                listListener.callBack(0, "列表为空", null);
            }
            return;
        }
        currentIndex = 0;
        final List<String> resultList = new ArrayList<>();
        // Wraps each single result. It counts it and keeps successful URLs in order. It stops at
        // the first failure when listListener is set, reports the full URL list once the count
        // reaches the list size, and otherwise starts the next file. Example: for three files
        // where the second fails, listListener gets code 0 once and the third is never started.
        // With no listListener, a failure does not stop the chain.
        final UploadImageListener listener = new UploadImageListener() {
            @Override
            public void callBack(int code, String msg) {
                currentIndex++;
                if (code == 1) {
                    resultList.add(msg);
                } else {
                    if (listListener != null) {
                        listListener.callBack(code, msg, null);
                        return;
                    }
                }
                if (currentIndex == list.size()) {
                    if (listListener != null) {
                        listListener.callBack(1, "上传成功", resultList);
                    }
                    return;
                }
                // Passing this makes the same wrapper receive the next result, so files upload
                // strictly one at a time.
                compressAndUpload(list.get(currentIndex), index, path, callback, this);
            }
        };

        compressAndUpload(list.get(currentIndex), index, path, callback, listener);
    }

    /**
     * 上传单张图片
     */
    private void uploadImageFile(String imgPath, int index, String path, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {

        // A size of 0 is treated as an error, which also rejects empty files.
        long size = DeviceIdUtils.getFileSize(imgPath);
        if (size == 0) {
            listener.callBack(0, "获取文件大小失败");
            return;
        }
        // Limits apply to the compressed file and are chosen by comparing path with the constants:
        // avatars over 524288 bytes (512 KB) and article or feedback images over 1048576 bytes
        // fail; any other path has no limit.
        if (size > 512 * 1024 && path.equals(AVATAR_PATH)) {
            listener.callBack(0, "图片大小不能超过500K");
            return;
        }
        if (size > 1024 * 1024 && (path.equals(ARTICLE_PATH) || path.equals(FEEDBACK_PATH))) {
            listener.callBack(0, "图片大小不能超过1MB");
            return;
        }
        String extension = DeviceIdUtils.getFileExtension(imgPath);
        if (extension.equals("")) {
            listener.callBack(0, "获取图片后缀失败");
            return;
        }
        String fileName;
        // Avatar and feedback keys are path + id + "_" + userTag + ext; others put the index
        // first, e.g. index 3 and ".jpg" give path + "3_" + id + "_" + userTag + ".jpg".
        if (index == TYPE_AVATAR || index == TYPE_FEEDBACK) {
            fileName = path + DeviceIdUtils.generateUniqueId() + "_" + userTag + extension;
        } else {
            fileName = path + index + "_" + DeviceIdUtils.generateUniqueId() + "_" + userTag + extension;
        }
        putObject(imgPath, fileName, index, callback, listener);
    }

    private void compressAndUpload(final String imgPath, final int index, final String path, final OSSProgressCallback<PutObjectRequest> callback, final UploadImageListener listener) {

        String targetDir;
        try {
            // Compressed output goes to the external cache dir. Without one, the internal cache
            // dir is used, or the source path when there is no context.
            if (mContext != null && mContext.getExternalCacheDir() != null) {
                targetDir = mContext.getExternalCacheDir().getAbsolutePath();
            } else if (mContext != null) {
                targetDir = mContext.getCacheDir().getAbsolutePath();
            } else {
                targetDir = imgPath;
            }
        } catch (Exception e) {
            // Any error while finding a cache directory also falls back to imgPath.
            targetDir = imgPath;
            e.printStackTrace();
        }
        // The predicate answers false for empty paths and for paths ending in ".gif" in any letter
        // case.
        Luban.with(mContext).load(imgPath).ignoreBy(100).setTargetDir(targetDir).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The compressed file's path, not the original, goes on to the size and extension
                // checks.
                uploadImageFile(file.getPath(), index, path, callback, listener);
            }

            @Override
            public void onError(Throwable e) {
                // A compression error is reported as code 0, and no upload is started.
                listener.callBack(0, "压缩图片失败");
            }
        }).launch();
    }

    private String getUserAgent() {

        if (userAgent == null || userAgent.equals("")) {
            StringBuilder result = new StringBuilder();
            // This local shadows the field, so the field is set only through this.userAgent.
            String userAgent = System.getProperty("http.agent");
            if (userAgent == null) {
                userAgent = "Mozilla/5.0 (Linux; Android 5.1.1; oppo r9tm Build/LYZ28N) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/39.0.0.0 Safari/537.36";
                this.userAgent = userAgent;
                return userAgent;
            }

            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 31 && c < 127) {
                    result.append(c);
                } else {
                    result.append(String.format("\\u%04x", (int) c));
                }
            }
            this.userAgent = result.toString();

            // If DeviceIdUtils.isInvalidText rejects the escaped text, a second fixed string is
            // stored and used instead.
            if (DeviceIdUtils.isInvalidText(this.userAgent)) {
                userAgent = "Dalvik/2.1.0 (Linux; U; Android 5.1.1; xiaomi 6 Build/LMY48Z)";
                this.userAgent = userAgent;
                return userAgent;
            }
        }
        return this.userAgent;
    }

    public void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    public void release() {
        // Only the client is dropped; later uploads get the not-initialized error until init runs
        // again, while the Handler and context are kept.
        ossClient = null;
    }

}
