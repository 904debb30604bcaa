package com.ld.playstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ld.playstream.databinding.DialogWarningBaseBinding;
import com.ld.playstream.databinding.GameSettingViewBinding;

import app.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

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
    public void bindingsOfEveryRPackageInflate() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertNotNull(com.ld.mine.databinding.FragmentSettingLayoutBinding.inflate(inflater).pushSwitch);
        assertNotNull(com.ld.projectcore.databinding.LayoutCustomToolbarBinding.inflate(inflater).ivBack);
        assertNotNull(com.ld.mian.databinding.NavigationTabLayoutBinding.inflate(inflater).tabTextTv);
        assertNotNull(com.ld.home.databinding.HomeLayoutBinding.inflate(inflater).content);
        assertNotNull(com.bralavan.connect.pay.databinding.MfrMessageLayoutBinding.inflate(inflater).messageText);
        assertNotNull(com.oslink.connect.databinding.ActivityOverseaLoginBinding.inflate(inflater).googleLoginButton);
    }

    @Test
    public void customToggleInflatesItsOwnBindingAndReportsChanges() {
        GameSettingViewBinding binding = GameSettingViewBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        AtomicBoolean selected = new AtomicBoolean();
        binding.modeToggle.setOnToggleButtonListener(selected::set);
        binding.modeToggle.setChecked(true);
        assertTrue(selected.get());
    }

    @Test
    public void customViewReadsItsStyleableAttribute() {
        AppContext.context = RuntimeEnvironment.getApplication();
        com.ld.mine.databinding.UserHelpLayoutBinding binding =
                com.ld.mine.databinding.UserHelpLayoutBinding.inflate(LayoutInflater.from(AppContext.context));
        TextView button = binding.joinGroupBtn.findViewById(com.ld.projectcore.R.id.button);
        assertEquals("Join group", button.getText().toString());
    }

    @Test
    public void stringsTakeTheirArguments() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Invitation received Ann", context.getString(R.string.Invitation_received, "Ann"));
    }

    @Test
    public void artThatIsDecodedIsABitmap() {
        Bitmap cursor = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.mouse_cursor);
        assertTrue(cursor.getWidth() > 0);
    }
}
