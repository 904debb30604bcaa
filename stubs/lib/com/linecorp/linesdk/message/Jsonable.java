// Stand-in for the LINE SDK's interface of message parts that write themselves as JSON.
package com.linecorp.linesdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public interface Jsonable {
    JSONObject toJsonObject() throws JSONException;
}
