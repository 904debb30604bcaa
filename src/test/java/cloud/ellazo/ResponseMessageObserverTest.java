/*
 * ResponseMessageObserver rewrites the message of each ApiResponse it receives in place. A known
 * error code gets the app's localized text, while an unknown code keeps the server's text.
 */
package cloud.ellazo;

import static org.junit.Assert.assertEquals;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.ErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppContext;
import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ResponseMessageObserverTest {

    private static ApiResponse<String> response(int code, String message) {
        ApiResponse<String> response = new ApiResponse<>();
        response.code = code;
        response.message = message;
        return response;
    }

    @Test
    public void knownCodesGetTheLocalTextAndOthersKeepTheServerText() {
        // Set before subscribing; the expected network_error text is read through this context
        // too.
        AppContext.context = RuntimeEnvironment.getApplication();
        ApiResponse<String> network = response(ErrorCodes.ERROR_NETWORK_FAILURE, "net down");
        ApiResponse<String> unknown = response(2109, "room is locked");
        // Observable.just emits both items on the calling thread during subscribe, so both
        // messages are already rewritten when the asserts run.
        Observable.just(network, unknown).subscribe(new ResponseMessageObserver<ApiResponse<String>>());
        assertEquals(AppContext.context.getString(R.string.network_error), network.message);
        assertEquals("room is locked", unknown.message);
    }
}
