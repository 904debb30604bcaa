/*
 * Turns decrypted user-file text shaped as {"list":[{"userName":…,"password":…,"times":…}]} into a
 * UserInfoList. It returns null for empty input, for null input (which throws on length and is
 * caught) and for content that fails before the list object is created.
 */
package com.ld.util;

import com.ld.sdk.account.entry.info.UserInfo;
import com.ld.sdk.account.entry.info.UserInfoList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoListParser {

    public static UserInfoList parseUserInfoList(String content) {
        UserInfoList userInfoList = null;
        try {
            // An empty string yields null, which callers read as "no stored users".
            if (content.length() > 0) {
                JSONObject jobject = new JSONObject(content);
                JSONArray jsonArray = jobject.getJSONArray("list");
                // The object exists before entries are parsed. A malformed entry inside the loop
                // therefore returns it without setUserInfos having been called.
                userInfoList = new UserInfoList();
                ArrayList<UserInfo> infoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobectTemp = jsonArray.getJSONObject(i);
                    String userName = jobectTemp.getString("userName");
                    String password = jobectTemp.getString("password");

                    UserInfo userInfo = new UserInfo(userName, password);
                    // The "times" value is optional. When it is absent the UserInfo keeps whatever
                    // count its constructor gives.
                    if (jobectTemp.has("times")) {
                        long loginTimes = jobectTemp.getLong("times");
                        userInfo.setLoginTimes(loginTimes);
                    }

                    infoList.add(userInfo);
                }
                userInfoList.setUserInfos(infoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoList;
    }
}
