package com.prinono.cloud.view.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.CloudServer;
import standin.SimDevice;

/** The device preview screen, opened on a device of the account as the home list opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends ScreenTest {

    /** Runs the app's clock at about the real one's pace (the stand-ins' beats keep the channel up) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        List<Looper> held = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) held.add(((HandlerThread) t).getLooper());
        }
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // the held renderer would keep every frame that the main thread hands it (1.4 MB each, 5 a second): dropped
            for (Looper l : held) shadowOf(l.getQueue()).reset();
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The first player of a device, with the device selected as the home page selects the one it lists. */
    static CloudDevice player(String deviceName) throws InterruptedException {
        LinkCoreManager core = LinkCoreManager.getInstance();
        Device[] found = new Device[1];
        waitFor(deviceName, () -> {
            for (Device d : core.getDeviceController().getDevices(true)) {
                if (deviceName.equals(d.name) && d.online && !d.players.isEmpty()) found[0] = d;
            }
            return found[0] != null;
        });
        core.getDeviceController().updateDevice(found[0]);
        return found[0].players.values().iterator().next();
    }

    /** The running players of the PC that the home page selected (the account's first PC, whatever its name now), as the preview pages them. */
    static List<CloudDevice> pcPlayers() {
        List<CloudDevice> pages = new ArrayList<>();
        for (CloudDevice p : LinkCoreManager.getInstance().getDeviceController().getCurrentDevice().players.values()) {
            if (!p.isValidCode() && p.status == 1) pages.add(p);
        }
        return pages;
    }

    /** Has the selected PC list its desktop (index 99999) with its players, or no longer, and waits until the app knows. */
    static void listDesktop(boolean listed) throws InterruptedException {
        Device pc = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
        server().gateway().device(Long.parseLong(pc.deviceId)).listsDesktop = listed;
        LinkCoreManager.getInstance().getDeviceController().queryDevicePlayer(pc.deviceId, -1);
        waitFor("the desktop listed " + listed, () -> pc.players.values().stream().anyMatch(CloudDevice::isValidCode) == listed);
    }

    /** Opens the preview of a player the way the home list does, and follows the started screen. */
    static PreviewActivity preview(CloudDevice player) throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(home, player.deviceId, player.deviceCode, 1);
        return (PreviewActivity) started(home);
    }

    /** Opens the player's preview and waits for its stream to play (the delay icon follows the stream's quality reports). */
    static PreviewActivity playing(CloudDevice player) throws InterruptedException {
        return plays(preview(player));
    }

    /** Waits for the preview's stream to play. */
    static PreviewActivity plays(PreviewActivity preview) throws InterruptedException {
        // the quality reports may come before the device's layout, with which the screen takes the stream as started
        waitFor("the started stream", () -> LinkCoreManager.getInstance().getMediaController().getItems().stream().anyMatch(s -> s.getConfig().mediaRequest.mediaRequestItems.stream()
                .anyMatch(i -> i.isCallback && i.textureView != null && i.textureView.getRootView() == preview.getWindow().getDecorView())));
        waitFor("the stream", () -> {
            for (int bar : new int[]{R.id.virtual_bar_bottom, R.id.virtual_bar_float}) {
                View v = preview.findViewById(bar);
                ImageView delay = v == null ? null : v.findViewById(v.findViewById(R.id.menu_debug) != null ? R.id.menu_debug : R.id.menu_windows_debug);
                if (delay != null && delay.getDrawable() != null && shadowOf(delay.getDrawable()).getCreatedFromResId() == R.mipmap.ic_delay_good) return true;
            }
            return false;
        });
        return preview;
    }

    /** A button of the preview's shown menu bar. */
    static View barButton(PreviewActivity preview, int id) {
        for (int bar : new int[]{R.id.virtual_bar_bottom, R.id.virtual_bar_float}) {
            View v = preview.findViewById(bar);
            if (v != null && v.getVisibility() == View.VISIBLE && v.findViewById(id) != null) return v.findViewById(id);
        }
        throw new AssertionError("no bar shows button " + id);
    }

    /** A tap on the view at the given fractions of its size. */
    static void tap(View view, float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float px = view.getWidth() * x, py = view.getHeight() * y;
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0)));
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0)));
        idle(100);
    }

    private static CloudServer server() {
        try {
            return CloudServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in of the device a player runs on. */
    static SimDevice device(CloudDevice player) {
        return server().gateway().device(Long.parseLong(player.deviceId));
    }

    /** The messages of a type that the device got for the player (send-only ones: input, keys, touches). */
    static List<LdMessage.Msg> received(CloudDevice player, LdMessage.Msg.Type type) {
        return device(player).input.stream().filter(m -> m.getType() == type).collect(Collectors.toList());
    }

    /** A player's setting as the stand-in keeps it (typed text, clipboard, volume). */
    static String setting(CloudDevice player, String key) {
        synchronized (server().store()) {
            return server().store().player(server().store().devices.get(Long.parseLong(player.deviceId)), player.deviceCode).settings.get(key);
        }
    }

    @Test
    public void opensAPhoneAndPlaysItsStream() throws Exception {
        PreviewActivity preview = preview(player("Phone-1"));
        VideoStatusView status = preview.findViewById(R.id.video_status);
        assertNotNull(status);
        ImageView delay = preview.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.menu_debug);
        // the bar's delay icon follows the quality reports of the playing stream
        waitFor("the stream", () -> delay.getDrawable() != null && shadowOf(delay.getDrawable()).getCreatedFromResId() == R.mipmap.ic_delay_good);
        assertEquals(View.GONE, status.getVisibility());
    }

    /** Gives the demo account a basic VIP for an hour (1) or takes it back (0) on the stand-in, and lets the app learn it. */
    static void setVip(int viptype) throws InterruptedException {
        long now = System.currentTimeMillis() / 1000;
        synchronized (server().store()) {
            server().store().findAccount(CloudServer.DEMO_USER).vipGift = viptype == 0 ? null : new long[]{now, now + 3600};
        }
        boolean[] known = {false};
        LinkCoreManager.getInstance().getAccountManager().refreshVipInfo(info -> known[0] = info.viptype == viptype);
        waitFor("the VIP state", () -> known[0]);
    }

    @Test
    public void navKeysAndAVipsTouchesReachThePhone() throws Exception {
        CloudDevice phone = player("Phone-1");
        setVip(1);
        try {
            PreviewActivity preview = playing(phone);
            for (int button : new int[]{R.id.btn_back, R.id.btn_home, R.id.btn_task}) click(barButton(preview, button));
            // back, home (the media-play key) and tasks (SysRq)
            waitFor("the nav keys", () -> received(phone, LdMessage.Msg.Type.RawKeyReq).stream().map(m -> m.getRawKeyReq().getCode())
                    .collect(Collectors.toList()).containsAll(List.of(158, 126, 120)));
            int before = received(phone, LdMessage.Msg.Type.MultiTouchReq).size();
            tap(preview.findViewById(R.id.video_view), 0.5f, 0.25f);
            waitFor("the touch", () -> received(phone, LdMessage.Msg.Type.MultiTouchReq).size() >= before + 2);
            // the touch reaches the phone at the fractions of the video where it fell
            LdMessage.MultiTouchReq down = received(phone, LdMessage.Msg.Type.MultiTouchReq).get(before).getMultitouchReq();
            assertEquals(0.5f, down.getTouchPoint(0).getDX(), 0.01f);
            assertEquals(0.25f, down.getTouchPoint(0).getDY(), 0.01f);
            assertEquals(View.GONE, preview.findViewById(R.id.preview_vip_tips).getVisibility());
        } finally {
            setVip(0);
        }
    }

    @Test
    public void aNonVipsTouchShowsTheVipTipThatOffersToBuy() throws Exception {
        CloudDevice phone = player("Phone-1");
        PreviewActivity preview = playing(phone);
        int before = received(phone, LdMessage.Msg.Type.MultiTouchReq).size();
        tap(preview.findViewById(R.id.video_view), 0.5f, 0.25f);
        View tip = preview.findViewById(R.id.preview_vip_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        idle(300);
        assertEquals(before, received(phone, LdMessage.Msg.Type.MultiTouchReq).size());
        click(tip.findViewById(R.id.get_vip_now));
        android.content.Intent buy = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.ld.mine.fragment.GlobalBuyVipFragment", buy.getStringExtra("fragment"));
    }

    @Test
    public void textTypedWithTheLocalKeyboardReachesThePhone() throws Exception {
        CloudDevice phone = player("Phone-1");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "copied here"));
        PreviewActivity preview = playing(phone);
        // the local clipboard goes to the phone once its stream plays
        waitFor("the clipboard", () -> "copied here".equals(setting(phone, "clipboard")));
        String before = String.valueOf(setting(phone, "text"));
        SimulatorEditText edit = preview.findViewById(R.id.edit);
        InputConnection ime = edit.onCreateInputConnection(new EditorInfo());
        ime.setComposingText("hel", 1);
        ime.commitText("hello", 1);
        waitFor("the typed text", () -> String.valueOf(setting(phone, "text")).endsWith("hello"));
        assertEquals(before.equals("null") ? "hello" : before + "hello", setting(phone, "text"));
        assertEquals("hel", received(phone, LdMessage.Msg.Type.ImeComposingReq).get(0).getImeStringReq().getText());
    }

    @Test
    public void theKeyboardFinishingRightAfterACommitKeepsTyping() throws Exception {
        CloudDevice phone = player("Phone-1");
        PreviewActivity preview = playing(phone);
        SimulatorEditText edit = preview.findViewById(R.id.edit);
        InputConnection ime = edit.onCreateInputConnection(new EditorInfo());
        ime.commitText("hi", 1);
        ime.finishComposingText(); // nothing composed since the commit, as on a focus loss
        ime.commitText("there", 1);
        waitFor("the typed text", () -> String.valueOf(setting(phone, "text")).endsWith("hithere"));
    }

    @Test
    public void toolMenuTurnsThePhonesVolumeUpRebootsAndExits() throws Exception {
        CloudDevice phone = player("Phone-1");
        PreviewActivity preview = playing(phone);
        String volume = setting(phone, "volume");
        click(barButton(preview, R.id.btn_more));
        clickText(preview, "Voice plus");
        waitFor("the volume", () -> !String.valueOf(volume).equals(String.valueOf(setting(phone, "volume"))));
        assertEquals(Integer.parseInt(volume == null ? "8" : volume) + 1, Integer.parseInt(setting(phone, "volume")));
        // restart asks first; its dialog's button is the last view showing the word
        clickText(preview, "Restart");
        clickLast(preview, "Restart");
        // the menu closes once the phone has taken the reboot
        waitFor("the reboot", () -> preview.findViewById(R.id.device_tool_port_layout).getVisibility() == View.GONE);
        // the bar drops a More click within 300 ms of the real clock after the one it took
        Thread.sleep(300);
        click(barButton(preview, R.id.btn_more));
        clickText(preview, "Exit fullscreen");
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theQuickSwitchBarMovesToTheDevicesNextPlayer() throws Exception {
        CloudDevice first = pcPlayers().get(0);
        PreviewActivity preview = playing(first);
        tap(preview.findViewById(R.id.ic_circle_float_view), 0.5f, 0.5f);
        View next = preview.getWindow().getDecorView().findViewById(R.id.next);
        assertNotNull("the quick-switch bar", next);
        click(next);
        CloudDevice second = pcPlayers().get(1);
        waitFor("the next player", () -> !texts(preview, second.deviceName).isEmpty());
    }

    @Test
    public void aTapOnTheDelayButtonShowsTheStreamsLatency() throws Exception {
        PreviewActivity preview = playing(player("Phone-1"));
        tap(barButton(preview, R.id.btn_debug), 0.5f, 0.5f);
        idle(600);
        List<DebugInfoPop> pops = new ArrayList<>();
        find(preview.getWindow().getDecorView(), DebugInfoPop.class, pops);
        assertEquals(1, pops.size());
        // the stand-in's stream reports its quality: the summary names the delay it measured
        List<android.widget.TextView> info = new ArrayList<>();
        find(pops.get(0), android.widget.TextView.class, info);
        assertTrue(String.valueOf(info.get(0).getText()).contains("kb/s"));
    }

    @Test
    public void theToolMenuOpensThePcDesktopOfAPhoneOnAPc() throws Exception {
        listDesktop(true);
        try {
            PreviewActivity preview = playing(pcPlayers().get(0));
            click(barButton(preview, R.id.btn_more));
            clickText(preview, "Computer desktop");
            // the desktop asks for landscape and plays in the same screen, with the PC's bar, once turned
            assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, preview.getRequestedOrientation());
            rotate(preview, "+land");
            waitFor("the desktop", () -> preview.findViewById(R.id.btn_windows_back) != null && barButton(preview, R.id.btn_windows_back).isShown());
        } finally {
            listDesktop(false);
        }
    }

    @Test
    public void toolMenuSharesUploadsToAndShakesThePhone() throws Exception {
        PreviewActivity preview = playing(player("Phone-1"));
        click(barButton(preview, R.id.btn_more));
        clickText(preview, "Share to friends");
        // sharing (or, once shared, managing the shares) of the phone
        assertTrue(shadowOf(preview).getNextStartedActivity().getStringExtra("fragment").startsWith("com.prinono.cloud.view.share.Share"));
        clickText(preview, "Upload file");
        assertEquals(com.prinono.cloud.view.upload.UploadFileFragment.class.getName(), shadowOf(preview).getNextStartedActivity().getStringExtra("fragment"));
        clickText(preview, "Shake it off");
        // the phone shakes, and so does this one (for a second, which a loaded run's clock may already have passed)
        assertEquals(1000L, shadowOf((android.os.Vibrator) preview.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theRecordPanelListsThePhonesRecordsOpensTheirSettingsAndDeletesOne() throws Exception {
        CloudDevice phone = player("Phone-1");
        synchronized (server().store()) {
            server().store().player(server().store().devices.get(Long.parseLong(phone.deviceId)), phone.deviceCode)
                    .settings.put("record:morning.rec", "{\"createTime\":\"2026-12-01 10:00:00\"}");
        }
        PreviewActivity preview = playing(phone);
        click(barButton(preview, R.id.btn_more));
        clickText(preview, "Auto op");
        waitFor("the record list", () -> !texts(preview, "morning").isEmpty());
        View row = recordRow(preview, "morning");
        com.bralavan.connect.AppRun.tap(row.findViewById(R.id.record_setting));
        idle(500);
        waitFor("the settings", () -> shadowOf(preview).peekNextStartedActivity() != null);
        android.content.Intent settings = shadowOf(preview).getNextStartedActivity();
        assertEquals(com.prinono.cloud.view.preview.record.RecordSettingFragment.class.getName(), settings.getStringExtra("fragment"));
        assertEquals("morning.rec", settings.getBundleExtra("arguments").getString("fileId"));
        // deleting asks first; the list no longer shows the record once the phone dropped it
        com.bralavan.connect.AppRun.tap(row.findViewById(R.id.record_delete));
        idle(500);
        clickLast(preview, "Sure");
        waitFor("the deletion", () -> texts(preview, "morning").isEmpty());
        assertEquals(null, setting(phone, "record:morning.rec"));
    }

    /** The row of the record list that shows this record's name, the list scrolled to show it whole as a user scrolls it. */
    static View recordRow(PreviewActivity preview, String name) throws InterruptedException {
        View row = texts(preview, name).get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        list.scrollToPosition(list.getChildAdapterPosition(row));
        idle(100);
        row = texts(preview, name).get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Clicks the last shown view with this text (the one shown last, over the others), or its nearest ancestor that takes clicks. */
    static void clickLast(PreviewActivity preview, String text) throws InterruptedException {
        List<android.widget.TextView> found = texts(preview, text);
        View view = found.get(found.size() - 1);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** Turns the screen as the system does for an activity that handles its own orientation changes. */
    static void rotate(PreviewActivity preview, String qualifiers) throws InterruptedException {
        RuntimeEnvironment.setQualifiers(qualifiers);
        preview.onConfigurationChanged(preview.getResources().getConfiguration());
        idle(300);
    }

    static <T> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) find(((android.view.ViewGroup) view).getChildAt(i), type, found);
        }
    }

    @Test
    public void aPhoneOpensWhileTheHomePageHasAnotherDeviceSelected() throws Exception {
        Device selected = core.getDeviceController().getCurrentDevice();
        CloudDevice phone = player("Phone-1");
        core.getDeviceController().updateDevice(selected);
        PreviewActivity preview = playing(phone);
        assertEquals(1, texts(preview, phone.deviceName).size());
    }

    @Test
    public void syncingWithAPhoneOfAnotherResolutionAsksFirstThenTypesOnBoth() throws Exception {
        CloudDevice first = pcPlayers().get(0), other = pcPlayers().get(1);
        java.util.Map<String, String> otherSettings;
        synchronized (server().store()) {
            otherSettings = server().store().player(server().store().devices.get(Long.parseLong(other.deviceId)), other.deviceCode).settings;
            otherSettings.put("width", "1080");
            otherSettings.put("height", "1920");
        }
        try {
            core.getDeviceController().queryDevicePlayer(other.deviceId, -1);
            waitFor("the other resolution", () -> pcPlayers().get(1).hardwareInfo.width == 1080);
            CloudDevice target = pcPlayers().get(1);
            PreviewActivity preview = playing(first);
            rotate(preview, "+land");
            click(barButton(preview, R.id.btn_more));
            clickText(preview, "Sync op");
            androidx.recyclerview.widget.RecyclerView rows = preview.findViewById(R.id.recycler_view_sync);
            for (int i = 0; i < rows.getChildCount(); i++) if (rows.getChildAt(i).getTag() == target) click(rows.getChildAt(i));
            click(preview.findViewById(R.id.start_sync));
            assertEquals(1, texts(preview, "Resolution is different").size());
            clickText(preview, "Continue to sync");
            waitFor("the sync", () -> core.getMediaController().getInputController().isRunning());
            SimulatorEditText edit = preview.findViewById(R.id.edit);
            edit.onCreateInputConnection(new EditorInfo()).commitText("to both", 1);
            waitFor("the text on both", () -> String.valueOf(setting(first, "text")).endsWith("to both") && String.valueOf(setting(target, "text")).endsWith("to both"));
        } finally {
            core.getMediaController().stopSync();
            synchronized (server().store()) {
                otherSettings.remove("width");
                otherSettings.remove("height");
            }
            core.getDeviceController().queryDevicePlayer(other.deviceId, -1);
        }
    }

    /** The streams that the media controller plays into the preview. */
    static List<app.stream.StreamSession> streams(PreviewActivity preview) {
        return LinkCoreManager.getInstance().getMediaController().getItems().stream().filter(s -> s.getConfig().mediaRequest.mediaRequestItems.stream()
                .anyMatch(i -> i.textureView != null && i.textureView.getRootView() == preview.getWindow().getDecorView())).collect(Collectors.toList());
    }

    /** The desktop (player 99999) of the PC that the home page selected, once listed. */
    static CloudDevice desktop() {
        return com.prinono.cloud.core.device.DeviceController.findPlayer(LinkCoreManager.getInstance().getDeviceController().getCurrentDevice().deviceId, CloudDevice.ID_ANY);
    }

    @Test
    public void aNonVipIsOfferedHdOnceTheStreamHasRunWellForTenSeconds() throws Exception {
        com.ld.projectcore.AppState.setPrivacyAccepted(false); // the mainland edition offers it
        try {
            CloudDevice phone = player("Phone-1");
            int told = received(phone, LdMessage.Msg.Type.MemberLimitNotify).size();
            PreviewActivity preview = playing(phone);
            View tip = preview.findViewById(R.id.preview_vip_hd_tips);
            assertEquals(View.GONE, tip.getVisibility());
            waitFor("the HD tip", () -> tip.getVisibility() == View.VISIBLE);
            // the phone is told that its user is a limited member
            waitFor("the member limit", () -> received(phone, LdMessage.Msg.Type.MemberLimitNotify).size() > told);
            assertTrue(received(phone, LdMessage.Msg.Type.MemberLimitNotify).get(told).getMemberLimitNotify().getMemberInfo().getIsLimit());
            click(tip.findViewById(R.id.get_vip_now));
            assertTrue(shadowOf(preview).getNextStartedActivity().getStringExtra("fragment").endsWith("BuyVipFragment"));
        } finally {
            com.ld.projectcore.AppState.setPrivacyAccepted(com.ld.projectcore.BuildInfo.PRIVACY_DEFAULT);
        }
    }

    @Test
    public void aKeyboardsKeysReachThePlayerInAFullScreenPreview() throws Exception {
        CloudDevice first = pcPlayers().get(0), second = pcPlayers().get(1);
        PreviewActivity preview = playing(first);
        // a switch to the next player takes the window full screen (keys go to the preview only without the status bar)
        tap(preview.findViewById(R.id.ic_circle_float_view), 0.5f, 0.5f);
        click(preview.getWindow().getDecorView().findViewById(R.id.next));
        waitFor("the next player", () -> !texts(preview, second.deviceName).isEmpty());
        int keys = received(second, LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        preview.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_A));
        preview.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_A));
        // on the control stream, for the player: A goes down, then every key is up (one bit a key, from key 1)
        waitFor("the key", () -> received(second, LdMessage.Msg.Type.VirtualKeyEventReqEx).size() >= keys + 2);
        LdMessage.Msg down = received(second, LdMessage.Msg.Type.VirtualKeyEventReqEx).get(keys);
        int a = LdMessage.KeyEvent.LD_A_VALUE - 1;
        assertEquals(second.deviceCode, down.getUniIndexEmu());
        assertEquals(1 << a % 32, down.getVirtualKeyEventReqEx().getKeyEvents(a / 32));
        assertTrue(received(second, LdMessage.Msg.Type.VirtualKeyEventReqEx).get(keys + 1).getVirtualKeyEventReqEx().getKeyEventsList().stream().allMatch(k -> k == 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w800dp-h360dp-land") // the desktop leaves a strip on its left
    public void theLeftStripsListSwitchesToTheDesktopOfTheAccountsOtherPc() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        standin.Store.Device other;
        synchronized (server.store()) {
            other = server.store().addDevice(core.getAccountManager().getUserInfo().userId, "PC-2", 1, 1);
        }
        String otherId = String.valueOf(other.channelId);
        server.gateway().device(other.channelId).listsDesktop = true;
        try {
            listDesktop(true);
            core.getDeviceController().fetchPersonalDevices();
            waitFor("the other PC", () -> core.getDeviceController().findDeviceOrSharedPlayer(otherId) != null);
            core.getDeviceController().queryDevicePlayer(otherId, -1);
            waitFor("its desktop", () -> com.prinono.cloud.core.device.DeviceController.findPlayer(otherId, CloudDevice.ID_ANY) != null);
            PreviewActivity preview = playing(desktop());
            // a quick swipe to the right from the strip's middle opens the list of the account's desktops
            View edge = preview.findViewById(R.id.fill_left);
            float x = edge.getWidth() / 2f, y = edge.getHeight() * 0.5f;
            PreviewPcTest.touch(edge, MotionEvent.ACTION_DOWN, x, y);
            PreviewPcTest.touch(edge, MotionEvent.ACTION_MOVE, x + 40, y);
            PreviewPcTest.touch(edge, MotionEvent.ACTION_MOVE, x + 750, y);
            PreviewPcTest.touch(edge, MotionEvent.ACTION_UP, x + 750, y);
            idle(300);
            androidx.recyclerview.widget.RecyclerView rows = preview.findViewById(R.id.midMenuRecyclerView);
            View row = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (String.valueOf(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.name)).getText()).startsWith("PC-2")) row = rows.getChildAt(i);
            }
            assertNotNull("the other PC's row", row);
            click(row);
            waitFor("the other desktop's stream", () -> streams(preview).stream().anyMatch(s -> s.getConfig().mediaRequest.mediaRequestItems.stream()
                    .anyMatch(i -> i.isCallback && otherId.equals(i.player.deviceId))));
        } finally {
            closeScreens();
            core.getDeviceController().updateDevice(pc);
            listDesktop(false);
            // the other PC is deleted as the home page's menu deletes it
            core.getDeviceController().deleteComputer(core.getDeviceController().findDeviceOrSharedPlayer(otherId), (d, code) -> { });
            waitFor("the other PC gone", () -> core.getDeviceController().findDeviceOrSharedPlayer(otherId) == null);
        }
    }

    /** Fingers on the view, at pixels of it (x, y for each). */
    static void fingers(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void aPinchZoomsThePcDesktopAndAsksForItsShownPartInHd() throws Exception {
        listDesktop(true);
        try {
            CloudDevice pc = desktop();
            PreviewActivity preview = playing(pc);
            View video = preview.findViewById(R.id.video_view);
            int asked = received(pc, LdMessage.Msg.Type.SetVideoCaptureROIReq).size();
            float cx = video.getWidth() / 2f, cy = video.getHeight() / 2f;
            fingers(video, MotionEvent.ACTION_DOWN, cx - 50, cy);
            fingers(video, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 50, cy, cx + 50, cy);
            for (int d = 60; d <= 300; d += 20) {
                Thread.sleep(20);
                fingers(video, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
            }
            fingers(video, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 300, cy, cx + 300, cy);
            fingers(video, MotionEvent.ACTION_UP, cx - 300, cy);
            // two seconds after the zoom, the PC is asked to favour the part shown
            waitFor("the region of interest", () -> received(pc, LdMessage.Msg.Type.SetVideoCaptureROIReq).size() > asked);
            LdMessage.RoiRect roi = received(pc, LdMessage.Msg.Type.SetVideoCaptureROIReq).get(asked).getSetVideoCaptureROIReq().getRoiRect(0);
            assertEquals(10, roi.getStrength());
            assertTrue(roi.getWidth() < 0.9f && roi.getX() > 0.05f);
        } finally {
            listDesktop(false);
        }
    }

    @Test
    public void theBackKeyLeavesThePreviewWithTheStatusBarShownOrHidden() throws Exception {
        CloudDevice phone = player("Phone-1");
        for (boolean fullScreen : new boolean[]{false, true}) {
            PreviewActivity preview = playing(phone);
            if (fullScreen) preview.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            preview.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            preview.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            assertTrue("Back leaves the preview, full screen " + fullScreen, preview.isFinishing());
            closeScreens();
        }
    }

    @Test
    public void aStreamThatNeverComesIsAskedForAgainAndPlays() throws Exception {
        CloudDevice phone = player("Phone-1");
        device(phone).dropsNextStream = true;
        PreviewActivity preview = preview(phone);
        app.stream.StreamSession[] first = {null};
        waitFor("the first stream", () -> (first[0] = streams(preview).stream().findFirst().orElse(null)) != null);
        // nothing comes on the stream (no layout): the pull is tried again after five seconds; five seconds on, the preview asks the phone anew
        waitFor("the second pull", () -> first[0].getConfig().layoutCount >= 1);
        waitFor("the stream asked for anew", () -> streams(preview).stream().anyMatch(s -> s.getConfig().contextId != first[0].getConfig().contextId));
        plays(preview);
    }
}
