/*
 * Stores a list of at most five UserInfo entries (login history) in one file whose path is given
 * to getInstance, with the file content passed through AesCipher. Every read or change parses the
 * whole file with UserInfoListParser, builds a new list and rewrites the file, inside a lock on
 * the class. The singleton and the file path are both static, so getInstance must be called before
 * any other method. A later call with a different path replaces the instance and points all file
 * access at the new file. getCurrentUser also starts a one-way copy of the list to a second path
 * taken from AppConfig2.
 */
package com.ld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.util.AesCipher;
import com.ld.sdk.account.api.AppConfig2;
import com.ld.sdk.account.api.ThreadManager;
import com.ld.sdk.account.entry.info.UserInfo;
import com.ld.sdk.account.entry.info.UserInfoList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class UserInfoFile {
    public static final String TAG = "UserFileUtil";
    /**
     * This is static and is set by the constructor, so the most recently created instance decides
     * the file used by every instance.
     */
    private static String fileName = "";
    private static UserInfoFile instance;

    private UserInfoFile(String fileName) {
        UserInfoFile.fileName = fileName;
    }

    /**
     * 单例模式产生该实例，如果上一次实例所创建的对象和当前所创建文件目录不统一，则会创建新的对象实例
     */
    public static UserInfoFile getInstance(String path) {
        try {
            synchronized (UserInfoFile.class) {
                // The comparison is endsWith, not equality. A requested path that is a suffix of
                // the current one, such as "u.dat" against "/sdcard/a/u.dat", keeps the existing
                // instance and its file.
                if (instance == null || !fileName.endsWith(path)) {
                    instance = new UserInfoFile(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 添加用户登录的用户信息
     */
    public synchronized void addLoginUser(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        try {
            synchronized (UserInfoFile.class) {
                // The read, the rebuild and the write run under the class lock, so two updates in
                // this process cannot interleave and lose an entry.
                String content = read();
                UserInfoList userInfoList = UserInfoListParser.parseUserInfoList(content);

                ArrayList<UserInfo> infoList = new ArrayList<>();
                // An empty or unreadable file starts a new list whose only entry is this user,
                // with a count of 1.
                if (userInfoList == null || userInfoList.getUserInfos().size() == 0) {
                    userInfoList = new UserInfoList();
                    userInfo.setLoginTimes(1);
                    infoList.add(userInfo);
                } else {
                    //把集合中登录次数最多的用户存入list的第一个位置
                    long lastlogintime = userInfoList.getUserInfos().get(0).getLoginTimes();
                    UserInfo userimost = userInfoList.getUserInfos().get(0);
                    // The comparison is a strict greater-than, so among equal counts the earliest
                    // entry stays the most-logged-in user.
                    for (int i = 1; i < userInfoList.getUserInfos().size(); i++) {
                        long logintime = userInfoList.getUserInfos().get(i).getLoginTimes();
                        if (logintime > lastlogintime) {
                            userimost = userInfoList.getUserInfos().get(i);
                            lastlogintime = logintime;
                        }
                    }
                    //如果所有用户登录次数都为0，则把当前用户放在第一个
                    if (lastlogintime == 0) {
                        // When every count is 0, the current user takes the first slot instead of
                        // the old first entry.
                        userimost = userInfo;
                    }

                    //判断是否当前用户就是登录次数最多的用户，是则直接更新，否则对其他用户进行更新
                    boolean isUpdate = false;
                    // When the current user is already the most frequent, it replaces that entry
                    // and its count goes up by one.
                    if (userimost.getUserName().equals(userInfo.getUserName())) {
                        isUpdate = true;
                        long loginTimes = userimost.getLoginTimes();
                        userInfo.setLoginTimes(loginTimes + 1);
                        userimost = userInfo;
                    }

                    // The new list always starts with the most frequent user. The current user
                    // follows in second place unless it was that user.
                    infoList.add(userimost);

                    //当前用户不是登录次数最多的用户时，将其放在第二位
                    if (!isUpdate) {
                        infoList.add(userInfo);
                    }

                    // Example: stored [A:3, B:5, C:1] and C logs in. B leads; the list becomes [B,
                    // C]; then A is appended; B is skipped; and C's count becomes 1 + 1 = 2. The
                    // result is [B:5, C:2, A:3].
                    for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
                        // The check comes before each entry is examined. Once five entries are in
                        // place the loop stops, so a later stored entry for the current user is
                        // never reached and its count is not raised.
                        if (infoList.size() >= 5) {
                            break;
                        }
                        String name = userInfoList.getUserInfos().get(i).getUserName();
                        if (!userimost.getUserName().equals(name)) {
                            UserInfo info = userInfoList.getUserInfos().get(i);
                            // The current user's stored entry is not added again; its count plus
                            // one goes to the object that is already in the new list.
                            if (userInfo.getUserName().equals(name)) {
                                long logintimes = info.getLoginTimes();
                                userInfo.setLoginTimes(logintimes + 1);
                            } else {
                                // 满足最多5个用户的限制
                                infoList.add(info);
                            }
                        }
                    }
                }
                // The rebuilt list replaces the stored one entirely, so entries beyond the first
                // five found are dropped from the file.
                userInfoList.setUserInfos(infoList);

                write(userInfoList.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户
     */
    public synchronized void removeUser(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        try {
            synchronized (UserInfoFile.class) {
                String content = read();
                UserInfoList userInfoList = UserInfoListParser.parseUserInfoList(content);

                // Each match is removed and written at once. Because the index still moves on
                // after a removal, the entry that slides into that slot is not checked on this
                // pass.
                if (userInfoList != null && userInfoList.getUserInfos().size() != 0) {
                    for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
                        String name = userInfoList.getUserInfos().get(i).getUserName();
                        if (userInfo.getUserName().equals(name)) {
                            userInfoList.getUserInfos().remove(i);
                            write(userInfoList.toJson());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户数据
     */
    public synchronized void updateUser(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        try {
            synchronized (UserInfoFile.class) {
                String content = read();
                UserInfoList userInfoList = UserInfoListParser.parseUserInfoList(content);

                ArrayList<UserInfo> infoList = new ArrayList<>();

                // On an empty or unreadable file the user is stored with a count of 1. Otherwise
                // the passed object is stored as given, including its own count.
                if (userInfoList == null || userInfoList.getUserInfos().size() == 0) {
                    userInfoList = new UserInfoList();
                    userInfo.setLoginTimes(1);
                    infoList.add(userInfo);
                } else {
                    boolean isRepeat = false;
                    for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
                        UserInfo info = userInfoList.getUserInfos().get(i);
                        String n = info.getUserName();

                        //如果集合已存在该账号信息，则替换为最新的信息，否则加入到集合最后
                        if (userInfo.getUserName().equals(n)) {
                            // A matching entry is replaced where it stands, so the order is kept,
                            // unlike addLoginUser, which reorders by count.
                            infoList.add(userInfo);
                            isRepeat = true;
                        } else {
                            infoList.add(info);
                        }
                    }

                    //如果list集合中没有存在该用户，则加入
                    if (!isRepeat) {
                        // A username not yet stored is appended at the end, and no five-entry
                        // limit is applied here.
                        infoList.add(userInfo);
                    }
                }

                userInfoList.setUserInfos(infoList);
                write(userInfoList.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取列表中第一个用户的信息
     */
    public UserInfo getLatestUser(Context context) {
        try {
            synchronized (UserInfoFile.class) {
                UserInfoList userInfoList = UserInfoListParser.parseUserInfoList(read());
                if (userInfoList != null) {
                    // A parsed list with no entries makes get(0) throw; the catch turns that into
                    // null, the same as a missing file.
                    return userInfoList.getUserInfos().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取列表中第一个用户的信息，并迁移用户文件
     */
    public UserInfo getCurrentUser(Context context) {
        try {
            synchronized (UserInfoFile.class) {
                UserInfoList userInfoList = UserInfoListParser.parseUserInfoList(read());
                if (userInfoList != null) {
                    // The copy is only queued here, so the user is returned before the standalone
                    // file is written.
                    migrateToStandalone(userInfoList, context);
                    return userInfoList.getUserInfos().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将用户信息列表写入独立目录下的用户文件
     */
    public void migrateToStandalone(UserInfoList userInfoList, Context context) {
        String key = "first";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The copy runs only while the "first" preference reads false, which is also its default
        // when the key is absent.
        boolean b = sharedPreferences.getBoolean(key, false);
        if (!b) {
            Logger.d("用户迁移中到独立系统..");
            // The write runs on a ThreadManager worker outside the class lock. It serialises the
            // list object it was handed, not a fresh read of the file.
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String content = userInfoList.toJson();
                    try {
                        String path = Environment.getExternalStorageDirectory() + AppConfig2.getInstance().getUserInfoPath();
                        File file = new File(path);
                        // The parent directory comes from File.getParentFile here rather than from
                        // cutting at the last "/", so the path must have a parent.
                        String filename = file.getParentFile().getAbsolutePath();
                        File file1 = new File(filename);
                        if (!file1.exists() || !file1.isDirectory()) { //文件夹不存在，则创建
                            file1.mkdirs();
                        }
                        if (!file.exists() || !file.isFile()) { //文件不存在，则创建
                            file.createNewFile();
                        }
                        FileWriter fwrite = new FileWriter(file, false);
                        AesCipher apiClient = new AesCipher();
                        String res = apiClient.encrypt(content);
                        fwrite.write(res);
                        fwrite.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取用户信息集合列表
     */
    public ArrayList<UserInfo> getUserInfos() {
        try {
            synchronized (UserInfoFile.class) {
                UserInfoList userInfoList = UserInfoListParser.parseUserInfoList(read());
                if (userInfoList != null) {
                    return userInfoList.getUserInfos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 读取用户文件并解码
     */
    private String read() {
        // A missing file and a read error both give "", which parseUserInfoList treats as no list.
        String content = "";
        try {
            File file = new File(fileName);
            if (!file.exists() || !file.isFile()) {
                return "";
            }
            BufferedReader br = new BufferedReader(new FileReader(file));
            String temp;
            while ((temp = br.readLine()) != null) {
                // Lines are joined with no separator before decryption, as the ciphertext is
                // written as a single string.
                content += temp;
            }
            br.close();

            if (!TextUtils.isEmpty(content)) {
                AesCipher apiClient = new AesCipher();
                content = apiClient.decrypt(content);
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 编码后写入用户文件
     */
    private void write(String content) {
        try {
            File file = new File(fileName);
            // The directory is everything up to and including the last "/". It is created when
            // absent, and the file is then truncated and rewritten with the new ciphertext.
            String filename = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            File file1 = new File(filename);
            if (!file1.exists() || !file1.isDirectory()) { //文件夹不存在，则创建
                file1.mkdirs();
            }
            if (!file.exists() || !file.isFile()) { //文件不存在，则创建
                file.createNewFile();
            }
            FileWriter fwrite = new FileWriter(file, false);
            AesCipher apiClient = new AesCipher();
            String res = apiClient.encrypt(content);
            fwrite.write(res);
            fwrite.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断外置存储是否存在/正常使用
     */
    private boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
