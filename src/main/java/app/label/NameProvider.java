/*
 * Single-method interface that returns a name string for a given Android Context.
 */
package app.label;

import android.content.Context;

public interface NameProvider {
    String provideName(Context context);
}
