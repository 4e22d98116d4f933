// Stand-in for the fragment library's transition effect (not served by the registries here):
// o tells whether the transition pops the back stack.
package androidx.fragment.app;

public class g_2 {
    public final boolean o;

    public g_2(boolean isPop) {
        this.o = isPop;
    }

    public void onSharedElementStart(E_2 firstOut, E_2 lastIn) {
        new app.camera.DispatchTask(firstOut, lastIn, this, 21).run();
    }
}
