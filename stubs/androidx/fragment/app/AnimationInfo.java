// Stand-in for the fragment library's animation info (not served by the registries here): the
// operation an animation belongs to.
package androidx.fragment.app;

public class AnimationInfo {
    public final E_2 a;

    public AnimationInfo(E_2 operation) {
        this.a = operation;
    }
}
