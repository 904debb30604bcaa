package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * A game's store entry (menu_manager?action=game_info); null when the answer is not one.
 */
public class GameInfoResult {
    public String gameIconSlt;
    public String gameName;

    public static GameInfoResult parseJson(String json) {
        try {
            return new Gson().fromJson(json, GameInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
