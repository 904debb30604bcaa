/*
 * Holds the playback settings of a record: loop mode and counts, durations, speed-up factors, boot
 * behaviour, and name and creation time. toRecordInfo builds an instance from a response whose
 * "code" is 0 and whose "info" object carries the fields. toJsonStr writes every field back, while
 * toJsonObj leaves out recordName and createTime so it can be nested as "info" by
 * RecordOperation.toJsonWithInfo. copy and isChange let a caller keep a snapshot and detect edits.
 * HmsTime converts durations to and from hours, minutes and seconds.
 */
package com.prinono.cloud.core.control.record;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are the intended values of loopType. Nothing here checks the range, so other integers
     * pass through parsing and serialization unchanged.
     */
    public static final int LoopType_Counted = 0;
    public static final int LoopType_Timing = 1;
    public static final int LoopType_Forever = 2;

    public int loopType;            // LoopType_Counted,LoopType_Timing,LoopType_Forever
    public int loopTimes;
    public int circleDuration;
    public int loopInterval;
    public int loopDuration;
    public int accelerateTimes;
    public double accelerateTimesEx;
    public String recordName;
    public String createTime;
    public boolean playOnBoot;  // 开机自动运行
    public int rebootTiming;

    /**
     * Copies field by field into an existing instance, so holders of dest keep their reference.
     * The string fields share references with src.
     */
    public static void copy(RecordInfo src, RecordInfo dest) {
        dest.loopType = src.loopType;
        dest.loopTimes = src.loopTimes;
        dest.circleDuration = src.circleDuration;
        dest.loopInterval = src.loopInterval;
        dest.loopDuration = src.loopDuration;
        dest.accelerateTimes = src.accelerateTimes;
        dest.accelerateTimesEx = src.accelerateTimesEx;
        dest.recordName = src.recordName;
        dest.createTime = src.createTime;
        dest.playOnBoot = src.playOnBoot;
        dest.rebootTiming = src.rebootTiming;
    }

    /**
     * Returns true if any setting differs. recordName and createTime are ignored, so a rename
     * alone is not a change, and other must be non-null. accelerateTimesEx is compared within
     * 1e-3: 1.5 against 1.5004 counts as equal, and 1.5 against 1.502 counts as changed.
     */
    public boolean isChange(RecordInfo other) {
        return !(loopType == other.loopType
                && loopTimes == other.loopTimes
                && circleDuration == other.circleDuration
                && loopInterval == other.loopInterval
                && loopDuration == other.loopDuration
                && accelerateTimes == other.accelerateTimes
                && rebootTiming == other.rebootTiming
                && playOnBoot == other.playOnBoot
                && accelerateTimesEx < other.accelerateTimesEx + 1e-3f
                && accelerateTimesEx > other.accelerateTimesEx - 1e-3f);
    }

    /**
     * Expects the full response envelope, not the bare info object. A missing "code" reads as 0
     * and is accepted. A nonzero code, a missing "info" or malformed JSON returns null. Missing
     * fields default to 0, false or an empty string.
     */
    public static RecordInfo toRecordInfo(String json) {
        try {
            JSONObject resp = new JSONObject(json);
            int code = resp.optInt("code");
            if (code == 0) {
                JSONObject infoObj = resp.getJSONObject("info");
                if (infoObj != null) {
                    RecordInfo info = new RecordInfo();
                    info.loopType = infoObj.optInt("loopType");
                    info.loopTimes = infoObj.optInt("loopTimes");
                    info.circleDuration = infoObj.optInt("circleDuration");
                    info.loopInterval = infoObj.optInt("loopInterval");
                    info.loopDuration = infoObj.optInt("loopDuration");
                    info.accelerateTimes = infoObj.optInt("accelerateTimes");
                    info.accelerateTimesEx = infoObj.optDouble("accelerateTimesEx", 0);
                    info.recordName = infoObj.optString("recordName");
                    info.createTime = infoObj.optString("createTime");
                    info.playOnBoot = infoObj.optBoolean("playOnBoot");
                    info.rebootTiming = infoObj.optInt("rebootTiming");
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * put throws for a NaN or infinite accelerateTimesEx, which makes this return an empty string
     * rather than null. A null recordName or createTime simply leaves that key out.
     */
    public String toJsonStr() {
        try {
            JSONObject json = new JSONObject();
            json.put("loopType", loopType);
            json.put("loopTimes", loopTimes);
            json.put("circleDuration", circleDuration);
            json.put("loopInterval", loopInterval);
            json.put("loopDuration", loopDuration);
            json.put("accelerateTimes", accelerateTimes);
            json.put("accelerateTimesEx", accelerateTimesEx);
            json.put("recordName", recordName);
            json.put("createTime", createTime);
            json.put("playOnBoot", playOnBoot);
            json.put("rebootTiming", rebootTiming);
            String jsonStr = json.toString();
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same keys as toJsonStr except recordName and createTime. Returns null on failure.
     */
    public JSONObject toJsonObj() {
        try {
            JSONObject json = new JSONObject();
            json.put("loopType", loopType);
            json.put("loopTimes", loopTimes);
            json.put("circleDuration", circleDuration);
            json.put("loopInterval", loopInterval);
            json.put("loopDuration", loopDuration);
            json.put("accelerateTimes", accelerateTimes);
            json.put("accelerateTimesEx", accelerateTimesEx);
            json.put("playOnBoot", playOnBoot);
            json.put("rebootTiming", rebootTiming);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class HmsTime {
        public int hours;
        public int minutes;
        public int seconds;

        /**
         * Truncates any sub-second remainder: 3725999 ms gives 1 h 2 min 5 s. Hours are not
         * capped, and negative input gives negative parts.
         */
        public static HmsTime ofMillis(int millis) {
            HmsTime t = new HmsTime();
            t.hours = millis / (3600 * 1000);
            millis = millis % (3600 * 1000);
            t.minutes = millis / (60 * 1000);
            millis = millis % (60 * 1000);
            t.seconds = millis / 1000;
            return t;
        }

        /**
         * 90061 s gives 25 h 1 min 1 s, so hours are not wrapped at 24.
         */
        public static HmsTime ofSeconds(int seconds) {
            HmsTime t = new HmsTime();
            t.hours = seconds / 3600;
            seconds = seconds % 3600;
            t.minutes = seconds / 60;
            seconds = seconds % 60;
            t.seconds = seconds;
            return t;
        }

        /**
         * Inverse of ofSeconds. After ofMillis, only whole seconds survive the round trip.
         */
        public int toSeconds() {
            return hours * 3600 + minutes * 60 + seconds;
        }
    }

}
