/*
 * Shows an update prompt, downloads the new APK with okdownload and hands the finished file to the
 * system installer. showUpdate fills in the text and decides whether the dialog can be cancelled
 * and whether it shows at all. onClick then exits, dismisses, opens the app store, installs a
 * finished file or starts the download. downloadListener drives progress and button state on the
 * UI thread, and onStart/onStop register a network listener that resubmits an unfinished task.
 * apkPath stays null until a download completes, which is how the click and network paths tell
 * downloading from done.
 */
package com.ld.projectcore.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.ld.projectcore.AppState;
import com.ld.projectcore.R;
import com.ld.projectcore.entity.AppUpdateBean;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.noober.background.drawable.DrawableCreator;

import app.util.AppContext;
import app.util.ToastUtils;
import com.prinono.cloud.core.log.AppLog;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;

public class AppUpdateDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "APP_UPDATE";
    private TextView updateContentText;
    private TextView updateButton;
    private ProgressBar downloadProgress;
    private TextView noUpdateText;
    private String downloadUrl;
    //apk 存放的文件夹
    private String apkDir = AppContext.context.getExternalFilesDir(null) + "/apk";
    private DownloadTask downloadTask;
    /**
     * Set only in completed(); null means no download has finished yet.
     */
    private String apkPath;
    private NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener;

    public AppUpdateDialog(Context context) {
        super(context, R.style.scan_dialog_style);
        initViews(context);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The listener is rebuilt on each onStart and unregistered in onStop, so it is active only
        // while the dialog is shown.
        mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {}

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                // 网络恢复后重新提交下载任务
                if (downloadTask != null && apkPath == null
                        && !StatusUtil.isSameTaskPendingOrRunning(downloadTask)){
                    // Resubmits only when a task exists, has not completed (apkPath is null) and
                    // okdownload does not already hold it as pending or running, so a reconnect
                    // never queues a duplicate.
                    downloadTask.enqueue(downloadListener);
                }
            }
        };
        NetworkUtils.registerNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mOnNetworkStatusChangedListener != null) {
            NetworkUtils.unregisterNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
        }
    }

    private void initViews(Context context) {
        View root = View.inflate(context, R.layout.app_update_dialog_layout, null);
        updateContentText = root.findViewById(R.id.update_content_tv);
        updateButton = root.findViewById(R.id.update_btn);
        updateButton.setOnClickListener(this);
        noUpdateText = root.findViewById(R.id.no_update_tv);
        downloadProgress = root.findViewById(R.id.download_progress);
        downloadProgress.setMax(100);
        noUpdateText.setOnClickListener(this);
        setContentView(root);
        //点击外部不取消
        setCanceledOnTouchOutside(false);
    }

    public void showUpdate(AppUpdateBean updateBean, boolean controlVisibility) {
        updateContentText.setText(updateBean.update_content);
        downloadUrl = updateBean.download_url;
        // The mode sets the behaviour: forced blocks cancel and offers exit, warn always shows
        // with a later option, and check shows only when controlVisibility is true; any other mode
        // leaves the dialog hidden.
        if (updateBean.isForcedUpdate()) {
            setCancelable(false);
            noUpdateText.setText(R.string.exit_app);
            show();
        } else if (updateBean.isWarnUpdate()) {
            setCancelable(true);
            noUpdateText.setText(R.string.update_later);
            show();
        } else if (updateBean.isCheckUpdate() && controlVisibility) {
            setCancelable(true);
            noUpdateText.setText(R.string.update_later);
            show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_update_tv) {
            // The dismiss label doubles as the mode flag: only forced mode sets it to the exit
            // string, so a match means the app must quit instead of carrying on with the old
            // version.
            if (noUpdateText.getText().equals(getContext().getString(R.string.exit_app))) {
                dismiss();
                // dismiss() runs first, so any running download is cancelled before the process
                // exits.
                System.exit(0);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.update_btn) {
            // When AppState reports a server error, the store page takes the place of the in-app
            // download.
            if (AppState.isServerError()) {
                openMarket(getContext());
            } else {
                // Installs only when the button already reads install and a finished file path
                // exists; otherwise this click starts a new download, including after an error has
                // changed the label to retry.
                if (updateButton.getText().toString()
                        .equals(getContext().getString(R.string.install)) && apkPath != null) {
                    installApk(getContext(), apkPath);
                } else {
                    downloadProgress.setVisibility(View.VISIBLE);
                    noUpdateText.setVisibility(View.GONE);
                    updateButton.setBackground(null);
                    updateButton.setTextColor(Color.parseColor("#000000"));
                    startDownload(downloadUrl);
                }
            }
        }
    }

    public static void openMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tries the store app's own package first; if nothing resolves it, a web details page
            // for the same package is opened, and if that also fails to resolve, the call does
            // nothing.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                String marketUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                intent.setData(Uri.parse(marketUrl));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException ignored) {}
    }

    @Override
    public void dismiss() {
        // Cancelling here stops background downloading whenever the dialog is dismissed, including
        // on the exit path.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        super.dismiss();
    }

    /** Shows the update button filled blue with this text once a download has ended. */
    private void showActionButton(int textId) {
        updateButton.setText(textId);
        updateButton.setTextColor(Color.parseColor("#ffffff"));
        Drawable drawable;
        drawable = new DrawableCreator
                .Builder()
                .setCornersRadius(10000)
                .setSolidColor(Color.parseColor("#4D70FF"))
                .build();
        updateButton.setBackground(drawable);
    }

    private DownloadListener3 downloadListener = new DownloadListener3() {
        @Override
        protected void started(DownloadTask task) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: started file=%s", task.getFile());
        }
        @Override
        protected void completed(DownloadTask task) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: completed file=%s", task.getFile());
            // Installs only if the file really exists on disk; apkPath is set before installApk so
            // a later click on install can open the installer again.
            if (task.getFile() != null && task.getFile().exists()) {
                showActionButton(R.string.install);
                apkPath = task.getFile().getPath();
                installApk(getContext(), apkPath);
                task.cancel();
            } else {
                ToastUtils.showToast(AppContext.context.getString(R.string.install_error));
            }
        }

        @Override
        protected void canceled(DownloadTask task) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: canceled file=%s", task.getFile());
        }

        @Override
        protected void error(DownloadTask task, Exception e) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: error e=%s", e.toString());
            // An error brings back the dismiss option and turns the button into retry; apkPath
            // stays null, so the next click or a reconnect starts downloading again.
            downloadProgress.setVisibility(View.GONE);
            noUpdateText.setVisibility(View.VISIBLE);
            showActionButton(R.string.retry);
            ToastUtils.showToast(AppContext.context.getString(R.string.install_error));
        }

        /*下载警告*/
        @Override
        protected void warn(DownloadTask task) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: warn task=%s", task);
        }
        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: retry task=%s cause=%s", task, cause);
        }

        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: connected task=%s", task);
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            // Example: 5,242,880 of 10,485,760 bytes gives 0.5 × 100 = 50, shown as "50%"; the
            // float cast avoids the integer division that would give 0.
            int progress = (int) (((float) currentOffset / totalLength) * 100);
            updateButton.setText(progress + "%");
            downloadProgress.setProgress(progress);
        }
    };

    private void startDownload(String url) {
        File file = new File(apkDir);
        // The MD5 of the URL names the file, so the same URL always maps to the same APK, and
        // pass-if-completed lets an already finished file be reported done without downloading it
        // again.
        String filename = EncryptUtils.encryptMD5ToString(url.getBytes(StandardCharsets.UTF_8));
        // Uses a single connection and a preallocated file length, posts callbacks to the UI
        // thread at most once per second, and ignores the response's filename in favour of the
        // hashed one.
        downloadTask = new DownloadTask.Builder(url, file)
                .setPreAllocateLength(true)
                .setFilename(filename + ".apk")
                .setFilenameFromResponse(false)
                .setAutoCallbackToUIThread(true)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(1000)
                .setPassIfAlreadyCompleted(true)
                .setPriority(10)
                .build();
        downloadTask.setTag(url);
        downloadTask.enqueue(downloadListener);
    }

    private void installApk(Context context, String filePath) {
        AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: installApk path=%s", filePath);
        // Old APKs are cleared before installing, so the folder keeps only the current build.
        deleteOldApks(filePath);
        AppUtils.installApp(filePath);
    }

    // 删除目录中除当前下载地址对应的 apk 以外的其他文件
    private void deleteOldApks(String path) {
        // Recomputes the name from downloadUrl the same way startDownload does; the filter accepts
        // for deletion every file whose path does not end with that name, and the work runs on an
        // IO thread so the UI is not blocked.
        String filename = EncryptUtils.encryptMD5ToString(downloadUrl.getBytes(StandardCharsets.UTF_8)) + ".apk";
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                FileUtils.deleteFilesInDirWithFilter(apkDir, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        AppLog.i("BRALAVAN", "AppUpdate--AppUpdateDialog: deleteOldApks path=%s", pathname);
                        return !pathname.getAbsolutePath().endsWith(filename);
                    }
                });
                return "ok";
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }
}
