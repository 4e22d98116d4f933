// Stand-in for the fragment library's animation info (not served by the registries here): the
// operation an animation belongs to.
package androidx.fragment.app;

public class AnimationInfo {
    public final Operation operation;

    public AnimationInfo(Operation operation) {
        this.operation = operation;
    }
}
