/*
 * Stores primitive values and Java-serialized objects in one private SharedPreferences file named
 * "SpUtil", opened on first use and cached in a static field. Primitive put methods write a single
 * key and commit at once, and their getters return the stored value or the caller's default.
 * Object, list and map methods all go through saveObject, which serializes the value and stores it
 * as Base64 text under the key. loadObject reverses that, and the public wrappers print any
 * exception and return null instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EditMenuStore {

    /**
     * Shared by every call. It is created from whichever Context first reaches getPrefs, and the
     * Context passed to any later call is not used to open it again.
     */
    private static SharedPreferences sharedPrefs;

    private static SharedPreferences getPrefs(Context ctx) {
        if (sharedPrefs == null) {
            sharedPrefs = ctx.getSharedPreferences("SpUtil",
                    Context.MODE_PRIVATE);
        }
        return sharedPrefs;
    }

    //存储字符串
    public static void putString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread, so the value is persisted
        // before this method returns.
        editor.commit();
    }

    //获取字符串
    public static String getString(Context ctx, String key) {
        // A missing key yields an empty string rather than null. loadObject relies on this,
        // treating empty text as "no object stored".
        return getPrefs(ctx).getString(key, "");
    }

    //获取字符串
    public static String getStringOr(Context ctx, String key, String def) {
        return getPrefs(ctx).getString(key, def);
    }

    //存储boolean值
    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    //获取boolean值
    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getPrefs(ctx).getBoolean(key, defValue);
    }

    //存储long值
    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    //获取long值
    public static long getLong2(Context ctx, String key, long defValue) {
        return getPrefs(ctx).getLong(key, defValue);
    }

    //存储int值
    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    //获取int值
    public static int getInt2(Context ctx, String key, int defValue) {
        return getPrefs(ctx).getInt(key, defValue);
    }

    ///存储对象
    public static <T extends Serializable> void putSerializable(Context context, String key, T list) {
        try {
            saveObject(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///获取对象
    public static <T extends Serializable> T getSerializable(Context context, String key) {
        try {
            // Returns null both when the key is absent and when decoding or deserializing fails,
            // so callers cannot tell the two cases apart.
            return (T) loadObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储集合
     *
     * @param context
     * @param key
     * @param list
     */
    public static void putList(Context context, String key, List<? extends Serializable> list) {
        try {
            saveObject(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取集合
     *
     * @param context
     * @param key
     * @param <E>
     * @return
     */
    public static <E extends Serializable> List<E> getList(Context context, String key) {
        try {
            return (List<E>) loadObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储Map
     *
     * @param context
     * @param key
     * @param map
     */
    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
        try {
            saveObject(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Map
     *
     * @param context
     * @param key
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        try {
            return (Map<K, V>) loadObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removing is the only way to clear an object entry, because saveObject ignores null and
     * leaves the old value in place.
     */
    public static void remove(Context ctx, String key) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.remove(key);
        editor.commit();
    }

    private static void saveObject(Context ctx, String saveKey, Object obj) throws IOException {
        // A null value writes nothing, so any earlier data under saveKey stays readable.
        if (obj == null) {
            return;
        }
        ByteArrayOutputStream boos = new ByteArrayOutputStream();
        ObjectOutputStream bos = new ObjectOutputStream(boos);
        bos.writeObject(obj);
        // The serialized bytes become Base64 text because SharedPreferences stores only strings.
        // loadObject decodes with the same DEFAULT flag, so the two round-trip.
        String data = new String(Base64.encode(boos.toByteArray(), Base64.DEFAULT));
        boos.close();
        bos.close();
        // Storing through putString means the object write is also committed synchronously.
        putString(ctx, saveKey, data);
    }

    private static Object loadObject(Context ctx, String saveKey) throws IOException, ClassNotFoundException {
        String data = getString(ctx, saveKey);
        // Covers both a missing key and an empty stored string, and returns null without touching
        // the decoder.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] bb = Base64.decode(data.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bois = new ByteArrayInputStream(bb);
        ObjectInputStream bis = new ObjectInputStream(bois);
        // The stored class must still be loadable and compatible. Otherwise this throws, and the
        // public getters turn that into null.
        Object obj = bis.readObject();
        bois.close();
        bis.close();
        return obj;
    }

}
