package app.webview;

import android.content.Context;
import android.widget.FrameLayout;

/** The SDK's player view, whose state template conditions are checked against. */
public class AdPlayer extends FrameLayout {
    public boolean fullscreen;
    public boolean muted;
    public int positionMs;

    public AdPlayer(Context context) {
        super(context);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** True while the player is shown on screen. */
    public boolean isVisible() {
        return isShown();
    }

    public boolean isMuted() {
        return muted;
    }

    public int getCurrentPositionMs() {
        return positionMs;
    }
}
