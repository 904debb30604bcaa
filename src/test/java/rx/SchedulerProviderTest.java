/*
 * Checks the RxJava helpers the screens use. SchedulerProvider's two transformers move the work
 * off the main thread and the result back onto it. RetryConfig, passed to retryWhen, caps retries
 * and reports each one through a callback.
 */
package rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** The screens' request pattern: work on an io thread, the answer on the main thread; failed requests retried a given number of times. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerProviderTest {

    @Test
    public void workRunsOnIoAndTheAnswerOnTheMainThread() throws Exception {
        Thread main = Thread.currentThread();
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> receiver = new AtomicReference<>();
        Observable.fromCallable(() -> {
            worker.set(Thread.currentThread());
            return 1;
        }).compose(SchedulerProvider.ioThread()).compose(SchedulerProvider.mainThread()).subscribe(v -> receiver.set(Thread.currentThread()));
        // Delivery on the main thread is posted to the main looper, which Robolectric runs only
        // when idled; this polls for up to 200 rounds of 5 ms.
        for (int i = 0; i < 200 && receiver.get() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(main, worker.get());
        assertEquals(main, receiver.get());
    }

    @Test
    public void retriesUpToTheLimitThenPassesTheError() {
        List<Integer> retries = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger attempts = new AtomicInteger();
        Observable<Integer> alwaysFails = Observable.defer(() -> {
            attempts.incrementAndGet();
            return Observable.error(new IllegalStateException("down"));
        });
        try {
            // With a limit of 2 the source is subscribed 3 times (one try and two retries), and
            // the callback gets 1 and 2; blockingFirst then rethrows the third
            // IllegalStateException itself.
            alwaysFails.retryWhen(new RetryConfig(2, 5, 5, 20, retries::add)).blockingFirst();
            fail("no error");
        } catch (IllegalStateException e) {
            assertEquals("down", e.getMessage());
        }
        assertEquals(3, attempts.get());
        assertEquals(Arrays.asList(1, 2), retries);

        // a request that recovers on its second attempt gives its answer
        AtomicInteger tries = new AtomicInteger();
        // The first subscription fails and the second emits 7; a null retry callback is accepted.
        int value = Observable.defer(() -> tries.incrementAndGet() < 2 ? Observable.<Integer>error(new IllegalStateException()) : Observable.just(7))
                .retryWhen(new RetryConfig(3, 5, 0, 5, null)).blockingFirst();
        assertEquals(7, value);
    }
}
