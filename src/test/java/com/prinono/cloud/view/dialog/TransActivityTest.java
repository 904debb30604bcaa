/*
 * Checks that TransActivity, started with the wake-up type and signed in, shows its wake-up
 * overlay and that a tap on the overlay finishes the activity. The cloud server is started once
 * for the whole class, and signing out after each test leaves no session behind.
 */
package com.prinono.cloud.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.ld.playstream.databinding.ViewTransBinding;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CloudServer;

/** The screen the idle watch opens over the app after ten idle minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class TransActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void theWakeUpOverlayShowsAndATapClosesIt() throws Exception {
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD); // the watch runs only over a signed-in home
        Bundle args = new Bundle();
        args.putInt("type", TransActivity.TYPE_WAKEUP); // as IdleTimeoutHelper starts it, through LDActivity.startActivity
        // The type is nested inside a bundle under the "arguments" extra, because that is where
        // the activity reads it from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransActivity.class).putExtra("arguments", args);
        TransActivity wake = Robolectric.buildActivity(TransActivity.class, intent).setup().get();
        View overlay = ((ViewTransBinding) wake.getBinding()).wakeUpContainer;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A tap on the overlay alone is enough to close the screen.
        AppRun.tap(overlay);
        assertTrue(wake.isFinishing());
    }
}
