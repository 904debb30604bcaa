/*
 * Hosts the cloud-device preview screen: the activity forwards its lifecycle, configuration
 * changes, focus, key and generic-motion events to one PreviewPageView that it creates together
 * with the activity. It picks a fullscreen theme on Samsung devices and requests game audio focus
 * in onCreate. It releases audio focus in onDestroy. While the activity is resumed, every touch
 * and key event restarts the idle watch. An optional orientation listener snaps raw sensor angles
 * to 0, 90, 180 or 270 degrees and reports only changes to the page view.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.RomUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityPreviewViewBinding;
import com.ld.projectcore.AppState;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.IdleTimeoutHelper;
import com.prinono.cloud.core.utils.NavBarConfig;

import app.util.KeyboardUtils2;
import app.util.ViewHelper2;

import java.util.HashMap;

public class PreviewActivity extends LDActivity implements View.OnGenericMotionListener {
    public static final int MODE_ONE = 1;
    /**
     * QuickSwitchDevicePopupWindow compares its viewMode with MODE_TWO to decide whether its title
     * shows the current room name or the device name.
     */
    public static final int MODE_TWO = 2;

    private FrameLayout    previewLayout;
    /**
     * The last snapped rotation in degrees. It is always 0, 90, 180 or 270, and it starts at 0 so
     * the first reading near upright reports nothing.
     */
    private int rotation = 0;
    /**
     * The page view is built when the field is initialised, so it already exists when onCreate
     * hands it the layout and intent.
     */
    private PreviewPageView pageView = new PreviewPageView();
    private OrientationEventListener mOrientationListener;
    /**
     * Set in onResume and cleared in onPause. The dispatch overrides read it so that events
     * arriving while paused cannot re-arm the idle watch that onPause cancelled.
     */
    private boolean isResumed;

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater) {
        return inflateViewBinding(inflater);
    }

    /**
     * Starts the preview with the device id, player index and source in extras, then logs an
     * analytics event. A viewModel of 99999 is reported with one type label and any other value
     * with the other label.
     */
    public static void start(Activity activity, String playerId, int viewModel, int from) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("deviceId", playerId);
        intent.putExtra("playerIndex", viewModel);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        AnalysisPushManager.getInstance().onEvent("preview_type", new HashMap<String, String>() {
            {
                put("type", 99999 == viewModel ?"电脑":"云手机");
            }
        });
    }

    protected ActivityPreviewViewBinding inflateViewBinding(LayoutInflater inflater) {
        return ActivityPreviewViewBinding.inflate(inflater);
    }

    // 不做状态栏处理
    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only honours requestWindowFeature and setTheme before content is set, so both
        // run ahead of super.onCreate.
        if (RomUtils.isSamsung()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            setTheme(R.style.AppTheme_FullScreen_NoTitle);
        } else {
            setTheme(R.style.Preview);
        }
        super.onCreate(savedInstanceState);
        AppLog.logWithTag("Preview---PreviewPageView:", "PreviewActivity.onCreate savedInstanceState: %s", savedInstanceState);
        KeyboardUtils2.hideSoftInput(this);

        NavBarConfig.init();

        // Looked up after super.onCreate so the content view exists; the page view then builds
        // itself inside this layout from the intent extras.
        previewLayout = findViewById(R.id.previewLayout);
        pageView.onCreate(this, previewLayout, getIntent());

        // Must be assigned before requestAudioFocus here, and before releaseAudioFocus in
        // onDestroy, because both dereference it.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        requestAudioFocus();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageView.onDestroy();
        releaseAudioFocus();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        pageView.onResume();
        IdleTimeoutHelper.startIdleWatch(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        pageView.onPause();
        IdleTimeoutHelper.cancelIdleCheck();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each input event pushes the idle timeout forward, but only while resumed.
        if (isResumed){
            IdleTimeoutHelper.startIdleWatch(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isResumed){
            IdleTimeoutHelper.startIdleWatch(this);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page view's right-side mode first, whichever branch below then
        // handles the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            pageView.showRightMode(false);
        }

        // Routing order: with the status bar visible, every key takes the default path. Otherwise
        // Home, and also Back while AppState is not created, take the default path. Volume keys
        // always do. Any other key goes to the page view first. Example: Back with the bar hidden
        // and AppState created reaches pageView.onKeyDown.
        if (ViewHelper2.isStatusBarVisible(this)){
            return super.onKeyDown(keyCode, event);
        }

        if (AppState.isCreated()){
            if (keyCode == KeyEvent.KEYCODE_HOME){
                return super.onKeyDown(keyCode, event);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
                return super.onKeyDown(keyCode, event);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            return super.onKeyDown(keyCode, event);
        }

        // Falls back to the default handling only when the page view does not consume the key.
        return pageView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The keyboard is hidden on every rotation before the page view re-lays out for the new
        // orientation.
        KeyboardUtils2.hideSoftInput(this);

        pageView.onConfigurationChanged(newConfig.orientation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KeyboardUtils2.hideSoftInput(this);

        // Pointer capture is requested 500 ms after every focus change, including loss of focus.
        // It needs API 26, and a thrown exception is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        previewLayout.requestPointerCapture();
                    }
                } catch (Exception e) {
                    AppLog.errorWithTag("Preview---PreviewPageView:","requestPointerCapture error.");
                }
            }
        },500);

    }

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    private static void onAudioFocusChanged(int focusChange) {
    }

    public void requestAudioFocus() {

        // Kept in a field so releaseAudioFocus abandons focus with the same listener instance.
        focusChangeListener = focusChange -> onAudioFocusChanged(focusChange);

        // Focus is requested as game usage with music content. On API 26+ delayed gain is
        // accepted, and older versions fall back to the stream-based call.
        AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(aa)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
            mAudioManager.requestAudioFocus(audioFocusRequest);
        } else {
            mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void releaseAudioFocus() {
        mAudioManager.abandonAudioFocus(focusChangeListener);
    }

    /**
     * The listener is disabled in onDestroy only if this method has been called to create it.
     */
    public void setupOrientationListener() {
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            private static final int EDGE_MARGIN = 30;

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                int newVal = rotation;
                // Angles from 30 to 330 are bucketed and the rest snap to 0. The bands 61–119,
                // 151–209 and 241–299 map to 90, 180 and 270, and angles between bands keep the
                // previous value as hysteresis. Example: 100 gives 90, and a later 130 stays at
                // 90.
                if (orientation <= 360 - EDGE_MARGIN && orientation >= EDGE_MARGIN) {
                    if (orientation > 60 && orientation < 120) {
                        newVal = 90;
                    } else if (orientation > 150 && orientation < (360 - 150)) {
                        newVal = 180;
                    } else if (orientation > 240 && orientation < 300) {
                        newVal = 270;
                    }
                } else {
                    newVal = 0;
                }

                // The page view is notified only when the bucket actually changes, not on every
                // sensor sample.
                if (rotation != newVal) {
                    rotation = newVal;
                    pageView.onScreenRotation(rotation);
                }
            }
        };

        mOrientationListener.enable();

        // The listener is enabled first and then kept only if the device can detect orientation;
        // otherwise it is disabled again.
        if (mOrientationListener.canDetectOrientation()) {
            AppLog.debugWithTag("Preview---PreviewPageView:", "setOrientationEven Can detect orientation");
            mOrientationListener.enable();
        } else {
            AppLog.debugWithTag("Preview---PreviewPageView:", "setOrientationEven Cannot detect orientation");
            mOrientationListener.disable();
        }
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        return pageView.onGenericMotion(view,event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The page view gets the first chance at mouse and joystick events, and the default
        // handler runs only if it declines.
        boolean ret = pageView.onGenericMotionEvent(event);
        if (!ret){
            ret = super.onGenericMotionEvent(event);
        }

        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the same routing as onKeyDown so that down and up events of a key reach the same
        // handler, minus the Back step that closes right mode.
        if (ViewHelper2.isStatusBarVisible(this)){
            return super.onKeyUp(keyCode, event);
        }

        if (AppState.isCreated()){
            if (keyCode == KeyEvent.KEYCODE_HOME){
                return super.onKeyUp(keyCode, event);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
                return super.onKeyUp(keyCode, event);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            return super.onKeyUp(keyCode, event);
        }

        return pageView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
