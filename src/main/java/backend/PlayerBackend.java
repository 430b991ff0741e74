/*
 * Wraps the one MediaPlayer created with the backend and keeps the volume to apply to it.
 */
package backend;

import android.media.MediaPlayer;

/** The media player under an engine, with the volume it is given. */
public final class PlayerBackend {
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public float volume = 1.0f;

    /** The position played, in milliseconds. */
    public final long getPosition() {
        // getCurrentPosition returns an int of milliseconds, which is widened to long here.
        return mediaPlayer.getCurrentPosition();
    }

    /** Gives the media player the volume. */
    public final void refresh() {
        // Both channels get the same value; a change to volume takes effect only when refresh is
        // called.
        mediaPlayer.setVolume(volume, volume);
    }

    /** Runs (true) or pauses (false) the output. */
    public final void setReady(boolean ready) {
        if (ready) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }
}
