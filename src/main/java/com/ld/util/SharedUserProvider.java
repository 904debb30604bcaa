/*
 * Reads and writes a shared list of accounts, plus device and version values, through other apps'
 * content providers, using ContentResolver.call with the method names defined here. Most calls go
 * to the provider behind flysilkwormUri; the phonestore and dianquan URIs are used for existence,
 * imei and eindex queries. Account lists travel as JSON passed through AesCipher, decrypted on
 * read and encrypted on write. saveUserInfo and removeUserInfo read the whole list, change it
 * locally and write the whole list back. Every method catches its exceptions and returns a
 * fallback value: null, false, "" or 0.
 */
package com.ld.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import storage.SessionStore;
import app.util.AesCipher;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通过 ContentProvider 共享账户
 */
public class SharedUserProvider {
    /**
     * These strings are the method names passed to ContentResolver.call; the provider chooses its
     * action by them. The same strings are also used as keys in the returned Bundle.
     */
    public static final String READ = "read";
    public static final String WRITE = "write";
    public static final String FLYSILKWORM_AUTHORITY = "com.android.flysilkworm.app.shared";
    public static final String PHONESTORE_AUTHORITY = "com.ld.phonestore.app.shared";
    public static final String DIANQUAN_AUTHORITY = "com.ld.dianquan.app.shared";
    public static final String EXIST = "exist";

    public static final String VERSION = "version";

    public static final String IMEI = "imei";
    public static final String EINDEX = "eindex";

    public static List<PublicUserInfo> getUserInfoList(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = flysilkwormUri();
            // A null bundle, or a missing or empty "user_info" string, yields null. An unknown
            // authority throws, and the catch also turns that into null.
            Bundle bundle = cr.call(uri, READ, null, null);
            if (bundle != null) {
                String res = bundle.getString("user_info");
                if (!TextUtils.isEmpty(res)) {
                    AesCipher apiClient = new AesCipher();
                    // The provider sends ciphertext, which is decrypted before
                    // AccountFileSystem.parseUserInfos builds the list.
                    return AccountFileSystem.parseUserInfos(apiClient.decrypt(res));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Reads the list, merges the account in and writes the full list back. Being static
     * synchronized, it serialises only callers in this process, not other apps using the same
     * provider.
     */
    public static synchronized boolean saveUserInfo(Context context, PublicUserInfo userInfo) {
        try {
            List<PublicUserInfo> userInfoList = getUserInfoList(context);
            if (userInfoList == null) {
                userInfoList = new ArrayList<>();
            }
            List<PublicUserInfo> saveUserInfos = mergeUserInfo(userInfoList, userInfo);
            AccountFileSystem accountFileSystem = AccountFileSystem.getInstance();
            String json = accountFileSystem.toJson(saveUserInfos);
            AesCipher apiClient = new AesCipher();
            String res = apiClient.encrypt(json);
            ContentResolver cr = context.getContentResolver();
            // Success is judged only by the provider returning a non-null bundle; the bundle's
            // contents are not checked.
            Bundle bundle = cr.call(flysilkwormUri(), WRITE, res, null);
            if (bundle != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns false when the list cannot be read, is empty, or has no matching username. Only the
     * first match is removed before the loop breaks.
     */
    public static synchronized boolean removeUserInfo(Context context, String username) {
        try {
            List<PublicUserInfo> userInfoList = getUserInfoList(context);
            if (userInfoList == null || userInfoList.isEmpty()) {
                return false;
            }
            for (int i = 0; i < userInfoList.size(); i++) {
                PublicUserInfo u = userInfoList.get(i);
                if (u.username.equals(username)) {
                    userInfoList.remove(i);
                    // The local session is deleted before the provider write, so it stays deleted
                    // even if the write then returns null.
                    SessionStore.getInstance(context).deleteSessionByUserName(username);
                    AccountFileSystem accountFileSystem = AccountFileSystem.getInstance();
                    String json = accountFileSystem.toJson(userInfoList);
                    AesCipher apiClient = new AesCipher();
                    String res = apiClient.encrypt(json);
                    ContentResolver cr = context.getContentResolver();
                    Bundle bundle = cr.call(flysilkwormUri(), WRITE, res, null);
                    if (bundle != null) {
                        return true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断 flysilkworm 的共享提供者是否存在
     */
    public static boolean existsInFlysilkworm(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = flysilkwormUri();
            // Presence is judged by a non-null reply. ContentResolver.call throws for an authority
            // that is not installed, and the catch maps that to false.
            Bundle bundle = cr.call(uri, EXIST, "", null);
            if (bundle != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断 phonestore 的共享提供者是否存在
     */
    public static boolean existsInPhonestore(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = phonestoreUri();
            Bundle bundle = cr.call(uri, EXIST, "", null);
            if (bundle != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从 flysilkworm 获取 imei
     *
     * @return imei
     */
    public static String getImeiFromFlysilkworm(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = flysilkwormUri();
            // Returns "" when the call fails or returns no bundle, but null when the bundle lacks
            // the imei key.
            Bundle bundle = cr.call(uri, IMEI, "", null);
            if (bundle != null) {
                return bundle.getString(IMEI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从 phonestore 获取 imei
     *
     * @return imei
     */
    public static String getImeiFromPhonestore(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = phonestoreUri();
            Bundle bundle = cr.call(uri, IMEI, "", null);
            if (bundle != null) {
                return bundle.getString(IMEI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each URI holds only an authority, with no path, so calls are routed by the method name
     * alone.
     */
    public static Uri flysilkwormUri() {
        return Uri.parse("content://".concat(FLYSILKWORM_AUTHORITY));
    }

    public static Uri phonestoreUri() {
        return Uri.parse("content://".concat(PHONESTORE_AUTHORITY));
    }

    public static Uri dianquanUri() {
        return Uri.parse("content://".concat(DIANQUAN_AUTHORITY));
    }

    /**
     * 合并账户
     * 最新登录的账号始终放在第一位
     */
    public static List<PublicUserInfo> mergeUserInfo(List<PublicUserInfo> oldList, PublicUserInfo info) {
        // Builds a new list and does not change oldList. A null or empty oldList gives a list
        // holding only info.
        List<PublicUserInfo> newList = new ArrayList<>();
        if (oldList != null && oldList.size() != 0) {
            //oldList去重
            for (PublicUserInfo publicUserInfo : oldList) {
                // isRepeat is true while no earlier kept entry shares this username, so the first
                // occurrence of each name is kept and later ones are dropped.
                boolean isRepeat = true;
                for (PublicUserInfo userInfo : newList) {
                    if (userInfo.username.equals(publicUserInfo.username)) {
                        isRepeat = false;
                        break;
                    }
                }
                if (isRepeat) {
                    newList.add(publicUserInfo);
                }
            }
            // Removes the old entry for the incoming username. After deduplication there is at
            // most one, so breaking after the first is enough.
            for (int i = 0; i < newList.size(); i++) {
                PublicUserInfo publicUserInfo = newList.get(i);
                if (info.username.equals(publicUserInfo.username)) {
                    newList.remove(publicUserInfo);
                    break;
                }
            }
            // Example: old list [A, B, A, C] with info B is deduplicated to [A, B, C], loses B to
            // become [A, C], and ends as [B, A, C].
            newList.add(0, info);
        } else {
            newList.add(info);
        }
        return newList;
    }

    public static String getEindex(Context context, Uri uri) {
        try {
            ContentResolver cr = context.getContentResolver();

            // The caller's package name is passed as the argument, so the provider can answer per
            // app. Returns "" on failure and null if the key is absent.
            Bundle bundle = cr.call(uri, EINDEX, context.getPackageName(), null);
            if (bundle != null) {
                return bundle.getString(EINDEX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    public static int getVersion(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            // Bundle.getInt returns 0 for a missing key, so 0 covers both failure and no version
            // reported.
            Bundle bundle = cr.call(flysilkwormUri(), VERSION, context.getPackageName(), null);
            if (bundle != null) {
                return bundle.getInt(VERSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
