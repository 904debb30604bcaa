package util;

import java.util.Map;

/**
 * Prepares request parameters before they are signed: a missing value is sent as "", the same
 * value the signature covers.
 */
public class Engine {

    public static void processParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
    }
}
