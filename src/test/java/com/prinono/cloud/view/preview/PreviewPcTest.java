package com.prinono.cloud.view.preview;

import static com.prinono.cloud.view.preview.PreviewActivityTest.barButton;
import static com.prinono.cloud.view.preview.PreviewActivityTest.playing;
import static com.prinono.cloud.view.preview.PreviewActivityTest.received;
import static com.prinono.cloud.view.preview.PreviewActivityTest.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.view.ScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util.AesCipher;

import java.time.Duration;

/** The preview of a PC's desktop (landscape, as the desktop asks), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PreviewPcTest extends ScreenTest {

    /** The desktop of the account's PC (player 99999 of the PC selected on the home page). */
    CloudDevice desktop() throws InterruptedException {
        CloudDevice[] found = new CloudDevice[1];
        PreviewActivityTest.waitFor("the PC desktop", () -> (found[0] = DeviceController.findPlayer(core.getDeviceController().getCurrentDevice().deviceId, CloudDevice.ID_ANY)) != null
                && found[0].status == 1);
        return found[0];
    }

    @Before
    public void listTheDesktop() throws Exception {
        PreviewActivityTest.listDesktop(true);
    }

    @After
    public void unlistTheDesktop() throws Exception {
        closeScreens();
        PreviewActivityTest.listDesktop(false);
    }

    @Test
    public void touchesMoveThePcsMouseAndTheBarSendsWinKeys() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        tap(preview.findViewById(R.id.video_view), 0.5f, 0.5f);
        PreviewActivityTest.waitFor("the click", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() > keys);
        // a tap is a left click where it fell: the button goes down, then up
        LdMessage.VirtualKeyEventReq press = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys).getVirtualKeyEventReq();
        assertEquals(0.5f, press.getPosX(), 0.01f);
        assertEquals(1, press.getKeyEvents(0));
        PreviewActivityTest.waitFor("the release", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() > keys + 1);
        assertEquals(0, received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys + 1).getVirtualKeyEventReq().getKeyEvents(0));
        int actions = received(pc, LdMessage.Msg.Type.ImeActionReq).size();
        PreviewActivityTest.click(barButton(preview, R.id.btn_windows_back));
        PreviewActivityTest.waitFor("the Win key", () -> received(pc, LdMessage.Msg.Type.ImeActionReq).size() > actions);
        assertEquals(LdMessage.ImeAction.ACTION_WIN_START_MENU, received(pc, LdMessage.Msg.Type.ImeActionReq).get(actions).getImeActionReq().getAction());
        int tabs = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        PreviewActivityTest.click(barButton(preview, R.id.btn_windows_switch));
        PreviewActivityTest.waitFor("Win+Tab", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= tabs + 2);
        // Win+Tab goes down together, then every key comes up
        assertTrue(received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(tabs).getVirtualKeyEventReq().getKeyEventsList().stream().filter(k -> k != 0).count() == 2);
        assertTrue(received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(tabs + 1).getVirtualKeyEventReq().getKeyEventsList().stream().allMatch(k -> k == 0));
    }

    @Test
    public void aLockedPcIsUnlockedWithItsPassword() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View lock = preview.findViewById(R.id.cl_unlock_root);
        PreviewActivityTest.device(pc).lock(new AesCipher().encrypt("secret"));
        PreviewActivityTest.waitFor("the lock screen", () -> lock.getVisibility() == View.VISIBLE);
        // one tap: the PC asks for its password
        click(preview.findViewById(R.id.tv_unlock));
        PreviewActivityTest.waitFor("the password dialog", () -> preview.getWindow().getDecorView().findViewById(R.id.et_input) != null);
        EditText password = preview.getWindow().getDecorView().findViewById(R.id.et_input);
        password.setText("wrong");
        click(preview.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        // the app's toasts carry their own text view
        PreviewActivityTest.waitFor("the wrong-password tip", () -> ShadowToast.getLatestToast() != null
                && String.valueOf(((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText()).contains("10004"));
        assertEquals(View.VISIBLE, lock.getVisibility());
        click(preview.findViewById(R.id.fl_unlock_setting));
        PreviewActivityTest.waitFor("the password dialog", () -> preview.getWindow().getDecorView().findViewById(R.id.et_input) != null);
        ((EditText) preview.getWindow().getDecorView().findViewById(R.id.et_input)).setText("secret");
        click(preview.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        PreviewActivityTest.waitFor("the unlocked desktop", () -> lock.getVisibility() == View.GONE);
    }

    @Test
    public void aGameInFrontOnTheDesktopOpensWithItsKeys() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View gameKey = preview.findViewById(R.id.show_game_key);
        PreviewActivityTest.device(pc).runGame("Solitaire", true);
        try {
            PreviewActivityTest.waitFor("the game key", () -> gameKey.getVisibility() == View.VISIBLE);
            tap(gameKey, 0.5f, 0.5f);
            idle(500);
            android.content.Intent game = org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity();
            assertEquals(com.prinono.cloud.view.game.GameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(pc.deviceId, game.getStringExtra("deviceId"));
            assertTrue(preview.isFinishing());
        } finally {
            PreviewActivityTest.device(pc).runGame("Solitaire", false);
        }
    }
}
