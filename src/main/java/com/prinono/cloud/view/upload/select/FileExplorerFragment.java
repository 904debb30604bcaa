package com.prinono.cloud.view.upload.select;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragYunFileBinding;
import com.ld.projectcore.base.LDFragment;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.upload.adapter.FileExplorerAdapter;
import com.ruffian.library.widget.RTextView;

import app.filedata.FileInfo;
import app.filedata.FileUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File Explorer Fragment - Handles file browsing and selection functionality
 * Features:
 * - Navigate through file system directories
 * - Select files for upload
 * - Start the upload of the selected files
 */
public class FileExplorerFragment extends LDFragment implements View.OnClickListener {

    // Data management
    private FileExplorerAdapter fileAdapter;        // Adapter for file list display
    /**
     * The adapter shows these rows and click positions index them. listFiles refills this same
     * list in place.
     */
    private List<UploadItem> fileItems = new ArrayList<>();   // List of file items to display
    private SelectionHelper selectionHelper;       // Helper for selection management

    // UI Components
    private RTextView pathText;                         // Current directory path display
    private RecyclerView fileList;                  // List view displaying files
    private TextView selectButton;                   // Upload button for the selected files
    
    // Navigation state
    private String rootPath;                        // Root directory path

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }


    /**
     * Inflate the view binding for this fragment
     */
    protected FragYunFileBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragYunFileBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Initialize UI components and set up event listeners
     */
    public void initViews() {
        // Find view components using binding
        pathText = ((FragYunFileBinding)binding).path;
        fileList = ((FragYunFileBinding)binding).rcyFile;
        selectButton = ((FragYunFileBinding)binding).uploadFile;

        // Set up click listeners
        ((FragYunFileBinding)binding).uploadFile.setOnClickListener(this::onClick);

        // Set up RecyclerView
        fileList.setLayoutManager(new LinearLayoutManager(activity));

        // Helper for selection logic
        SelectionHelper helper = new SelectionHelper(selectButton, getString(R.string.file));
        this.selectionHelper = helper;
        FileExplorerAdapter adapter = new FileExplorerAdapter();
        this.fileAdapter = adapter;
        fileList.setAdapter(adapter);

        // Set up item click handling for file navigation and selection
        this.fileAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> this.onItemClick(baseQuickAdapter, view, i));
    }

    /**
     * Handle item click events for file navigation and selection
     * 
     * @param adapter the adapter instance
     * @param view the clicked view
     * @param position the position of the clicked item
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // The index matches the adapter rows only because the adapter was given this same
            // list.
            UploadItem item = (UploadItem)fileItems.get(position);
            openItem(item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize file data and load the root directory
     * Checks for external storage accessibility and loads initial file list
     */
    public void initData() {
        // Check if external storage is accessible
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(this.getContext(), R.string.none_permission_to_view_files, Toast.LENGTH_SHORT).show();
        } else {
            // Get root directory and set up initial view
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.pathText.setText(rootPath);
            this.rootPath = rootPath;
            // A null parent adds no back row, so the storage root has none.
            this.fileItems = this.listFiles(rootPath, (String)null, this.fileItems);
            this.fileAdapter.setNewData(this.fileItems);
        }
    }

    /**
     * Open a file item or navigate to a directory
     * 
     * @param item the file item to open
     * @param position the position in the list
     */
    private void openItem(UploadItem item, int position) {
        try {
            // Type 0 covers real folders and the synthetic back row, and both navigate. Files only
            // toggle selection.
            if (item.fileInfo.fileType == 0) {
                // Navigate to directory
                this.fileItems = this.listFiles(item.fileInfo.filePath, item.fileInfo.parentDir, this.fileItems);
                this.pathText.setText(item.fileInfo.filePath);
                this.fileAdapter.setNewData(this.fileItems);
            } else {
                // Select/deselect file
                this.selectionHelper.toggleSelection(this.fileAdapter, item, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * List files in a directory and populate the file items list
     * 
     * @param fileUrl the path of the directory to list
     * @param upUrl the parent directory path for back navigation
     * @param fileItems the list to populate with file items
     * @return the populated list of file items
     */
    private List<UploadItem> listFiles(String fileUrl, String upUrl, List<UploadItem> fileItems) {
        if (fileUrl != null && fileItems != null) {
            List<FileInfo> arrFiles = FileUtils.listFiles(fileUrl);
            if (arrFiles == null) {
                arrFiles = new ArrayList<>();
            }
            if (arrFiles != null) {
                // A null listing is shown as an empty folder, so the rows always match the
                // path label.
                fileItems.clear();

                // Add parent directory navigation item if not at root
                if (upUrl != null) {
                    UploadItem upItem = new UploadItem();
                    FileInfo upFileInfo = new FileInfo();
                    File upFile = new File(upUrl);
                    // When the back target is the root, its parentDir stays null, so opening it
                    // lists the root with no back row. For example, in root/A/B the back row goes
                    // to A, and from A it goes to the root.
                    if (!upUrl.equals(this.rootPath)) {
                        upFileInfo.parentDir = upFile.getParent();
                    }

                    upFileInfo.filePath = upUrl;
                    upFileInfo.fileName = this.getString(R.string.back_to_up);
                    // The back row is typed as a folder, so the adapter hides its checkbox and
                    // openItem navigates instead of selecting it.
                    upFileInfo.fileSize = 0L;
                    upFileInfo.fileType = 0;
                    upItem.fileInfo = upFileInfo;
                    upItem.selected = false;
                    fileItems.add(upItem);
                }

                // Process each file/folder in the directory
                for(FileInfo fileInfo : arrFiles) {
                    UploadItem item = new UploadItem();
                    item.fileInfo = fileInfo;
                    // The selection is read back from the helper, so files picked earlier stay
                    // checked when their folder is shown again.
                    item.selected = this.selectionHelper.isSelected(fileInfo);
                    fileItems.add(item);
                }
            }

            return fileItems;
        } else {
            // With a null path or list, null is returned and the caller stores it as fileItems.
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        int myId = view.getId();
        if (myId == R.id.upload_file) {
            // Handle file upload button click
            List<FileInfo> arrFiles = this.selectionHelper.getSelectedItems();
            // With nothing selected, a toast is shown and the picker stays open.
            if (arrFiles.isEmpty()) {
                ToastUtils.showToast(this.getString(R.string.select_one_file_to_upload));
                return;
            }

            // Start file upload process
            LinkCoreManager.getInstance().getFileManager().addFiles(arrFiles);
            // This closes the whole picker activity, not only this tab.
            this.activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
