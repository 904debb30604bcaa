/*
 * Fragment that hosts a HomePageView2 inside the content frame of its HomeLayoutBinding and
 * forwards resume, pause, destroy and viewport-metric changes to it. It also arms an idle watch:
 * onResume and every key or touch event on the inherited contentView repost resumeCheckTask ten
 * seconds ahead. That task starts the IdleTimeoutHelper watch only if the fragment is still
 * resumed and the current device has players. Pausing clears isResumed and cancels the idle check,
 * so a task that is already posted then does nothing.
 */
package com.ld.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.home.databinding.HomeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.IdleTimeoutHelper;
import com.prinono.cloud.view.home.HomePageView2;

public class TabHomeFragment extends LDFragment {
    public static final String TAG = "Home---TabHomeFragment:";
    private HomePageView2 homeView;
    /**
     * onResume and onPause write this flag and resumeCheckTask reads it, so a delayed run that
     * fires after a pause skips starting the watch.
     */
    private boolean isResumed = false;

    private Runnable resumeCheckTask = () -> {
        Device device = homeView.getCurrentDevice();
        // All four conditions must hold; a missing device, an empty player list, a null activity
        // or a paused fragment leaves the watch unstarted.
        if(isResumed && device!=null && !device.getPlayerList().isEmpty() && activity!=null){
             IdleTimeoutHelper.startIdleWatch(activity);
        }
    };


    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup rootView) {
        return inflateBinding(inflater, rootView);
    }

    protected HomeLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup rootView) {
        return HomeLayoutBinding.inflate(inflater, rootView, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        AppLog.logWithTag(TAG, "onCreateView savedInstanceState: %s", savedInstanceState);
        // homeView is built from the hosting activity and this fragment, and its view is then
        // added to content with width and height -1, which is MATCH_PARENT, so it fills the frame.
        homeView = new HomePageView2(TabHomeFragment.this.getActivity(), this);
        ((HomeLayoutBinding) getBinding()).content.addView(homeView.getView(), -1, -1);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logWithTag(TAG, "onViewCreated savedInstanceState: %s", savedInstanceState);
        setupContentListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        AppLog.logWithTag(TAG, "onResume");
        homeView.onResume();
        postRefreshDelayed();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        AppLog.logWithTag(TAG, "onPause");
        homeView.onPause();
        IdleTimeoutHelper.cancelIdleCheck();
    }

    private void setupContentListeners() {
        // contentView here is the inherited field, not the local of onCreateView; both event
        // callbacks only reschedule the idle check and return false.
        contentView.setOnViewportMetricsChangeListener(this::onViewportChanged);
        contentView.setOnEventListener(new ContentView.OnEventListener2() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                postRefreshDelayed();
                return false;
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent) {
                postRefreshDelayed();
                return false;
            }
        });
    }

    private void onViewportChanged(ContentView.ViewportMetrics metrics) {
        homeView.onViewportMetricsChange(metrics);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppLog.logWithTag(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        AppLog.logWithTag(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }
    /**
     * Calling removeCallbacks before postDelayed keeps at most one task pending, so each call
     * restarts the 10000 ms countdown; if the binding or its content is null, nothing is posted.
     */
    private void postRefreshDelayed(){
        if(getBinding()!=null && ((HomeLayoutBinding) getBinding()).content!=null) {
            ((HomeLayoutBinding) getBinding()).content.removeCallbacks(resumeCheckTask);
            ((HomeLayoutBinding) getBinding()).content.postDelayed(resumeCheckTask, 10000);
        }
    }
}
