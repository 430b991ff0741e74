/*
 * Commands return before their work runs, so callers must not expect the state to have changed
 * yet.
 */
package app.playback2;

/** The controls of a movie player; each only posts its work to the player's thread. */
public interface MediaControl {
    void pause();

    void reset();

    void start();

    void release();

    void releaseSource();

    void setMuted(boolean muted);
}
