/*
 * Base fragment that also acts as its host's toolbar listener. When it is attached to an
 * LDFragmentActivity it registers itself, so the host asks it for a lazily built WJToolbar and for
 * status bar and back-press behaviour. The navigation methods forward to the host LDActivity, and
 * silently do nothing when the host is of another type.
 */
package com.ld.projectcore.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.ld.projectcore.view.WJToolbar;

import app.util.Callbacks;

public abstract class LDFragment<VB extends ViewBinding> extends BaseBindingFragment<VB>  implements LDFragmentActivity.ToolBarListener   {

    /**
     * Set only when the attached context is an LDActivity, and stays null otherwise.
     */
    protected LDActivity activity;

    protected StartActivityLauncher launcher;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof LDActivity) {
            // Copies the host's launcher once the view exists, so launcher stays null before
            // onViewCreated or under a host that is not an LDActivity.
            launcher = ((LDActivity) getActivity()).launcher;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LDActivity) {
            activity = (LDActivity) context;
            // Registration replaces any earlier listener, so with several fragments the one
            // attached last controls the toolbar.
            if (context instanceof LDFragmentActivity) {
                ((LDFragmentActivity) getActivity()).setToolBarListener(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected WJToolbar toolBar;

    @Override
    public void setupToolbar(WJToolbar toolBar) {
        // By default the toolbar's back button finishes the host activity.
        toolBar.getBackButton().setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public WJToolbar getToolBar() {
        // Built once and reused, so every onStart of the host adds this same toolbar instance back
        // into the header.
        if (toolBar == null) {
            toolBar = new WJToolbar(getActivity());
        }
        return toolBar;
    }

    public void startActivity(Class<? extends LDActivity> activityClazz, Bundle args) {
        if (getActivity() instanceof LDActivity) {
            ((LDActivity) getActivity()).startActivity(activityClazz, args);
        }
    }

    public void startActivity(Class<? extends LDActivity> activityClazz, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        if (getActivity() instanceof LDActivity) {
            ((LDActivity) getActivity()).startActivity(activityClazz, args, action);
        }
    }

    public void startActivity(String activityClassName, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        if (getActivity() instanceof LDActivity) {
            ((LDActivity) getActivity()).startActivity(activityClassName, args, action);
        }
    }

    public void start(Class<? extends LDFragment> fragmentClazz, Bundle args) {
        if (getActivity() instanceof LDActivity) {
            ((LDActivity) getActivity()).start(fragmentClazz, args);
        }
    }

    public void start(Class<? extends LDFragment> fragmentClazz, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        if (getActivity() instanceof LDActivity) {
            ((LDActivity) getActivity()).start(fragmentClazz, args, action);
        }
    }

    public void start(String fragmentName, Bundle args, Callbacks.Action2<Integer, Intent> action) {
        if (getActivity() instanceof LDActivity) {
            ((LDActivity) getActivity()).start(fragmentName, args, action);
        }
    }


    @Override
    public int getStatusBarColor() {
        // The host paints the header with this colour behind the status bar.
        return Color.WHITE;
    }

    @Override
    public boolean isSetupStatusBar() {
        // Returning true makes the host extend the header under the status bar before it calls
        // setupToolbar.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the activity's default handling.
        return false;
    }
}
