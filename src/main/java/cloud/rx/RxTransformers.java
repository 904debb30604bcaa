/*
 * Gives callers SchedulerProvider's scheduler and response-check transformers for use with
 * compose.
 */
package cloud.rx;

import io.reactivex.ObservableTransformer;
import rx.SchedulerProvider;

/**
 * 请求常用的 Observable 变换
 */
public class RxTransformers {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return SchedulerProvider.applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> checkResult() {
        return SchedulerProvider.responseTransformer();
    }
}
