package com.ld.sdk.account.entry.info;

/**
 * What the host app hands to AccountManager.init: ids, secret, file locations and host overrides.
 */
public class InitInfo {
    public String appSecret;
    public String gameId;
    public String channel;
    public String sunChannel;
    public String rootDir;
    public String channelFile;
    public String newAccountFile;
    public String hostUrl;
    public String welfareUrl;
    public String syncUrl;
    public boolean isAutoInit;
}
