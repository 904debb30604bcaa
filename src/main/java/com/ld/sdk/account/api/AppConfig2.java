/*
 * Holds the SDK's process-wide settings on one lazily created instance. These are fixed constants
 * for the app id, directory and file names and storage keys, plus service base addresses and file
 * locations that can be changed. Callers read addresses and paths through getters, and
 * updateFromInitInfo replaces defaults with any non-empty values from an InitInfo. The path
 * getters join rootDir with a file or directory name on every call, so a rootDir change is seen by
 * all later path lookups. getDefaultConfigJson supplies a fixed JSON configuration.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.util.SystemInfo;

public class AppConfig2 {
    public static final String TAG = SystemInfo.class.getSimpleName();
    public static final String APP_ID = "2440";
    // 缓存目录名
    public static final String CACHE_DIR_NAME = "cache";
    // 默认目录名
    public static final String LD_DIR_NAME = "ld";
    // utma文件名称
    public static final String UTMA_FILE_NAME = "UTMA.DAT";
    // 用户uid存储key
    public static final String USER_UID_KEY = "app_reser_list_useruid";

    /**
     * 预约游戏缓存key
     */
    public static final String RESERVE_GAME_KEY = "app_reser_game";


    // 接口地址
    // app store
    private String appStoreUrl = "http://appstore.vendor.example/";
    // 福利接口地址
    private String welfareUrl = "http://usercenter.vendor.example/";
    /**
     * Default sync base address; it is replaced by setSyncUrl or by a non-empty InitInfo.syncUrl.
     */
    private String syncUrl = "http://sync.vendor.example/";
    // 上报信息地址
    private String logUrl = "http://log.vendor.example/";
    // 接口地址
    private String wjApiUrl = "https://api.service.example/";
    // 服务器地址
    private String serverUrl = "http://203.0.113.10:8556/";
    // 接口备用地址
    private String wjApiBackupUrl = "https://api-backup.service.example";
    // 服务器备用地址
    private String serverBackupUrl = "http://203.0.113.10:8556/";
    /**
     * 默认文件目录名
     */
    private String rootDir = "/ldsdk";
    /**
     * Unlike the names below, pluginDir is returned as is rather than joined with rootDir, and it
     * ends with '/' instead of starting with one.
     */
    private String pluginDir = "plugin/";
    /**
     * These names start with '/' so that rootDir + name forms a path: with the default rootDir
     * this gives "/ldsdk/ld_sp_channel". A rootDir set with a trailing '/' would produce a double
     * slash.
     */
    private String channelFile = "/ld_sp_channel";
    private String userInfoFile = "/ld_user_info.properties";
    private String newAccountFile = "/ld_new_user_info.properties";
    private String chargeDir = "/charge";

    public String getWjApiBackupUrl() {
        return wjApiBackupUrl;
    }


    public String getServerBackupUrl() {
        return serverBackupUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setChannelFile(String channelFile) {
        this.channelFile = channelFile;
    }

    public String getNewAccountFile() {
        return newAccountFile;
    }

    public void setNewAccountFile(String newAccountFile) {
        this.newAccountFile = newAccountFile;
    }

    private static AppConfig2 instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance; the fields it
     * holds are read and written without locking.
     */
    public static synchronized AppConfig2 getInstance() {
        if (instance == null) {
            instance = new AppConfig2();
        }
        return instance;
    }

    public String getRootDir() {
        return rootDir;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public void setWjApiUrl(String wjApiUrl) {
        this.wjApiUrl = wjApiUrl;
    }

    public String getWjApiUrl() {
        return wjApiUrl;
    }


    public void setWelfareUrl(String welfareUrl) {
        this.welfareUrl = welfareUrl;
    }

    public String getWelfareUrl() {
        return welfareUrl;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    /**
     * Built on each call, so it follows the current rootDir: the defaults give "/ldsdk/charge".
     */
    public String getChargePath() {
        return rootDir + chargeDir;
    }

    public String getPluginDir() {
        return pluginDir;
    }

    public String getChannelPath() {
        return rootDir + channelFile;
    }

    public String getUserInfoPath() {
        return rootDir + userInfoFile;
    }

    public String getNewAccountPath() {
        return rootDir + newAccountFile;
    }

    /**
     * Each of the six InitInfo fields is applied only when non-null and non-empty; the others keep
     * their current values. hostUrl sets wjApiUrl. Writes go through getInstance() rather than
     * this, so the shared instance is what changes. initInfo itself must not be null.
     */
    public void updateFromInitInfo(InitInfo initInfo) {
        if (initInfo.rootDir != null && !"".equals(initInfo.rootDir)) {
            AppConfig2.getInstance().setRootDir(initInfo.rootDir);
        }

        if (initInfo.channelFile != null && !"".equals(initInfo.channelFile)) {
            AppConfig2.getInstance().setChannelFile(initInfo.channelFile);
        }

        if (initInfo.newAccountFile != null && !"".equals(initInfo.newAccountFile)) {
            AppConfig2.getInstance().setNewAccountFile(initInfo.newAccountFile);
        }

        if (initInfo.hostUrl != null && !"".equals(initInfo.hostUrl)) {
            AppConfig2.getInstance().setWjApiUrl(initInfo.hostUrl);
        }

        if (initInfo.welfareUrl != null && !"".equals(initInfo.welfareUrl)) {
            AppConfig2.getInstance().setWelfareUrl(initInfo.welfareUrl);
        }

        if (initInfo.syncUrl != null && !"".equals(initInfo.syncUrl)) {
            AppConfig2.getInstance().setSyncUrl(initInfo.syncUrl);
        }
    }

    /**
     * 获取默认的sdk配置内容
     */
    public String getDefaultConfigJson() {
        // A single "fast" object whose values, including the 0/1 flags, are all strings, so
        // readers must parse them before any numeric use.
        return "{\"fast\":{\"type\":\"1\",\"tel\":\"000-00000000\",\"email\":\"support@vendor.example\",\"qq\":\"100000000\",\"wechat\":\"vendorofficial\",\"bbsUrl\":\"bbs.vendor.example\",\"verifyimgurl\":\"http://res.vendor.example/gw_new/upload/5Kxf4t-1546848071988.jpg\",\"ldqdownloadlink_1\":\"http://www.vendor.example/m/weixin_splash.html?url=http://sync.vendor.example/download\",\"ldqdownloadlink_2\":\"http://www.vendor.example/m/weixin_splash.html?url=http://sync.vendor.example/download\",\"ldqimgurl\":\"http://img.vendor.example/sdk/sdk_out_img.jpg\",\"quickReg\":\"0\",\"ldbitPay\":\"0\",\"ispayreport\":\"1\",\"verifyimg\":\"0\",\"authflag\":\"1\"}}";
    }
}
