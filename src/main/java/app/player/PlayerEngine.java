/*
 * Drives one MediaPlayer for a single file and turns its callbacks into numbered transitions
 * posted to the controller's handler. Errors instead go straight to the controller's current
 * state. The constructor registers every listener and takes the video view's surface if it already
 * exists. load starts async preparation, and onPrepared seeks to startMs. That seek's completion,
 * not preparation itself, reports ready. reset ends the engine: it drops pending posts, detaches
 * the view listener and releases the media player.
 */
package app.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import backend.PlayerBackend;

import events.Event;

import java.io.IOException;

import media.PlayerError;

import scheduling.DelayedTask;

import views.PlayerViews;

/**
 * One load of the media file, shown in the views. The media player's events become the
 * controller's transitions: prepared and seek done post ready (5), completion posts ended (6),
 * buffering start and end post buffering (7) and ready, and an error, or a deadline that passes,
 * goes to the state's handle.
 */
public final class PlayerEngine implements PlayerState, Runnable, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener {
    /**
     * Main-looper handler for deferred failures and deadline checks, and reset clears everything
     * on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlayerBackend source = new PlayerBackend();
    public final PlayerController controller;
    public final String path;
    public final PlayerViews views;
    public final Long resumeDelayMs;
    public DelayedTask pendingTask;
    // Where playback begins once prepared. A seek before that only moves it.
    public int startMs;
    /**
     * Set in onPrepared, and it decides whether seekTo goes to the player or only into startMs.
     */
    public boolean prepared;

    public PlayerEngine(PlayerController controller, String path, PlayerViews views, Long resumeDelayMs) {
        this.controller = controller;
        this.path = path;
        this.views = views;
        this.resumeDelayMs = resumeDelayMs;
        MediaPlayer player = source.mediaPlayer;
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        TextureView video = views.video;
        video.setSurfaceTextureListener(this);
        if (video.isAvailable()) {
            // Needed because the listener only hears of surfaces that become available later, so
            // an existing one would never reach the player.
            onSurfaceTextureAvailable(video.getSurfaceTexture(), video.getWidth(), video.getHeight());
        }
    }

    public final void load() {
        try {
            // Either call can throw, and any failure becomes one MEDIA_PLAYER_ERROR event carrying
            // the path and the cause.
            source.mediaPlayer.setDataSource(path);
            source.mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Posted: load runs inside a transition, which sets the state after it.
            handler.post(() -> fail(new Event(PlayerError.MEDIA_PLAYER_ERROR, path, e, null)));
        }
    }

    public final void seekTo(int positionMs) {
        // Before onPrepared the position is only stored, so seekTo(3000) followed by preparation
        // starts at 3000 ms.
        if (prepared) {
            source.mediaPlayer.seekTo(positionMs);
        } else {
            startMs = positionMs;
        }
    }

    /** The flag is the sound: full volume when on, silent when off. */
    public final void setPlayWhenReady(boolean playWhenReady) {
        // This sets volume, not playback: true gives 1.0 and false gives 0.0, then refresh is
        // called.
        source.volume = playWhenReady ? 1.0f : 0.0f;
        source.refresh();
    }

    public final void pause() {
        // Pauses through the backend's ready flag rather than calling MediaPlayer.pause.
        source.setReady(false);
    }

    /** Runs the engine's deadline check at the task's deadline, tagged with the task. */
    public final void schedule(DelayedTask task) {
        // The task is the token, and task.deadline is read as an uptimeMillis time, as postAtTime
        // requires.
        handler.postAtTime(this, task, task.deadline);
    }

    /** Drops what is pending and releases the media player; the engine is not used again. */
    public final void reset() {
        // A null token removes every callback and message, including deadline checks and deferred
        // failures.
        handler.removeCallbacksAndMessages(null);
        pendingTask = null;
        views.video.setSurfaceTextureListener(null);
        // Released after the surface listener is detached.
        source.mediaPlayer.release();
    }

    public final void fail(Event event) {
        // The state's handle returns the next state, which replaces the current one. This runs
        // directly, while the numbered transitions are posted.
        controller.state = controller.state.handle(event);
    }

    /** The deadline passed while still buffering. */
    @Override // java.lang.Runnable
    public final void run() {
        // Only the timeout error kind is reported, with no detail and no cause.
        fail(new Event(PlayerError.MEDIA_PLAYER_STALL_TIMEOUT, null, null, null));
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Ready is not posted here: the seek, even to 0, ends in onSeekComplete, which posts 5.
        mp.seekTo(startMs);
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public final void onSeekComplete(MediaPlayer mp) {
        controller.handler.post(new StateTransitionTask(controller, 5));
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        controller.handler.post(new StateTransitionTask(controller, 6));
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            controller.handler.post(new StateTransitionTask(controller, 7));
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Buffering end posts 5, the same transition as a finished seek.
            controller.handler.post(new StateTransitionTask(controller, 5));
        }
        // Returning false marks every info code, including the buffering ones, as not handled.
        return false;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // The detail carries the raw codes, for example "what 1, extra -1004".
        fail(new Event(PlayerError.MEDIA_PLAYER_ERROR, "what " + what + ", extra " + extra, null, null));
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Points the player's video output at this texture.
        source.mediaPlayer.setSurface(new Surface(texture));
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
