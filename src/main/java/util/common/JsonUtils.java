package util.common;

import com.linecorp.linesdk.message.Jsonable;
import com.linecorp.linesdk.message.Stringable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Null values are skipped, so the key stays absent. Jsonable values nest as their toJsonObject() object, Stringable
     * values are written as their lowercased name(), and anything else is put as it is.
     */
    public static <T> void putValue(JSONObject jsonObject, String name, T value) throws JSONException {
        if (value == null) {
            return;
        }
        if (value instanceof Jsonable) {
            jsonObject.put(name, ((Jsonable) value).toJsonObject());
            return;
        }
        if (value instanceof Stringable) {
            jsonObject.put(name, ((Stringable) value).name().toLowerCase());
            return;
        }
        jsonObject.put(name, value);
    }

    /**
     * A null list leaves the key absent and an empty list writes an empty array. Only Jsonable items
     * are converted; other items go into the array unchanged.
     */
    public static <T> void putList(JSONObject jsonObject, String name, List<T> list) throws JSONException {
        if (list == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (T item : list) {
            if (item instanceof Jsonable) {
                array.put(((Jsonable) item).toJsonObject());
            } else {
                array.put(item);
            }
        }
        jsonObject.put(name, array);
    }


    /**
     * Returns null for a null array, so callers can tell an absent array from an empty one.
     */
    public static List<String> toStringList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(jsonArray.getString(i));
        }
        return list;
    }

}
