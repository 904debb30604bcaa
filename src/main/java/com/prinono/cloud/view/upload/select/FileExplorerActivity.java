package com.prinono.cloud.view.upload.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityUploadFileBinding;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.upload.adapter.TabPageAdapter;

import app.filedata.FileUtils;
import app.util.AppContext;
import app.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * File Explorer Activity - picks files for upload
 * Provides tabbed interface for browsing apps, images, and files with storage information
 */
public class FileExplorerActivity extends LDActivity {

    // UI Components
    private TabLayout tabLayout;                    // Tab navigation for different file types
    private ViewPager viewPager;                    // Container for fragment views
    private TextView spaceText;                     // Storage space information display
    
    // Data management
    private List<Fragment> fragments = new ArrayList<>();  // List of fragment instances
    /**
     * Titles are resolved when the activity object is built, so AppContext.context must already be
     * set. Their order must match the fragments added in initData.
     */
    private String[] tabTitles = {AppContext.context.getString(R.string.application), AppContext.context.getString(R.string.pic), AppContext.context.getString(R.string.file)};  // Tab display names

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater) {
        return inflateBinding(inflater);
    }


    /**
     * Inflate the view binding for this activity
     */
    protected ActivityUploadFileBinding inflateBinding(LayoutInflater inflater) {
        return ActivityUploadFileBinding.inflate(inflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses the pager, tabs and space label, so initViews must run first.
        initViews();
        initData();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The header is padded so its content sits below the status bar.
        ViewHelper.applyStatusBarPadding(this,((ActivityUploadFileBinding)binding).header);
    }

    /**
     * Initialize UI components and set up event listeners
     */
    public void initViews() {
        // Find view components
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) this.findViewById(R.id.tab);
        spaceText = (TextView)this.findViewById(R.id.tv_space);
        
        // Set up click listeners
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        
        // Set up header
        ((TextView)findViewById(R.id.tv_center)).setText(R.string.upload_file);
    }

    /**
     * Handle back button click event
     * 
     * @param view the clicked view
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Initialize data and set up fragments with ViewPager
     */
    public void initData() {
        // Add fragments to the list in order of tab appearance
        fragments.add(new AppExplorerFragment());
        fragments.add(new ImgExplorerFragment());
        fragments.add(new FileExplorerFragment());
        // Create and set up the fragment adapter for ViewPager
        TabPageAdapter mAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 3 keeps every tab's view alive, so selections and the
        // current folder survive switching tabs.
        viewPager.setOffscreenPageLimit(3); // Keep all tab pages loaded
        
        // Display storage space information (total is 4 GiB)
        spaceText.setText(getString(R.string.file_space, FileUtils.formatSize(LinkCoreManager.getInstance().getFileManager().getUsedSpace()), FileUtils.formatSize(4294967296L)));    }
    
}
