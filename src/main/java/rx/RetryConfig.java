package rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen 的重试策略：第 n 次重试前等待 delay + (n - 1) * step 毫秒（不超过 maxDelay），
 * 超过 maxRetries 次后把错误交给下游。每次重试前把重试次数交给 onRetry。
 */
public class RetryConfig implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delay;
    private final int step;
    private final int maxDelay;
    private final Consumer<Integer> onRetry;
    private int retryCount;

    public RetryConfig(int maxRetries, int delay, int step, int maxDelay, Consumer<Integer> onRetry) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.step = step;
        this.maxDelay = maxDelay;
        this.onRetry = onRetry;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        retryCount = 0;
        return errors.flatMap(error -> {
            if (retryCount >= maxRetries) {
                return Observable.error(error);
            }
            retryCount++;
            if (onRetry != null) {
                onRetry.accept(retryCount);
            }
            long wait = Math.min((long) delay + (long) (retryCount - 1) * step, maxDelay);
            return Observable.timer(wait, TimeUnit.MILLISECONDS);
        });
    }
}
