/*
 * Builds Android Uris from a base string or Uri by appending already-encoded path segments and
 * then query parameters. appendPaths copies the Uri into a builder, appendQueryParams adds each
 * map entry with encoding, and the ...Uri methods call build at the end. paramsToMap turns an
 * alternating key-value argument list into an ordered map for the query helpers.
 */
package util.common;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri.Builder buildPathBuilder(String base, String... paths) {
        return appendPaths(Uri.parse(base), paths);
    }

    public static Uri.Builder appendPaths(Uri uri, String... paths) {
        Uri.Builder builder = uri.buildUpon();
        for (String path : paths) {
            // appendEncodedPath adds the segment without encoding it, so callers must pass
            // segments that are already encoded.
            builder.appendEncodedPath(path);
        }
        return builder;
    }

    public static Uri.Builder appendQueryParams(Uri.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public static Uri buildPathUri(String baseUrl, String... paths) {
        return buildPathBuilder(baseUrl, paths).build();
    }

    public static Uri appendPathUri(Uri endpoint, String... paths) {
        return appendPaths(endpoint, paths).build();
    }


    public static Uri parseWithQuery(String baseUrl, Map<String, String> params) {
        return appendQueryUri(Uri.parse(baseUrl), params);
    }

    public static Uri appendQueryUri(Uri endpoint, Map<String, String> params) {
        // appendPaths with no segments only copies the Uri into a builder before the parameters
        // are added.
        return appendQueryParams(appendPaths(endpoint), params).build();
    }

    // keys and values alternate, so the count must be even
    public static Map<String, String> paramsToMap(String... params) {
        if ((params.length % 2) != 0) {
            throw new IllegalArgumentException("Odd number of key and Value");
        }

        // LinkedHashMap keeps argument order, e.g. ("a","1","b","2") gives {a=1, b=2}, written
        // later as a=1&b=2; a repeated key keeps its first position but its last value.
        Map<String, String> result = new LinkedHashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            result.put(params[i], params[i + 1]); // key and value
        }
        return result;
    }

}
