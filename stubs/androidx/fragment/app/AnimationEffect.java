// Stand-in for the fragment library's animation effect (not served by the registries here): when
// its animation ends it ends the view's transition and completes the effect.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class AnimationEffect {
    public final AnimationInfo animationInfo;

    public AnimationEffect(AnimationInfo info) {
        this.animationInfo = info;
        info.operation.effects.add(this);
    }

    public void onAnimationEnd(ViewGroup container, View view) {
        container.post(new app.camera.DispatchTask(container, view, this, 20));
    }
}
