/*
 * Holds one record entry parsed from a JSON array: each element's "file" value becomes fileId, a
 * display form of it becomes fileName, and "createTime" is kept as raw text. Two getters turn
 * createTime into epoch milliseconds with the pattern yyyy-MM-dd HH:mm:ss but differ on failure,
 * one falling back to the current time through parseDate and the other to 0. Display names come
 * from toDisplayName, which swaps recognised markers for localized strings read through
 * AppContext.context.
 */
package com.prinono.cloud.core.control.record;

import com.ld.playstream.R;

import app.util.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordFile {
    /**
     * 脚本的原始字符串名称
     */
    public String fileId;
    /**
     * 脚本的展示名称
     */
    public String fileName;
    public String createTime;

    /**
     * An unparseable createTime yields the current time here, because parseDate falls back to new
     * Date() instead of failing.
     */
    public long getCreateTimeMillis() {
        return parseDate(createTime).getTime();
    }

    /**
     * Uses the same pattern as parseDate but returns 0 on a ParseException, so a bad time stays
     * distinguishable from a real one.
     */
    public long getParsedTimeMillis() {
        final String pattern = "yyyy-MM-dd HH:mm:ss";
        long time = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date date = formatter.parse(createTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static Date parseDate(String dateStr) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            Date date = dateFormat.parse(dateStr);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The fallback is the current moment, so callers never get null back.
        return new Date();
    }

    /**
     * The parameter holds JSON array text, not a file name. Any failure, such as malformed JSON or
     * an element without "file", discards the whole list and returns null, while "[]" returns an
     * empty list.
     */
    public static List<RecordFile> parseList(String fileName) {
        List<RecordFile> records = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(fileName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RecordFile record = new RecordFile();
                record.fileId = jsonObject.getString("file");
                record.fileName = toDisplayName(record.fileId);
                // optString yields an empty string when createTime is absent, which the time
                // getters then treat as unparseable.
                record.createTime = jsonObject.optString("createTime");
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return records;
    }

    // 处理脚本名称优化展示
    // 1)脚本名称包含分隔符my_script、merged_script则为自定义脚本名
    // 2)否则为默认脚本名称(去掉后缀)
    private static String toDisplayName(String fileName) {
        try {
            final String suffix = ".";
            // Only the last dot counts, so "a.b.json" keeps "a.b". A name without a dot skips this
            // branch and is returned unchanged at the end.
            final int sufIndex = fileName.lastIndexOf(suffix);
            if (sufIndex != -1) {
                String name = fileName.substring(0, sufIndex);
                final String cus1 = "my_script";
                final String cus2 = "merged_script";
                if (name.contains(cus1) || name.contains(cus2)) {
                    StringBuilder sb = new StringBuilder();
                    // When both markers appear, my_script takes precedence.
                    if (name.contains(cus1)) {
                        sb.append(AppContext.context.getString(R.string.records_of_my_operations));
                    } else if (name.contains(cus2)) {
                        sb.append(AppContext.context.getString(R.string.merged_operation_records));
                    }
                    // 捕获括号内数字
                    try {
                        // For example, "my_script(12).json" becomes name "my_script(12)", and the
                        // result is the localized prefix followed by 12. The number is taken
                        // between the first "(" and the last ")".
                        final int left = name.indexOf("(");
                        final int right = name.lastIndexOf(")");
                        if (left != -1 && right != -1) {
                            final String opCount = name.substring(left + 1, right);
                            // Integer.valueOf drops leading zeros, so "(007)" appends 7.
                            // Non-numeric text, or a ")" before the "(", throws here, and the
                            // result is just the prefix.
                            final int num = Integer.valueOf(opCount);
                            sb.append(num);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return sb.toString();
                }
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached for names without a dot, or when anything above throws, for example
        // because the localized string lookup failed.
        return fileName;
    }

}
