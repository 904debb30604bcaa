/*
 * Landscape Robolectric test of the floating mouse that the floating ball brings up over a PC's
 * desktop preview. The Before method lists the PC's desktop through
 * PreviewActivityTest.listDesktop. The After method closes all screens before taking the desktop
 * off the list again.
 */
package com.prinono.cloud.view.preview;

import static com.prinono.cloud.view.preview.PreviewActivityTest.playing;
import static com.prinono.cloud.view.preview.PreviewActivityTest.tap;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.bralavan.connect.AppRun;
import com.ld.playstream.R;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.preview.guidie.VideoGuidePop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.storage.KeyValueStore;

/** The floating mouse that the floating ball brings up over a PC's desktop preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FloatingMouseTest extends ScreenTest {

    @Before
    public void listTheDesktop() throws Exception {
        PreviewActivityTest.listDesktop(true);
    }

    @After
    public void unlistTheDesktop() throws Exception {
        // Screens are closed before the desktop is taken off the list, so no open preview is left
        // showing it.
        closeScreens();
        PreviewActivityTest.listDesktop(false);
    }

    @Test
    public void itsMiddleButtonShowsTheScrollVideoGuideTheFirstTime() throws Exception {
        KeyValueStore.putBoolean("guide_scroll_video", false); // not seen yet
        // playing() opens the desktop preview and returns it once its stream plays, which comes
        // before the ball is tapped.
        PreviewActivity preview = playing(PreviewPcTest.desktop());
        tap(preview.findViewById(R.id.ic_circle_float_view), 0.5f, 0.5f); // on a PC the ball brings up the floating mouse
        View mouse = preview.findViewById(R.id.mouse_view), buttons = mouse.findViewById(R.id.mouse_button_layout);
        waitFor("the floating mouse", mouse::isShown);
        float x = buttons.getLeft() + buttons.getWidth() * 0.45f, y = buttons.getTop() + buttons.getHeight() * 0.9f; // its lower triangle: the middle button
        // A down and an up 50 ms apart at the same point are dispatched through the mouse view, so
        // its own touch handling decides which button was hit.
        mouse.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mouse.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        // After idle(500), exactly one VideoGuidePop is found in the window, which shows the guide
        // appears once on the first use.
        assertEquals(1, AppRun.find(preview.getWindow().getDecorView(), VideoGuidePop.class).size());
    }
}
