/*
 * Holds a list of UserInfo records and turns them into the text of the legacy user-list file, with
 * one JSON object per record carrying its name, password and login count.
 */
package com.ld.sdk.account.entry.info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The legacy user-list file: {"list":[{"userName","password","times"}...]}, as UserInfoListParser reads it.
 */
public class UserInfoList {
    /**
     * The list starts empty, so toJson on a new instance gives {"list":[]}.
     */
    private ArrayList<UserInfo> userInfos = new ArrayList<>();

    public ArrayList<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public String toJson() {
        JSONArray list = new JSONArray();
        try {
            for (UserInfo info : userInfos) {
                JSONObject item = new JSONObject();
                item.put("userName", info.getUserName());
                item.put("password", info.getPassword());
                item.put("times", info.getLoginTimes());
                list.put(item);
            }
            return new JSONObject().put("list", list).toString();
        } catch (JSONException e) {
            // Any JSONException from a put gives an empty string, never a partly built list.
            return "";
        }
    }
}
