// Stand-in for the mobile carrier's one-click sign-in service (it vouches for the SIM's phone number over the carrier network): there is no carrier here, so every request is refused.
package carrier;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OneClickAuth {
    public interface Callback {
        void onResult(boolean success, String token, String message);
    }

    private final String secret;

    public OneClickAuth(Context context, String secret) {
        this.secret = secret;
    }

    /** Asks the carrier for a sign-in token for this device's phone number; answers on the main thread. */
    public void requestToken(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false, null,
                secret == null || secret.isEmpty() ? "one-click sign-in is not set up" : "no carrier network"));
    }
}
