/*
 * Shows gallery thumbnails in item_upload_img rows. Each thumbnail is loaded from the item's local
 * file path, and a selection overlay and radio icon are shown or hidden from item.selected. Every
 * row is forced to a fixed height equal to a quarter of the screen width.
 */
package com.prinono.cloud.view.upload.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.view.upload.select.UploadItem;

import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.io.File;

// Adapter for gallery image items
public class ImgExplorerAdapter extends BaseQuickAdapter<UploadItem, BaseViewHolder> {

    public ImgExplorerAdapter() {
        super(R.layout.item_upload_img);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, UploadItem item) {
        bindImgItem(helper, item);
    }
    // Item height: a quarter of the screen width
    int thumbSize = ScreenUtils.getScreenWidth(BaseApplication.getInstance()) / 4;
    /**
     * thumbSize is computed once, when the adapter is constructed, so a later change in screen
     * width does not affect rows bound afterwards.
     */
    protected void bindImgItem(BaseViewHolder holder, UploadItem item) {
        // The image is read from the local file at fileInfo.filePath, so filePath must be non-null
        // or the File constructor throws.
        ImageLoader.loadFile(mContext, (ImageView)holder.getView(R.id.img), new File(item.fileInfo.filePath));

        View checkZone = holder.getView(R.id.view);
        ImageView checkIcon = holder.getView(R.id.check);
        // Selection shows the overlay view as well as swapping the icon, and deselection hides the
        // overlay again for recycled rows.
        if(item.selected){
            checkZone.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(R.drawable.radio2_sel);
        }else {
            checkZone.setVisibility(View.GONE);
            checkIcon.setImageResource(R.drawable.radio2_nor);
        }

        // For example, on a 1080-pixel-wide screen thumbSize is 270, so every row is 270 pixels
        // tall.
        holder.itemView.getLayoutParams().height = thumbSize;

    }
}
