/*
 * Lets the user pick app packages for upload. The packages are loaded asynchronously from the file
 * manager's app directory and split into installed and uninstalled lists, each shown in a
 * three-column grid by its own ApkExplorerAdapter. A single SelectionHelper serves both lists, so
 * one upload covers selections from both sections. Tapping a section header collapses or expands
 * that section by toggling its list and layout weight. Submitting hands the selected FileInfo list
 * to the file manager and finishes the host activity. initViews must run before initData, since
 * the load callback fills views and adapters created there.
 */
package com.prinono.cloud.view.upload.select;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.AppListBinding;
import com.ld.projectcore.base.LDFragment;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.upload.adapter.ApkExplorerAdapter;

import app.filedata.AppInfo;
import app.filedata.FileInfo;
import app.filedata.FileUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as the first tab of FileExplorerActivity, and handles its own header and upload clicks
 * through onClick.
 */
public class AppExplorerFragment extends LDFragment implements View.OnClickListener {
    // UI elements for installed apps section
    private TextView installedCountText;
    /**
     * Switched between ic_list_on and ic_list_off to mirror whether the installed list is showing.
     */
    private ImageView installedToggleIcon;
    /**
     * Visible at start, so the installed section is the one open when the tab first appears.
     */
    private RecyclerView installedList;
    
    // UI elements for uninstalled apps section
    private TextView uninstalledCountText;
    private ImageView uninstalledToggleIcon;
    /**
     * Hidden at start; it becomes visible only through its section header.
     */
    private RecyclerView uninstalledList;
    
    // Action buttons
    private Button btUpload;
    
    // Data adapters and collections
    private ApkExplorerAdapter installedAdapter;
    private ApkExplorerAdapter uninstalledAdapter;
    /**
     * Each list is handed to its adapter by reference and indexed by click position, so it must
     * stay in step with what the adapter shows. populateLists only appends to these lists, so
     * entries would accumulate if loading ran more than once.
     */
    private List<UploadItem> installedApkList = new ArrayList<>();
    private List<UploadItem> uninstalledApkList = new ArrayList<>();
    
    // Selection management helper
    private SelectionHelper selectionHelper;

    // Section layout containers
    private FrameLayout mApkInstallLayout;
    /**
     * Both containers must sit in a LinearLayout, because setSectionExpanded casts their layout
     * params to LinearLayout.LayoutParams.
     */
    private FrameLayout mNoInstallLayout;

    /**
     * The base class keeps the returned binding in the binding field, which initViews casts to
     * AppListBinding, so an override of inflateBinding must still return that type.
     */
    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * Inflate the view binding for this fragment
     */
    protected AppListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        return AppListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, adapters and the selection helper are created first, because the asynchronous
        // load writes into them when it completes.
        initViews();
        initData();
    }
    
    /**
     * Caches the bound views and gives both lists a three-column grid with a fresh adapter. It
     * wires the header and upload clicks to onClick and each list's item clicks to its own
     * handler. It also creates the selection helper with the upload button and the "application"
     * label.
     */
    public void initViews() {
        // Initialize installed apps section UI elements
        installedCountText = ((AppListBinding) binding).tvInstall;
        installedToggleIcon = ((AppListBinding) binding).ivInstallMore;
        installedList = ((AppListBinding) binding).listInstall;
        
        // Initialize uninstalled apps section UI elements
        uninstalledCountText = ((AppListBinding) binding).tvNoInstall;
        uninstalledToggleIcon = ((AppListBinding) binding).ivNoInstallMore;
        uninstalledList = ((AppListBinding) binding).listNoInstall;
        
        // Initialize action buttons
        btUpload = ((AppListBinding) binding).btUpload;
        
        // Initialize layout containers
        mApkInstallLayout = ((AppListBinding) binding).installedLayout;
        mNoInstallLayout = ((AppListBinding) binding).noInstallLayout;

        // Set up Click listeners
        ((AppListBinding) binding).rlInstallMore.setOnClickListener(this);
        ((AppListBinding) binding).rlNoInstallMore.setOnClickListener(this);
        ((AppListBinding) binding).btUpload.setOnClickListener(this);
        
        // Set up RecyclerView adapters and layouts
        installedAdapter = new ApkExplorerAdapter();
        uninstalledAdapter = new ApkExplorerAdapter();
        // Each section lays its apps out three per row.
        installedList.setLayoutManager(new GridLayoutManager(activity, 3));
        installedList.setAdapter(installedAdapter);
        uninstalledList.setLayoutManager(new GridLayoutManager(activity, 3));
        uninstalledList.setAdapter(uninstalledAdapter);
        
        // Set up item click listeners for selection
        installedAdapter.setOnItemClickListener(this::onInstalledItemClick);
        // Each adapter gets its own handler, because a position is only meaningful within its own
        // backing list.
        uninstalledAdapter.setOnItemClickListener(this::onUninstalledItemClick);
        
        // Set initial visibility state
        installedList.setVisibility(View.VISIBLE);
        // This initial state matches the visibility checks in onClick, where a visible list means
        // "expanded".
        uninstalledList.setVisibility(View.GONE);
        
        // Selection helper bound to the upload button
        selectionHelper = new SelectionHelper(btUpload, getString(R.string.application));
    }
    
    /**
     * Handle click events on installed apps list items
     */
    private void onInstalledItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An out-of-range position makes get throw. The exception is caught and printed, so such a
        // click is simply ignored.
        try {
            UploadItem item = installedApkList.get(position);
            // The helper receives the clicked adapter and position together with the item, so it
            // can act on the exact row that was tapped.
            selectionHelper.toggleSelection(adapter, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Handle click events on uninstalled apps list items
     */
    private void onUninstalledItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Same pattern as the installed handler, but indexed into uninstalledApkList.
        try {
            UploadItem item = uninstalledApkList.get(position);
            selectionHelper.toggleSelection(adapter, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Load the app lists from the app directory; the callback fills both sections
     */
    public void initData() {
        // new Handler() binds to the calling thread's looper, which is the main thread here
        // because initData runs from onViewCreated.
        FileUtils.loadAppsAsync(
            getContext(),
            new Handler(),
            LinkCoreManager.getInstance().getFileManager().getAppDirectory(),
            new FileUtils.AppListCallback() {
                @Override
                public void onDataLoaded(List<AppInfo> installedApps, List<AppInfo> uninstalledApps) {
                    // Both lists arrive together in one callback, so both sections are filled in a
                    // single pass.
                    populateLists(installedApps, uninstalledApps);
                }
            }
        );
    }
    
    /**
     * Process loaded app data and populate both lists
     */
    private void populateLists(List<AppInfo> installedApps, List<AppInfo> uninstalledApps) {
        // Process and display installed apps
        if(installedApps != null && !installedApps.isEmpty()){
            // Each AppInfo is wrapped in a new, unselected UploadItem. A null or empty list adds
            // nothing, but the count and adapter below are still updated.
            for (AppInfo app : installedApps) {
                UploadItem item = new UploadItem();
                item.fileInfo = app;
                item.selected = false;
                this.installedApkList.add(item);
            }
        }
        
        // Update installed apps count and list
        if (this.installedCountText != null) {
            // The count is passed as a string argument, e.g. five installed apps fill the
            // file_installed format with "5".
            this.installedCountText.setText(activity.getString(R.string.file_installed, ""+installedApkList.size()));
        }
        if (this.installedAdapter != null) {
            // The adapter receives the same list object, so the click handlers and the grid index
            // the same data.
            this.installedAdapter.setNewData(this.installedApkList);
        }
        
        // Process and display uninstalled apps
        if(uninstalledApps != null && !uninstalledApps.isEmpty()){
            for (AppInfo app : uninstalledApps) {
                UploadItem item = new UploadItem();
                item.fileInfo = app;
                item.selected = false;
                this.uninstalledApkList.add(item);
            }
        }
        
        // Update uninstalled apps count and list
        if (this.uninstalledCountText != null) {
            // Uses the uninstalled_size format in the same way, e.g. "0" when no uninstalled
            // packages were found.
            this.uninstalledCountText.setText(activity.getString(R.string.uninstalled_size, ""+uninstalledApkList.size()));
        }
        if (this.uninstalledAdapter != null) {
            this.uninstalledAdapter.setNewData(this.uninstalledApkList);
        }
    }
    
    /**
     * Handle file upload submission
     */
    private void submitSelection(){
        // Selections from both sections come from the one shared helper, so they are submitted
        // together.
        List<FileInfo> selectedItems = selectionHelper.getSelectedItems();
        // With nothing selected the user gets a prompt and the screen stays open.
        if(selectedItems.isEmpty()){
            ToastUtils.showToast(getString(R.string.select_one_app_at_least));
            return;
        }
        // The chosen files are handed to the file manager before the screen closes.
        LinkCoreManager.getInstance().getFileManager().addFiles(selectedItems);
        // Finishing the activity closes the whole picker, including the image and file tabs.
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        // One listener serves both section headers and the upload button, told apart by view id.
        int viewId = view.getId();
        if(viewId == R.id.rl_install_more){
            // Handle installed apps section expansion
            if(installedList.getVisibility() == View.VISIBLE){
                // Collapsing hides the list and returns its container to wrap-content, so only the
                // header row keeps its height.
                installedList.setVisibility(View.GONE);
                setSectionExpanded(false, mApkInstallLayout);
                installedToggleIcon.setImageResource(R.drawable.ic_list_off);
            }else {
                // Expanding gives this container the spare height and resets the other container
                // to wrap-content. The other list's visibility is left as it was.
                setSectionExpanded(true, mApkInstallLayout);
                setSectionExpanded(false, mNoInstallLayout);
                installedList.setVisibility(View.VISIBLE);
                installedToggleIcon.setImageResource(R.drawable.ic_list_on);
            }
        }else if(viewId == R.id.rl_no_install_more){
            // Handle uninstalled apps section expansion
            if(uninstalledList.getVisibility() == View.VISIBLE){
                // Mirrors the installed section's collapse, applied to the uninstalled container.
                setSectionExpanded(false, mNoInstallLayout);
                uninstalledList.setVisibility(View.GONE);
                uninstalledToggleIcon.setImageResource(R.drawable.ic_list_off);
            }else {
                // Mirrors the installed section's expand: this container takes the weight and the
                // installed container is reset.
                setSectionExpanded(true, mNoInstallLayout);
                setSectionExpanded(false, mApkInstallLayout);
                uninstalledToggleIcon.setImageResource(R.drawable.ic_list_on);
                uninstalledList.setVisibility(View.VISIBLE);
            }
        }else if(viewId == R.id.bt_upload){
            // Handle upload button click
            submitSelection();
        }
    }

    /**
     * Set the expansion state of a section layout
     * 
     * @param expanded whether the section should be expanded
     * @param layout the layout container to modify
     */
    private void setSectionExpanded(boolean expanded, FrameLayout layout) {
        // Throws ClassCastException if the container's parent is not a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        if (expanded) {
            // Zero height with weight 1 lets the expanded section take all the remaining vertical
            // space in the LinearLayout.
            layoutParams.height = 0;
            layoutParams.weight = 1;
        } else {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, and weight 0 stops the section from
            // claiming any spare space.
            layoutParams.height = -2;
            layoutParams.weight = 0;
        }
        // Reassigning the mutated params is what triggers a new layout pass, so the change appears
        // on screen.
        layout.setLayoutParams(layoutParams);
    }
}
