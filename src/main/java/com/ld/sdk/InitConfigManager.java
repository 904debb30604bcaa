package com.ld.sdk;

/**
 * Holds the sign-in front end the application registers at start.
 */
public class InitConfigManager {
    private static final InitConfigManager instance = new InitConfigManager();

    private LoginInterface loginInterface;

    public static InitConfigManager getInstance() {
        return instance;
    }

    public LoginInterface getLoginInterface() {
        return loginInterface;
    }

    public void setLoginInterface(LoginInterface loginInterface) {
        this.loginInterface = loginInterface;
    }
}
