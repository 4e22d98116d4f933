/*
 * List of quirk objects that are looked up by their exact runtime class.
 */
package quirks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Quirks {
    public final List<Object> all = new CopyOnWriteArrayList<>();

    public Object get(Class<?> type) {
        for (Object quirk : all) {
            // Requires an exact class match, so a subclass instance is never returned; the first
            // match wins, and the result is null if none match.
            if (quirk.getClass() == type) {
                return quirk;
            }
        }
        return null;
    }
}
