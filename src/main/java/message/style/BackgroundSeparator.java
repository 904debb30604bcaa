/*
 * Holds a background colour and separator settings and turns them into a JSON object through
 * JsonUtils.putValue. A null colour leaves its key absent, while the boolean separator is always
 * written.
 */
package message.style;

import com.linecorp.linesdk.message.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

import util.common.JsonUtils;

public class BackgroundSeparator implements Jsonable {

    private String backgroundColor;
    private boolean separator;
    private String separatorColor;

    /**
     * Colours are stored as given, with no format check.
     */
    public BackgroundSeparator(String backgroundColor, boolean separator, String separatorColor) {
        this.backgroundColor = backgroundColor;
        this.separator = separator;
        this.separatorColor = separatorColor;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putValue(jsonObject, "backgroundColor", backgroundColor);
        JsonUtils.putValue(jsonObject, "separator", separator);
        JsonUtils.putValue(jsonObject, "separatorColor", separatorColor);
        return jsonObject;
    }
}
