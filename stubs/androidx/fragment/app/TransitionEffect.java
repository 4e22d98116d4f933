// Stand-in for the fragment library's transition effect (not served by the registries here):
// isPop tells whether the transition pops the back stack.
package androidx.fragment.app;

public class TransitionEffect {
    public final boolean isPop;

    public TransitionEffect(boolean isPop) {
        this.isPop = isPop;
    }

    public void onSharedElementStart(Operation entering, Operation exiting) {
        new app.camera.DispatchTask(entering, exiting, this, 21).run();
    }
}
