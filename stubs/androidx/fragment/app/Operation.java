// Stand-in for the fragment library's special-effects operation (not served by the registries
// here): the fragment it moves, and the effects it waits for before it completes.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class Operation {
    public final Fragment fragment;
    public final List<Object> effects = new ArrayList<>();
    public boolean isComplete;

    public Operation(Fragment fragment) {
        this.fragment = fragment;
    }

    /** One of its effects has ended; the operation completes with the last. */
    public void completeEffect(Object effect) {
        effects.remove(effect);
        if (effects.isEmpty()) {
            isComplete = true;
        }
    }
}
