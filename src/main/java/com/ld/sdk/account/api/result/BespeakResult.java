/*
 * Parses the reservation answer from JSON by hand. It starts with code -1, empty info and an empty
 * list, so callers always get an object, never null.
 */
package com.ld.sdk.account.api.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of app_menu_manager's reservation actions: code 0 is success, list holds the reserved ids.
 */
public class BespeakResult {
    public int code = -1;
    public String info = "";
    public List<String> list = new ArrayList<>();

    public static BespeakResult parse(String json) {
        BespeakResult result = new BespeakResult();
        try {
            JSONObject object = new JSONObject(json);
            result.code = object.optInt("code", -1);
            result.info = object.optString("info");
            JSONArray array = object.optJSONArray("list");
            // The null check in the loop condition leaves list empty when the answer has no list
            // array.
            for (int i = 0; array != null && i < array.length(); i++) {
                result.list.add(array.getString(i));
            }
        } catch (Exception e) {
            // Any parse failure sets code to -1, even if a code was already read, but entries
            // already added stay in list.
            result.code = -1;
        }
        return result;
    }
}
