/*
 * Tests the confirm dialog as it is built through the XPopup builder and shown over a Robolectric
 * activity. The show helper sets the texts, button labels and two listeners, shows the dialog and
 * runs the main looper for a second so the dialog is fully up before any check. Each test then
 * clicks a button and compares the shared events list, in which the listeners and the dismiss
 * callback record their calls in the order they run.
 */
package com.prinono.cloud.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The confirm dialog, built as CommonDialogs builds it, shown over an activity and answered by its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogConfirmViewTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty each time and its order
     * shows whether a button's listener runs before or after the dismissal.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The activity must already be set up, because the dialog is attached to that activity's decor
     * view.
     */
    private DialogConfirmView show(Activity activity, String cancelText) {
        // The builder options are the ones the assertions rely on; for example, the confirm test
        // checks that after dismissal the view has no parent.
        DialogConfirmView dialog = (DialogConfirmView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .popupWidth(280)
                .borderRadius(8f)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .isViewMode(false)
                .setPopupCallback(new DefaultPopupListener() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // This is recorded after the listener entry, which is how the tests see
                        // that the button action comes first.
                        events.add("dismissed");
                    }
                })
                .asCustom(new DialogConfirmView(activity, R.layout.dialog_base));
        // The bold tag is expected to be rendered rather than shown, so the content reads "Delete
        // this device?". The empty third text leaves tv_desc GONE.
        dialog.setTexts("Delete", "Delete this <b>device</b>?", "");
        dialog.setCancelText(cancelText);
        dialog.setConfirmText("Delete");
        dialog.setListeners(() -> events.add("confirm"), () -> events.add("cancel"));
        dialog.show();
        // Without this idle the show would still be queued on the main looper and isShow would not
        // yet be true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    @Test
    public void confirmRunsTheListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogConfirmView dialog = show(activity, "Keep");

        assertTrue(dialog.isShow());
        // The dialog lives inside the activity's own view tree rather than in a separate window,
        // so it can be checked through the decor view.
        assertSame(activity.getWindow().getDecorView(), dialog.getParent());
        TextView title = dialog.getTitleTextView();
        assertEquals("Delete", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Delete this device?", dialog.getContentTextView().getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_desc).getVisibility());

        dialog.getConfirmButton().performClick();
        // The idle lets the dismiss run, so both the listener entry and the dismissed entry are
        // present before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Only the confirm listener has run, and it ran before the dismiss callback.
        assertEquals(List.of("confirm", "dismissed"), events);
        assertFalse(dialog.isShow());
        assertNull(dialog.getParent());
    }

    @Test
    public void cancelRunsItsListenerAndAnEmptyCancelTextHidesTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogConfirmView dialog = show(activity, "Keep");
        dialog.getCancelTextView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("cancel", "dismissed"), events);

        // A second dialog is shown on the same activity. An empty cancel label hides both the
        // cancel view and the divider next to it.
        DialogConfirmView single = show(activity, "");
        assertEquals(View.GONE, single.getCancelTextView().getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.xpopup_divider2).getVisibility());
        // Hiding the cancel button leaves the dialog open with only its confirm button.
        assertTrue(single.isShow());
    }
}
