/*
 * Called with the new value each time an observable data holder's value is set.
 */
package lifecycle;

public interface DataObserver {
    void onChanged(Object value);
}
