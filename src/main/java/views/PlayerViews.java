package views;

import android.os.Handler;
import android.view.View;

/**
 * A movie player's views: the sign shown while its movie loads or stalls, changed on handler's
 * (main) thread. rendering tells whether frames are being drawn.
 */
public final class PlayerViews {
    public final Handler handler;
    public final View loading;
    public volatile boolean rendering;

    public PlayerViews(Handler handler, View loading) {
        this.handler = handler;
        this.loading = loading;
    }

    public final void pauseRendering() {
        rendering = false;
    }

    public final void resumeRendering() {
        rendering = true;
    }
}
