/*
 * Lists files already held in cloud storage, each row with an icon, name, formatted size and an
 * action label. App types 1 and 2 take their icon from description and read "install to the cloud
 * phone". Type 3 loads a server-resized image from fileUrl, and every non-app type reads "sync to
 * the cloud phone".
 */
package com.prinono.cloud.view.upload.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.file.UploadedFile;

import app.util.ImageLoader;

public class UploadFileAdapter extends BaseQuickAdapter<UploadedFile, BaseViewHolder> {

    public UploadFileAdapter() {
        super(R.layout.sync_task_item);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, UploadedFile item) {
        bindSyncItem(helper, item);
    }

    /**
     * The icon is cleared first, so a row that loads nothing (an app with an empty description, or
     * a type other than 1–3) does not show the previous occupant's image.
     */
    protected void bindSyncItem(BaseViewHolder holder, UploadedFile item) {
        ((ImageView) holder.getView(R.id.task_icon)).setImageDrawable(null);

        // For app entries, description is used as the icon image source and is skipped when null
        // or empty.
        if(item.fileType==1 || item.fileType==2){
            if(item.description!=null && !item.description.equals("")){
                ImageLoader.load(mContext, (ImageView) holder.getView(R.id.task_icon), item.description);
            }
        }else {
            if(item.fileType == 3){
                // The query string asks the image service for a 200×200 filled thumbnail instead
                // of the full-size file.
                ImageLoader.load(mContext, (ImageView) holder.getView(R.id.task_icon), item.fileUrl+"?x-image-process=image/resize,m_fill,h_200,w_200");
            }
        }

        holder.setText(R.id.task_name, item.fileName);
        holder.setText(R.id.task_size, item.formattedSize);
        // The button label follows the same type split as the icon: app types install, everything
        // else syncs.
        if(item.fileType==1 || item.fileType==2){
            holder.setText(R.id.sync_btn, R.string.install_to_the_cloud_phone);
        }else {
            holder.setText(R.id.sync_btn, R.string.sync_to_the_cloud_phone);
        }


    }

}
