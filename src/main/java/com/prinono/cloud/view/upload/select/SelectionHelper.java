package com.prinono.cloud.view.upload.select;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;

import app.filedata.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The files picked in one picker tab, in the order they were picked. Files are told apart by path,
 * so a row rebuilt for the same file keeps its selection. The upload button shows the count.
 */
public class SelectionHelper {
    private final TextView button;
    private final String label;
    private final List<FileInfo> selected = new ArrayList<>();

    public SelectionHelper(TextView button, String label) {
        this.button = button;
        this.label = label;
        updateButton();
    }

    public void toggleSelection(BaseQuickAdapter adapter, UploadItem item, int position) {
        item.selected = !item.selected;
        FileInfo existing = find(item.fileInfo);
        if (item.selected && existing == null) {
            selected.add(item.fileInfo);
        } else if (!item.selected && existing != null) {
            selected.remove(existing);
        }
        adapter.notifyItemChanged(position);
        updateButton();
    }

    public List<FileInfo> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    public boolean isSelected(FileInfo fileInfo) {
        return find(fileInfo) != null;
    }

    private FileInfo find(FileInfo fileInfo) {
        for (FileInfo info : selected) {
            if (info.filePath.equals(fileInfo.filePath)) {
                return info;
            }
        }
        return null;
    }

    private void updateButton() {
        String upload = button.getContext().getString(R.string.upload);
        button.setText(selected.isEmpty() ? upload : upload + " " + label + " (" + selected.size() + ")");
    }
}
