// Stand-in for ModularEventBus's IEvent (com.pengxr.modular.eventbus.facade.template): one event channel to post to and observe.
package com.pengxr.modular.eventbus.facade.template;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface IEvent<T> {
    void post(T value);

    void observe(LifecycleOwner owner, Observer<T> observer);

    void observeForever(Observer<T> observer);

    void removeObserver(Observer<T> observer);
}
