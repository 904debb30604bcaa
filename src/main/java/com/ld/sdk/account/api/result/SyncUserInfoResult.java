package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * The answer of the profile sync (api/rest/user/save); null when the answer is not one.
 */
public class SyncUserInfoResult {
    public int code;
    public String message;

    public static SyncUserInfoResult parseJson(String json) {
        try {
            return new Gson().fromJson(json, SyncUserInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
