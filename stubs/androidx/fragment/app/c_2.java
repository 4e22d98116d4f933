// Stand-in for the fragment library's animation effect (not served by the registries here): when
// its animation ends it ends the view's transition and completes the effect.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class c_2 {
    public final AnimationInfo c;

    public c_2(AnimationInfo info) {
        this.c = info;
        info.a.effects.add(this);
    }

    public void onAnimationEnd(ViewGroup container, View view) {
        container.post(new app.camera.DispatchTask(container, view, this, 20));
    }
}
