/*
 * Tracks the texture view's surface under one lock and passes surface changes to a playback
 * listener through a handler. The constructor picks up a surface that is already available, and
 * the texture callbacks later replace or clear it. released, listener and handler are set from
 * outside. Nothing is posted until released is cleared and both listener and handler are set.
 */
package app.playback2;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import androidx.work.SdkLogger;
import app.core.PlaybackListener;

/**
 * Hands the texture view's surface to its listener on handler's thread: attachSurface when the
 * surface is available and again at each reset(), suspend when it is destroyed. Nothing is handed
 * on while released, or before a listener and handler are set.
 */
public final class TextureViewHolder implements TextureView.SurfaceTextureListener {
    public final Object lock = new Object();
    /**
     * Starts as true, so no surface is handed on until the owner clears it.
     */
    public boolean released = true;
    public PlaybackListener listener;
    public Handler handler;
    public Surface surface;

    public TextureViewHolder(TextureView textureView, SdkLogger logger) {
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            surface = new Surface(textureView.getSurfaceTexture());
        }
    }

    /** Attaches the current surface again, so a player that let its decoder go starts a new one. */
    public final void reset() {
        synchronized (lock) {
            // Surface and listener are copied to locals under the lock, so the posted lambda uses
            // the values of this moment, not later ones.
            Surface current = surface;
            if (!released && listener != null && current != null) {
                PlaybackListener target = listener;
                handler.post(() -> target.attachSurface(current));
            }
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        synchronized (lock) {
            surface = new Surface(texture);
        }
        // Called after the lock is let go, and reset takes the lock itself to post the new
        // surface.
        reset();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        synchronized (lock) {
            surface = null;
            if (!released && listener != null) {
                handler.post(listener::suspend);
            }
        }
        // Returning true lets the texture view release the SurfaceTexture.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
