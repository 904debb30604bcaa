/*
 * Shows the dialog that CommonDialogs.showLogoutDialog returns on a plain activity, then moves the
 * main looper's clock to follow the confirm button. At the start the button is disabled and shows
 * the ten-second text, after nine seconds it is still disabled and shows a countdown, and after
 * twelve it is enabled with the final label. The server is started once for the class.
 */
package com.prinono.cloud.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bralavan.connect.ConnectApplication;
import com.ld.playstream.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.CloudServer;

/** Deleting the account asks first: its button only takes a tap after a ten second countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class AccountCancelDialogTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start();
    }

    @Test
    public void theDeleteButtonCountsDownTenSecondsBeforeItTakesATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogConfirmView dialog = (DialogConfirmView) CommonDialogs.showLogoutDialog(activity);
        TextView delete = dialog.getConfirmButton();
        // idle runs only the tasks already due, so the dialog shows and sets its first text
        // without the clock moving.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delete.isEnabled());
        assertEquals(activity.getString(R.string.cancel_account_10_second), delete.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the count starts once the dialog is shown
        assertFalse(delete.isEnabled());
        // Formatting the string with an empty argument gives the text before the number, so
        // startsWith matches whatever second is shown.
        assertTrue(delete.getText().toString().startsWith(activity.getString(R.string.cancel_accout_sesond, "")));
        // Three more seconds makes twelve in total, past the ten-second count, which leaves room
        // for the count starting only once the dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(delete.isEnabled());
        assertEquals(activity.getString(R.string.cancel_account), delete.getText().toString());
    }
}
