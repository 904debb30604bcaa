/*
 * Binds generic file-system entries into item_yun_file rows. A folder shows the folder icon and no
 * checkbox, and any other entry shows the file icon and a checkbox that mirrors item.selected.
 * Both icon and checkbox are reset on each bind, so recycled rows never keep stale state.
 */
package com.prinono.cloud.view.upload.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.upload.select.UploadItem;

// Adapter for generic file items (documents, folders)
public class FileExplorerAdapter extends BaseQuickAdapter<UploadItem, BaseViewHolder> {

    public FileExplorerAdapter() {
        super(R.layout.item_yun_file);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UploadItem item) {
        bindFileItem(helper, item);
    }

    protected void bindFileItem(BaseViewHolder holder, UploadItem item) {
        ImageView iconView = (ImageView) holder.getView(R.id.file_icon);
        CheckBox checkbox = (CheckBox) holder.getView(R.id.cb_button);

        // A null item leaves the row untouched, still holding the values it was last bound with.
        if(item!=null){
            // File type 0 is a folder
            if(item.fileInfo.fileType == 0){
                // Folders hide the checkbox because tapping a folder opens it in
                // FileExplorerFragment rather than selecting it.
                checkbox.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.ic_yun_files);
            }else {
                iconView.setImageResource(R.drawable.ic_yun_file);
                checkbox.setVisibility(View.VISIBLE);
                // Both branches set the checked state explicitly, because a recycled holder may
                // still carry a check from a different file.
                if(item.selected){
                    holder.setChecked(R.id.cb_button,true);
                }else {
                    holder.setChecked(R.id.cb_button,false);
                }
            }
            // The name is set for folders and files alike, including the synthetic back-to-parent
            // entry.
            holder.setText(R.id.fileName,item.fileInfo.fileName);
        }

    }
}
