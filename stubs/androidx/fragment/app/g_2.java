// Stand-in for the fragment library's transition effect (not served by the registries here):
// o tells whether the transition pops the back stack.
package androidx.fragment.app;

public class g_2 {
    public final boolean o;

    public g_2(boolean isPop) {
        this.o = isPop;
    }

    public void onSharedElementStart(E_2 entering, E_2 exiting) {
        new app.camera.DispatchTask(entering, exiting, this, 21).run();
    }
}
