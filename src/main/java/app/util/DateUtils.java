/*
 * Parses and formats dates, creating a new SimpleDateFormat on each call, and renders the distance
 * between two millisecond times as a localized relative phrase.
 */
package app.util;

import com.ld.projectcore.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换工具
 */
public class DateUtils {

    public static Date parseDate(String date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(date==null){
            return null;
        }
        Date data=null;
        try {
            // Null input, or a string that does not match yyyy-MM-dd HH:mm:ss, yields null; parse
            // errors are also printed.
            data = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  data;
    }

    public static String getToday(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long time=System.currentTimeMillis();
        String d = formatter.format(time);
        return d;
    }

    public static String getNow() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = formatter.format(new Date());
        return nowTime;
    }

    public static String formatRelativeTime(long targetTime, long now) {
        long ms;
        boolean isPast = false;
        if (targetTime < now) {
            ms = now - targetTime;
            isPast = true;
        } else {
            ms = targetTime - now;
        }
        // Each unit leaves out the larger ones: 90,000,000 ms gives day 1, hour 1, minute 0.
        long day = ms / (1000 * 60 * 60 * 24);
        long hour = (ms / (1000 * 60 * 60) - day * 24);
        long minute = (ms / (1000 * 60) - day * 24 * 60 - hour * 60);
        long second = (ms / 1000);
        // Only the largest non-zero unit is shown, so 1 day 1 hour reads as one day. Anything
        // under a minute returns the same 'just' text in either direction.
        if (day != 0) {
            return day + StringResources.getString(isPast ? R.string.days_ago :  R.string.days_later);
        } else if (hour != 0) {
            return hour + StringResources.getString(isPast ? R.string.hour_ago :  R.string.hour_later);
        } else if (minute != 0) {
            return minute + StringResources.getString(isPast ? R.string.minutes_ago :  R.string.minutes_later);
        } else {
            return StringResources.getString(R.string.just);
        }
    }
}
