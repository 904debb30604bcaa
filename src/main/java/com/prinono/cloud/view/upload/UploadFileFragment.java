/*
 * Lists files still uploading and files already on the server, both read from the UploadManager.
 * initData draws both lists from the manager's current data, then sets a CloudListener that
 * redraws the matching list and the empty state when the manager reloads, and redraws one task row
 * when a task changes. Tapping a task starts or retries it, and a long press asks before
 * cancelling it. Tapping a file opens SyncFileFragment with the file's md5, and a long press asks
 * before deleting it from the server. Both the toolbar upload text and the empty-state button ask
 * for storage permission and then open FileExplorerActivity. The listener is removed in
 * onDestroyView.
 */
package com.prinono.cloud.view.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityUploadTaskBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.file.CloudListener;
import com.prinono.cloud.core.file.ErrorCallback;
import com.prinono.cloud.core.file.UploadManager;
import com.prinono.cloud.core.file.UploadedFile;
import com.prinono.cloud.core.file.UploadTask;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.upload.adapter.UploadFileAdapter;
import com.prinono.cloud.view.upload.adapter.UploadTaskAdapter;
import com.prinono.cloud.view.upload.select.FileExplorerActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import app.util.ToastUtils;
import app.util.DensityUtils;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

public class UploadFileFragment extends LDFragment implements View.OnClickListener {


    /**
     * Shows UploadTask rows through taskAdapter.
     */
    private RecyclerView taskRecyclerView;

    // 空视图
    private TextView emptyTaskView;

    // 已上传文件
    private RecyclerView fileRecyclerView;
    /**
     * Hidden and shown together with the file list, so the header never appears over an empty
     * list.
     */
    private TextView fileHeaderText;

    // 正在上传
    private TextView uploadingText;

    // 空视图容器
    private View emptyView;

    // 正在上传容器
    private View taskPanel;

    /**
     * Rows are UploadedFile entries; a tap opens SyncFileFragment for that file.
     */
    private UploadFileAdapter fileAdapter;
    /**
     * Rows are UploadTask entries. onFileChanged redraws them by position.
     */
    private UploadTaskAdapter taskAdapter;

    /**
     * Null until initData runs. This fragment is its listener from initData until onDestroyView.
     */
    private UploadManager uploadManager;

    @Override
    protected ViewBinding  onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater,container);
    }
    /**
     * The context is cast to LDActivity, so any other context type throws ClassCastException. The
     * fragment starts with no arguments.
     */
    public static void launch(Context mActivity) {
        ((LDActivity) mActivity).start(UploadFileFragment.class, null);
    }

    /**
     * initViews and initData cast binding to ActivityUploadTaskBinding, so an override must return
     * that type.
     */
    protected ActivityUploadTaskBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ActivityUploadTaskBinding.inflate(inflater, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses views stored in initViews and reassigns some of them from the same
        // binding, giving the same objects.
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Without this, manager events after the view is gone would reach views that no longer
        // exist.
        if (uploadManager != null) {
            uploadManager.setListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.uploaded_file));
        toolbar.getRightText().setVisibility(View.VISIBLE);
        // The icon is a 20dp square. setCompoundDrawables uses the drawable's own bounds, so
        // setBounds must come first or the icon draws at zero size.
        int icSize = (int) DensityUtils.dpToPx(activity, 20f);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_upload);
        drawable.setBounds(0, 0, icSize, icSize);
        toolbar.getRightText().setCompoundDrawablePadding((int) DensityUtils.dpToPx(activity, 3f));
        toolbar.getRightText().setCompoundDrawables(drawable, null, null, null);

        toolbar.getRightText().setText(R.string.upload);
        // Takes the same permission path as the empty-state button.
        toolbar.getRightText().setOnClickListener(v -> requestStoragePermission());
    }

    public void initViews() {
        fileHeaderText = ((ActivityUploadTaskBinding) binding).uploadedTv;
        uploadingText = ((ActivityUploadTaskBinding) binding).uploadingTv;
        emptyTaskView = ((ActivityUploadTaskBinding) binding).noUploadTaskImg;
        taskRecyclerView = ((ActivityUploadTaskBinding) binding).uploadTaskRecycler;
        fileRecyclerView = ((ActivityUploadTaskBinding) binding).uploadedTaskRecycler;
        taskPanel = ((ActivityUploadTaskBinding) binding).uploadingContainer;
        emptyView = ((ActivityUploadTaskBinding) binding).emptyLayout;
        ((ActivityUploadTaskBinding) binding).emptyUploadBtn.setOnClickListener(this);
    }

    public void initData() {
        uploadManager = LinkCoreManager.getInstance().getFileManager();
        emptyTaskView = ((ActivityUploadTaskBinding) binding).noUploadTaskImg;
        uploadingText = ((ActivityUploadTaskBinding) binding).uploadingTv;

        taskAdapter = new UploadTaskAdapter();
        taskRecyclerView = ((ActivityUploadTaskBinding) binding).uploadTaskRecycler;
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        taskRecyclerView.setAdapter(taskAdapter);

        fileAdapter = new UploadFileAdapter();
        fileRecyclerView = ((ActivityUploadTaskBinding) binding).uploadedTaskRecycler;
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        fileRecyclerView.setAdapter(fileAdapter);

        // Both adapters must exist before these calls, which draw whatever the manager already
        // holds before the listener is set.
        showFiles(uploadManager.getServerFiles());
        showTasks(uploadManager.getTasks());
        // updateEmptyState calls isEmpty on both lists, so the manager must return non-null lists
        // here, unlike the null-tolerant show methods.
        updateEmptyState(uploadManager.getTasks(), uploadManager.getServerFiles());

        uploadManager.setListener(new CloudListener() {
            @Override
            public void onFoldersLoaded(List<UploadedFile> files) {
                // Redraws the list from the passed files, but the empty state uses the manager's
                // own lists.
                showFiles(files);
                updateEmptyState(uploadManager.getTasks(), uploadManager.getServerFiles());
            }

            @Override
            public void onFilesLoaded(List<UploadTask> tasks) {
                // Receives the task list, not files, despite the callback's name.
                showTasks(tasks);
                updateEmptyState(uploadManager.getTasks(), uploadManager.getServerFiles());
            }


            @Override
            public void onFileChanged(UploadTask task) {
                try {
                    // 更新进度条
                    int index = taskAdapter.getData().indexOf(task);
                    if (index != -1) {
                        // Status 201 passes R.id.progressBar as a partial-update payload. Every
                        // other status rebinds the whole row.
                        if (task.status == 201) {
                            taskAdapter.notifyItemChanged(index, R.id.progressBar);
                        } else {
                            taskAdapter.notifyItemChanged(index);
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
        taskAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    UploadTask model = (UploadTask) adapter.getData().get(position);
                    // Only opens a confirm dialog; nothing is cancelled until the user confirms.
                    deleteTask(model);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                // Returning true consumes the long press, so no click is delivered on release.
                return true;
            }
        });
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    UploadTask model = (UploadTask) adapter.getData().get(position);
                    // isRunning is set before startTask, so repeated taps on a running task do not
                    // start it twice; a failed one (its row shows Retry or File error) starts again.
                    if (model != null && (!model.isRunning || model.status == UploadTask.STATUS_UPLOAD_FAILED || model.status == UploadTask.STATUS_RECORD_FAILED || model.status == UploadTask.STATUS_FILE_MISSING)) {
                        model.isRunning = true;
                        uploadManager.startTask(model);
                    }
                } catch (Exception err) {
                    ToastUtils.show(getString(R.string.data_fetch_error));
                    err.printStackTrace();
                }
            }
        });
        fileAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    UploadedFile model = (UploadedFile) adapter.getData().get(position);
                    deleteFile(model);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                // Consumes the long press so the item click does not also open SyncFileFragment.
                return true;
            }
        });
        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    UploadedFile model = (UploadedFile) adapter.getData().get(position);
                    if (model != null) {
                        Bundle _bundle = new Bundle();
                        // Uses the key that SyncFileFragment reads to find the server file.
                        _bundle.putString("fileMd5", model.fileMd5);
                        start(SyncFileFragment.class, _bundle);
                    }
                } catch (Exception err) {
                    ToastUtils.show(getString(R.string.data_fetch_error));
                    err.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a confirm dialog with an empty title. On confirm it cancels the task and shows the
     * success toast right away, without waiting for any result from the manager.
     */
    public void deleteTask(UploadTask task) {
        new com.lxj.xpopup.XPopup.Builder(activity)
                .asConfirm(
                        "",
                        getString(R.string.sure_to_del_task),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                uploadManager.cancelTask(task);
                                ToastUtils.show(
                                        task.taskName + getString(R.string.del_success));
                            }
                        })
                .show();
    }

    /**
     * Shows a confirm dialog. On confirm it deletes the file on the server and chooses the toast
     * from the error code the callback returns.
     */
    public void deleteFile(UploadedFile file) {
        new com.lxj.xpopup.XPopup.Builder(activity)
                .asConfirm(
                        "",
                        getString(R.string.sure_to_del_file),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Read before the delete call, so the toast can still name the
                                // file once the delete has finished.
                                String fileName = file.fileName;
                                uploadManager.deleteServerFile(file, new ErrorCallback() {

                                    @Override
                                    public void onError(int errCode) {
                                        // An error code of 0 means the delete worked; any other
                                        // code, such as -1, shows the failure toast.
                                        if (errCode == 0) {
                                            ToastUtils.show(
                                                    fileName + getString(R.string.del_success)

                                            );
                                        } else {
                                            ToastUtils.show(fileName + getString(R.string.del_fail));
                                        }
                                    }
                                });
                            }
                        })
                .show();
    }

    @Override
    public void onClick(View v) {
        // The empty-state button takes the same permission path as the toolbar upload text.
        if (v.getId() == R.id.empty_upload_btn) {
            requestStoragePermission();
        }
    }

    /**
     * If READ_EXTERNAL_STORAGE is already granted, the explorer opens at once. Otherwise a runtime
     * request runs with a rationale dialog; a grant opens the explorer, while a denial does
     * nothing unless the permission is marked always denied.
     */
    private void requestStoragePermission() {
        if (!AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            Rationale<List<String>> rationale = this::showPermissionRationale;
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                    .rationale(rationale)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            openFileExplorer();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Once the permission is always denied, the system no longer asks, so
                            // the dialog offers the app's settings page instead.
                            if (AndPermission.hasAlwaysDeniedPermission(UploadFileFragment.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                                CommonDialogs.showTwoButtonDialog(activity,
                                        getString(R.string.storage_space_permissions_are_required),
                                        getString(R.string.cancel),
                                        getString(R.string.goto_authorization),
                                        new CommonDialogs.DialogCallback() {
                                            @Override
                                            public void onConfirm() {
                                                // Opens the system app-details page, where the user
                                                // can grant the permission by hand.
                                                com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                            }
                        }
                    })
                    .start();
        } else {
            openFileExplorer();
        }
    }

    /**
     * Called by AndPermission before it asks again. The user's choice either continues the request
     * through execute or ends it through cancel.
     */
    private void showPermissionRationale(Context context, List<String> permissions, RequestExecutor request) {
        CommonDialogs.showTwoButtonDialog(activity,
                getString(R.string.storage_space_permissions_are_required),
                getString(R.string.cancel),
                getString(R.string.authorization),
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Resumes the system permission prompt.
                        request.execute();
                    }

                    @Override
                    public void onCancel() {
                        request.cancel();
                    }
                });
    }

    private void openFileExplorer() {
        // FileExplorerActivity gets an empty bundle.
        startActivity(FileExplorerActivity.class, new Bundle());
    }

    // 更新任务列表
    private void showTasks(List<UploadTask> tasks) {
        // The manager's listener can still call here after the fragment is detached, so this guard
        // skips view updates then.
        if (!isAdded()) return; // a closed screen, still the manager's listener
        if(tasks == null || tasks.isEmpty()) {
            // A null or empty task list shows a count of 0, hides the task list and panel, and
            // shows emptyTaskView.
            uploadingText.setText(getString(R.string.file_uploading_with_size, "0"));

            taskRecyclerView.setVisibility(View.GONE);
            emptyTaskView.setVisibility(View.VISIBLE);
            taskPanel.setVisibility(View.GONE);
            return;
        }
        taskRecyclerView.setVisibility(View.VISIBLE);
        emptyTaskView.setVisibility(View.GONE);
        taskPanel.setVisibility(View.VISIBLE);

        // Hands the manager's list to the adapter, so rows follow the order the manager gives.
        taskAdapter.setNewData(tasks);
        // For example, 3 tasks set the heading's count argument to "3".
        uploadingText.setText(getString(R.string.file_uploading_with_size, tasks.size() + ""));

    }

    // 更新已上传文件列表
    private void showFiles(List<UploadedFile> files) {
        // Unlike showTasks, this method has no isAdded guard.
        if (files == null || files.isEmpty()) {
            fileRecyclerView.setVisibility(View.GONE);
            fileHeaderText.setVisibility(View.GONE);
            return;
        }
        fileRecyclerView.setVisibility(View.VISIBLE);
        fileHeaderText.setVisibility(View.VISIBLE);
        fileAdapter.setNewData(files);
    }

    /**
     * 更新中间空视图显示状态（根据文件夹和文件列表长度判断）
     */
    private void updateEmptyState(List<UploadTask> tasks, List<UploadedFile> files) {
        // The middle empty view shows only when both lists are empty. With 0 tasks and 2 files it
        // stays hidden.
        if (tasks.isEmpty() && files.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

}
