/*
 * Keeps a username-to-password map as a JSON object in one file under external storage, and stores
 * that file through AesCipher in both directions. saveToExternalMap and getFromExternalMap are the
 * public entry points; each checks that storage is mounted and builds the same path from
 * AppConfig2's channel path. The read path is readFile, which decrypts the file, then parseMap,
 * which builds the map. The write path is mapToJson, then writeFile, which encrypts the text and
 * replaces the whole file. The file on disk is the only shared state, and nothing in this class
 * serialises concurrent writers.
 */
package com.ld.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.util.AesCipher;
import com.ld.sdk.account.api.AppConfig2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ExternalUserMap {

    /**
     * 将键值对写入到外置存储的映射文件中（键已存在时不覆盖）
     */
    public static void saveToExternalMap(String username, String password) {
        // When storage is not mounted the call does nothing, so a login made then is never
        // recorded in the map.
        boolean state = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (!state) {
            return;
        }
        try {
            // The channel path is appended straight onto the storage root, so it must begin with a
            // separator to name a file inside that directory.
            String path = Environment.getExternalStorageDirectory() + AppConfig2.getInstance().getChannelPath();
            String content = readFile(path);
            Map<String, String> usermap;
            // A missing file gives null, and an empty file gives "", which parseMap rejects. In
            // both cases, and when the content cannot be parsed, the save starts from an empty
            // map, so the rewrite keeps only the new entry.
            if (content == null) {
                usermap = new HashMap<>();
            } else {
                usermap = parseMap(content);
                if (usermap == null) {
                    usermap = new HashMap<>();
                }
            }
            // An existing username keeps its first stored value and the file is not touched. A new
            // one causes the whole map to be serialised and the file rewritten.
            if (!usermap.containsKey(username)) {
                usermap.put(username, password);
                String json = mapToJson(usermap);
                writeFile(json, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从外置存储的映射文件中读取对应键的值
     */
    public static String getFromExternalMap(Context context, String username) {
        boolean state = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (!state) {
            return null;
        }
        try {
            // When canUseExternalMap is false the username is ignored and the value comes from the
            // content providers instead of the file.
            if (!DeviceIdUtils.canUseExternalMap(context)) {
                // 依次从各共享提供者获取 eindex
                String imei = null;
                imei = SharedUserProvider.getEindex(context, SharedUserProvider.flysilkwormUri());
                // getEindex returns "" rather than null on failure, so both checks are needed. If
                // all three providers fail, the caller receives "" and not null.
                if (imei == null || imei.equals("")) {
                    imei = SharedUserProvider.getEindex(context, SharedUserProvider.phonestoreUri());
                }
                if (imei == null || imei.equals("")) {
                    imei = SharedUserProvider.getEindex(context, SharedUserProvider.dianquanUri());
                }
                return imei;
            }
            String path = Environment.getExternalStorageDirectory() + AppConfig2.getInstance().getChannelPath();
            String content = readFile(path);
            // parseMap returns null for a missing or unparseable file, which falls through to the
            // null return.
            Map<String, String> usermap = parseMap(content);
            if (usermap != null && usermap.containsKey(username)) {
                String pwd = usermap.get(username);
                return pwd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析映射文件的内容
     */
    private static Map<String, String> parseMap(String content) {
        if (content == null)
            return null;
        try {
            Map<String, String> usermap = new HashMap<>();
            // Each top-level key becomes a username, with its string value as the password. Any
            // JSON error discards the whole map and returns null.
            JSONObject jobj = new JSONObject(content);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String username = it.next();
                String pwd = jobj.getString(username);
                usermap.put(username, pwd);
            }
            return usermap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将映射序列化为 JSON
     */
    private static String mapToJson(Map<String, String> usermap) {
        try {
            JSONObject jobj = new JSONObject(usermap);
            String json = jobj.toString();
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 编码后写入文件
     */
    private static void writeFile(String str, String filepath) {
        try {
            File file = new File(filepath);
            // The directory is everything up to and including the last "/". For example,
            // "/sdcard/x/u.dat" gives "/sdcard/x/". A path with no "/" gives "", because -1 + 1 is
            // 0.
            String filename = filepath.substring(0, filepath.lastIndexOf("/") + 1);
            File file1 = new File(filename);
            if (!file1.exists() || !file1.isDirectory()) { //文件夹不存在，则创建
                file1.mkdirs();
            }
            if (!file.exists() || !file.isFile()) { //文件不存在，则创建
                file.createNewFile();
            }
            // Opening with append set to false truncates the file, so every write replaces all
            // earlier content.
            FileWriter fwrite = new FileWriter(file, false);
            AesCipher apiClient = new AesCipher();
            String res = apiClient.encrypt(str);
            fwrite.write(res);
            fwrite.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取文件并解码
     */
    private static String readFile(String filepath) {
        try {
            StringBuffer line = new StringBuffer();
            File file = new File(filepath);
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            BufferedReader br = new BufferedReader(new FileReader(file));
            String temp;
            // Lines are joined with no separator. The stored ciphertext is therefore expected to
            // make sense as one line.
            while ((temp = br.readLine()) != null) {
                line.append(temp);
            }
            br.close();
            String content = line.toString();
            // Empty content skips decryption and is returned as "", which callers tell apart from
            // the null given for a missing file.
            if (!TextUtils.isEmpty(content)) {
                AesCipher apiClient = new AesCipher();
                content = apiClient.decrypt(content);
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
