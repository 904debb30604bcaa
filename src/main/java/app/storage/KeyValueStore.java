package app.storage;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import app.util.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

/**
 * 基于MMKV的键值存储封装
 */
public class KeyValueStore {
    private static final String TAG = "Store";
    private static MMKV mmkv;

    /**
     * Must run once before any other method here; until then mmkv is null and every call throws
     * NullPointerException.
     */
    public static void init() {
        // MMKV has to be initialized with a context before defaultMMKV() can be opened.
        MMKV.initialize(AppContext.context);
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mmkv.getStringSet(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putStringSet(String key, Set<String> value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static byte[] getBytes(String key, byte[] defaultValue) {
        return mmkv.getBytes(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putBytes(String key, byte[] value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static int getInt(String key, int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putInt(String key, int value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static long getLong(String key, long defaultValue) {
        return mmkv.getLong(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putLong(String key, long value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static float getFloat(String key, float defaultValue) {
        return mmkv.getFloat(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putFloat(String key, float value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
    }

    /**
     * 移除key对应存储
     *
     * @param key 键
     */
    public static void remove(String key) {
        mmkv.remove(key);
    }

    /**
     * 清空数据
     */
    public static void clear() {
        mmkv.clear();
    }


    /**
     * 保存对象，对象需要继承Parcelable接口
     *
     * @param key   键
     * @param value 值
     */
    public static void putParcelable(String key, Parcelable value) {
        mmkv.encode(key, value);
    }

    /**
     * 获取对象
     *
     * @param key          键
     * @param tClass       对象类型
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public static <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defaultValue) {
        // tClass tells MMKV which type to rebuild the stored bytes as.
        return mmkv.decodeParcelable(key, tClass, defaultValue);
    }

    /**
     * 保存对象，对象需要继承Serializable接口
     *
     * @param key   key
     * @param value object
     */
    public static void putObject(String key, Object value) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Values that are not Serializable throw NotSerializableException here; it is caught
            // below, so nothing is stored and any earlier value under the key stays.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            // ObjectOutputStream buffers its data, so without this flush toByteArray() could
            // return a truncated stream.
            objectOutputStream.flush();
            // Stored as plain bytes, so getBytes on the same key returns the serialized stream.
            putBytes(key, byteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 获取实现Serializable接口对象
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 获取到的值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, T defaultValue) {

        // A null default lets a missing key be told apart from stored bytes.
        byte[] bytes = getBytes(key, null);
        if (bytes == null) {
            return defaultValue;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInput objectInput = null;
        try {
            objectInput = new ObjectInputStream(byteArrayInputStream);
            // Returns a newly built object that the caller must cast; changes to it are not saved
            // until putObject is called again.
            return (T) objectInput.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (objectInput != null) {
                try {
                    objectInput.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after a read failure.
        return defaultValue;
    }
}
