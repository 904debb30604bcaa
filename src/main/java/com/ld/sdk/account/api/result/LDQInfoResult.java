package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * The store app's version answer; null when the answer is not one.
 */
public class LDQInfoResult {
    public int code;
    public String message;

    public static LDQInfoResult parse(String json) {
        try {
            return new Gson().fromJson(json, LDQInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
