/*
 * Holds one value and a list of observers, both guarded by the instance lock. setValue stores the
 * value and copies the observer list under the lock, then notifies outside it, so observers can
 * call back into this object during notification. Every set notifies observers, even when the
 * value is unchanged.
 */
package lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class ObservableData {
    private final List<DataObserver> observers = new ArrayList<>();
    private Object value;

    public synchronized Object getValue() {
        return value;
    }

    public void setValue(Object newValue) {
        List<DataObserver> current;
        synchronized (this) {
            value = newValue;
            current = new ArrayList<>(observers);
        }
        for (DataObserver observer : current) {
            observer.onChanged(newValue);
        }
    }

    public synchronized void observe(DataObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(DataObserver observer) {
        observers.remove(observer);
    }

    public synchronized boolean hasObservers() {
        return !observers.isEmpty();
    }
}
