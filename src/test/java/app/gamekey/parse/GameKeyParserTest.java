/*
 * Checks GameKeyParser on the bundled default configs and on the user configs kept in the folder
 * at GameConfigManager.exConfigPath plus the game id. One config is written through exportConfigs,
 * then a hand-edited JSON file and a malformed file are placed beside it. loadLocalConfigs must
 * return the exported config with its fields and combined key intact, and the edited config
 * without its style-less key, and skip the malformed file. The defaults load as server configs,
 * the local ones do not.
 */
package app.gamekey.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Key configs: the bundled defaults from the assets, and a user's config as the game screen exports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class GameKeyParserTest {

    /**
     * Fills each field a saved key needs with values other than defaults, so the round trip can be
     * checked; posY 0.75 is checked after reading.
     */
    private static GameKeyConfig.GameKey key(String name, int code) {
        GameKeyConfig.GameKey key = new GameKeyConfig.GameKey();
        key.keyName = name;
        key.keyCode = code;
        key.describe = name;
        key.position.posX = 0.25f;
        key.position.posY = 0.75f;
        key.highPercent = 0.1f;
        key.ratio = 1f;
        key.fTransparency = 0.5f;
        return key;
    }

    @Test
    public void bundledDefaultsAndAnExportedConfigAreRead() throws Exception {
        // The key-mouse default is loaded through an instance, while the joystick default is
        // loaded through a static method.
        GameKeyConfig keyMouse = new GameKeyParser().loadDefaultKeyMouseConfig();
        assertEquals("default_keymouse", keyMouse.keyConfigId);
        assertTrue(keyMouse.isServerConfig);
        assertTrue(GameKeyParser.loadDefaultJoystickConfig().isServerConfig);

        GameKeyConfig mine = new GameKeyConfig();
        mine.gameID = 1001;
        mine.keyConfigId = "mine";
        mine.configName = "My keys";
        GameKeyConfig.GameKey jump = key("Jump", LdMessage.KeyEvent.LD_ENTER_VALUE);
        GameKeyConfig.GameKey.SingleKeyConfig tab = new GameKeyConfig.GameKey.SingleKeyConfig();
        tab.keyCode = LdMessage.KeyEvent.LD_TAB_VALUE;
        tab.keyName = "Tab";
        tab.keyIntervalTime = 50;
        // The combined Tab key with its 50 ms interval must come back as the first entry of the
        // read key's combineKeyList.
        jump.combineKeyList.add(tab);
        mine.keyList.add(jump);
        // Writes into the folder exConfigPath + 1001, which the two files below then use; they are
        // created only after this export.
        GameConfigManager.exportConfigs(1001, Collections.singletonList(mine));

        // a hand-edited file beside it: the key without a style is left out, the rest loads; a broken file is skipped
        String edited = "{\"gameID\":1001,\"keyConfigId\":\"edited\",\"configName\":\"Edited\",\"configModel\":0,"
                + "\"mouseMoveModel\":1,\"mouseLClickModel\":1,\"mouseRClickModel\":0,\"keyList\":["
                + "{\"keyName\":\"A\",\"keyCode\":20,\"describe\":\"a\",\"position\":{\"posX\":0.1,\"posY\":0.2},\"highPercent\":0.1,"
                + "\"ratio\":1,\"style\":0,\"sensitivity\":5,\"halfScreenMode\":0,\"moveAble\":0,\"lockWhenPress\":0,\"fTransparency\":1},"
                + "{\"keyName\":\"B\",\"keyCode\":21,\"describe\":\"b\",\"position\":{\"posX\":0.1,\"posY\":0.2},\"highPercent\":0.1,"
                + "\"ratio\":1,\"sensitivity\":5,\"halfScreenMode\":0,\"moveAble\":0,\"lockWhenPress\":0,\"fTransparency\":1}]}";
        // The file is named "Edited" while its keyConfigId is "edited"; configs are later found by
        // keyConfigId, not by file name.
        try (FileOutputStream out = new FileOutputStream(new File(GameConfigManager.exConfigPath + 1001, "Edited"))) {
            out.write(edited.getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = new FileOutputStream(new File(GameConfigManager.exConfigPath + 1001, "Broken"))) {
            out.write("{not json".getBytes(StandardCharsets.UTF_8));
        }

        // Two: the exported config and the edited one, with the broken file skipped rather than
        // failing the whole load.
        List<GameKeyConfig> local = GameKeyParser.loadLocalConfigs(1001);
        assertEquals(2, local.size());
        GameKeyConfig read = local.stream().filter(c -> c.keyConfigId.equals("mine")).findFirst().get();
        // Configs read from local files are not marked as server configs, unlike the bundled
        // defaults.
        assertFalse(read.isServerConfig);
        assertEquals("My keys", read.configName);
        GameKeyConfig.GameKey readJump = read.keyList.get(0);
        assertEquals("Jump", readJump.keyName);
        assertEquals(0.75f, readJump.position.posY, 0.0001f);
        assertEquals(LdMessage.KeyEvent.LD_TAB_VALUE, readJump.combineKeyList.get(0).keyCode);
        GameKeyConfig readEdited = local.stream().filter(c -> c.keyConfigId.equals("edited")).findFirst().get();
        assertEquals(1, readEdited.keyList.size());
        assertEquals("A", readEdited.keyList.get(0).keyName);
        // moveXSensitivity is not a field of the JSON; the parser fills it, and for key A it must
        // be 20.
        assertEquals(20, readEdited.keyList.get(0).moveXSensitivity);
        // A game with no saved configs yields an empty list, not null or an exception.
        assertTrue(GameKeyParser.loadLocalConfigs(1002).isEmpty());
    }
}
