/*
 * Checks small helpers: density scaling after DensityAdapter.init, NotchHelper on a screen without
 * a cutout, relative time texts, wide-text detection and masking, AesEcbCipher with the right and
 * a wrong key, and ToastUtils ignoring empty text. Each test sets AppContext.context to the
 * application first.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.ld.projectcore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ui.notch.NotchHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void densityAdapterMakesTheShortSide360Dp() {
        // The qualifiers give 2 px per dp and a short side of 400 dp, that is 800 px; after init,
        // 360 dp must span those 800 px, about 2.22 px per dp.
        DensityAdapter.init();
        int shortSide = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        assertEquals(shortSide, DensityUtils.dp2px(context, 360), 0.5f);
        // dpToPxBySystem keeps the system density of 2: 36 dp gives 72 px, written here as 2 * 360
        // / 10.
        assertEquals(2f * 360 / 10, DensityUtils.dpToPxBySystem(36), 0.01f);
    }

    @Test
    public void phoneWithoutCutoutHasNoNotch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotchHelper notch = new NotchHelper();
        notch.enableFullScreenInsets(activity);
        assertFalse(notch.hasNotch(activity));
        assertEquals(0, notch.getNotchHeight(activity));
    }

    @Test
    public void relativeTimesAndTexts() {
        // "now" is 10 days in milliseconds, so the offsets below stay positive.
        long now = 10L * 24 * 3600 * 1000;
        assertEquals("2" + context.getString(R.string.days_ago), DateUtils.formatRelativeTime(now - 2L * 24 * 3600 * 1000, now));
        assertEquals("5" + context.getString(R.string.minutes_later), DateUtils.formatRelativeTime(now + 5 * 60 * 1000, now));
        // 30 seconds in the past falls under the "just" text rather than a count of seconds.
        assertEquals(context.getString(R.string.just), DateUtils.formatRelativeTime(now - 30 * 1000, now));

        // The two CJK characters count as wide text; plain ASCII does not.
        assertTrue(ResourceUtils.isWideText("键位"));
        assertFalse(ResourceUtils.isWideText("Key1"));
        // getMaskString(4) gives four mask characters, which replace characters 3 to 6 of the
        // number.
        assertEquals("138****0000", new StringBuilder("13800000000").replace(3, 7, ResourceUtils.getMaskString(4)).toString());
        assertEquals("1280*720 (240dpi)", DeviceUtils.getHardwareInfo("unknown", "cpu"));
    }

    @Test
    public void rememberedPasswordNeedsItsKey() {
        String secret = AesEcbCipher.encrypt("demo1234", "account-key");
        assertEquals("demo1234", AesEcbCipher.decrypt(secret, "account-key"));
        // Decrypting with a different key returns null instead of throwing.
        assertNull(AesEcbCipher.decrypt(secret, "another-key"));
    }

    @Test
    public void toastShowsTheMessageAndIgnoresEmptyText() {
        ToastUtils.show("saved");
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("saved", view.getText().toString());
        ToastUtils.show("");
        // Showing empty text creates no new toast, so the latest one still reads "saved".
        assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Runs the main looper's pending tasks that the toasts queued.
        ShadowLooper.idleMainLooper();
    }
}
