/*
 * A frame view that keeps simple playback flags and, for one movie type, drives a PlayerController
 * through PlayerApi. create checks the cached file first. For a movie of type 1 it builds a
 * controller on that file, with a delegate reporting to the presenter, and starts preparing. Other
 * ads get a player with no movie. play, pause, restart, sound and destroy set the flags first and
 * then pass the call to movie when there is one, so the flags hold either way.
 */
package app.webview;

import android.content.Context;
import android.widget.FrameLayout;

import ad.CreativeType;
import ad.presenter.FiveAdPresenter;
import app.player.ControllerHost;
import app.player.PlayerController;
import app.playback2.PlayerApi;
import error.AdPlayerCreationException;
import media.PlayerError;
import model.AdData;
import model.LoadedAd;
import views.PlayerViews;

/** The SDK's player view, whose state template conditions are checked against. */
public class AdPlayer extends FrameLayout {
    public boolean fullscreen;
    public boolean muted;
    public int positionMs;
    /**
     * Set by play and restartPlayback, cleared by pausePlayback, destroy and the delegate's
     * onEnded. The delegate reads it to decide whether to start again after ready.
     */
    public boolean playing;
    /** The movie's player: for a movie of type 1, played from its whole cached file; else null. */
    public PlayerApi movie;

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
        // Without a movie this is whatever positionMs last held, which is 0 after restartPlayback.
        return movie != null ? movie.currentIndex() : positionMs;
    }

    /** A player for the loaded ad, whose media file must be in the cache. */
    public static AdPlayer create(Context context, LoadedAd ad, Object lifecycleListener, Object callback,
            Object environment, Object playerEnvironment, Object resourceLoader, Object viewabilityChecker,
            Object logger) throws AdPlayerCreationException {
        // Checked before anything is built, so a missing file throws
        // AD_PLAYER_MEDIA_FILE_NOT_FOUND and creates no view.
        if (!ad.cachedAd.file.isFile()) {
            throw new AdPlayerCreationException(PlayerError.AD_PLAYER_MEDIA_FILE_NOT_FOUND);
        }
        AdPlayer player = new AdPlayer(context);
        AdData data = ad.adData;
        if (data.creativeType == CreativeType.MOVIE && data.movieType == 1) {
            ControllerHost host = new ControllerHost(ad.cachedAd.file.getPath(), new PlayerViews(player), null);
            // callback must be a FiveAdPresenter here, or the cast throws.
            player.movie = new PlayerController(host, new MediaPlayerDelegate((FiveAdPresenter) callback));
            player.movie.prepare();
        }
        return player;
    }

    public void play() {
        playing = true;
        if (movie != null) {
            movie.start();
        }
    }

    public void pausePlayback() {
        playing = false;
        if (movie != null) {
            movie.pause();
        }
    }

    /** Plays again from the start. */
    public void restartPlayback() {
        positionMs = 0;
        playing = true;
        if (movie != null) {
            movie.seekToStart();
        }
    }

    public void destroy() {
        playing = false;
        if (movie != null) {
            movie.release();
        }
    }

    public void setSoundEnabled(boolean enabled) {
        muted = !enabled;
        if (movie != null) {
            // Sound goes through setPlayWhenReady, which the engine turns into a volume of 1 or 0.
            movie.setPlayWhenReady(enabled);
        }
    }
}
