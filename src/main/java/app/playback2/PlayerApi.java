/*
 * Calls the player view makes on its movie, and currentIndex is read back as the playback position
 * in milliseconds.
 */
package app.playback2;

/** A movie player as its view drives it. */
public interface PlayerApi {
    void prepare();

    void start();

    void pause();

    void seekToStart();

    void release();

    void setPlayWhenReady(boolean flag);

    int currentIndex();
}
