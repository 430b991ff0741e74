/*
 * Queues a movie player's audio samples in two stages, pending for decoding and ready for output,
 * and tracks their arrival while primed.
 */
package buffering;

import java.util.ArrayDeque;

/**
 * The audio samples of a movie player: pending for the decoder and ready for output. While primed
 * (the movie has audio) position is how far they have arrived, and flushed tells the last has.
 */
public final class BufferTracker {
    public final ArrayDeque pending = new ArrayDeque();
    public final ArrayDeque ready = new ArrayDeque();
    public boolean primed;
    public boolean flushed;
    public long position;

    /** Output restarts at positionUs: what was ready for the old position is dropped. */
    public final void seek(long positionUs) {
        // Only ready samples are dropped; pending ones stay queued.
        ready.clear();
    }
}
