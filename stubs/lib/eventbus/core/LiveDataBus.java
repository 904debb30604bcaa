// Stand-in for the ModularEventBus LiveData bus (package eventbus.core in this app's copy): one channel per event name; values reach observers on the main thread, sticky observers also get the last value.
package eventbus.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class LiveDataBus {
    public static final LiveDataBus instance = new LiveDataBus();

    private final Map<String, Channel<?>> channels = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public synchronized <T> Channel<T> event(String name, Class<T> clazz, boolean autoClear) {
        Channel<T> channel = (Channel<T>) channels.get(name);
        if (channel == null) {
            channel = new Channel<>(name, autoClear);
            channels.put(name, channel);
        }
        return channel;
    }

    public class Channel<T> {
        private final String name;
        private final boolean autoClear;
        private final MutableLiveData<Object[]> data = new MutableLiveData<>();
        private final Map<Observer<T>, Observer<Object[]>> wrappers = new HashMap<>();
        private int version;

        Channel(String name, boolean autoClear) {
            this.name = name;
            this.autoClear = autoClear;
        }

        private void onMain(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                main.post(task);
            }
        }

        public void post(T value) {
            onMain(() -> data.setValue(new Object[]{++version, value}));
        }

        public void postOrderly(T value) {
            main.post(() -> data.setValue(new Object[]{++version, value}));
        }

        public void postDelay(T value, long delay) {
            main.postDelayed(() -> post(value), delay);
        }

        /** Dropped when the producer is destroyed before the delay ends. */
        public void postDelay(T value, long delay, LifecycleOwner producer) {
            main.postDelayed(() -> {
                if (producer.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    post(value);
                }
            }, delay);
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            onMain(() -> data.observe(owner, wrap(observer, false)));
        }

        public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
            onMain(() -> data.observe(owner, wrap(observer, true)));
        }

        public void observeForever(Observer<T> observer) {
            onMain(() -> data.observeForever(wrap(observer, false)));
        }

        public void observeStickyForever(Observer<T> observer) {
            onMain(() -> data.observeForever(wrap(observer, true)));
        }

        public void removeObserver(Observer<T> observer) {
            onMain(() -> {
                Observer<Object[]> wrapper = wrappers.remove(observer);
                if (wrapper != null) {
                    data.removeObserver(wrapper);
                }
                if (autoClear && !data.hasObservers()) {
                    removeEvent();
                }
            });
        }

        public void removeEvent() {
            synchronized (LiveDataBus.this) {
                channels.remove(name);
            }
        }

        /** A non-sticky observer skips what was posted before it came. */
        @SuppressWarnings("unchecked")
        private Observer<Object[]> wrap(Observer<T> observer, boolean sticky) {
            int since = sticky ? -1 : version;
            Observer<Object[]> wrapper = event -> {
                if ((Integer) event[0] > since) {
                    observer.onChanged((T) event[1]);
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
