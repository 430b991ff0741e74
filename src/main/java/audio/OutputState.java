/*
 * Tracks the lifecycle of a movie's audio output and the decoder outputs that wait to be played.
 */
package audio;

import decoding.Feeder;

import java.util.ArrayDeque;

/**
 * A movie's audio: its decoder's outputs queued until their time, then played by output. state: 1
 * idle, 3 open, 4 playing up to untilUs, 6 closed.
 */
public final class OutputState {
    public final ArrayDeque<PendingOutput> queue = new ArrayDeque<>();
    public final AudioRenderer output;
    public final Feeder codec;
    public int state = 1;
    public long untilUs;

    public OutputState(AudioRenderer output, Feeder codec) {
        this.output = output;
        this.codec = codec;
    }

    public final void open() {
        // Only an idle output opens; in any other state, including after close, the call leaves
        // the state as it is.
        if (state == 1) {
            state = 3;
        }
    }

    /** Releases the decoder and drops what it still holds. */
    public final void close() {
        state = 6;
        // Queued outputs are dropped, not played, before the decoder is released.
        queue.clear();
        codec.release();
    }
}
