/*
 * Describes one command on a record and serializes it into JSON request bodies. Every toJson
 * variant writes opType, index and, when set, file with spaces turned into slashes by toFileName.
 * The variants then add, respectively, a files array with delays, a nested info object from
 * RecordInfo.toJsonObj, or a new name. fromJson reads opType, file, timeSeconds and loopTimes back
 * but not index, and isSuccessResponse checks a reply's code. Serialization and parse failures
 * return null.
 */
package com.prinono.cloud.core.control.record;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordOperation {

    public static final int OP_TYPE_0 = 0;
    public static final int OP_TYPE_1 = 1;
    public static final int OP_TYPE_2 = 2;
    public static final int OP_TYPE_3 = 3;
    public static final int OP_TYPE_4 = 4;
    public static final int OP_TYPE_11 = 11;
    public static final int OP_TYPE_12 = 12;
    public static final int OP_TYPE_13 = 13;
    public static final int OP_TYPE_14 = 14;
    public static final int OP_TYPE_15 = 15;
    public static final int OP_TYPE_20 = 20;
    public static final int OP_TYPE_21 = 21;
    public static final int OP_TYPE_22 = 22;
    public static final int OP_TYPE_23 = 23;
    public static final int OP_TYPE_24 = 24;

    /**
     * index is written by every toJson variant, but fromJson never sets it, so a parsed operation
     * has index 0.
     */
    public int index;
    public int opType;
    public String file;
    public int timeSeconds;
    public int loopTimes;

    /**
     * Replaces every space with "/", so "dir name.json" becomes "dir/name.json". A null argument
     * throws, which is why callers check file first.
     */
    public static String toFileName(String file) {
        if (!file.contains(" ")) {
            return file;
        }
        return file.replace(' ', '/');
    }

    public String toJsonStr() {
        try {
            JSONObject object = new JSONObject();
            object.put("opType", opType);
            object.put("index", index);
            if (file != null) {
                final String name = toFileName(file);
                object.put("file", name);
            }
            String str = object.toString();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null or empty map returns null rather than a body without files. Entries follow the map's
     * iteration order. Each key passes through toFileName and its value becomes delayTime, so a
     * null key makes the whole call return null.
     */
    public String toJsonWithFiles(Map<String, Integer> fileMap) {
        try {
            if (fileMap == null || fileMap.isEmpty()) {
                return null;
            }
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                final String name = toFileName(file);
                obj.put("file", name);
            }
            JSONArray arr = new JSONArray();
            for (Map.Entry<String, Integer> item : fileMap.entrySet()) {
                JSONObject itemObj = new JSONObject();
                final String name = toFileName(item.getKey());
                itemObj.put("file", name);
                itemObj.put("delayTime", item.getValue());
                arr.put(itemObj);
            }
            obj.put("files", arr);
            String str = obj.toString();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null info returns null. If info.toJsonObj fails, it returns null, and putting null drops
     * the "info" key, so the body goes out without info.
     */
    public String toJsonWithInfo(RecordInfo info) {
        if (info == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                final String name = toFileName(file);
                obj.put("file", name);
            }
            JSONObject infoObj = info.toJsonObj();
            obj.put("info", infoObj);
            String str = obj.toString();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The new name goes under "name", while "file" still carries the current file.
     */
    public String toJsonWithName(String newName) {
        if (newName == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                final String name = toFileName(file);
                obj.put("file", name);
            }
            obj.put("name", newName);
            String str = obj.toString();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // {"code":0}
    public static boolean isSuccessResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing code also reads as 0 and counts as success. Unparseable text returns
            // false.
            int code = obj.optInt("code");
            return code == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static RecordOperation fromJson(String json) {
        try {
            RecordOperation operation = new RecordOperation();
            JSONObject object = new JSONObject(json);
            operation.opType = object.optInt("opType");
            // optString gives an empty string when "file" is absent, so file is never null after
            // parsing, and the toJson methods then write an empty "file".
            operation.file = object.optString("file");
            operation.timeSeconds = object.optInt("timeSeconds");
            operation.loopTimes = object.optInt("loopTimes");
            return operation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
