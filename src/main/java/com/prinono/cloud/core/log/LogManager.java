/*
 * Uploads the app's log folder as a zip, or a list of local images, to an object storage bucket
 * and hands back the URLs of the stored objects. uploadLog checks for a login, runs
 * zipAndUploadLogs on an IO thread and reports the URL or a LogUploadException to the callback on
 * the main thread. uploadIcons returns an Observable that emits the URLs of all icons as one list.
 * Both paths call init, which creates the shared client once. The actual put happens in
 * uploadFile, which returns null on any failure.
 */
package com.prinono.cloud.core.log;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ZipUtils;
import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.account.AccountHelper;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import app.util.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LogManager {
    public final static String TAG = "Log-->LogManager:";

    private static LogManager instance;
    /**
     * Chosen once when the class loads, so a later change to the privacy state does not move
     * uploads to the other bucket within the same process.
     */
    private static final String bucketName = AppState.isPrivacyAccepted() ? "hwwj" : "ldmnq";
    private ObsClient obsClient = null;

    /**
     * Synchronized so that concurrent first calls still share one instance and therefore one
     * client.
     */
    public synchronized static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private void init() {
        // init is called before every upload, and the client is built only on the first call and
        // then reused.
        if (obsClient != null) {
            return;
        }

        try {
            // 创建obsClient实例并初始化
            String endPoint = System.getProperty("connect.server", AppState.isPrivacyAccepted() ? "obs.ap-southeast-1.myhuaweicloud.com" : "obs.cn-east-3.myhuaweicloud.com");
            // If construction throws, obsClient stays null and the next init call tries again;
            // until then uploadFile catches the failure and returns null.
            obsClient = new ObsClient("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", endPoint);
        } catch (ObsException e) {
            // 发生异常时可以从返回结果中获取详细错误信息。
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
            Log.e("PutObject", "Error Message: " + e.getErrorMessage());
            Log.e("PutObject", "Error Code:       " + e.getErrorCode());
            Log.e("PutObject", "Request ID:      " + e.getErrorRequestId());
            Log.e("PutObject", "Host ID:           " + e.getErrorHostId());
        }
    }

    public void uploadLog(LogUploadCallback cb) {
        // Without a login, the callback fails at once on the calling thread, because the object
        // key needs the user's name.
        if (!AccountHelper.isLogin()) {
            AppLog.logWithTag(TAG, "uploadFile need login");
            cb.onError2(new LogUploadException(AppContext.context.getString(R.string.please_login)));
            return;
        }

        init();

        // The user is read on the calling thread and captured, so the background work uses the
        // account as it was when the request was made.
        final UserInfo userInfo = AccountHelper.getUserInfo();

        // The create lambda runs on an IO thread because of subscribeOn, and the Observer methods
        // below run on the main thread because of observeOn.
        Observable.create(emitter -> zipAndUploadLogs(userInfo, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The only item ever emitted is the URL of the uploaded zip.
                        onItem((String) o);
                    }

                    public void onItem(String s) {
                        cb.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure that zipAndUploadLogs reports through the emitter is a
                        // LogUploadException, which this cast relies on.
                        cb.onError2((LogUploadException) e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void zipAndUploadLogs(UserInfo user, ObservableEmitter emitter) throws Exception {
        // The day stamp groups uploads by date in the object key, e.g. user "abc" gets
        // "rclog/<yyyyMMdd>/abc.<millis>.zip".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(new Date());
        String srcFileString = BaseApplication.getInstance().getExternalFilesDir(null) + "/log/";
        // Naming the temporary zip by the current milliseconds keeps separate requests from
        // writing to the same file.
        String zipFileString = BaseApplication.getInstance().getExternalFilesDir(null) + "/tmp/" + System.currentTimeMillis() + ".zip";

        //判断目录是否存在
        File file = new File(srcFileString);
        boolean code = false;
        // Each error message ends in a code: 1 when the log folder is missing, 2 when zipping
        // fails or throws, and 3 when the upload returns no URL.
        if (!file.exists()) {
            AppLog.logWithTag(TAG, "srcFileString not exists: " + srcFileString);
            emitter.onError(new LogUploadException(AppContext.context.getString(R.string.get_log_file_fail) + "code=1"));
            emitter.onComplete();
            return;
        }

        try {
            com.blankj.utilcode.util.FileUtils.createOrExistsFile(zipFileString);
            // Exceptions here are dropped and leave code false, so they are reported as code=2.
            code = ZipUtils.zipFile(srcFileString, zipFileString);
        } catch (Exception e) {

        }

        if (!code) {
            emitter.onError(new LogUploadException(AppContext.context.getString(R.string.get_log_file_fail) + "code=2"));
            emitter.onComplete();
            return;
        }

        String uploadUrl = uploadFile(zipFileString, "rclog/" + date + "/" + user.userName + "." + System.currentTimeMillis() + ".zip");
        // The temporary zip is removed whether or not the upload succeeded.
        com.blankj.utilcode.util.FileUtils.delete(zipFileString);

        if (!TextUtils.isEmpty(uploadUrl)) {
            emitter.onNext(uploadUrl);
            emitter.onComplete();
            // log.txt is removed only after a successful upload, so a failed attempt keeps it for
            // the next try.
            com.blankj.utilcode.util.FileUtils.delete(BaseApplication.getInstance().getExternalFilesDir(null)+"/log/log.txt");
        } else {
            emitter.onError(new LogUploadException(AppContext.context.getString(R.string.get_log_file_fail) + "code=3"));
            emitter.onComplete();
        }
    }

    public Observable uploadIcons(List<BaseItem> items) {
        init();
        // One Observable is built per item, in list order, so the emitted list lines up with items
        // by index.
        Observable[] all = new Observable[items.size()];

        int i = 0;
        for (BaseItem item : items) {
            all[i] = uploadIcon(item.icon);
            i++;
        }

        // zipArray waits for every icon and emits their URLs once, as a list; with no items it
        // completes without emitting. The false and 6 are delayError and the buffer size per
        // source. Each source uploads synchronously inside create, so the icons go up one after
        // another on the IO thread.
        return Observable.zipArray(new Function() {
            @Override
            public Object apply(Object result) throws Exception {
                return toStringList((Object[])result);
            }

            public List<String> toStringList(Object[] result) throws Exception {
                List<String> objList = new ArrayList<>();
                for (Object obj : result) {
                    objList.add((String) obj);
                }
                return objList;
            }
        }, false, 6, all)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<String> uploadIcon(final String path) {
        return Observable.create(emitter -> uploadImage(path, emitter));
    }

    private void uploadImage(String path, ObservableEmitter emitter) throws Exception {
        final UserInfo userInfo = AccountHelper.getUserInfo();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(new Date());

        // Images go under a per-user "images" folder for the day and are named by the current
        // milliseconds.
        String uploadPath = "rclog/" + date + "/" + userInfo.userName + "/images/" + + System.currentTimeMillis() + ".jpg";
        String imgUrl = uploadFile(path, uploadPath);

        // A failed upload yields an empty string instead of an error, so that icon keeps its slot
        // and does not end the whole zipped list.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }

        emitter.onNext(imgUrl);
        emitter.onComplete();
    }

    // path : 本地文件路径 objectKey : obs 路径/文件名
    private String uploadFile(String path, String objectKey) {
        try {
            AppLog.logWithTag(TAG, "uploadFile start. path: %s objectKey: %s", path, objectKey);

            // 文件上传到的桶名
            PutObjectRequest request = new PutObjectRequest(bucketName, objectKey);
            // 待上传的局部文件的完整路径
            request.setFile(new File(path));
            // The progress listener is empty, so progress events have no effect.
            request.setProgressListener(new ProgressListener()
            {
                @Override
                public void progressChanged(ProgressStatus status)
                {

                }
            });
            // 设置每次上传的异步回调触发的单次上传的字节数
            request.setProgressInterval(1024 * 1024L);

            PutObjectResult result = obsClient.putObject(request);
            AppLog.logWithTag(TAG, "uploadFile finish code: " + result.getStatusCode());
            // Only HTTP 200 counts as success; any other status, or any exception, including one
            // from a client that is still null, ends in return null.
            if (result.getStatusCode() == 200) {
                return result.getObjectUrl();
            }
        } catch (Exception e) {
            AppLog.logWithTag(TAG, "uploadFile fail: " + e);
        }

        return null;
    }

    /**
     * Carries a user-facing message, built from string resources, that uploadLog hands to
     * onError2.
     */
    public static class LogUploadException extends Exception {
        public LogUploadException(String msg) {
            super(msg);
        }
    }


    /**
     * onSuccess receives the URL of the uploaded zip; onError2 receives either the login prompt or
     * a failure message that ends with its code.
     */
    public interface LogUploadCallback {
        void onSuccess(String url);
        void onError2(LogUploadException e);
    }
}
