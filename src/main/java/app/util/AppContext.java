/*
 * Holds a shared Context, which must be assigned before the helpers here read it.
 */
package app.util;

import android.content.Context;

public class AppContext {
    public static Context context;
}
