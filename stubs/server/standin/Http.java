// Stand-in plumbing: JSON request/response helpers shared by the account and business API handlers.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads request fields leniently (string or number) and builds {code, message, data} replies. */
final class Http {
    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_SIGNED_IN = 401;
    static final int BAD_SIGN = 403;
    static final int NOT_FOUND = 404;
    // codes that the app's ErrorCodes table gives no text of its own (there 1002 and 1003 read "Server data error", "Timeout")
    static final int WRONG_PASSWORD = 1007;
    static final int ACCOUNT_EXISTS = 1008;
    static final int WRONG_SMS_CODE = 1004;
    static final int REFUSED = 1005;
    static final int UNPAID = 1006;

    private Http() {
    }

    static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static long num(JsonObject o, String key, long fallback) {
        String s = str(o, key);
        if (empty(s)) return fallback;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return reply(OK, "success", data);
    }

    static JsonObject fail(int code, String message) {
        return reply(code, message, null);
    }

    /** Thrown by a handler to answer with an error code. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
