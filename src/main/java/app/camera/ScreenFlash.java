/*
 * Sets the window's brightness to the full override for a screen flash, records the expiration
 * time passed in, and completes the listener at once, in the same call and on the caller's thread.
 */
package app.camera;

import android.view.Window;
import android.view.WindowManager;

public final class ScreenFlash {
    private final Window window;
    public long expirationTimeMillis;

    public ScreenFlash(Window window) {
        this.window = window;
    }

    public void apply(long expirationTimeMillis, ScreenFlashListener listener) {
        this.expirationTimeMillis = expirationTimeMillis;
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(params);
        listener.onCompleted();
    }
}
