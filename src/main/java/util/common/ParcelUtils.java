/*
 * Writes and reads nullable dates and enums to an Android Parcel in matching pairs, each read
 * consuming what its write produced. Dates go as a long with -1 for null, and enums as their name
 * string or null.
 */
package util.common;

import android.os.Parcel;

import java.util.Date;

public final class ParcelUtils {

    private static final long NULL_TIME = -1;

    private ParcelUtils() {
    }

    public static void writeDate(Parcel out, Date date) {
        out.writeLong(null != date ? date.getTime() : NULL_TIME);
    }

    public static Date readDate(Parcel in) {
        long time = in.readLong();
        return time != NULL_TIME ? new Date(time) : null;
    }

    public static <T extends Enum> void writeEnum(Parcel out, T t) {
        out.writeString(t != null ? t.name() : null);
    }

    public static <T extends Enum<T>> T readEnum(Parcel in, Class<T> clazz) {
        String text = in.readString();
        // Enum.valueOf throws IllegalArgumentException when the read name is not a constant of the
        // given enum.
        return text != null ? Enum.valueOf(clazz, text) : null;
    }
}
