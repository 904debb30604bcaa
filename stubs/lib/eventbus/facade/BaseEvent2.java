// Stand-in for the ModularEventBus event base class (package eventbus.facade in this app's copy): a named, typed event whose posts and observers the subclass routes.
package eventbus.facade;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public abstract class BaseEvent2<T> {
    private final String eventName;
    private final Class<T> dataClazz;
    private final boolean autoClear;

    public BaseEvent2(String eventName, Class<T> dataClazz, boolean nullable, boolean autoClear) {
        this.eventName = eventName;
        this.dataClazz = dataClazz;
        this.autoClear = autoClear;
    }

    public String eventName() {
        return eventName;
    }

    public Class<T> dataClazz() {
        return dataClazz;
    }

    public boolean autoClear() {
        return autoClear;
    }

    protected abstract void doPost(T value);

    protected abstract void doPostDelay(T value, long delay);

    protected abstract void doPostDelay(T value, long delay, LifecycleOwner producer);

    protected abstract void doPostOrderly(T value);

    public abstract void observe(LifecycleOwner consumer, Observer<T> observer);

    public abstract void observeSticky(LifecycleOwner consumer, Observer<T> observer);

    public abstract void observeForever(Observer<T> observer);

    public abstract void observeStickyForever(Observer<T> observer);

    public abstract void removeObserver(Observer<T> observer);

    public abstract void removeEvent();
}
