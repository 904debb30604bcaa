package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class HeaderMenuTest extends ScreenTest {
    @Test
    public void renamingThePcFromTheHeaderMenuRenamesItOnTheServerAndInTheTitle() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        TextView title = home.findViewById(R.id.tad_name);
        waitFor("the PC in the title", () -> title.getText().toString().startsWith(pc.name));
        click(home.findViewById(R.id.header_menu));
        clickText(home, "Computer rename");
        EditText input = home.getWindow().getDecorView().findViewById(R.id.tv_content);
        assertEquals(pc.name, input.getText().toString());
        input.setText("Office PC");
        clickText(home, "Sure");
        waitFor("the server's new name", () -> "Office PC".equals(pc.name));
        waitFor("the new title", () -> title.getText().toString().startsWith("Office PC"));
        assertTrue(texts(home, "Sure").isEmpty());
    }
}
