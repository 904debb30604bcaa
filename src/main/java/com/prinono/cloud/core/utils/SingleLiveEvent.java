/*
 * A LiveData that delivers each set value at most once. setValue raises a pending flag, and the
 * observer wrapper delivers only if it can flip that flag back to false.
 */
package com.prinono.cloud.core.utils;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private static final String TAG = "SingleLiveEvent";
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        // When several observers are registered, the first wrapper to run consumes the flag and
        // the others skip the value.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // pending 如果为true 则说明 调用了setValue 目前还没获取数据 设置为false 同时进入此代码
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    @MainThread //主线程数据设置了 pending为true
    public void setValue(@Nullable T t) {
        // The flag is raised before super.setValue so the wrappers see it during dispatch. A value
        // set while no observer is active stays pending and is delivered once when an observer
        // becomes active.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Emits a null value to the observer.
     */
    public void clear() {
        setValue(null);
    }
}
