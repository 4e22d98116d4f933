// Stand-in for the fragment library's Fragment (not served by the registries here): only the
// member the app's transitions call.
package androidx.fragment.app;

public class Fragment {
    public Object enterTransitionCallback;

    public Object getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
