/*
 * Shows upload tasks as rows with size, name, an icon and a status label over a progress bar.
 * bindTaskItem fills the static fields and picks the icon source by fileType, then either defers
 * to updateProgressView for running tasks or shows a plain in-progress state. updateProgressView
 * maps numeric status codes to labels, bar visibility and, for failures, toasts.
 */
package com.prinono.cloud.view.upload.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.file.UploadTask;

import app.util.AppContext;
import app.util.ImageLoader;
import app.util.ToastUtils;

import java.io.File;

public class UploadTaskAdapter extends BaseQuickAdapter<UploadTask, BaseViewHolder> {

    public UploadTaskAdapter() {
        super(R.layout.upload_task_item2);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, UploadTask item) {
        bindTaskItem(helper, item);
    }

    protected void bindTaskItem(BaseViewHolder holder, UploadTask item) {
        // Size and name are plain text already prepared on the task, so no formatting happens
        // here.
        holder.setText(R.id.task_size, item.taskSize);
        // Images (type 3) show the local source file itself, while app types 1 and 2 show the file
        // at uploadExtraFilePath when it is set.
        if(item.fileType == 3){
            ImageLoader.loadFile(mContext, (ImageView) holder.getView(R.id.task_icon), new File(item.srcFilePath));
        }else  if(item.fileType == 1 || item.fileType == 2){
            if(item.uploadExtraFilePath!=null && item.uploadExtraFilePath!=null){
                ImageLoader.loadFile(mContext, (ImageView) holder.getView(R.id.task_icon), new File(item.uploadExtraFilePath));
            }
        }

        holder.setText(R.id.task_name, item.taskName);
        TextView taskBtn = holder.getView(R.id.task_btn);
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        // Only running tasks are interpreted by status code. Any other task shows the "going on"
        // label with its stored progress and both views visible.
        if(item.isRunning){
            updateProgressView(taskBtn, progressBar, item);
        }else {
            taskBtn.setText(R.string.goingon);
            taskBtn.setVisibility(View.VISIBLE);
            progressBar.setProgress(item.progress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Statuses 100–104 are check-stage results and hide the bar, 200–202 show progress, 207 means
     * complete, and 204 or 206 means failure. Codes outside these, such as 203 or 205, change
     * nothing, so the views keep whatever a recycled holder last showed.
     */
    private void updateProgressView(TextView tv, ProgressBar progressBar, UploadTask item){
        // The range test ensures only 100 to 104 reach the switch, so the bar is always hidden
        // afterwards for this group.
        if(item.status>=100 && item.status<105){
            switch (item.status) {
                case 100:
                    tv.setText(R.string.start_check);
                    break;
                case 101:
                    tv.setText(R.string.file_error);
                    // Because this runs inside convert, the toast appears each time this row is
                    // bound, not just once per failure.
                    ToastUtils.showToast(item.taskName+mContext.getString(R.string.file_does_not_exist));
                    break;
                case 102:
                    tv.setText(R.string.verification_succeeds);
                    break;
                case 103:
                case 104:
                    tv.setText(R.string.verification_fail);
                    ToastUtils.showToast(item.taskName+mContext.getString(R.string.file_checksum_error));
                    break;
            }
            // Check-stage results show only the label, since there is no byte progress to report
            // yet.
            tv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }else {
            if(item.status == 202){
                tv.setText(R.string.goingon);
                progressBar.setProgress(item.progress);
                tv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }else if(item.status == 200 || item.status == 201){
                progressBar.setVisibility(View.VISIBLE);
                tv.setText(item.progress+"%");
                progressBar.setProgress(item.progress);
            }else if(item.status == 207){
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.upload_complete);
            } else if((item.status == 206 || item.status == 204)){
                tv.setVisibility(View.VISIBLE);
                ToastUtils.showToast(AppContext.context.getString(R.string.upload_fail));
                tv.setText(R.string.retry);
            }
        }
    }
}
