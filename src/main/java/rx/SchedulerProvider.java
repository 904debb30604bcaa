package rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 线程调度与通用变换
 */
public class SchedulerProvider {

    public static Scheduler io() {
        return Schedulers.io();
    }

    /**
     * 在 io 线程订阅，在主线程接收
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyCommonTransformer() {
        return applySchedulers();
    }

    /**
     * 在 io 线程订阅
     */
    public static <T> ObservableTransformer<T, T> ioThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> ioScheduler() {
        return ioThread();
    }

    public static <T> ObservableTransformer<T, T> getIoScheduler() {
        return ioThread();
    }

    /**
     * 在主线程接收
     */
    public static <T> ObservableTransformer<T, T> mainThread() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> mainScheduler() {
        return mainThread();
    }

    public static <T> ObservableTransformer<T, T> getMainScheduler() {
        return mainThread();
    }

    /**
     * 失败后每秒重试一次，最多 3 次
     */
    public static <T> ObservableTransformer<T, T> applyRetry() {
        return upstream -> upstream.retryWhen(new RetryConfig(3, 1000, 0, 1000, null));
    }

    /**
     * 结果原样下发：是否成功由订阅者按 ApiResponse.isSuccess() 判断
     */
    public static <T> ObservableTransformer<T, T> responseTransformer() {
        return upstream -> upstream;
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return responseTransformer();
    }

    public static <T> ObservableTransformer<T, T> applyLifecycle() {
        return responseTransformer();
    }
}
