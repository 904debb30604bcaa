/*
 * Builds the image list by walking external storage a limited number of folder levels deep,
 * synchronously inside onViewCreated, before the adapter gets its data. imgItems backs the adapter
 * and supplies the items that clicks toggle, while SelectionHelper keeps the chosen files and the
 * button label. Submitting passes those files to the core file manager and closes the activity.
 */
package com.prinono.cloud.view.upload.select;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragUploadImgBinding;
import com.ld.projectcore.base.LDFragment;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.upload.adapter.ImgExplorerAdapter;

import app.filedata.FileInfo;
import app.filedata.FileUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker tab for images: a four-column grid of the images on external storage; tapping toggles the
 * selection and the button uploads the selected ones.
 */
public class ImgExplorerFragment extends LDFragment<FragUploadImgBinding> {
    /**
     * Images are collected from the storage root and from folders up to four levels below it;
     * deeper folders are skipped.
     */
    private static final int SCAN_DEPTH = 4;
    private final List<UploadItem> imgItems = new ArrayList<>();
    private ImgExplorerAdapter adapter;
    private SelectionHelper selectionHelper;

    @Override
    protected FragUploadImgBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragUploadImgBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ImgExplorerAdapter();
        binding.rcyImg.setLayoutManager(new GridLayoutManager(activity, 4));
        binding.rcyImg.setAdapter(adapter);
        selectionHelper = new SelectionHelper(binding.uploadImg, getString(R.string.pic));
        // position indexes imgItems directly, which holds because the adapter is given this same
        // list.
        adapter.setOnItemClickListener((a, v, position) -> selectionHelper.toggleSelection(a, imgItems.get(position), position));
        binding.uploadImg.setOnClickListener(v -> submitSelection());
        // The list is a field that outlives the view, so clearing it first keeps a recreated view
        // from adding every image a second time.
        imgItems.clear();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            collectImages(Environment.getExternalStorageDirectory().getAbsolutePath(), SCAN_DEPTH);
        }
        adapter.setNewData(imgItems);
    }

    private void collectImages(String dir, int depth) {
        List<FileInfo> files = FileUtils.listFiles(dir);
        if (files == null) {
            return;
        }
        for (FileInfo info : files) {
            // Entries of type 0 are walked into and entries of type 3 are kept; other types, and
            // type-0 entries once depth reaches 0, are skipped.
            if (info.fileType == 0 && depth > 0) {
                collectImages(info.filePath, depth - 1);
            } else if (info.fileType == 3) {
                UploadItem item = new UploadItem();
                item.fileInfo = info;
                imgItems.add(item);
            }
        }
    }

    private void submitSelection() {
        List<FileInfo> selected = selectionHelper.getSelectedItems();
        if (selected.isEmpty()) {
            ToastUtils.showToast(getString(R.string.select_one_file_to_upload));
            return;
        }
        // getSelectedItems returns a copy, so later changes in the helper don't alter what was
        // handed over.
        LinkCoreManager.getInstance().getFileManager().addFiles(selected);
        activity.finish();
    }
}
