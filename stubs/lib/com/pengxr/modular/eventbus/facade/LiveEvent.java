// Part of the ModularEventBus stand-in: an event channel on LiveData that hands each post, on the main thread, only to the observers registered before it.
package com.pengxr.modular.eventbus.facade;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pengxr.modular.eventbus.facade.template.IEvent;

import java.util.HashMap;
import java.util.Map;

public class LiveEvent<T> implements IEvent<T> {
    private final MutableLiveData<Object[]> data = new MutableLiveData<>();
    private final Map<Observer<T>, Observer<Object[]>> wrappers = new HashMap<>();
    private int version;

    @Override
    public void post(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(new Object[]{++version, value});
        } else {
            new Handler(Looper.getMainLooper()).post(() -> post(value));
        }
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        data.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(Observer<T> observer) {
        data.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(Observer<T> observer) {
        Observer<Object[]> wrapper = wrappers.remove(observer);
        if (wrapper != null) data.removeObserver(wrapper);
    }

    /** The observer skips what was posted before it came. */
    @SuppressWarnings("unchecked")
    private Observer<Object[]> wrap(Observer<T> observer) {
        int since = version;
        Observer<Object[]> wrapper = event -> {
            if ((Integer) event[0] > since) observer.onChanged((T) event[1]);
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }
}
