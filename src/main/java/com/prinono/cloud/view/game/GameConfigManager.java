/*
 * Keeps the key-mouse and joystick mappings for each user and device category, and persists them.
 * init compares the MD5 of the local server archive with the one the server reports, and if they
 * differ downloads the archive and unpacks it into configPath. setDevice must come before
 * loadDeviceConfigs, because any non-null selection reaches saveConfigs, which reads
 * currentDevice. loadDeviceConfigs fills the server, default and custom lists and picks the active
 * config through setCurrentConfig. setCurrentConfig records the config for its mode, stores
 * user-owned ones in the custom maps and saves everything to KeyValueStore and to exported JSON
 * files.
 */
package com.prinono.cloud.view.game;

import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.server.bean.GameKeyFileBean;
import com.prinono.cloud.core.utils.ZipUtils;

import app.util.AppContext;
import app.gamekey.parse.GameInputController;
import app.gamekey.parse.GameKeyParser;
import app.storage.KeyValueStore;
import cloud.ellazo.ApiServiceFactory;
import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GameConfigManager {
    /**
     * These paths sit under the app-specific external files directory and are resolved once, when
     * the class loads. configPath holds the unpacked server archive, configDataFile the downloaded
     * archive and exConfigPath the per-category JSON export.
     */
    public static final String configPath = BaseApplication.getInstance().getExternalFilesDir(null) + "/pc_game_config/";
    public static final String configDataFile = BaseApplication.getInstance().getExternalFilesDir(null) + "/pc_game_config.data";
    public static final String exConfigPath = BaseApplication.getInstance().getExternalFilesDir(null) + "/pc_game_config_ex/";
    public static final String publicExConfigPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/bralavan/pc_game_config_ex/";

    private static final String TAG = "Game--GameConfigManager:";
    /**
     * The instance is created eagerly, so uid holds the user id read at class load and prefixes
     * every KeyValueStore key used below.
     */
    private static GameConfigManager instance = new GameConfigManager();
    /**
     * currentConfig is the config last passed to setCurrentConfig and drives the mouse and
     * sensitivity accessors. keyMouseConfig and joystickConfig keep the last choice per mode, and
     * configMode (0 key-mouse, 1 joystick) picks between them in getCurrentConfig.
     */
    private GameKeyConfig currentConfig;
    private GameKeyConfig keyMouseConfig;
    private GameKeyConfig joystickConfig;
    private List<GameKeyConfig> defaultConfigs;
    private GameKeyConfig defaultConfig;
    private GameKeyConfig emptyConfig;

    private AppInfo currentDevice;
    private String uid;

    /**
     * Keyed by keyConfigId, so putting a config whose id already exists replaces the earlier
     * entry.
     */
    private Map<String, GameKeyConfig> customKeyMouseConfigs = new LinkedHashMap<>();
    private Map<String, GameKeyConfig> customJoystickConfigs = new LinkedHashMap<>();
    private int configMode = 0;

    public GameConfigManager() {
        uid = AccountHelper.getUserInfo().userId;
    }

    public static GameConfigManager getInstance() {
        return instance;
    }

    public void init() {
        if (!FileUtils.createOrExistsDir(configPath)) {
            AppLog.errorWithTag(TAG,"create config dir failed.", new Object[0]);
        }

        CloudApiClient.getInstance().getGameKeyFile()
                .subscribeOn(Schedulers.io()).subscribe(new ResponseMessageObserver<ApiResponse<GameKeyFileBean>>() {
                    @Override
                    public void onNext(ApiResponse<GameKeyFileBean> response) {
                        AppLog.logWithTag(TAG,"success pcGameConfig: " + response);
                        if (response.isSuccess()) {

                            String configValue = "";
                            // configValue from the server is compared as an MD5 against the local
                            // archive, ignoring case, and a match ends the update without any
                            // download.
                            if (FileUtils.isFileExists(configDataFile)) {
                                configValue = FileUtils.getFileMD5ToString(configDataFile).toString();
                            }

                            if (configValue.equalsIgnoreCase(response.data.configValue)) {
                                return;
                            }


                            // configKey serves as the archive URL. The call runs synchronously,
                            // which works because the observer was subscribed on the io scheduler.
                            final Request request = new Request.Builder().url(response.data.configKey).build();

                            try (Response response1 = ApiServiceFactory.createHttpClient().newCall(request).execute()) {
                                if (response1.isSuccessful()) {

                                    InputStream is = Objects.requireNonNull(response1.body()).byteStream();
                                    File file = new File(configDataFile);
                                    if (file.exists()) file.delete();

                                    // 写入
                                    try (FileOutputStream fos = new FileOutputStream(file)) {
                                        byte[] fileReader = new byte[2048];
                                        // 循环read() !=-1有数据，直接写入
                                        while (true) {
                                            int len = is.read(fileReader);
                                            if (len != -1) {
                                                fos.write(fileReader, 0, len);
                                            } else {
                                                break;
                                            }
                                        }
                                        // 刷新
                                        fos.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A failed write returns before configPath is touched, so
                                        // the previously unpacked configs stay in place.
                                        return;
                                    }

                                    // The old unpacked directory is removed first so files dropped
                                    // from the new archive do not linger, and the archive is then
                                    // extracted fresh.
                                    if (FileUtils.isFileExists(configPath)) {
                                        FileUtils.delete(configPath);
                                    }

                                    ZipUtils.unzipFile(new File(configDataFile), configPath);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG,"failure pcGameConfig error: " + e);
                    }
                });
    }

    public void setDevice(AppInfo device) {
        this.currentDevice = device;
        GameInputController.device = device;
    }

    public AppInfo getDevice() {
        return currentDevice;
    }

    /**
     * Clears the selection, reloads every list for the device's category and restores the active
     * config in a fixed priority. The order is the saved custom key-mouse id, the saved custom
     * joystick id, the saved id among server configs, the default joystick config if its id was
     * saved, the first server config, the default joystick config, and last a choice by runState
     * alone.
     */
    public void loadDeviceConfigs(AppInfo device) {
        currentConfig = null;
        defaultConfigs = new GameKeyParser().loadServerConfigs(device.category);
        defaultConfig = new GameKeyParser().loadDefaultJoystickConfig();
        emptyConfig = new GameKeyParser().loadDefaultKeyMouseConfig();
        // Keys have the form uid_category_name, so each user and category keeps separate custom
        // configs. The cast assumes the object stored under this key is such a map.
        customKeyMouseConfigs = (Map<String, GameKeyConfig>) KeyValueStore.getObject(uid + "_" + device.category + "_customKeyMouseConfigs", new LinkedHashMap<String, GameKeyConfig>());

        //没有自定义配置，加载本地配置
        if (customKeyMouseConfigs.isEmpty()) {
            // The bundled local configs are seeded only when the user has no saved custom
            // key-mouse configs, and they are stored as custom configs at the next save.
            for (GameKeyConfig config : GameKeyParser.loadLocalConfigs(device.category)) {
                customKeyMouseConfigs.put(config.keyConfigId, config);
            }
        }

        customJoystickConfigs = (Map<String, GameKeyConfig>) KeyValueStore.getObject(uid + "_" + device.category + "_customJoystickConfigs", new LinkedHashMap<String, GameKeyConfig>());
        String currentKeyMouseConfig = KeyValueStore.getString(uid + "_" + device.category + "_currentKeyMouseConfig", "");
        String currentJoystickConfig = KeyValueStore.getString(uid + "_" + device.category + "_currentJoyStickConfig", "");
        // -1 means no mode was saved yet. Then runState 1 or 3 starts in key-mouse mode 0 and any
        // other value in joystick mode 1, so runState 2 gives mode 1.
        configMode = KeyValueStore.getInt(uid + "_" + device.category + "_currentConfigMode", -1);
        if (configMode == -1) {
            configMode = ((device.runState == 1) || (device.runState == 3)) ? 0 : 1;
        }
        //恢复上一次的配置
        if ((device.runState & 1) != 0) {
            // Bit 1 of runState gates the key-mouse lookups and bit 2 the joystick ones, so
            // runState 3 tries both.
            for (GameKeyConfig config : customKeyMouseConfigs.values()) {
                if (config.keyConfigId.equals(currentKeyMouseConfig)) {
                    setCurrentConfig(config);
                    break;
                }
            }
        }

        // Each later step runs only while currentConfig is still null; a successful
        // setCurrentConfig sets it and ends the chain.
        if (currentConfig == null && (device.runState & 2) != 0) {
            for (GameKeyConfig config : customJoystickConfigs.values()) {
                if (config.keyConfigId.equals(currentJoystickConfig)) {
                    setCurrentConfig(config);
                    break;
                }
            }
        }

        //加载在线配置
        if (currentConfig == null && (device.runState & 1) != 0) {
            for (GameKeyConfig config : defaultConfigs) {
                if (config.keyConfigId.equals(currentKeyMouseConfig)) {
                    setCurrentConfig(config);
                    break;
                }
            }
        }

        if (currentConfig == null && (device.runState & 2) != 0) {
            if (defaultConfig.keyConfigId.equals(currentJoystickConfig)) {
                setCurrentConfig(defaultConfig);
            }
        }

        // These two first-config fallbacks skip the single category compared here, so that
        // category reaches the final step with nothing chosen.
        if (currentConfig == null && (device.runState & 1) != 0 && device.category != 1711276032) {
            //加载第一个配置
            for (GameKeyConfig config : defaultConfigs) {
                setCurrentConfig(config);
                break;
            }
        }

        if (currentConfig == null && (device.runState & 2) != 0 && device.category != 1711276032) {
            //加载第一个配置
            setCurrentConfig(defaultConfig);
        }

        // runState 2 gets the default joystick config. Otherwise setCurrentConfig(null) clears
        // keyMouseConfig and sets mode 0 without saving.
        if (currentConfig == null) {
            if (device.runState == 2) {
                setCurrentConfig(defaultConfig);
            } else {
                setCurrentConfig((GameKeyConfig) null);
            }
        }
    }

    /**
     * Static and independent of the loaded state: local configs first, then server configs for the
     * category, then the default joystick config.
     */
    public static List<GameKeyConfig> getConfigsForGame(int category) {
        List<GameKeyConfig> configs = new ArrayList<>();
        configs.addAll(GameKeyParser.loadLocalConfigs(category));
        configs.addAll(GameKeyParser.loadServerConfigs(category));
        configs.add(GameKeyParser.loadDefaultJoystickConfig());
        return configs;
    }

    /**
     * Server configs come first, then custom ones; generateConfigName checks new names against
     * this list.
     */
    public List<GameKeyConfig> getKeyMouseConfigs() {
        List<GameKeyConfig> configs = new ArrayList<>();
        configs.addAll(defaultConfigs);
        configs.addAll(customKeyMouseConfigs.values());
        return configs;
    }

    public List<GameKeyConfig> getJoystickConfigs() {
        List<GameKeyConfig> configs = new ArrayList<>();
        configs.add(defaultConfig);
        configs.addAll(customJoystickConfigs.values());
        return configs;
    }

    public GameKeyConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Prefers the first server config, then the first custom key-mouse config, and otherwise
     * returns null.
     */
    public GameKeyConfig getFirstConfig() {
        if (!defaultConfigs.isEmpty()) return defaultConfigs.get(0);
        if (!customKeyMouseConfigs.isEmpty()) {
            return (GameKeyConfig) customKeyMouseConfigs.values().toArray()[0];
        }
        return null;
    }

    public GameKeyConfig getCurrentConfig() {
        // Mode 1 returns the joystick choice and any other mode the key-mouse choice, which may be
        // null if loadDeviceConfigs chose nothing.
        if (configMode == 1) {
            return joystickConfig;
        } else {
            return keyMouseConfig;
        }
    }

    public boolean isCaptureCursor() {
        GameKeyConfig config = getCurrentConfig();
        // With no active config the cursor counts as captured.
        return config != null ? config.useCaptureCursor : true;
    }

    /**
     * Builds a name not yet used in the same mode's list by adding or raising a numeric -N suffix.
     * For example, 'Shooter' with 'Shooter-1' taken gives 'Shooter-2', and 'Map-3' with 'Map-3'
     * taken gives 'Map-4'. A suffix that is not an integer, as in 'Map-a', is kept and '-1' is
     * added, giving 'Map-a-1' when that name is free.
     */
    public String generateConfigName(GameKeyConfig selectedConfig) {
        String name = selectedConfig.configName;
        List<GameKeyConfig> allConfigs = getKeyMouseConfigs();
        if (selectedConfig.configModel == 1) {
            allConfigs = getJoystickConfigs();
        }
        List<String> nameSet = new ArrayList<>();
        for (GameKeyConfig config : allConfigs) {
            nameSet.add(config.configName);
        }

        int lastIndex = name.lastIndexOf("-");
        int count = -1;
        if (lastIndex != -1) {
            String str = name.substring(lastIndex + 1);
            try {
                count = Integer.parseInt(str);
            } catch (Exception e) {
                count = -1;
            }
        }

        String newName = name + "-" + 1;
        if (count != -1) {
            newName = name.substring(0, lastIndex) + "-" + count;
        } else {
            count = 1;
        }

        boolean exist = nameSet.contains(newName);
        while (exist) {
            count++;
            if (lastIndex != -1) {
                newName = name.substring(0, lastIndex) + "-" + count;
            } else {
                newName = name + "-" + count;
            }
            exist = nameSet.contains(newName);
        }
        return newName;
    }

    /**
     * The copy gets a fresh name and a new id from makeConfigID, and isServerConfig is set from
     * the source after copying.
     */
    public GameKeyConfig copyConfig(GameKeyConfig selectedConfig) {
        String newName = generateConfigName(selectedConfig);
        GameKeyConfig config = selectedConfig.copy();
        config.configName = newName;
        config.keyConfigId = config.makeConfigID();
        config.isServerConfig = selectedConfig.isServerConfig;
        return config;
    }

    /**
     * A non-null config becomes currentConfig, sets the mode from its configModel and fills the
     * slot for that mode. If its id starts with the current user id, it is also stored in the
     * custom map for that mode. Only the non-null path passes the mode to GameInputController and
     * saves.
     */
    public void setCurrentConfig(GameKeyConfig config) {
        if (config == null) {
            keyMouseConfig = null;
            configMode = 0;
        } else {
            currentConfig = config;
            configMode = config.configModel;
            if (config.configModel == 1) {
                joystickConfig = config;
            } else {
                keyMouseConfig = config;
            }

            if (config != null && isOwnConfig(config)) {
                if (config.configModel == 1) {
                    customJoystickConfigs.put(config.keyConfigId, config);
                } else {
                    customKeyMouseConfigs.put(config.keyConfigId, config);
                }
            }
        }

        if (config != null) {
            GameInputController.setControlMode(configMode);
            saveConfigs();
        }
    }

    public boolean isOwnConfig(GameKeyConfig keyMouseConfig) {
        // Ownership is decided by the id prefix, using the user id read from AccountHelper at call
        // time rather than the cached uid.
        return keyMouseConfig.keyConfigId.startsWith(AccountHelper.getUserInfo().userId);
    }

    public void removeConfig(String configId) {
        // Removing the active key-mouse config falls back to the first server config, or to null
        // if there is none. The id is then dropped from both custom maps and the state is saved.
        if (keyMouseConfig != null && keyMouseConfig.keyConfigId.equals(configId)) {
            keyMouseConfig = null;
            if (!defaultConfigs.isEmpty()) {
                keyMouseConfig = defaultConfigs.get(0);
            }
        } else {
            joystickConfig = defaultConfig;
        }

        if (customKeyMouseConfigs.containsKey(configId)) {
            customKeyMouseConfigs.remove(configId);
        }
        if (customJoystickConfigs.containsKey(configId)) {
            customJoystickConfigs.remove(configId);
        }
        saveConfigs();
    }

    public GameKeyConfig getEmptyConfig() {
        return emptyConfig;
    }

    /**
     * Writes both custom maps, the mode and each mode's selected id under the keys
     * loadDeviceConfigs reads back. A null selection leaves its previously stored id in place.
     * Only the custom key-mouse configs are exported as files.
     */
    public void saveConfigs() {
        KeyValueStore.putObject(uid + "_" + currentDevice.category + "_" + "customKeyMouseConfigs", customKeyMouseConfigs);
        KeyValueStore.putObject(uid + "_" + currentDevice.category + "_" + "customJoystickConfigs", customJoystickConfigs);
        KeyValueStore.putInt(uid + "_" + currentDevice.category + "_currentConfigMode", configMode);
        if (keyMouseConfig != null) {
            KeyValueStore.putString(uid + "_" + currentDevice.category + "_currentKeyMouseConfig", keyMouseConfig.keyConfigId);
        }
        if (joystickConfig != null) {
            KeyValueStore.putString(uid + "_" + currentDevice.category + "_currentJoyStickConfig", joystickConfig.keyConfigId);
        }

        List<GameKeyConfig> allConfigs = new ArrayList<>();
        allConfigs.addAll(customKeyMouseConfigs.values());
        exportConfigs(currentDevice.category, allConfigs);
    }

    public static void exportConfigs(int category, List<GameKeyConfig> allConfigs) {
        writeConfigFiles(category, allConfigs, false);
    }

    /**
     * Writes each config as JSON into a file named by its configName, skipping configs whose name
     * is null or resolves outside the directory. Any exception stops the loop and returns false,
     * possibly after some files were already written.
     */
    private static boolean writeConfigFiles(int category, List<GameKeyConfig> allConfigs, boolean isPublic) {
        String exportPath = exConfigPath + category;

        if (isPublic) {
            exportPath = publicExConfigPath + category;
        }

        {
            if (!FileUtils.createOrExistsDir(exportPath)) {
                return false;
            }

            // Emptying the directory first makes it hold exactly the configs passed in, so configs
            // removed since the last save lose their files.
            FileUtils.deleteAllInDir(exportPath);

            try {
                // The directory is made canonical so resolveInside compares canonical paths on
                // both sides.
                File exportDir = new File(exportPath).getCanonicalFile();
                for (GameKeyConfig config : allConfigs) {
                    Gson gson = new Gson();
                    String json = gson.toJson(config);
                    File configFile = resolveInside(exportDir, config.configName);
                    if (configFile == null) {
                        continue;
                    }

                    try (FileOutputStream dataOutputStream = new FileOutputStream(configFile)) {
                        dataOutputStream.write(json.getBytes());
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }

        if (!allConfigs.isEmpty()) {
            AppLog.logWithTag(TAG,AppContext.context.getString(R.string.game_config_tips, category + "", exportPath));
        }
        return true;
    }

    /**
     * Returns the canonical file for name under dir, or null when it does not land strictly inside
     * dir. For example, with dir /x/exp, 'a' gives /x/exp/a, while '../b' resolves to /x/b and is
     * rejected.
     */
    private static File resolveInside(File dir, String name) throws IOException {
        if (name == null) {
            return null;
        }
        File target = new File(dir, name).getCanonicalFile();
        if (!target.getPath().startsWith(dir.getPath() + File.separator)) {
            return null;
        }
        return target;
    }

    public boolean isShowKeyDesc() {
        return KeyValueStore.getBoolean(uid + "_show_key_desc", true);

    }

    public void setShowKeyDesc(boolean show) {
        KeyValueStore.putBoolean(uid + "_show_key_desc", show);
    }

    public boolean isMouseMoveMode() {
        // With no current config the mouse counts as being in move mode; otherwise mouseMoveModel
        // 1 means move.
        return currentConfig == null || currentConfig.mouseMoveModel == 1;
    }

    public void setMouseMoveMode(boolean isMove) {
        // This and the setters below change currentConfig in memory only; nothing is saved until
        // something else calls saveConfigs.
        if (currentConfig != null) {
            currentConfig.mouseMoveModel = isMove ? 1 : 0;
        }
    }

    public void setSensitivity(int sensitivity) {
        if (currentConfig != null) {
            // Writes the sensitivity field, which is separate from the xSensitivity and
            // ySensitivity fields that getSensitivity reads.
            currentConfig.sensitivity = sensitivity;
        }
    }

    public int getSensitivity(boolean isY) {
        if (currentConfig != null) {
            if (isY) {
                return currentConfig.ySensitivity;
            } else {
                return currentConfig.xSensitivity;
            }
        }
        // 50 is returned when there is no current config.
        return 50;
    }

    public boolean isKeyMouseMode() {
        // Goes through getCurrentConfig, so the answer follows configMode rather than
        // currentConfig.
        return getCurrentConfig() == null || getCurrentConfig().configModel == 0;
    }

    public ScreenClickToMouseMode getMouseLClickMode() {
        if (currentConfig == null) {
            return ScreenClickToMouseMode.Click;
        } else {
            // The stored int is an ordinal of ScreenClickToMouseMode (0 None, 1 Click, 2
            // LongPress); a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return ScreenClickToMouseMode.values()[currentConfig.mouseLClickModel];
        }
    }

    public void setMouseLClickMode(ScreenClickToMouseMode mode) {
        if (currentConfig != null) {
            currentConfig.mouseLClickModel = mode.ordinal();
        }
    }

    public ScreenClickToMouseMode getMouseRClickMode() {
        if (currentConfig == null) {
            return ScreenClickToMouseMode.LongPress;
        } else {
            return ScreenClickToMouseMode.values()[currentConfig.mouseRClickModel];
        }
    }

    public void setMouseRClickMode(ScreenClickToMouseMode mode) {
        if (currentConfig != null) {
            currentConfig.mouseRClickModel = mode.ordinal();
        }
    }

    public boolean isShowNetDelay() {
        // These display and audio flags are keyed by uid alone, so they apply to every device
        // category.
        return KeyValueStore.getBoolean(uid + "_showNetDelay", true);
    }

    public void setShowNetDelay(boolean show) {
        KeyValueStore.putBoolean(uid + "_showNetDelay", show);
    }

    public boolean isGameMute() {
        return KeyValueStore.getBoolean(uid + "_isGameMute", false);
    }

    public void setGameMute(boolean mute) {
        KeyValueStore.putBoolean(uid + "_isGameMute", mute);
    }

    public boolean isAllowZoom() {
        return KeyValueStore.getBoolean(uid + "_isAllowZoom", true);
    }

    public void setAllowZoom(boolean allow) {
        KeyValueStore.putBoolean(uid + "_isAllowZoom", allow);
    }

    /**
     * Configs store these modes as ordinals, so reordering or inserting constants changes the
     * meaning of saved configs.
     */
    public enum ScreenClickToMouseMode {
        None,
        Click,
        LongPress
    }
}
