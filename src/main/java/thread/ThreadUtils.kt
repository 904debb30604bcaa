/*
 * Reports whether the caller is on the Android main thread by comparing the current Looper with
 * the main Looper.
 */
package thread

import android.os.Looper

internal fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
