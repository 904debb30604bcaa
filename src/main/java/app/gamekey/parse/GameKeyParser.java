/*
 * Reads game key, mouse and joystick layouts stored as JSON text and turns each one into a
 * GameKeyConfig with nested GameKey and SingleKeyConfig entries. The text comes either from
 * bundled assets or from plain files in per-game subdirectories of the server root (configPath) or
 * the local root (exConfigPath). The directory loaders walk one level of subdirectories, read each
 * plain file as UTF-8 and pass the text to parseGameKeyConfig. That method fills required fields
 * strictly and optional fields with defaults. It hands each key object to parseGameKey, which
 * hands combination and skill-ring entries to parseSingleKey. Failure at each level is reported as
 * null, so a bad key or entry is dropped while the rest survives, and the loaders skip null
 * configs and set isServerConfig by source.
 */
package app.gamekey.parse;

import android.content.res.AssetManager;

import com.blankj.utilcode.util.FileUtils;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;

import app.util.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameKeyParser {

    private static String TAG = "GameKeyParser--";

    /**
     * Builds the bundled keyboard-and-mouse layout from config/config_keymouse_default.data.
     * parseGameKeyConfig returns null for malformed text, and the result is dereferenced at once,
     * so the asset must be valid JSON with every required top-level field. Unlike the other
     * loaders this is an instance method.
     */
    public GameKeyConfig loadDefaultKeyMouseConfig()
    {
        String textStr = readAssetText("config/config_keymouse_default.data");
        GameKeyConfig config = parseGameKeyConfig(textStr);
        config.isServerConfig = true;
        return config;
    }

    /**
     * Collects server configs for one game. Only the subdirectory of configPath whose name equals
     * the decimal game ID is read, and of its files only those declaring configVersion 2 are kept.
     * Any exception, such as an unreadable file, ends the whole scan, and the configs gathered up
     * to that point are returned.
     */
    public static List<GameKeyConfig> loadServerConfigs(int gameID)
    {
        List<GameKeyConfig> list = new ArrayList<>();

        try {
            // The false argument makes the listing non-recursive, so only direct children of the
            // root are seen and loose files there are skipped below.
            List<File> fileList = FileUtils.listFilesInDir(GameConfigManager.configPath, false);
            for (File file : fileList)
            {
                if (!file.isDirectory())
                {
                    continue;
                }
                else
                {
                    String s = file.getName();
                    // gameID + "" gives the plain decimal form, so gameID 1203 matches a folder
                    // named "1203" but not "01203".
                    if (!file.getName().equals(gameID + ""))
                    {
                        continue;
                    }

                    // Here the separator is added explicitly, unlike the local path in
                    // loadLocalConfigs; files in deeper folders are skipped by the directory check
                    // below.
                    List<File> fileList2 = FileUtils.listFilesInDir(GameConfigManager.configPath + "/" + file.getName(), false);
                    for (File file2 : fileList2)
                    {
                        if (file2.isDirectory())
                        {
                            continue;
                        }

                        String res = readFileText(file2);

                        // A null result means the text was not JSON or lacked a required field;
                        // only that file is skipped.
                        GameKeyConfig config = parseGameKeyConfig(res);
                        if (config == null) {
                            continue;
                        }

                        config.isServerConfig = true;
                        // The parser defaults configVersion to 1 when absent, so files without the
                        // field are filtered out here along with any other version.
                        if (config.configVersion == 2)
                        {
                            list.add(config);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Runs the same two-level walk over configPath as loadServerConfigs, but across every game
     * directory and with no version filter, so version-1 configs are included. All results are
     * marked as server configs.
     */
    public static List<GameKeyConfig> loadAllServerConfigs()
    {
        List<GameKeyConfig> list = new ArrayList<>();

        try {
            List<File> fileList = FileUtils.listFilesInDir(GameConfigManager.configPath, false);
            for (File file : fileList)
            {
                if (!file.isDirectory())
                {
                    continue;
                }
                else
                {
                    List<File> fileList2 = FileUtils.listFilesInDir(GameConfigManager.configPath + "/" + file.getName(), false);
                    for (File file2 : fileList2)
                    {
                        if (file2.isDirectory())
                        {
                            continue;
                        }

                        String res = readFileText(file2);

                        GameKeyConfig config = parseGameKeyConfig(res);
                        if (config == null) {
                            continue;
                        }
                        config.isServerConfig = true;

                        list.add(config);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads user-made configs for one game from exConfigPath. Every parsed file is kept regardless
     * of configVersion, and each one is marked as not coming from the server, which is what sets
     * these apart from the configPath results. As in the server loader, an exception stops the
     * scan and returns the partial list.
     */
    public static List<GameKeyConfig> loadLocalConfigs(int gameID)
    {
        String localConfigPath = GameConfigManager.exConfigPath;
        List<GameKeyConfig> list = new ArrayList<>();

        try {
            List<File> fileList = FileUtils.listFilesInDir(localConfigPath, false);
            for (File file : fileList)
            {
                if (!file.isDirectory())
                {
                    continue;
                }
                else
                {
                    String s = file.getName();
                    if (!file.getName().equals(gameID + ""))
                    {
                        continue;
                    }

                    // The local config path already ends with a separator
                    String dirPath = localConfigPath + file.getName();
                    FileUtils.listFilesInDir(dirPath, true);
                    List<File> fileList2 = FileUtils.listFilesInDir(dirPath, false);
                    for (File file2 : fileList2)
                    {
                        if (file2.isDirectory())
                        {
                            continue;
                        }

                        String res = readFileText(file2);

                        GameKeyConfig config = parseGameKeyConfig(res);
                        if (config == null) {
                            continue;
                        }
                        config.isServerConfig = false;

                        list.add(config);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same steps as loadDefaultKeyMouseConfig but static and reading
     * config/config_joystick_default.data, so that asset must also parse or the isServerConfig
     * assignment throws.
     */
    public static GameKeyConfig loadDefaultJoystickConfig()
    {
        String textStr = readAssetText("config/config_joystick_default.data");
        GameKeyConfig config = parseGameKeyConfig(textStr);
        config.isServerConfig = true;
        return config;
    }

    /**
     * Sizes one buffer from available() and decodes it as UTF-8. For a FileInputStream on a
     * regular file, available() reports the bytes remaining. Try-with-resources closes the stream
     * even when the read throws, and the IOException propagates to the calling loader's catch.
     */
    private static String readFileText(File file) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            int length = fileInputStream.available();
            byte[] buffer = new byte[length];
            fileInputStream.read(buffer);
            return new String(buffer, "UTF-8");
        }
    }

    /**
     * Joins asset lines with no separator, so line breaks vanish. That is harmless for JSON, whose
     * line breaks can only be whitespace between tokens. Bytes are decoded with the platform
     * default charset. On any failure it returns "" instead of null, and parseGameKeyConfig
     * rejects that text by returning null.
     */
    private static String  readAssetText(String name)
    {
        String dest = "";
        InputStream is = null;

        try {

            AssetManager assetManager = AppContext.context.getResources().getAssets();
            is = assetManager.open(name);
            InputStreamReader streamReader = new InputStreamReader(is);
            BufferedReader     reader = new BufferedReader(streamReader);
            String             line;
            while ((line = reader.readLine()) != null)
            {
                dest += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Only the underlying stream is closed; the reader chain wraps this same stream, so
            // nothing else holds the asset open.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        return dest;
    }

    /**
     * Parses one combination or skill-ring entry. keyCode, keyName and keyIntervalTime are
     * required, and a missing one makes this return null, so parseGameKey drops the entry.
     * describe falls back to an empty string.
     */
    private static GameKeyConfig.GameKey.SingleKeyConfig parseSingleKey(JSONObject singleKeyJson)
    {
        try {
            GameKeyConfig.GameKey.SingleKeyConfig keyConfig = new GameKeyConfig.GameKey.SingleKeyConfig();
            keyConfig.keyCode = singleKeyJson.getInt("keyCode");

            // keyState is a compact form of two flags. A value of 0 gives autoUp true and
            // keyActionDown false. A value of 1 gives autoUp false and keyActionDown true, and any
            // other value, such as 2, sets both false.
            if (singleKeyJson.has("keyState")) {
                int keyState = singleKeyJson.getInt("keyState");
                if (keyState == 0) {
                    keyConfig.autoUp = true;
                    keyConfig.keyActionDown = false;
                } else {
                    keyConfig.autoUp = false;
                    keyConfig.keyActionDown = (keyState == 1) ? true : false;
                }
            }

            // The explicit flags are read after keyState so they override it. For example,
            // keyState 0 with autoUp false ends with autoUp false and keyActionDown still false.
            if (singleKeyJson.has("autoUp"))
                keyConfig.autoUp = singleKeyJson.getBoolean("autoUp");

            if (singleKeyJson.has("keyActionDown"))
                keyConfig.keyActionDown = singleKeyJson.getBoolean("keyActionDown");

            keyConfig.keyName = singleKeyJson.getString("keyName");
            if (singleKeyJson.has("describe")) {
                keyConfig.describe = singleKeyJson.getString("describe");
            } else {
                keyConfig.describe = "";
            }
            keyConfig.keyIntervalTime = singleKeyJson.getInt("keyIntervalTime");
            return keyConfig;
        } catch (Exception e)
        {
            e.printStackTrace();
            AppLog.e(TAG + " parseSingleKey error.");
        }
        return null;
    }

    /**
     * Parses one on-screen key. Every field read without a has() check is required: keyName,
     * keyCode, describe, position.posX/posY, highPercent, ratio, style, sensitivity,
     * halfScreenMode, moveAble, lockWhenPress and fTransparency. If one is missing the exception
     * is logged and the whole key becomes null, so parseGameKeyConfig leaves it out. Note that
     * describe is mandatory here but optional in parseSingleKey.
     */
    private static GameKeyConfig.GameKey parseGameKey(JSONObject keyJson)
    {
        try {
            GameKeyConfig.GameKey gameKey = new GameKeyConfig.GameKey();
            gameKey.keyName = keyJson.getString("keyName");
            gameKey.keyCode = keyJson.getInt("keyCode");
            // isKeyDown is runtime press state and starts released no matter what the JSON holds.
            gameKey.isKeyDown = false;
            gameKey.describe = keyJson.getString("describe");
            // position must be a nested object holding posX and posY. Its values are written into
            // gameKey.position rather than replacing it, so GameKey must create that object
            // itself.
            float posX = (float)keyJson.getJSONObject("position").getDouble("posX");
            float posY = (float)keyJson.getJSONObject("position").getDouble("posY");
            gameKey.position.posX = posX;
            gameKey.position.posY = posY;
            gameKey.highPercent = (float)keyJson.getDouble("highPercent");
            gameKey.ratio = (float)keyJson.getDouble("ratio");
            gameKey.style = keyJson.getInt("style");
            gameKey.sensitivity = keyJson.getInt("sensitivity");
            gameKey.halfScreenMode = keyJson.getInt("halfScreenMode");
            gameKey.moveAble = keyJson.getInt("moveAble");
            // When the per-axis move sensitivities are absent, each defaults to 20 on its own, so
            // a key with only moveXSensitivity 35 ends with X 35 and Y 20.
            if (keyJson.has("moveXSensitivity")) {
                gameKey.moveXSensitivity = keyJson.getInt("moveXSensitivity");
            } else {
                gameKey.moveXSensitivity = 20;
            }

            if (keyJson.has("moveYSensitivity")) {
                gameKey.moveYSensitivity = keyJson.getInt("moveYSensitivity");
            } else {
                gameKey.moveYSensitivity = 20;
            }

            gameKey.lockWhenPress = keyJson.getInt("lockWhenPress");

            // Here keyState maps only to autoUp: 0 gives true and any other value gives false. A
            // later explicit autoUp overrides it.
            if (keyJson.has("keyState"))
            {
                int keyState = keyJson.getInt("keyState");
                if (keyState == 0) {
                    gameKey.autoUp = true;
                } else {
                    gameKey.autoUp = false;
                }
            }

            if (keyJson.has("autoUp"))
                gameKey.autoUp = keyJson.getBoolean("autoUp");

            if (keyJson.has("autoUp"))
                gameKey.autoUp = keyJson.getBoolean("autoUp");

            gameKey.lockWhenPress = keyJson.getInt("lockWhenPress");

            // The display flags that follow all default to false when absent, skillRingKeyType
            // defaults to 0, and the mouse-wheel offsets default to 0 with a radius of 0.3.
            if (keyJson.has("showInKeyHideMode")) {
                gameKey.showInKeyHideMode = keyJson.getBoolean("showInKeyHideMode");
            } else {
                gameKey.showInKeyHideMode = false;
            }

            if (keyJson.has("showInMouseTurnViewMode")) {
                gameKey.showInMouseTurnViewMode = keyJson.getBoolean("showInMouseTurnViewMode");
            } else {
                gameKey.showInMouseTurnViewMode = false;
            }

            if (keyJson.has("showKeyDescOnly")) {
                gameKey.showKeyDescOnly = keyJson.getBoolean("showKeyDescOnly");
            } else {
                gameKey.showKeyDescOnly = false;
            }

            if (keyJson.has("skillRingKeyShowBigCircle")) {
                gameKey.skillRingKeyShowBigCircle = keyJson.getBoolean("skillRingKeyShowBigCircle");
            } else {
                gameKey.skillRingKeyShowBigCircle = false;
            }

            if (keyJson.has("skillRingKeyType")) {
                gameKey.skillRingKeyType = keyJson.getInt("skillRingKeyType");
            } else {
                gameKey.skillRingKeyType = 0;
            }

            if (keyJson.has("mouseWheelInWindowCenter")) {
                gameKey.mouseWheelInWindowCenter = keyJson.getBoolean("mouseWheelInWindowCenter");
            } else {
                gameKey.mouseWheelInWindowCenter = false;
            }

            if (keyJson.has("mouseWheelOffsetCenterX")) {
                gameKey.mouseWheelOffsetCenterX = (float)keyJson.getDouble("mouseWheelOffsetCenterX");
            } else {
                gameKey.mouseWheelOffsetCenterX = 0.f;
            }

            if (keyJson.has("mouseWheelOffsetCenterY")) {
                gameKey.mouseWheelOffsetCenterY = (float)keyJson.getDouble("mouseWheelOffsetCenterY");
            } else {
                gameKey.mouseWheelOffsetCenterY = 0.f;
            }

            if (keyJson.has("mouseWheelRadius")) {
                gameKey.mouseWheelRadius = (float)keyJson.getDouble("mouseWheelRadius");
            } else {
                gameKey.mouseWheelRadius = 0.3f;
            }

            if (keyJson.has("autoUp")) {
                gameKey.autoUp = keyJson.getBoolean("autoUp");
            }

            gameKey.fTransparency = (float)keyJson.getDouble("fTransparency");

            // Each element must be a JSON object; anything else throws a ClassCastException, which
            // the catch below turns into a null key. Entries that parseSingleKey rejects are
            // skipped, so the list can be shorter than the JSON array.
            if (keyJson.has("combineKeyList"))
            {
                JSONArray keyList = (JSONArray)keyJson.get("combineKeyList");
                for (int j = 0; j < keyList.length(); j++)
                {
                    JSONObject singleKeyJson = (JSONObject) keyList.get(j);
                    GameKeyConfig.GameKey.SingleKeyConfig keyConfig = parseSingleKey(singleKeyJson);
                    if (keyConfig != null) gameKey.combineKeyList.add(keyConfig);
                }
            }

            // Uses the same element handling as combineKeyList, filling the separate skill-ring
            // list.
            if (keyJson.has("skillRingKeyList"))
            {
                JSONArray keyList = (JSONArray)keyJson.get("skillRingKeyList");
                for (int j = 0; j < keyList.length(); j++)
                {
                    JSONObject singleKeyJson = (JSONObject) keyList.get(j);
                    GameKeyConfig.GameKey.SingleKeyConfig keyConfig = parseSingleKey(singleKeyJson);
                    if (keyConfig != null) gameKey.skillRingKeyList.add(keyConfig);
                }
            }
            return gameKey;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info(TAG + " parseGameKey error.");
        }
        return null;
    }

    /**
     * Builds a whole configuration from JSON text. gameID, keyConfigId, configName, configModel,
     * mouseMoveModel and both click models are required. Invalid JSON or a missing required field
     * returns null without logging. Every other field is optional and gets the default shown in
     * its else branch.
     */
    private static GameKeyConfig parseGameKeyConfig(String json)
    {
        GameKeyConfig keyConfig = new GameKeyConfig();
        try {
            JSONObject obj = new JSONObject(json);

            keyConfig.gameID = obj.getInt("gameID");
            keyConfig.keyConfigId = obj.getString("keyConfigId");
            keyConfig.configName = obj.getString("configName");
            keyConfig.configModel = obj.getInt("configModel");
            keyConfig.mouseMoveModel = obj.getInt("mouseMoveModel");
            keyConfig.mouseLClickModel = obj.getInt("mouseLClickModel");
            keyConfig.mouseRClickModel = obj.getInt("mouseRClickModel");
            // Keys that fail to parse are left out, so one malformed key does not reject the
            // config; a config with no valid keys still loads with an empty list.
            if (obj.has("keyList"))
            {
                JSONArray keyList = obj.getJSONArray("keyList");
                for (int i = 0; i < keyList.length(); i++)
                {
                    JSONObject keyJson = (JSONObject) keyList.get(i);
                    GameKeyConfig.GameKey gameKey = parseGameKey(keyJson);
                    if (gameKey != null)
                        keyConfig.keyList.add(gameKey);
                }
            }

            if (obj.has("linkToConfigId")) {
                keyConfig.linkToConfigId = obj.getString("linkToConfigId");
            } else {
                keyConfig.linkToConfigId = "";
            }

            if (obj.has("mouseShowKeyHide")) {
                keyConfig.mouseShowKeyHide = obj.getBoolean("mouseShowKeyHide");
            } else {
                keyConfig.mouseShowKeyHide = true;
            }

            // parseGameKey's result is stored even when null, so a malformed showMouseKey ends up
            // the same as an absent one. switchMouseKey below behaves the same way.
            if (obj.has("showMouseKey"))
            {
                JSONObject keyJson = (JSONObject) obj.getJSONObject("showMouseKey");
                GameKeyConfig.GameKey gameKey = parseGameKey(keyJson);
                keyConfig.showMouseKey = gameKey;
            }
            else
            {
                keyConfig.showMouseKey = null;
            }

            // When the object is present, all three drag fields are required and a missing one
            // fails the whole config. When it is absent the defaults are drag enabled, delayed,
            // keycode 1. The fields are written into the existing mouseDragModel.
            if (obj.has("mouseDragModel")) {
                JSONObject mouseDragModelJson = (JSONObject) obj.getJSONObject("mouseDragModel");
                keyConfig.mouseDragModel.enableDrag = mouseDragModelJson.getBoolean("enableDrag");
                keyConfig.mouseDragModel.isDelay = mouseDragModelJson.getBoolean("isDelay");
                keyConfig.mouseDragModel.keycode = mouseDragModelJson.getInt("keycode");
            } else {
                keyConfig.mouseDragModel.enableDrag = true;
                keyConfig.mouseDragModel.isDelay = true;
                keyConfig.mouseDragModel.keycode = 1;
            }

            // menuKeyList entries go through parseGameKey like keyList, and rejected entries are
            // skipped.
            if (obj.has("menuKeyList")) {
                JSONArray keyList = obj.getJSONArray("menuKeyList");
                for (int i = 0; i < keyList.length(); i++) {
                    JSONObject keyJson = (JSONObject) keyList.get(i);
                    GameKeyConfig.GameKey gameKey = parseGameKey(keyJson);
                    if (gameKey != null)
                        keyConfig.menuKeyList.add(gameKey);
                }
            }

            if (obj.has("useCaptureCursor")) {
                keyConfig.useCaptureCursor = obj.getBoolean("useCaptureCursor");
            } else {
                keyConfig.useCaptureCursor = true;
            }

            if (obj.has("showSwitchMouseKey")) {
                keyConfig.showSwitchMouseKey = obj.getBoolean("showSwitchMouseKey");
            } else {
                keyConfig.showSwitchMouseKey = false;
            }

            if (obj.has("switchMouseKey")) {
                JSONObject keyJson = (JSONObject) obj.getJSONObject("switchMouseKey");
                GameKeyConfig.GameKey gameKey = parseGameKey(keyJson);
                keyConfig.switchMouseKey = gameKey;
            } else {
                keyConfig.switchMouseKey = null;
            }

            if (obj.has("mouseControlType")) {
                keyConfig.mouseControlType = obj.getInt("mouseControlType");
            } else {
                keyConfig.mouseControlType = 0;
            }

            if (obj.has("controlHalfScreen")) {
                keyConfig.controlHalfScreen = obj.getInt("controlHalfScreen");
            } else {
                keyConfig.controlHalfScreen = 0;
            }

            // sensitivity is read before the per-axis values because they fall back to it. For
            // example, {"sensitivity":70} gives X and Y 70, and no field at all gives 50 for all
            // three.
            if (obj.has("sensitivity")) {
                keyConfig.sensitivity = obj.getInt("sensitivity");
            } else {
                keyConfig.sensitivity = 50;
            }

            if (obj.has("xSensitivity")) {
                keyConfig.xSensitivity = obj.getInt("xSensitivity");
            } else {
                keyConfig.xSensitivity = keyConfig.sensitivity;
            }

            if (obj.has("ySensitivity")) {
                keyConfig.ySensitivity = obj.getInt("ySensitivity");
            } else {
                keyConfig.ySensitivity = keyConfig.sensitivity;
            }

            if (obj.has("moveLinerStyle")) {
                keyConfig.moveLinerStyle = obj.getBoolean("moveLinerStyle");
            } else {
                keyConfig.moveLinerStyle = false;
            }

            if (obj.has("enableClickOnMouseHide")) {
                keyConfig.enableClickOnMouseHide = obj.getBoolean("enableClickOnMouseHide");
            } else {
                keyConfig.enableClickOnMouseHide = true;
            }

            if (obj.has("enableDoubleClickOnMouseHide")) {
                keyConfig.enableDoubleClickOnMouseHide = obj.getBoolean("enableDoubleClickOnMouseHide");
            } else {
                keyConfig.enableDoubleClickOnMouseHide = true;
            }

            if (obj.has("dragOnMouseShow")) {
                keyConfig.dragOnMouseShow = obj.getBoolean("dragOnMouseShow");
            } else {
                keyConfig.dragOnMouseShow = false;
            }

            // The default of 1 matters to loadServerConfigs, which keeps only version 2, so a
            // server file without this field never reaches its result.
            if (obj.has("configVersion"))
            {
                keyConfig.configVersion = obj.getInt("configVersion");
            }
            else
            {
                keyConfig.configVersion = 1;
            }
            return keyConfig;
        } catch (Exception e) {
            return null;
        }
    }
}
