package app.webview;

import android.content.Context;
import android.widget.FrameLayout;

import error.AdPlayerCreationException;
import media.PlayerError;
import model.LoadedAd;

/** The SDK's player view, whose state template conditions are checked against. */
public class AdPlayer extends FrameLayout {
    public boolean fullscreen;
    public boolean muted;
    public int positionMs;
    public boolean playing;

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

    /** A player for the loaded ad, whose media file must be in the cache. */
    public static AdPlayer create(Context context, LoadedAd ad, Object lifecycleListener, Object callback,
            Object environment, Object playerEnvironment, Object resourceLoader, Object viewabilityChecker,
            Object logger) throws AdPlayerCreationException {
        if (!ad.cachedAd.file.isFile()) {
            throw new AdPlayerCreationException(PlayerError.AD_PLAYER_MEDIA_FILE_NOT_FOUND);
        }
        return new AdPlayer(context);
    }

    public void play() {
        playing = true;
    }

    public void pausePlayback() {
        playing = false;
    }

    /** Plays again from the start. */
    public void restartPlayback() {
        positionMs = 0;
        playing = true;
    }

    public void destroy() {
        playing = false;
    }

    public void setSoundEnabled(boolean enabled) {
        muted = !enabled;
    }
}
