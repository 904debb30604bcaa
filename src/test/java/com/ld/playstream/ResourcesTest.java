package com.ld.playstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;

import com.ld.playstream.databinding.DialogWarningBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void bindingInflatesItsLayoutWithIncludes() {
        Context context = RuntimeEnvironment.getApplication();
        DialogWarningBaseBinding binding = DialogWarningBaseBinding.inflate(LayoutInflater.from(context));
        assertNotNull(binding.confirmBtn);
        assertNotNull(binding.xpopupDivider1.getRoot());
        assertEquals(binding.getRoot(), binding.tvTitle.getParent());
    }

    @Test
    public void stringsTakeTheirArguments() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Invitation received Ann", context.getString(R.string.Invitation_received, "Ann"));
    }
}
