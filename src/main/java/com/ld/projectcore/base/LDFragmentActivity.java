/*
 * Activity that hosts a single fragment, named by the "fragment" extra and built with the
 * "arguments" Bundle. On each onStart it shows a toolbar in the header and lets the registered
 * ToolBarListener configure it. The listener, normally the hosted LDFragment registering itself in
 * onAttach, also supplies the header colour and can consume back presses. When no listener is set,
 * the header gets a plain WJToolbar that is left unconfigured.
 */
package com.ld.projectcore.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ld.projectcore.R;
import com.ld.projectcore.databinding.ActivityFragmentBinding;
import com.ld.projectcore.view.WJToolbar;

import app.util.ScreenUtils;
import app.util.DensityUtils;

public class LDFragmentActivity extends LDActivity<ActivityFragmentBinding> {
    private int mStatusBarHeight;

    /**
     * Set only when the activity is first created, so after recreation from saved state
     * getCurrentFragment returns null.
     */
    private Fragment mCurrentFragment;

    private ToolBarListener mToolBarListener;

    public void setToolBarListener(ToolBarListener toolBarListener) {
        mToolBarListener = toolBarListener;
    }

    @Override
    protected ActivityFragmentBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityFragmentBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra("arguments");
            mCurrentFragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"), bundle);
            // commitNow attaches the fragment at once, so its onAttach registers the listener
            // before onStart reads it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mCurrentFragment).commitNow();
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    private void initView() {

    }


    @Override
    protected void onStart() {
        super.onStart();

        WJToolbar toolBar = getToolBar();
        if (toolBar != null) {
            // onStart runs again after every return to the foreground, so the old toolbar is
            // removed before the current one is added.
            getBinding().header.removeAllViews();
            getBinding().header.setVisibility(View.VISIBLE);
            getBinding().header.addView(toolBar);
            setupToolbar(toolBar);
        } else {
            getBinding().header.setVisibility(View.GONE);
        }
    }


    protected WJToolbar getToolBar() {
        if (mToolBarListener != null) {
            return mToolBarListener.getToolBar();
        }
        // Without a listener, each call builds a new toolbar.
        WJToolbar toolBar = new WJToolbar(this);
        return toolBar;
    }


    protected void setupToolbar(WJToolbar toolBar) {
        if (mToolBarListener != null) {
            if (mToolBarListener.isSetupStatusBar()) {
                setupStatusBar();
            }
            mToolBarListener.setupToolbar(toolBar);
        }
    }

    protected int getStatusBarColor() {
        if (mToolBarListener != null) {
            return mToolBarListener.getStatusBarColor();
        }
        return Color.WHITE;
    }

    @Override
    public void onBackPressed() {
        // A listener that returns true consumes the back press, and the activity then does not
        // finish.
        if (mToolBarListener != null && mToolBarListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // Extends the header under the status bar and follows later changes of its height
    private void setupStatusBar() {
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(this);

        final ViewGroup.LayoutParams layoutParams = getBinding().header.getLayoutParams();
        // The header height is 44dp plus the status bar. For example, at density 3 with a 72px
        // status bar this gives 132 + 72 = 204px, and the top padding keeps the toolbar content
        // below the status bar.
        layoutParams.height = (int) (DensityUtils.dpToPx(this, 44.0F) + mStatusBarHeight);
        getBinding().header.setPadding(0, mStatusBarHeight, 0, 0);
        getBinding().header.requestLayout();

        getBinding().header.setBackgroundColor(getStatusBarColor());

        // Later viewport changes reuse the captured layoutParams and take the new status bar
        // height from metrics.paddingTop.
        getContentView().setOnViewportMetricsChangeListener(metrics -> {
            mStatusBarHeight = metrics.paddingTop;
            layoutParams.height = (int) (DensityUtils.dpToPx(this, 44.0F) + mStatusBarHeight);
            getBinding().header.setPadding(0, mStatusBarHeight, 0, 0);
            getBinding().header.requestLayout();
        });
    }


    public interface ToolBarListener {

        void setupToolbar(WJToolbar toolBar);

        WJToolbar getToolBar();

        int getStatusBarColor();

        boolean onBackPressed();

        boolean isSetupStatusBar();
    }
}
