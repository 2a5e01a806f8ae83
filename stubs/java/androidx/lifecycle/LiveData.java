/* Stand-in for androidx.lifecycle.LiveData: a value whose observers hear each change while their owner is
   started, and are dropped when it is destroyed. */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private Object value = NOT_SET;
    private int version;
    private final Map<Observer<? super T>, Integer> seen = new LinkedHashMap<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // An observer already registered with another owner is silently moved here; the library
        // throws IllegalArgumentException.
        observers.put(observer, owner);
        seen.put(observer, -1);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            } else {
                considerNotify(observer);
            }
        });
    }

    public void removeObserver(Observer<? super T> observer) {
        observers.remove(observer);
        seen.remove(observer);
    }

    protected void setValue(T newValue) {
        value = newValue;
        version++;
        for (Observer<? super T> observer : new ArrayList<>(observers.keySet())) {
            considerNotify(observer);
        }
    }

    protected void postValue(T newValue) {
        // Each post runs its own setValue here; the library delivers only the latest value posted
        // before the main thread runs.
        new Handler(Looper.getMainLooper()).post(() -> setValue(newValue));
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(Observer<? super T> observer) {
        LifecycleOwner owner = observers.get(observer);
        if (owner == null || value == NOT_SET
                || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        Integer last = seen.get(observer);
        if (last != null && last == version) {
            return;
        }
        seen.put(observer, version);
        observer.onChanged((T) value);
    }
}
