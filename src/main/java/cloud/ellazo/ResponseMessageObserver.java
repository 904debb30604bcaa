/*
 * Observer that replaces the message of each emitted ApiResponse with the local text that
 * ErrorCodes maps its code to. Subscription, errors and completion are ignored.
 */
package cloud.ellazo;

import android.text.TextUtils;

import com.ld.sdk.account.api.result.ApiResponse;

import com.prinono.cloud.core.ErrorCodes;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ResponseMessageObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        if (t instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) t;
            // A null or empty lookup keeps the server's message. A subclass that overrides onNext
            // must call super to get the replacement.
            String message = ErrorCodes.getErrorString(response.code);
            if (!TextUtils.isEmpty(message)) {
                response.message = message;
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
