/*
 * Binds each UploadItem that wraps an app package into an item_new_apk_upload row with its name,
 * size text, icon and a radio-style selection mark. convert hands every row to bindApkItem, so a
 * subclass can change the binding by overriding that one method.
 */
package com.prinono.cloud.view.upload.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.upload.select.UploadItem;

import app.filedata.AppInfo;
import app.util.ImageLoader;

// Adapter for APK list (both installed and uninstalled packages)
public class ApkExplorerAdapter extends BaseQuickAdapter<UploadItem, BaseViewHolder> {

    public ApkExplorerAdapter() {
        super(R.layout.item_new_apk_upload);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, UploadItem item) {
        bindApkItem(helper, item);
    }

    protected void bindApkItem(BaseViewHolder holder, UploadItem item) {
        // File types 1 and 2 carry app details
        if (item.fileInfo.fileType == 1 || item.fileInfo.fileType == 2) {
            // The cast is guarded by the type check above. An item of any other file type leaves
            // the recycled row showing whatever it last held.
            AppInfo app = (AppInfo) item.fileInfo;
            holder.setText(R.id.fileName, app.appName);
            holder.setText(R.id.size, app.sizeText);

            // The icon comes from the AppInfo itself rather than from a file path.
            ImageLoader.loadDrawable(mContext, (ImageView) holder.getView(R.id.icon), app.icon);
            ImageView checkIcon = (ImageView) holder.getView(R.id.check);
            // The mark is recomputed from item.selected on every bind, so rebinding a row after a
            // toggle is enough to refresh it.
            if(item.selected){
                checkIcon.setImageResource(R.drawable.radio2_sel);
            }else {
                checkIcon.setImageResource(R.drawable.radio2_nor);
            }

        }
    }
}
