/*
 * Builds an IconTextView on the application context, calls updateBackground and inspects the
 * container in its binding. The background must be a StateListDrawable whose current drawable is a
 * GradientDrawable with the given colour and corner radius, and the container's layout width must
 * equal the first argument.
 */
package com.prinono.cloud.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ruffian.library.widget.RLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IconTextView inflates its RWidgetHelper layout through its binding and paints the container's rounded background. */
@RunWith(RobolectricTestRunner.class)
public class IconTextViewTest {
    @Test
    public void backgroundIsTheGivenColourWithTheGivenCorners() {
        IconTextView view = new IconTextView(RuntimeEnvironment.getApplication());
        // Of the arguments, width 200, colour 0xFF4D70FF and radius 12f are asserted below; 60 and
        // 4 are not checked.
        view.updateBackground(200, 60, 4, 0xFF4D70FF, 12f);

        RLinearLayout container = view.binding.container;
        assertTrue(container.getBackground() instanceof StateListDrawable);
        // getCurrent gives the drawable the state list picks for the view's present state.
        GradientDrawable shape = (GradientDrawable) container.getBackground().getCurrent();
        assertEquals(0xFF4D70FF, shape.getColor().getDefaultColor());
        assertEquals(12f, shape.getCornerRadius(), 0f);
        assertEquals(200, container.getLayoutParams().width);
    }
}
