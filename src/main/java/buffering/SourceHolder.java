/*
 * Holds the run state of a movie player's sound output, owned by that player.
 */
package buffering;

import android.os.Looper;

import app.core.PlaybackSession;
import app.playback2.MoviePlayer;

/**
 * The sound output of a movie player. state: 1 stopped without audio, 2 running without it; with
 * audio 3 stopped, 4 opening, 6 running, 7 paused, 8 resuming.
 */
public final class SourceHolder {
    public final MoviePlayer owner;
    public int state = 1;

    public SourceHolder(Looper looper, PlaybackSession session, MoviePlayer owner) {
        this.owner = owner;
    }

    /** Stops the output: running goes back to stopped, or to paused where audio was playing. */
    public final void release(PlaybackSession session) {
        // Stopped and paused states (1, 3, 7) are left as they are. Opening (4) goes back to
        // stopped, while running and resuming (6, 8) both become paused.
        switch (state) {
            case 2:
                state = 1;
                return;
            case 4:
                state = 3;
                return;
            case 6:
            case 8:
                state = 7;
                return;
        }
    }
}
