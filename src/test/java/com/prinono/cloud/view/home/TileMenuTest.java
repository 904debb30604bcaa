package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class TileMenuTest extends ScreenTest {
    @Test
    public void renamingAPhoneFromItsTileMenuRenamesItOnTheServer() throws Exception {
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("PC-1's first phone", () -> !texts(home, "PC-1-0").isEmpty());
        View tile = (View) texts(home, "PC-1-0").get(0).getParent();
        click(tile.findViewById(R.id.item_setting_big));
        clickText(home, "Modify name");
        EditText input = home.getWindow().getDecorView().findViewById(R.id.tv_content);
        assertEquals("PC-1-0", input.getText().toString());
        input.setText("Work phone");
        clickText(home, "Sure");
        Store.Player player = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).players.get(0);
        waitFor("the server's new name", () -> "Work phone".equals(player.name));
        waitFor("the tile's new name", () -> !texts(home, "Work phone").isEmpty());
    }
}
