package util.common;

import com.linecorp.linesdk.message.d_2;
import com.linecorp.linesdk.message.j_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Null values are skipped, so the key stays absent. d_2 values nest as their Qg() object, j_2
     * values are written as their lowercased name(), and anything else is put as it is.
     */
    public static <T> void putValue(JSONObject jsonObject, String name, T value) throws JSONException {
        if (value == null) {
            return;
        }
        if (value instanceof d_2) {
            jsonObject.put(name, ((d_2) value).Qg());
            return;
        }
        if (value instanceof j_2) {
            jsonObject.put(name, ((j_2) value).name().toLowerCase());
            return;
        }
        jsonObject.put(name, value);
    }

    /**
     * A null list leaves the key absent and an empty list writes an empty array. Only d_2 items
     * are converted; other items go into the array unchanged.
     */
    public static <T> void putList(JSONObject jsonObject, String name, List<T> list) throws JSONException {
        if (list == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (T item : list) {
            if (item instanceof d_2) {
                array.put(((d_2) item).Qg());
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
